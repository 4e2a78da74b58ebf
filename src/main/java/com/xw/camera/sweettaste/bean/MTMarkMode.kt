package com.xw.camera.sweettaste.bean

/** A watermark: its type picks the preview icon. */
data class MTMarkMode(var type: Int, var isSelect: Boolean, var name: String)
