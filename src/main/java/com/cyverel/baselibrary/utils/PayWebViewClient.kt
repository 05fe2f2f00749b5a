package com.cyverel.baselibrary.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

/** The payment page's client: web pages stay in the view, other schemes (payment apps) go to the app that handles them. */
class PayWebViewClient(val activity: Activity, val webView: WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(activity, "未安装对应的支付应用", Toast.LENGTH_SHORT).show()
        }
        return true
    }
}
