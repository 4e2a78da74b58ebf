/*
 * Builds the age wheel in init(). On confirm it maps the wheel position back to an age, tells the
 * listener and closes.
 */
package com.xw.camera.sweettaste.dialogutils

import android.app.Activity
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.view.WheelView

/**
 * Picks a target age on a two-row wheel; row 0 is age 5. Confirm reports the age and closes.
 */
class AgeSelectDialog(activity: Activity) : MTBaseDialog(activity) {

    /**
     * Row order of the wheel: row 0 shows "5岁" and row 1 shows "60岁".
     */
    private val ages = intArrayOf(5, 60)

    private var listener: OnSelectQuitListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_age_select
    }

    override fun init() {
        val wheelView = findViewById<WheelView>(R.id.wv_age_select)
        wheelView.setItems(ages.map { it.toString() + "岁" })
        findViewById<TextView>(R.id.tv_age_select_sure).setOnClickListener {
            // The position relative to baseIndex indexes ages; anything other than 0 or 1 throws
            // ArrayIndexOutOfBoundsException.
            listener?.sure(ages[wheelView.selectedIndex - wheelView.baseIndex])
            dismiss()
        }
    }

    /** Scrolls the wheel to [row]; call it after show(). */
    fun setSelection(row: Int) {
        // The safe call makes this do nothing when the wheel is not found.
        findViewById<WheelView>(R.id.wv_age_select)?.setSelection(row)
    }

    /**
     * Null means MTBaseDialog plays no animation on show or on dismiss.
     */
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
        fun sure(age: Int)
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }
}
