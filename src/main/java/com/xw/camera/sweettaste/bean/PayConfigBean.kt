/*
 * Immutable value bundling a pay method string, method settings and price list.
 */
package com.xw.camera.sweettaste.bean

data class PayConfigBean(
    val payMethod: String,
    val payMethodAndProtocolVO: PayMethodAndProtocolVO,
    val payPriceList: List<PayPrice>
)
