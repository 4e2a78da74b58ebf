/*
 * Mutable holder for configKey, channelName and appSource, names MTUpdateBean also declares.
 */
package com.xw.camera.sweettaste.bean

class MTUpdateRequest {
    var configKey:String?=null
    var channelName:String?=null
    var appSource:String?=null
}
