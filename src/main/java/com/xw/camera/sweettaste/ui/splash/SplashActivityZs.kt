/*
 * Splash screen that goes full screen, starts two background fetches, and then either opens
 * MainActivity or asks for consent. getAgreementList loads the protocol configuration on the IO
 * dispatcher and stores URLs in MmkvUtil by protocolType. getAccountInfro runs AccountInfoTask on
 * a thread unless "ak" is already stored. Consent is kept in SPUtils "app_config" under
 * "agreement_status", and once it is true, later launches skip the dialog. Agreeing sets that
 * flag, calls initSdk and navigates after a delay, while declining finishes the activity.
 */
package com.xw.camera.sweettaste.ui.splash

import accountinfo.client.request.AccountInfoCallback
import accountinfo.client.request.AccountInfoTask
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.xw.camera.sweettaste.api.MTRetrofitClient
import com.xw.camera.sweettaste.app.MTMyApplication
import com.xw.camera.sweettaste.ui.MainActivity
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : FragmentActivity() {

    private fun getAccountInfro() {
        // A non-empty stored "ak" skips the task, while a missing or empty one starts a new fetch
        // on every launch.
        var ak = MmkvUtil.getString("ak")
        if (!ak.isNullOrEmpty()) {
            return
        }
        // The callbacks write their results directly into MmkvUtil, and nothing waits for them
        // before navigation.
        Thread(AccountInfoTask(false, "sample_user", "tqxj", object : AccountInfoCallback() {
            override fun jishuInfro(key: String?) {
                MmkvUtil.set("appkey", key);
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                MmkvUtil.set("ak", ak);
                MmkvUtil.set("sk", sk);
            }
        })).start()
    }

    /**
     * 获取协议列表的配置
     */
    private fun getAgreementList() {
        // The scope is not tied to the activity, so the request keeps running after finish(). Any
        // exception is swallowed, and the previously stored URLs stay in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = MTRetrofitClient(2).getService()
                    .getAgreementConfig()
                if (result.code != 200 || result.data == null) {
                    return@launch
                }
                // Type 1 maps to privacy_agreement, 2 to user_agreement, 7 to sdk_list_agreement
                // and 8 to detailed_list_agreement. Null items and other types are skipped.
                // Repeated types overwrite, so [type 2 urlA, type 2 urlB] leaves user_agreement as
                // urlB.
                for (item in result.data!!) {
                    if (item?.protocolType?.toInt() == 1) {
                        MmkvUtil.set(
                            "privacy_agreement",
                            item.protocolUrl
                        )
                    }
                    if (item?.protocolType?.toInt() == 2) {
                        MmkvUtil.set("user_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType?.toInt() == 7) {
                        MmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType?.toInt() == 8) {
                        MmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // Both fetches start on every launch, whether or not consent was given earlier.
        getAgreementList();
        getAccountInfro();
        if (SPUtils.getInstance("app_config")
                .getBoolean("agreement_status", false)
        ) {
            toHome()
        } else {
            MTAgreementDialog.showAgreementDialog(this,
                object : MTAgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        SPUtils.getInstance("app_config").put("agreement_status", true)
                        // This is the only initSdk call in this screen. When the flag is already
                        // true, toHome runs without it.
                        MTMyApplication.instance.initSdk()
                        toHome()
                    }

                    override fun onDelay() {
                        // Finishing makes ownerActivity.isFinishing true, which is what lets the
                        // dialog's cancel handler dismiss itself.
                        finish()
                    }
                })
        }
    }

    private fun toHome() {
        // The splash stays visible for 2000 ms. CLEAR_TOP removes any activities above an existing
        // MainActivity in the task before it is shown.
        Handler().postDelayed({
            val homeIntent = Intent(this@SplashActivityZs, MainActivity::class.java)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeIntent)
            finish()
        }, 2000)
    }

    //隐藏导航栏
    fun hideNav() {
        val dector = window.decorView
        val option =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE);
        dector.systemUiVisibility = option;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493009)
        // Short-edges cutout mode exists from API 28 and lets the layout extend into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        val decorView = window.decorView
        // hideNav replaces this value right after, with a set of flags that includes both of
        // these.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        hideNav();
        initView(savedInstanceState)
    }

    //禁用返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the splash cannot be left that way, and all other keys go to the
        // default handling.
        return if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
