/*
 * Shows a web page in a WebView, sends request headers built from intent and user fields, and lets
 * the page's scripts call back into the app through a bridge object. The page URL comes from the
 * "webview" intent extra. getData fills map, and loadUrl sets up the WebView and loads the page
 * with map as headers. The WebView client re-sends those headers only to links on the same host.
 * Page scripts pass share values into fields one per call, and the share popup sends them through
 * WXShare and then fires a GET request with OkHttp. wxShare is created in loadUrl, registered in
 * onStart and unregistered in onDestroy.
 */
package com.cyverel.module_my.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.cyverel.module_my.R
import com.cyverel.module_my.presenter.MyWebviewPresenter
import com.cyverel.module_my.view.GrowthWebViewView
import com.briberix.baselibrary.widgets.CustomTextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.startActivity

/**
 * 成长值
 */
@Route(path = "/GROWTH/growth")
class GrowthCenterActivity :BaseMvpActivity<MyWebviewPresenter>(),GrowthWebViewView{

    override fun bindLayout() = R.layout.activity_growth_center

    /**
     * Order matters: init assigns webView, and getData fills url and map. loadUrl needs both and
     * creates wxShare, and share then sets a listener on that wxShare, so moving share above
     * loadUrl would hit a null wxShare.
     */
    override fun initView() {
        init()
        getData()
        loadUrl()

        share()
    }

    /**
     * Resumes and reloads the current page, so the page is fetched again each time this runs after
     * the first load.
     */
    override fun initData() {
        webView?.onResume()
        webView?.reload()
    }


    /**
     * wxShare!! requires loadUrl to have created the share helper by now; the unregister call in
     * onDestroy pairs with this one.
     */
    override fun onStart() {
        super.onStart()
        //注册分享广播
        wxShare!!.register()
    }

    private val webChromeClient = object : WebChromeClient(){
        // Progress runs from 0 to 100, and the bar stays visible until a page reports 100; in this
        // code nothing makes it visible again for later pages.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressBar!!.progress = newProgress
            if (newProgress == 100){
                progressBar!!.visibility=View.GONE
            }
            super.onProgressChanged(view, newProgress)
        }

        // Copies each title the WebView reports into the header text view; title may be null.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            var growth_title = findViewById<CustomTextView>(R.id.growth_title)
            growth_title.text = title
            super.onReceivedTitle(view, title)
        }

    }
    
    /**
     * Filled from the "userGrowArticle" intent extra only when the page asks for jump type 5, then
     * passed on to the detail screen.
     */
    var userGrowArticle = ""
    var back:ImageView? = null
    var webView:WebView? = null
    var progressBar:ProgressBar? = null
    /**
     * Start page taken from the "webview" extra; it is also the base whose host isSameOrigin
     * compares links against.
     */
    private var url :String? = null
    /**
     * Extra request headers for the first load and for same-host links; every log line below
     * filters out PSKEY before printing.
     */
    internal var map:MutableMap<String, String> = HashMap()
    private var share_pop:PopupWindow? = null
    //分享
    private var wxShare: WXShare? = null

    companion object {
        var TAG = "GrowthCenterActivity"
    }


    //初始化view
    fun init(){
        // The back icon finishes the activity directly, so unlike the back key in onKeyDown it
        // does not step through WebView history.
        back = findViewById(R.id.growth_back)
        webView = findViewById(R.id.growth_webview)
        progressBar = findViewById(R.id.progressBar)
        back!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppManager.instance.finishActivity(this@GrowthCenterActivity)
            }
        })

    }
    //获取
    fun  getData(){
        // getStringExtra gives null when the extra is missing, and url!! then throws at once; uid,
        // uname and pskey must likewise be non-null here.
        url = intent.getStringExtra("webview")
        Log.e("url",url!!)
        map["UID"] = uid!!
        map["UNAME"] = uname!!
        map["DEVICE"] = "android"
        map["PSKEY"] = pskey!!
        map["VERSION"] = version
        map["language"] = BaseApplication.number
    }


    private fun loadUrl(){
        wxShare = WXShare(this)

        // JavaScript and DOM storage are turned on so the page scripts and the bridge below can
        // run.
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true
        webView!!.settings.domStorageEnabled = true
        webView!!.requestFocus()
        // A wide viewport with overview mode lays the page out at its own width and then zooms it
        // out to fit the screen.
        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().javaScriptCanOpenWindowsAutomatically = true
        // The same bridge class is exposed under three names, so scripts can call it as
        // window.handler, window.app or window.shake; each name gets its own instance, but all of
        // them write to this activity's fields.
        webView!!.addJavascriptInterface(Handler(),"handler")
        webView!!.addJavascriptInterface(Handler(),"app")
        webView!!.addJavascriptInterface(Handler(),"shake")
        webView!!.webViewClient = mWebViewClient
        webView!!.webChromeClient = webChromeClient
        Log.e("loadUrl",map.filterKeys { it != "PSKEY" }.toString())
        // Loads the start page and sends map as extra HTTP headers.
        webView!!.loadUrl(url!!,map)
    }
    inner class Handler{
        fun getActivity(): GrowthCenterActivity? = this@GrowthCenterActivity

        @JavascriptInterface
        fun show(data:String){
           // Values arrive in a fixed order, one per call: the first call sets title, the second
           // desc, the third image and the fourth share_url. Example: calls with "A", "B", "C",
           // "D" set title to A and share_url to D, leaving count at 4, so any later call only
           // raises count and changes no field.
           when(count){
               0 -> {
                   title = data
                   Log.e("title",title!!)
               }
               1 -> {
                   desc = data
                   Log.e("desc",desc!!)
               }
               2 -> {
                   image = data
                   Log.e("image",image!!)
               }
               3 -> {
                   share_url = data
                   Log.e("share_url",share_url!!)
               }
           }
            count ++
        }

        @JavascriptInterface
        fun callback(gid:String){
            // Opens the product detail route with the given gid; callGoods below performs the same
            // navigation.
            Log.e("商品id",gid)
            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",gid).navigation()
        }

        @JavascriptInterface
        fun callGoods(gid: String) {
            Log.e( "商品集合页",gid )
            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",gid).navigation()
        }

        @JavascriptInterface
        fun share(result:String,t:String,d:String,i:String,u:String){
            Log.e("share",result)
            Log.e("share",t+"-------")
            Log.e("share",d+"-------")
            Log.e("share",i+"-------")
            Log.e("share",u+"-------")
            // Only the "shakeResult" action is acted on, and any other result is just logged. The
            // work is posted with runOnUiThread because bridge calls arrive off the main thread.
            if(result == "shakeResult"){
                runOnUiThread (object : Runnable {
                    override fun run() {
                        GrowthCenterActivityHandlerShareClosure(this@Handler,t,d,i,u).run()
                    }
                })

            }
        }



        @JavascriptInterface
        fun callGrowAppFun(appJumpType: String){

            //交互记录 1为绑定手机 2为绑定第三方账号 3为绑定邮箱 4为ka账号 5为成长值详情
            if (appJumpType == "1"){
                // Each value is checked separately, and anything outside "1" to "5" matches no
                // branch and does nothing; the phone route gets empty binging and sign extras.
                ARouter.getInstance().build("/Phone/phone").withString("binging","").withString("sign","").navigation()
            }

            if (appJumpType == "2"){
                startActivity<OtherAccountActivity>()
            }

            if (appJumpType == "3"){
                startActivity<EmailActivity>()
            }

            if (appJumpType == "4"){
                startActivity<KaActivity>()
            }

            if (appJumpType == "5"){
                //成长值详情
                userGrowArticle = intent.getStringExtra("userGrowArticle") ?: ""
                startActivity<GrowthValueDetailActivity>("userGrowArticle" to userGrowArticle)

            }


        }
    }
    //上传
    fun upLoad(){
        val url = "https://service.example/app_callback_new/special.php?act=38womensday&uid=${uid!!}"
        Log.e("upLoad",url)
        // A new client is built on every call, and enqueue runs the GET off the calling thread;
        // both callbacks only log.
        var build = OkHttpClient.Builder().build()
        var request = Request.Builder().get().url(url).build()
        var call = build.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("upLoad", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e("upLoad", response.toString())
                // Closing the response releases its connection; the body is never read.
                response.close()
            }
        })

    }
    //分享出去
    fun share() {
        // All three outcomes dismiss share_pop with !!, so they expect showShare to have created
        // the popup before any share result arrives.
        wxShare!!.setListener(object : OnResponseListener {
            override fun onSuccess() {
                Log.e(TAG, "onSuccess: 分享成功")
                var toast = Toast.makeText(this@GrowthCenterActivity, "分享成功", Toast.LENGTH_SHORT)
                toast.show()
                share_pop!!.dismiss()

            }

            override fun onCancel() {
                share_pop!!.dismiss()
                var toast = Toast.makeText(this@GrowthCenterActivity, "分享取消", Toast.LENGTH_SHORT)
                toast.show()
                Log.e(TAG, "onSuccess: 分享取消")
            }

            override fun onFail(message: String) {
                share_pop!!.dismiss()
                var toast = Toast.makeText(this@GrowthCenterActivity, "分享失败", Toast.LENGTH_SHORT)
                toast.show()
                Log.e(TAG, "onSuccess: 分享失败")
            }

        })

    }
    //分享
    internal var image: String? = null
    internal var desc: String? = null
    internal var title:String? = null
    internal var share_url:String? = null
    /**
     * Handler.show reads count and then increments it; see the order described there.
     */
    private var count = 0
    /**
     * Dims the window to 0.4 alpha, shows the popup at the bottom anchored on back, and restores
     * alpha 1.0 in the dismiss listener, so every way of closing the popup undoes the dimming.
     */
    fun showShare() {

        //加载布局
        var view: View = LayoutInflater.from(this).inflate(R.layout.share_pop, null)
        //获取屏幕参数
        val layoutAttributes = window.attributes
        //设置透明度
        layoutAttributes.alpha = 0.4f
        window.attributes = layoutAttributes


        // With the focusable flag set to true, a touch outside or the back key closes the popup
        // and runs the dismiss listener.
        share_pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        share_pop?.contentView = view
        share_pop?.isOutsideTouchable = true
        //显示位置
        share_pop?.showAtLocation(back, Gravity.BOTTOM, 0, 0)
        //pop关闭监听
        share_pop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {

                //获取屏幕参数
                val layoutParams = window.attributes
                //设置透明度
                layoutParams.alpha = 1.0f
                window.attributes = layoutParams

            }

        })
        //获取参数
        var share_pop_image: ImageView = view.findViewById(R.id.share_pop_image)
        var share_pop_cancel:TextView = view.findViewById(R.id.share_pop_cancel)
        //设置监听
        share_pop_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //分享
                isWeixinAvilible(this@GrowthCenterActivity)
                share_pop?.dismiss()
            }

        })
        share_pop_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                share_pop?.dismiss()
            }

        })
    }


    /**
     * 判断是否安装了微信
     *
     * @param context
     * @return true 为安装了微信
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // 获取packagemanager
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val packageInfos = packageManager.getInstalledPackages(0)
        // Walks the installed packages looking for the exact name com.tencent.mm. On the first
        // match it shares share_url, title and desc through wxShare, calls upLoad and returns
        // true; with no match it shows a toast and returns false.
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val packageName = packageInfos[i].packageName
                if (packageName == "com.tencent.mm") {
                    Log.e(TAG, "isWeixinAvilible: 有微信")
                    //有微信，分享出去
                    wxShare!!.shareUrl(share_url,title,desc)
                    //上传到服务器
                    upLoad()
                    return true
                }
            }
        }
        Toast.makeText(context,"该设备暂无微信app",Toast.LENGTH_SHORT).show()
        Log.e(TAG, "isWeixinAvilible: 无微信")
        return false
    }

    //监听返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through WebView history first. With no history left, it clears the cache,
        // finishes through AppManager, and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            }
            webView!!.clearCache(true)
            AppManager.instance.finishActivity(this)
        }
        return super.onKeyDown(keyCode, event)
    }
    private val mWebViewClient = object : WebViewClient(){
        @SuppressLint("LongLogTag")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("shouldOverrideUrlLoading",map.filterKeys { it != "PSKEY" }.toString())
            Log.e("shouldOverrideUrlLoading",url)
            // UNKNOWN_TYPE means the last touch did not land on a known element. For those loads
            // the client loads the URL itself and returns true. Other types return false, so the
            // WebView loads them normally without the map headers.
            val hitTestResult = view.hitTestResult
            val type = hitTestResult.type
            Log.e("hitType",type.toString() +"")
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) { //未知
                // Headers are re-sent only to the start page's host; other hosts get a plain load.
                if (isSameOrigin(url)) {
                    view.loadUrl(url, map)
                } else {
                    view.loadUrl(url)
                }
                return true
            }
            return false
        }

        // This override and onReceivedError below only log before deferring to the default
        // behaviour.
        override fun onPageFinished(view: WebView, url: String) {
            Log.e("轮播图","加载完成")
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Log.e("轮播图","加载失败")
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        // Passes every resource request through unchanged.
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }

    private fun isSameOrigin(target: String): Boolean {
        val base = url?.let { Uri.parse(it) } ?: return false
        val baseHost = base.host ?: return false
        val targetUri = Uri.parse(target)
        if (!baseHost.equals(targetUri.host, ignoreCase = true)) return false
        val scheme = targetUri.scheme ?: return false
        // A target may move from an http base to https, but never from an https base down to http.
        return scheme.equals("https", ignoreCase = true) || scheme.equals(base.scheme, ignoreCase = true)
    }

    /**
     * Pairs with register in onStart; wxShare!! assumes loadUrl already ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxShare!!.unregister()
    }
}
