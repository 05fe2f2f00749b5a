package com.cyverel.baselibrary.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The captcha check before a code is sent: a dialog with the captcha page at the server's URL.
 * The page reports back through the "TCaptcha" JS bridge: success(json with the ticket), cancel().
 */
object TCaptcha {

    interface OnBack {
        fun onSuccess(json: String?)

        fun onCancel()

        fun onLoadErr()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun showCaptchaWithUrl(context: Context, back: OnBack, url: String) {
        val dialog = Dialog(context)
        val main = Handler(Looper.getMainLooper())
        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        web.addJavascriptInterface(object {
            @JavascriptInterface
            fun success(json: String) {
                main.post { dialog.dismiss(); back.onSuccess(json) }
            }

            @JavascriptInterface
            fun cancel() {
                main.post { dialog.dismiss(); back.onCancel() }
            }
        }, "TCaptcha")
        web.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                dialog.dismiss()
                back.onLoadErr()
            }
        }
        dialog.setContentView(web)
        dialog.setOnCancelListener { back.onCancel() }
        web.loadUrl(url.trim())
        dialog.show()
    }
}
