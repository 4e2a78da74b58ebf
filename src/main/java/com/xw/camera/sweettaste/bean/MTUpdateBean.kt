package com.xw.camera.sweettaste.bean

/**
 * Every field has a default of 0 or null, so the class can be built with no arguments and filled
 * field by field.
 */
class MTUpdateBean {
    /** 主键 */
    var id:Int=0
    /** 配置项名称 */
    var name: String?=null
    /** 配置项标识 */
    var configKey:String?=null
    /** 值内容 */
    var configValue: String?=null
    /** 上一次值内容 */
    var lastValues:String?=null
    /** 配置项备注 */
    var remark:String?=null
    /** 状态 */
    var status:Int=0
    /** 类型 */
    var type:Int=0
    /** 删除状态 */
    var deleted:Int=0
    /** 渠道名称*/
    var channelName: String?=null
    /** App应用名称*/
    var appSource:String?=null
    /** 更新时间*/
    var updateTime:String?=null
    /** 创建时间*/
    var createTime: String?=null
}
