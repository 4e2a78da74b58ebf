package com.xw.camera.sweettaste.util

import com.xw.camera.sweettaste.bean.MTCommonResultData

/** Runs the call and turns any exception into an Error result. */
suspend fun <T : Any> safeApiCall(call: suspend () -> MTCommonResultData<T>): MTCommonResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        MTCommonResultData.Error(e)
    }
}
