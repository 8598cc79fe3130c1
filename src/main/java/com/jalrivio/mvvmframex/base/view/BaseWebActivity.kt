package com.jalrivio.mvvmframex.base.view

import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalrivio.mvvmframex.base.R

/**
 * Opens the "url" extra in a WebView; links followed on the page stay in it.
 */
class BaseWebActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_base_web
    }

    override fun init() {
        val webView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        // Without a WebViewClient, tapped links would open outside this activity.
        webView.webViewClient = WebViewClient()
        // The caller passes the page address in the "url" extra.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
