/*
 * Displays the title and URL that MTH5Helper.showWeb puts in the intent, read under the
 * EXTRA_TITLE and EXTRA_URL keys declared below. Back finishes the screen, and initD does nothing.
 */
package com.xw.camera.sweettaste.ui.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xw.camera.sweettaste.R
import com.xw.camera.sweettaste.ui.base.MTBaseActivity
import com.xw.camera.sweettaste.util.StatusBarUtil

/**
 * Shows a title and loads a URL in a WebView.
 */
class MTWebViewActivity : MTBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_web_top))
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener {
            finish()
        }
        // A missing title extra leaves the title view empty.
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra(EXTRA_TITLE)
        val webView = findViewById<WebView>(R.id.web_view_content)
        // Links open inside this screen.
        webView.webViewClient = WebViewClient()
        // When the URL extra is absent, for example because the MMKV key held nothing, no page is
        // loaded and the WebView stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun initD() {
    }

    companion object {
        /**
         * Must match the keys MTH5Helper writes, or the screen opens empty.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
