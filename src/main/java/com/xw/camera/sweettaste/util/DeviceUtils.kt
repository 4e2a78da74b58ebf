/*
 * Returns the device maker string from the platform's Build class.
 */
package com.xw.camera.sweettaste.util

import android.os.Build

object DeviceUtils {
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }
}
