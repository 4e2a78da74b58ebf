/*
 * Describes one price option; isSelect is its only var, so selection can change in place.
 */
package com.xw.camera.sweettaste.bean

data class PayPrice(
    val amount: Double,     //价格
    val appSource: String,
    val channel: String,
    val days: Int,
    val inText: String,
    val markText: String?,
    val month: Int,
    val name: String?,
    val originAmount: Double,//原价
    val productId: Int,
    var isSelect: Boolean,
    val vipGrade: Int
)
