package com.xw.camera.sweettaste.bean

/** 反馈结果: data holds the reply when code is 200. */
class MTFeedbackResultBean(val code: Int, val message: String?, val data: String)
