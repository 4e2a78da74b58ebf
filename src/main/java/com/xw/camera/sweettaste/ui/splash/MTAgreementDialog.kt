/*
 * Shows the privacy-consent dialog, whose text holds two clickable links that each open a web page
 * through MTH5Helper after recording in MmkvUtil that a link was opened. Callers go through
 * showAgreementDialog, which sets the callback and owner activity before show(). show() then runs
 * onCreate, which builds the window and wires the text and buttons in initView. Agree reports
 * onAgree and then dismisses, cancel reports onDelay, and Back dismisses the dialog and finishes
 * the owner.
 */
package com.xw.camera.sweettaste.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.webview.MTH5Helper
import com.xw.camera.sweettaste.util.MmkvUtil
import com.xw.camera.sweettaste.util.SpanUtils

/**
 * 隐私协议弹框
 */
class MTAgreementDialog : Dialog {

    /**
     * Set only through setCallBack, and both buttons dereference it with !!, so it has to be set
     * before the user taps either button.
     */
    private var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    companion object {
        /**
         * 显示用户协议授权弹框
         * @param activity 当前页面
         * @param back 回调
         */
        fun showAgreementDialog(activity: Activity?, back: AgreementCallBack?): MTAgreementDialog? {
            // A null activity gives a null result and no dialog is shown.
            val dialog = if (activity == null) null else MTAgreementDialog(activity)
            if (dialog != null) {
                dialog.setCallBack(back)
                // Set before show() because the cancel handler and the Back key both read
                // ownerActivity.
                dialog.ownerActivity = activity!!
                dialog.show()
            }
            return dialog
        }
    }

    private fun initView() {
        // A transparent highlight keeps a tapped link from flashing a background colour.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        // Each setForegroundColor and setClickSpan call styles the segment appended just before
        // it, so only the two bracketed titles become links.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // The super call applies ClickableSpan's default link styling; the colour is then
                // forced back to the same blue, with an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和")
            .append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel only reports onDelay. The dialog stays open unless the callback closes its
            // owner, which closes it too.
            mCallBack!!.onDelay()
            if (ownerActivity?.isFinishing == true) dismiss()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The callback runs before dismiss, so the caller can store consent and start
            // navigation while the dialog is still showing.
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(2131493011)
        // Outside taps cannot close it, so only the buttons or the Back key end the dialog.
        setCanceledOnTouchOutside(false)
        // The window background is made transparent so only the layout's own background shows, and
        // the dialog is stretched to the full screen width.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Every key is consumed. Back closes the dialog and finishes the owner activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys other than Back are swallowed too, because true is returned without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            ownerActivity?.finish()
        }
        return true
    }

    fun setCallBack(mCallBack: AgreementCallBack?) {
        this.mCallBack = mCallBack
    }

    /**
     * 接口
     */
    interface AgreementCallBack {
        /**
         * 点击延迟
         */
        fun onDelay()

        /**
         * 点击同意
         */
        fun onAgree()
    }

    /**
     * 辅助
     */
    object Helper {
        /** 显示用户协议 */
        fun showAgreement(context: Context) {
            // Both helpers set the same flag, so it records only that some link was opened, not
            // which one.
            MmkvUtil.set("agreementDialogIsClick", true)
            // The second argument is the same MmkvUtil key under which the splash screen stores
            // the fetched user-agreement URL.
            MTH5Helper.showWeb(context, "user_agreement", "用户协议", 1)
        }

        /** 显示隐私协议 */
        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            MTH5Helper.showWeb(context, "privacy_agreement", "隐私政策", 1)
        }
    }
}
