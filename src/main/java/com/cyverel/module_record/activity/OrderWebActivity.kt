/*
 * Shows a payment confirmation page in a WebView and lets the page start a share through WXShare.
 * initView runs init, which creates the presenter and wxShare. It then runs getData, which reads
 * the "url" extra and builds the header map, and setWeb, which configures the WebView, exposes the
 * Handler bridge and loads the page. Page script calls share on the bridge, which stores the share
 * fields and opens a popup on the UI thread. Tapping the popup image passes those fields to
 * wxShare.shareUrl, and a reported success calls the page's shakeResult('ok'). wxShare is
 * registered in onStart and unregistered in onDestroy.
 */
package com.cyverel.module_record.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.OnResponseListener
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.PayWebViewClient
import com.cyverel.baselibrary.widgets.WXShare
import com.cyverel.module_record.R
import com.cyverel.module_record.presenter.OrderWebPresenter
import com.cyverel.module_record.view.OrderWebView

class OrderWebActivity : BaseMvpActivity<OrderWebPresenter>(),OrderWebView  {

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var titleView: TextView
    var share_pop: PopupWindow? = null
    /**
     * These four share fields stay empty until Handler.share stores the page's values; showShare's
     * image click reads them.
     */
    var shareTitle = ""
    var share_url = ""
    var desc =   ""
    var image = ""
    var wxShare: WXShare? = null
    var url = ""
    /**
     * Extra HTTP headers sent with the page load, under the keys UID, UNAME, DEVICE, PSKEY and
     * language; put replaces any earlier value, so each key holds one value.
     */
    var map: MutableMap<String, String> = HashMap()
    override fun bindLayout(): Int {
        return R.layout.activity_order_web
    }

    /**
     * init must come first because the listener below dereferences wxShare with !!. getData must
     * come before setWeb because setWeb loads url with map.
     */
    override fun initView() {
        init()
        getData()
        setWeb()
        // back is assigned after the page starts loading; showShare anchors its popup on it, and
        // it is only reached once the page calls share.
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        titleView = findViewById(R.id.include_title)
        titleView.text = "确认付款页"
        option.visibility = View.GONE
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                AppManager.getInstance().finishActivity(this@OrderWebActivity)
            }
        })
        // 订单分享
        wxShare!!.setListener(object: OnResponseListener {
            // On success, the page's own shakeResult function receives 'ok' so the page can react;
            // cancel and failure are only logged.
            override fun onSuccess() {
                Log.e("onSuccess","分享成功")
                findViewById<WebView>(R.id.order_webview).loadUrl("javascript:shakeResult('ok')")
            }
            override fun onCancel() { Log.e("onCancel","分享取消") }
            override fun onFail(message: String) { Log.e("onFail",message) }
        })
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, while unregister runs only once in onDestroy, so any handling
        // of repeated registration rests with WXShare.
        wxShare!!.register()
    }

    fun init(){
        mPresenter = OrderWebPresenter()
        mPresenter.mView = this
        wxShare = WXShare(this)
    }

    fun getData(){
        // If the extra is missing, getStringExtra gives null and toString turns it into the text
        // "null", which is then loaded as the URL.
        url = intent.getStringExtra("url").toString()
        map.put("UID", uid ) // 会员编号
        map.put("UNAME", uname) // 会员账号
        map.put("DEVICE","android")
        map.put("PSKEY", pskey) // 会员服务码
        map.put("language",BaseApplication.number)
    }

    fun setWeb(){
        // Each line below finds the same WebView again by id; every setting and both bridges must
        // be in place before the loadUrl at the end.
        val webSettings = findViewById<WebView>(R.id.order_webview).settings //  获得webview的设置信息
        webSettings.setJavaScriptEnabled(true) //设置为true可以支持js交互
        findViewById<WebView>(R.id.order_webview).getSettings().setJavaScriptCanOpenWindowsAutomatically(true) //设置为true可以支持开启新窗口
        findViewById<WebView>(R.id.order_webview).getSettings().setSupportZoom(true) //设置可以支持手势缩放
        findViewById<WebView>(R.id.order_webview).getSettings().setBuiltInZoomControls(true) //设置是否支持手势缩放
        findViewById<WebView>(R.id.order_webview).getSettings().setDomStorageEnabled(true) //设置开启本地Dom存储
        findViewById<WebView>(R.id.order_webview).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.order_webview).getSettings().setTextZoom(100) //设置字体缩放比例
        findViewById<WebView>(R.id.order_webview).getSettings().setUseWideViewPort(true)
        findViewById<WebView>(R.id.order_webview).requestFocus()
        findViewById<WebView>(R.id.order_webview).getSettings().setUseWideViewPort(true) //设定支持viewport
        findViewById<WebView>(R.id.order_webview).getSettings().setLoadWithOverviewMode(true) //缩放至屏幕大小
        findViewById<WebView>(R.id.order_webview).getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        // One Handler type is exposed under two names, so page script can call
        // window.handler.share or window.app.share; only methods annotated with
        // @JavascriptInterface are reachable from the page.
        findViewById<WebView>(R.id.order_webview).addJavascriptInterface(Handler(), "handler") // 添加js监听
        findViewById<WebView>(R.id.order_webview).addJavascriptInterface(Handler(),"app")
        findViewById<WebView>(R.id.order_webview).setWebViewClient(PayWebViewClient(this,findViewById<WebView>(R.id.order_webview))) // 设置Web视图
        findViewById<WebView>(R.id.order_webview).setWebChromeClient(webChromeClient)
        // The two-argument loadUrl sends each entry of map as an extra request header with this
        // load.
        findViewById<WebView>(R.id.order_webview).loadUrl(url,map)
    }

    var progressBar: ProgressBar? = null

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, i: Int) {
            super.onProgressChanged(webView, i)

        }
        override fun onReceivedTitle(webView: WebView?, str: String?) {
            super.onReceivedTitle(webView, str)
        }
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        @SuppressLint("LongLogTag")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("shouldOverrideUrlLoading",map.keys.toString())
            Log.e("shouldOverrideUrlLoading",url)
            view.loadUrl(url,map)
            return true
        }

        override fun shouldInterceptRequest(
            webView: WebView,
            webResourceRequest: WebResourceRequest
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(webView, webResourceRequest)
        }
        override fun onPageFinished(webView: WebView, str: String) {
            webView.loadUrl("javascript:window.handler.show(document.getElementById('share_title').value);")
            webView.loadUrl("javascript:window.handler.show(document.getElementById('share_desc').value);")
            webView.loadUrl("javascript:window.handler.show(document.getElementById('share_img').value);")
            webView.loadUrl("javascript:window.handler.show(document.getElementById('share_url').value);")
            Log.e("轮播图","加载完成")
            super.onPageFinished(webView, str)
        }
        override fun onReceivedError(
            webView: WebView,
            i: Int,
            str: String,
            str2: String
        ) {
            Log.e("轮播图","加载失败")
            Log.e("轮播图","errorCode")
            Log.e("轮播图","description")
            Log.e("轮播图","failingUrl")
            super.onReceivedError(webView, i, str, str2)
        }
    }

    override fun initData() {



    }

    /**
     * The WebView calls bridge methods on a background thread, not the main thread, so share does
     * its field writes and popup work inside runOnUiThread.
     */
    inner class Handler {
    @JavascriptInterface
    fun share(result: String, t: String, d: String, i: String, u: String) {
        Log.e("share", result)
        Log.e("share", "$t-------")
        Log.e("share", "$d-------")
        Log.e("share", "$i-------")
        Log.e("share", "$u-------")
        // 网页请求分享
        if (result == "shakeResult") {
            this@OrderWebActivity.runOnUiThread {
                shareTitle = t
                desc = d
                image = i
                share_url = u
                showShare()
            }
        }
    }

}
    /**
     * Each call inflates a new popup and replaces share_pop. The window is dimmed to alpha 0.4
     * while the popup shows, and the dismiss listener restores alpha 1.
     */
    fun showShare() {
        var contentView = LayoutInflater.from(this).inflate(R.layout.share_pop, null)
        // 设置变暗背景的的透明度
        var lp: WindowManager.LayoutParams = getWindow().attributes
        lp.alpha = 0.4f
        window.attributes = lp
        // Passing true makes the popup focusable, so together with setOutsideTouchable a tap
        // outside it dismisses the popup and triggers the alpha restore.
        share_pop = PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true)
        share_pop!!.setContentView(contentView)
        share_pop!!.setOutsideTouchable(true)
        share_pop!!.showAtLocation(back, Gravity.BOTTOM, 0, 0)
        share_pop!!.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                //设置屏幕透明度恢复.
                var lp: WindowManager.LayoutParams = getWindow().attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        })
        var share_pop_image = contentView.findViewById<ImageView>(R.id.share_pop_image)
        var share_pop_cancel = contentView.findViewById<TextView>(R.id.share_pop_cancel)
        share_pop_image.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Dismissing first runs the dismiss listener, which undims the window before
                // shareUrl sends the values stored by the last share call.
                share_pop!!.dismiss()
                wxShare!!.shareUrl(share_url,shareTitle,desc)
            }
        })
        share_pop_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                share_pop!!.dismiss()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on init having set wxShare; the !! throws if it is still null.
        wxShare!!.unregister()
    }
}
