/*
 * Holds one text color and whether it is the selected one.
 */
package com.xw.camera.sweettaste.ui.edit

class TextColorBean(var isSelect: Boolean? = false, var colorStr: String? = null){


}
