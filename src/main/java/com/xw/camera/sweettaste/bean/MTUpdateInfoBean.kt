/*
 * Mutable holder of four nullable strings, each null until assigned.
 */
package com.xw.camera.sweettaste.bean

class MTUpdateInfoBean {
    var downloadUrl:String?=null
    var mustUpdate:String?=null
    var versionBody:String?=null
    var versionId:String?=null
}
