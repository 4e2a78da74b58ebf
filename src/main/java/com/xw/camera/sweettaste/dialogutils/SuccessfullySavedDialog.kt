/*
 * A saved-result dialog whose isShow flag, read when init runs, shows or hides the
 * ll_successfully_saved block. Its sure button closes the hosting Activity as well as the dialog,
 * so it takes an Activity rather than a plain Context.
 */
package com.xw.camera.sweettaste.dialogutils

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.xw.camera.sweettaste.R

class SuccessfullySavedDialog(context: Activity, isShow: Boolean = false) :
    MTBaseDialog(context) {

    private val contentViewId = R.layout.dialog_successfully_saved
    var isShow: Boolean
    var mContext: Activity

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        if (isShow) {
            findViewById<LinearLayout>(R.id.ll_successfully_saved).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_successfully_saved).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_successfully_saved_sure).setOnClickListener {
            mContext.finish()
            dismiss()
        }

    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * This block fills the non-null isShow and mContext properties from the constructor arguments.
     * isShow defaults to false, which hides the block.
     */
    init {
        this.isShow = isShow
        mContext = context
    }

}
