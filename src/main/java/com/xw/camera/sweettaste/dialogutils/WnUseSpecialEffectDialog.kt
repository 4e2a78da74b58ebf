/*
 * A plain Dialog subclass that adds no layout or behaviour of its own.
 */
package com.xw.camera.sweettaste.dialogutils

import android.app.Dialog
import android.content.Context

class WnUseSpecialEffectDialog(context: Context) : Dialog(context)
