/*
 * Immutable data class, so equality and copy cover all five properties.
 */
package com.xw.camera.sweettaste.bean

data class PayMethodVO(
    val code: String,
    val isDefault: Int,
    val isShow: Boolean,
    val name: String,
    val sort: Int
)
