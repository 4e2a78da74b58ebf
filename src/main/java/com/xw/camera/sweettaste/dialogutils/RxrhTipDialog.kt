/*
 * A single-button tip dialog drawn from dialog_rxrh_tip, with width scale 0.8f and no enter or
 * exit animation. Its sure button only dismisses it and reports nothing to callers.
 */
package com.xw.camera.sweettaste.dialogutils

import android.content.Context
import android.widget.TextView
import com.xw.camera.sweettaste.R

class RxrhTipDialog(mcontext: Context) : MTBaseDialog(mcontext) {

    private val contentViewId = R.layout.dialog_rxrh_tip

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_rxrh_tip_sure).setOnClickListener {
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

}
