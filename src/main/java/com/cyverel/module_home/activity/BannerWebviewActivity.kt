/*
 * Shows a banner web page in a WebView and lets the page call back into the app through a
 * JavaScript bridge. The page address comes from the "webview" intent extra, and the first load
 * sends a header map built from user and app values. initView runs the setup in a fixed order: it
 * finds the views, builds the url and headers, configures and loads the WebView (which also
 * creates the share helper), then attaches the share result listener. Page scripts can fill in
 * share text, open a goods page through ARouter, or open a share popup whose icon starts the share
 * and sends a GET notice. Back steps through WebView history before the activity closes.
 */
package com.cyverel.module_home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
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
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.OnResponseListener
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.WXShare
import com.cyverel.module_home.R
import com.cyverel.module_home.presenter.WebViewPresenter
import com.cyverel.module_home.view.WebViewView
import com.briberix.baselibrary.widgets.CustomTextView

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Route(path = "/Banner/banner")
class BannerWebviewActivity : BaseMvpActivity<WebViewPresenter>(), WebViewView {
    companion object {
        internal val TAG = "BannerWebviewActivity"
    }

    var webView: WebView? = null
    var back: ImageView? = null
    var progressBar: ProgressBar? = null
    /**
     * Shared by every Handler instance: the first four show calls fill title, desc, image and
     * share_url in that order, and later calls only raise the count.
     */
    private var count = 0
    /**
     * Start page address read from the intent; isPageHost compares later navigations against its
     * host and scheme.
     */
    private var url: String? = null
    internal var title: String? = null
    internal var desc: String? = null
    internal var image: String? = null
    internal var share_url: String? = null
    private var wxShare: WXShare? = null
    private var share_pop: PopupWindow? = null

    /**
     * Extra HTTP headers sent with the first load and with same-host loads made in
     * shouldOverrideUrlLoading; getData fills it before loadUrl reads it.
     */
    internal var map: MutableMap<String, String> = HashMap()

    //进度条和标题
    private val webChromeClient = object : WebChromeClient() {
        // Feeds load progress (0 to 100) into the bar and hides the bar once it reaches 100.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressBar!!.progress = newProgress
            if (newProgress == 100) {
                //隐藏进度条
                progressBar!!.visibility = View.GONE
            }
            super.onProgressChanged(view, newProgress)
        }

        //网页中获取title
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Shows the page's title in the header, looking up the text view on each call.
            findViewById<CustomTextView>(R.id.banner_title).text = title
            super.onReceivedTitle(view, title)
        }
    }

    private val mWebViewClient = object : WebViewClient() {
        // When the last hit test found no link or image (UNKNOWN_TYPE), the url is loaded here,
        // with the header map only if isPageHost accepts it, and true stops the WebView from
        // loading it a second time. Any other hit type returns false, so the WebView loads the url
        // itself without the headers.
        @SuppressLint("LongLogTag")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("shouldOverrideUrlLoading", map.keys.toString())
            Log.e("shouldOverrideUrlLoading", url)
            val hitType = view.hitTestResult.type
            Log.e("hitType", hitType.toString())
            if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                if (isPageHost(url)) {
                    view.loadUrl(url, map)
                } else {
                    view.loadUrl(url)
                }
                return true
            }
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            Log.e("轮播图","加载完成")
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Log.e("轮播图","加载失败")
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        // Returns the default result, so resource requests are not altered here.
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_banner_webview
    }

    /**
     * Accepts a target only if the start url has a host, the target has a scheme, that scheme is
     * https or equals the start page's scheme, and the hosts match ignoring case. Example: from an
     * https start page, an http target on the same host gives false, while an HTTPS target on the
     * same host in other letter case gives true.
     */
    private fun isPageHost(target: String): Boolean {
        val base = url ?: return false
        val baseUri = Uri.parse(base)
        val targetUri = Uri.parse(target)
        val baseHost = baseUri.host ?: return false
        val scheme = targetUri.scheme ?: return false
        if (!scheme.equals("https", ignoreCase = true) && !scheme.equals(baseUri.scheme, ignoreCase = true)) {
            return false
        }
        return baseHost.equals(targetUri.host, ignoreCase = true)
    }

    /**
     * Order matters: getData must set url and map before loadUrl uses them, and loadUrl creates
     * wxShare, which share needs.
     */
    override fun initView() {
        init()
        getData()
        loadUrl()
        share()
    }

    /**
     * Resumes and reloads the WebView only if init has already found it.
     */
    override fun initData() {
        if (webView != null) {
            webView!!.onResume()
            //加载最新的页面
            webView!!.reload()
        }
    }

    /**
     * Registers the share helper on each start; onDestroy unregisters it.
     */
    override fun onStart() {
        super.onStart()
        wxShare!!.register()
    }


    /**
     * Finds the views by id; the back icon closes this activity through AppManager.
     */
    fun init() {
        back = findViewById(R.id.banner_back)
        webView = findViewById(R.id.banner_webview)
        progressBar = findViewById(R.id.progressBar)
        back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppManager.getInstance().finishActivity(this@BannerWebviewActivity)
            }
        })
    }

    /**
     * The !! calls throw if the intent extra, uid, uname or pskey is null, so these values must be
     * set before this activity starts.
     */
    fun getData() {
        //被点击的网址
        url = intent.getStringExtra("webview")
        Log.e("url", url!!)
        //传数据给H5
        map.put("UID", uid!!)
        map.put("UNAME", uname!!)
        map.put("DEVICE", "android")
        map.put("PSKEY", pskey!!)
        map.put("VERSION", version)
        map.put("language", BaseApplication.number)

    }

    /**
     * Turns on scripting, script-opened windows, zoom, DOM storage and the wide viewport, then
     * loads url with the header map.
     */
    private fun loadUrl() {
        wxShare = WXShare(this@BannerWebviewActivity)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)//允许js打开窗口
        webView!!.getSettings().setSupportZoom(true)
        webView!!.getSettings().setBuiltInZoomControls(true)
        //启用DOM存储
        webView!!.getSettings().setDomStorageEnabled(true)
        //关键代码：设置滑动焦点
        webView!!.requestFocus()
        //视图试窗满屏加载
        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        // Three separate Handler instances are exposed under three names. They share the
        // activity's count and share fields, so show calls through any of the names advance the
        // same sequence.
        webView!!.addJavascriptInterface(Handler(), "handler")
        webView!!.addJavascriptInterface(Handler(), "app")
        webView!!.addJavascriptInterface(Handler(), "shake")
        webView!!.setWebViewClient(mWebViewClient)
        webView!!.setWebChromeClient(webChromeClient)
        Log.e("loadUrl", map.keys.toString())
        webView!!.loadUrl(
            url!!, map
        )
    }

    //分享后通知服务端
    fun upLoad() {
        // Sends a GET carrying uid after a share starts, using a new client on each call; the
        // reply or failure is only logged.
        val url = "https://api.example/app_callback_new/special.php?act=38womensday&uid=${uid!!}"
        Log.e("upLoad", url)
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder().get().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("upLoad", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e("upLoad", response.toString())
            }
        })
    }

    /**
     * Each outcome dismisses the popup and shows a toast; share_pop is set by showShare, so these
     * callbacks expect the popup to have been shown first.
     */
    fun share() {
        wxShare!!.setListener(object : OnResponseListener {
            override fun onSuccess() {
                Log.e(TAG, "onSuccess: 分享成功")
                val toast = Toast.makeText(this@BannerWebviewActivity, "分享成功", Toast.LENGTH_SHORT)
                toast.show()
                share_pop!!.dismiss()
            }

            override fun onCancel() {
                share_pop!!.dismiss()
                val toast = Toast.makeText(this@BannerWebviewActivity, "分享取消", Toast.LENGTH_SHORT)
                toast.show()
                Log.e(TAG, "onSuccess: 分享取消")
            }

            override fun onFail(message: String) {
                share_pop!!.dismiss()
                val toast = Toast.makeText(this@BannerWebviewActivity, "分享失败", Toast.LENGTH_SHORT)
                toast.show()
                Log.e(TAG, "onSuccess: 分享失败")
            }
        })
    }

    inner class Handler {
        @JavascriptInterface
        fun show(data: String) {
            when (count) {
                0 -> {
                    title = data
                    Log.e("title", title!!)
                }
                1 -> {
                    desc = data
                    Log.e("desc", desc!!)
                }
                2 -> {
                    image = data
                    Log.e("image", image!!)
                }
                3 -> {
                    share_url = data
                    Log.e("share_url", share_url!!)
                }
            }
            count++
        }

        @JavascriptInterface
        fun callback(gid: String) {
            Log.e("商品id", gid)
            // Opens the goods detail route with gid; callGoods below goes to the same route with
            // the same extra.
            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid).navigation()
        }

        @JavascriptInterface
        fun callGoods(gid: String) {

            Log.e("商品集合页", gid)
            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid).navigation()
        }

        /**
         * Acts only when result is "shakeResult": the four values replace the share fields and the
         * popup opens on the UI thread. Any other result is only logged.
         */
        @JavascriptInterface
        fun share(result: String, t: String, d: String, i: String, u: String) {
            Log.e("share", result)
            Log.e("share", t + "-------")
            Log.e("share", d + "-------")
            Log.e("share", i + "-------")
            Log.e("share", u + "-------")
            if (result == "shakeResult") {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        title = t
                        desc = d
                        image = i
                        share_url = u
                        showShare()
                    }
                })
            }
        }
    }

    /**
     * Builds a new popup on each call and stores it in share_pop, dimming the window to 0.4 alpha
     * while it shows.
     */
    fun showShare() {
        val showview = LayoutInflater.from(this).inflate(R.layout.share_pop, null)
        val attributes = window.attributes
        attributes.alpha = 0.4f
        window.attributes = attributes
        share_pop = PopupWindow(showview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // 设置点击窗口外边窗口消失
        share_pop!!.setContentView(showview)
        share_pop!!.setOutsideTouchable(true)
        share_pop!!.showAtLocation(back, Gravity.BOTTOM, 0, 0)
        //pop消失时触发
        share_pop!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //pop消失时恢复背景
                val attributes = window.attributes
                attributes.alpha = 1f
                window.attributes = attributes
            }
        })
        val share_pop_image = showview.findViewById<ImageView>(R.id.share_pop_image)
        val share_pop_cancel = showview.findViewById<TextView>(R.id.share_pop_cancel)
        //点击微信图标跳转微信好友分享界面
        share_pop_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts the share only if the app is installed, and dismisses the popup in either
                // case.
                isWeixinAvilible(this@BannerWebviewActivity)
                share_pop!!.dismiss()
            }
        })
        //点击取消pop消失
        share_pop_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                share_pop!!.dismiss()
            }
        })
    }

    /**
     * Scans all installed packages for the WeChat package name. On the first match it shares
     * share_url, title and desc, calls upLoad and returns true; with no match it shows a toast and
     * returns false.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    Log.e(TAG, "isWeixinAvilible: 有微信")
                    wxShare!!.shareUrl(share_url, title, desc)
                    upLoad()
                    return true
                }
            }
        }
        Toast.makeText(context, "该设备暂无微信app", Toast.LENGTH_SHORT).show()
        Log.e(TAG, "isWeixinAvilible: 无微信")
        return false
    }

    /**
     * Back goes through WebView history first. Only when there is none does it clear the cache and
     * close through AppManager, and super still handles the key afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 控制浏览器返回键的，如果你在页面跳转处使用了load(“” url)方法没有使用history.back()
        if (keyCode == KeyEvent.KEYCODE_BACK && webView!!.canGoBack()) {

            webView!!.goBack()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            //清除webview缓存
            webView!!.clearCache(true)

            AppManager.getInstance().finishActivity(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Unregisters the share helper that onStart registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxShare!!.unregister()
    }
}
