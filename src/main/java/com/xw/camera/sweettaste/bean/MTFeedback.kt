package com.xw.camera.sweettaste.bean

/** 反馈内容与联系方式 */
data class MTFeedback(val content: String, val contact: String)
