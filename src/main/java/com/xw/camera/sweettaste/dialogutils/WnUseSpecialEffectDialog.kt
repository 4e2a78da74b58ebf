package com.xw.camera.sweettaste.dialogutils

import android.content.Context
import com.xw.camera.sweettaste.R

/**
 * Declared by HomeFragment as a field type only; it has no content of its own.
 */
class WnUseSpecialEffectDialog(context: Context) : MTBaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_wn_use_special_effect
    }

    override fun init() {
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
