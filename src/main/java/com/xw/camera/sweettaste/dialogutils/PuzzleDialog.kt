/*
 * Shows a confirm prompt about saving through a video, with wording that init picks from step,
 * then wires two buttons that each notify an optional OnClickListener and dismiss. A step of 1
 * gives the unsaved-long-image text, and any other value, such as 0 or 2, gives the generic text.
 */
package com.xw.camera.sweettaste.dialogutils

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.xw.camera.sweettaste.R
import common.ext.clickWith

class PuzzleDialog(
    val activity: Activity,
    var step: Int
) : MTBaseDialog(activity) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_puzzle
    }

    override fun init() {

        if (step == 1) {
            findViewById<TextView>(R.id.dialog_puzzle_content).text = "拼接的长图还未保存，是否看视频保存？"
        } else {
            findViewById<TextView>(R.id.dialog_puzzle_content).text = "是否观看视频保存至本地？"
        }

        findViewById<TextView>(R.id.dialog_puzzle_cancel).clickWith {
            onClickListen?.onClickCancel()
            dismiss()
        }

        findViewById<TextView>(R.id.dialog_puzzle_sure).clickWith {
            onClickListen?.onClickAgree()
            dismiss()
        }


    }

    /**
     * The buttons read this at click time through a safe call, so a listener set after init still
     * fires, and a null one just lets the buttons dismiss.
     */
    var onClickListen: OnClickListener? = null

    interface OnClickListener {
        fun onClickAgree()
        fun onClickCancel()
    }

    fun setOnSureListener(onClickListen: OnClickListener) {
        this.onClickListen = onClickListen
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.9f
    }

}
