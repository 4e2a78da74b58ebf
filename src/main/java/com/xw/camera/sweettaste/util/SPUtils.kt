/*
 * Reads and writes booleans in a private SharedPreferences file chosen by name. Each getInstance
 * call builds a new wrapper, but wrappers created with the same name use the same file.
 */
package com.xw.camera.sweettaste.util

import android.content.Context
import android.content.SharedPreferences
import com.xw.camera.sweettaste.app.MTMyApplication

/** SharedPreferences file by name. */
class SPUtils private constructor(name: String) {
    private val sp: SharedPreferences =
        MTMyApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    fun put(key: String, value: Boolean) {
        // commit() writes synchronously, so the value is stored when put returns, and the caller's
        // thread is blocked until then.
        sp.edit().putBoolean(key, value).commit()
    }

    companion object {
        fun getInstance(name: String): SPUtils {
            return SPUtils(name)
        }
    }
}
