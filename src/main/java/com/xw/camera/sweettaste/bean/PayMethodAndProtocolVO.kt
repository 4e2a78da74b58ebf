/*
 * Immutable value pairing a PayMethodVO list with a protocolIsSelect flag.
 */
package com.xw.camera.sweettaste.bean

data class PayMethodAndProtocolVO(
    val payMethodVOList: List<PayMethodVO>,
    val protocolIsSelect: Boolean
)
