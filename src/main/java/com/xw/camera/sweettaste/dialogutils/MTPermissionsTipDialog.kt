package com.xw.camera.sweettaste.dialogutils

import android.app.Activity
import android.widget.TextView
import com.xw.camera.sweettaste.R

/**
 * Tells the user that storage access is needed; the button reports sure() and closes.
 * [type] is kept from the callers (2: storage) and changes nothing.
 */
class MTPermissionsTipDialog(activity: Activity, val type: Int) : MTBaseDialog(activity) {

    private var listener: OnSelectQuitListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_permissions_tip
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_permissions_tip_sure).setOnClickListener {
            listener?.sure()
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

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }
}
