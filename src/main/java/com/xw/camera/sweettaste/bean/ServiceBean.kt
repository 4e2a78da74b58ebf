/*
 * Data class pairing a name with an Int img; both are var.
 */
package com.xw.camera.sweettaste.bean

data class ServiceBean(var name: String, var img: Int)
