package com.xw.camera.sweettaste.util

import com.tencent.mmkv.MMKV

/** Values kept in MMKV's default instance. */
object MmkvUtil {
    @JvmStatic
    fun getString(key: String): String? {
        return MMKV.defaultMMKV().decodeString(key)
    }

    fun getBoolean(key: String): Boolean {
        return MMKV.defaultMMKV().decodeBool(key)
    }

    /** Booleans are stored as booleans, anything else as its text; null removes the key. */
    fun set(key: String, value: Any?) {
        if (value is Boolean) {
            MMKV.defaultMMKV().encode(key, value)
        } else {
            MMKV.defaultMMKV().encode(key, value?.toString())
        }
    }
}
