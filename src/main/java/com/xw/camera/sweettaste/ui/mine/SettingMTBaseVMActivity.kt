/*
 * Links the four agreement rows to the web screen and sends the feedback form through
 * getFeedbackCoroutine with FeedbackViewModelMT. initV installs the click handlers, and initD
 * subscribes to the view model's feedbackMessages with this activity as lifecycle owner. A reply
 * therefore reaches the screen only through that observer, and only while the activity is alive.
 */
package com.xw.camera.sweettaste.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.feedback.coroutine.getFeedbackCoroutine
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.bean.MTFeedback
import com.xw.camera.sweettaste.model.FeedbackViewModelMT
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.ui.webview.MTH5Helper
import com.xw.camera.sweettaste.util.RxUtils
import com.xw.camera.sweettaste.util.StatusBarUtil
import com.xw.camera.sweettaste.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Settings: the four agreement pages and the feedback form.
 */
class SettingMTBaseVMActivity : MTBaseActivity() {

    /**
     * Koin creates this lazily on first access and keeps it in this activity's ViewModelStore.
     */
    private val feedbackViewModel: FeedbackViewModelMT by viewModel()

    override fun setLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_setting_top))
        // Switches the status bar icons to dark for this light screen.
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_setting_back).setOnClickListener {
            finish()
        }
        // The keys are the ones SplashActivityZs stores the fetched URLs under.
        findViewById<TextView>(R.id.tv_setting_user_agreement).setOnClickListener {
            MTH5Helper.showWeb(this, "user_agreement", "用户协议", 1)
        }
        findViewById<TextView>(R.id.tv_setting_privacy_agreement).setOnClickListener {
            MTH5Helper.showWeb(this, "privacy_agreement", "隐私政策", 1)
        }
        findViewById<TextView>(R.id.tv_setting_sdk_list).setOnClickListener {
            MTH5Helper.showWeb(this, "sdk_list_agreement", "第三方SDK列表", 1)
        }
        findViewById<TextView>(R.id.tv_setting_detailed_list).setOnClickListener {
            MTH5Helper.showWeb(this, "detailed_list_agreement", "个人信息收集清单", 1)
        }
        // A second tap within a second of the first is ignored, so one tap sends one feedback.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_setting_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                submitFeedback()
            }
        })
    }

    override fun initD() {
        // Only a successful reply arrives here; a refused one is dropped by the coroutine.
        feedbackViewModel.feedbackMessages.observe(this, Observer { message ->
            val reply = findViewById<TextView>(R.id.tv_setting_reply)
            reply.text = message
            reply.visibility = View.VISIBLE
            // The reply is both shown under the form and toasted through the application context.
            ToastUtils.showLong(message)
        })
    }

    /**
     * Both fields are read at the moment of the tap, so whatever is on screen then is sent; an
     * empty field goes out as an empty string.
     */
    private fun submitFeedback() {
        val bean = MTFeedback(
            findViewById<EditText>(R.id.et_setting_feedback).text.toString(),
            findViewById<EditText>(R.id.et_setting_contact).text.toString()
        )
        // Starts on the main dispatcher, so getFeedbackCoroutine begins on the UI thread. Its
        // outcome reaches the screen only through the view model that is passed in, which the
        // observer in initD listens to.
        CoroutineScope(Dispatchers.Main).launch {
            getFeedbackCoroutine(feedbackViewModel, bean)
        }
    }
}
