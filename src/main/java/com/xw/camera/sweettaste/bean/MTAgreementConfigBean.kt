package com.xw.camera.sweettaste.bean

/** 协议列表结果 */
class MTAgreementConfigBean(val code: Int, val message: String?, val data: List<MTAgreementItem>?)

/** protocolType: 1 隐私政策, 2 用户协议, 7 第三方SDK列表, 8 个人信息收集清单 */
class MTAgreementItem(val protocolType: String?, val protocolUrl: String?)
