package com.xw.camera.sweettaste.util

import android.util.Base64

object Base64Util {
    /** One line, no breaks; null encodes as empty. */
    fun encode(bytes: ByteArray?): String {
        return Base64.encodeToString(bytes ?: ByteArray(0), Base64.NO_WRAP)
    }

    fun decode(text: String?): ByteArray {
        return Base64.decode(text ?: "", Base64.DEFAULT)
    }
}
