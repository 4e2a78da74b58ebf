package com.xw.camera.sweettaste.util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
