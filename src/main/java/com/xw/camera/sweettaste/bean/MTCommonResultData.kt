/*
 * Outcome of a call: Success holds the data and Error holds the exception.
 */
package com.xw.camera.sweettaste.bean

sealed class MTCommonResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : MTCommonResultData<T>()
    data class Error(val exception: Exception) : MTCommonResultData<Nothing>()
}
