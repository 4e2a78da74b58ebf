/*
 * Keeps lists as JSON strings in the "share_data" preferences file under a key. setDataList
 * serialises a whole list with Gson, and getDataList parses it back.
 */
package com.xw.camera.sweettaste.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xw.camera.sweettaste.app.MTMyApplication

/** Lists kept as JSON in SharedPreferences. */
class SharedPreUtils private constructor() {
    /**
     * Public because getDataList is inline, so its body runs at call sites that must reach this
     * field.
     */
    val sp: SharedPreferences =
        MTMyApplication.instance.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    /** The stored list, or an empty one when nothing is stored. */
    inline fun <reified T> getDataList(key: String): MutableList<T> {
        val json = sp.getString(key, null) ?: return ArrayList()
        // Because T is reified, the TypeToken keeps the element type, and Gson builds elements of
        // T instead of generic values.
        return Gson().fromJson(json, object : TypeToken<ArrayList<T>>() {}.type)
    }

    fun <T> setDataList(key: String, list: List<T>) {
        // Replaces the whole stored list, and commit blocks until the write is done.
        sp.edit().putString(key, Gson().toJson(list)).commit()
    }

    companion object {
        fun getInstance(): SharedPreUtils {
            return SharedPreUtils()
        }
    }
}
