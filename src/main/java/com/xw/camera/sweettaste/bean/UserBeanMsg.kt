/*
 * Carries an Int tag and an Int data that defaults to 0 when omitted.
 */
package com.xw.camera.sweettaste.bean

class UserBeanMsg(var tag: Int, var data: Int = 0)
