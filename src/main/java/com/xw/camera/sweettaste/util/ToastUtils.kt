/*
 * Shows long toasts through the application context, so callers need no Activity.
 */
package com.xw.camera.sweettaste.util

import android.widget.Toast
import com.xw.camera.sweettaste.app.MTMyApplication

object ToastUtils {
    fun showLong(text: CharSequence?) {
        Toast.makeText(MTMyApplication.instance, text, Toast.LENGTH_LONG).show()
    }
}
