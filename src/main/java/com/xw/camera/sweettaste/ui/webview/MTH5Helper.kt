package com.xw.camera.sweettaste.ui.webview

import android.content.Context
import android.content.Intent
import com.xw.camera.sweettaste.util.MmkvUtil

/**
 * Opens the web screen on the URL stored under a key.
 */
object MTH5Helper {

    /** [type] is passed by the callers but changes nothing. */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        val intent = Intent(context, MTWebViewActivity::class.java)
        intent.putExtra(MTWebViewActivity.EXTRA_URL, MmkvUtil.getString(key))
        intent.putExtra(MTWebViewActivity.EXTRA_TITLE, title)
        context.startActivity(intent)
    }
}
