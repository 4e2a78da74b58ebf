package com.xw.camera.sweettaste.util

import com.tencent.mmkv.MMKV

/** Values kept in MMKV's default instance. */
object MmkvUtil {
    @JvmStatic
    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key)

    /** Booleans are stored as booleans, anything else as its text; null removes the key. */
    @JvmStatic
    fun set(key: String, value: Any?) {
        if (value is Boolean) {
            MMKV.defaultMMKV().encode(key, value)
        } else {
            MMKV.defaultMMKV().encode(key, value?.toString())
        }
    }
}
