/*
 * A dialog telling the user they got a free member trial lasting the given number of hours. Its
 * one confirm button calls onVipTrial on an optional listener and then dismisses. The button is
 * wired through RxUtils.doubleClick rather than a plain click listener.
 */
package com.xw.camera.sweettaste.dialogutils

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.util.RxUtils

@SuppressLint("SetTextI18n")
class VipTrySuccessDialog(context: Context, time: String) :
    MTBaseDialog(context) {
    var time: String
    override fun getContentViewId(): Int {
        return R.layout.dialog_vip_try_success
    }

    override fun init() {

        // time is inserted as given, so "24" reads as 24 hours, and it is never checked as a
        // number.
        findViewById<TextView>(R.id.tv_try_time).text =
            "恭喜您获得${time}小时免费试用会员的权限！"

        val doSubmit: TextView = findViewById(R.id.tv_open_sure)
        RxUtils.doubleClick(doSubmit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The null check lets a dialog with no listener still dismiss, and the listener
                // can be set at any time before the click.
                if (onClickEvent != null) {
                    onClickEvent!!.onVipTrial()
                }
                dismiss()
            }
        })
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    private var onClickEvent: OnClickEvent? = null

    interface OnClickEvent {
        fun onVipTrial()
    }

    fun setOnClickEvent(onClickEvent: OnClickEvent) {
        this.onClickEvent = onClickEvent
    }

    init {
        this.time = time
    }
}
