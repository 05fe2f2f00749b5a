/*
 * Shows a web page in a full-screen WebView, reached through the ARouter path and loading the URL
 * from the "webview" intent extra with user and device values from SPUtils sent as extra request
 * headers. onCreate runs init, getData and loadUrl in that order, because each step needs the
 * WebView or the map and URL the one before it set up. The page calls back into the activity
 * through one JavaScript object that is registered under two names, to close the screen or move to
 * another one. On every resume the clipboard is checked for a code, which is posted to the server,
 * and the reply chooses what to open next.
 */
package com.cyverel.module_home.activity

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.kotlin.base.utils.DateUtils
import com.cyverel.baselibrary.R
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.OpenMsgBean
import com.cyverel.baselibrary.utils.ClipBoardUtil
import com.cyverel.baselibrary.utils.SPUtils
import org.jetbrains.anko.startActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

@Route(path = "/Webview/webview")
class HomeWebviewActivity: Activity(){
    private var url: String? =null
    var webView: WebView? = null
    /**
     * The user fields start empty and are filled in getData from SPUtils before loadUrl or openMsg
     * read them.
     */
    var uid = ""!!
    var uname = ""!!
    var version = ""!!
    var token = ""!!
    var id = ""!!
    var phone = ""!!
    var only = ""!!

    /**
     * Extra HTTP headers sent with every loadUrl, both the first page and any "alert" URL from
     * openMsg.
     */
    internal var map: MutableMap<String, String> = HashMap<String, String>()
    @RequiresApi(19)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(com.cyverel.module_home.R.layout.home_web)
        init()
        getData()
        loadUrl()
    }
    override fun onResume() {
        super.onResume()
        getClipboardData()
    }
    @TargetApi(21)
    @RequiresApi(19)
    fun init(){
        webView = findViewById(com.cyverel.module_home.R.id.home_web_pop_webview)
//      设置过渡动画全局的 进入退出
        window.enterTransition=Fade()
        window.exitTransition=Fade()
    }



    fun getData() {
        uid = SPUtils.get(this@HomeWebviewActivity, "uid", "") as String
        uname = SPUtils.get(this@HomeWebviewActivity, "username", "") as String
        token = SPUtils.get(this@HomeWebviewActivity, "token", "") as String
        id = SPUtils.get(this@HomeWebviewActivity, "id", "") as String
        only = SPUtils.get(this@HomeWebviewActivity, "only", "") as String
        phone = SPUtils.get(BaseApplication.context, "phone", "") as String
        version = "3.4.8.2"
        // The intent must carry a "webview" string extra, or the url!! on the next line throws.
        url = getIntent().getStringExtra("webview")
        Log.e("HomeWebviewActivity", url!!);
        Log.e("HomeWebviewActivity", "123");
        //传给h5的接口
        map.put("device", "android")
        map.put("version", version)
        map.put("currency", id)
        map.put("equipment", phone)
        map.put("sn", only)
        // The time header is computed once here, so later loads reuse the same value and do not
        // refresh it.
        map.put("time", DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN)))
        map.put("token", token)
        // Putting the same key again only overwrites it with the same value, so the map still
        // holds one token entry.
        map.put("token", token)
        map.put("language", BaseApplication.number)
    }


    private fun loadUrl() {
        //设置WebView属性，能够执行JavaScript脚本
        val settings = webView!!.getSettings()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        settings.setJavaScriptEnabled(true)
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        webView!!.getSettings().setSupportZoom(true)
        webView!!.getSettings().setDomStorageEnabled(true)
        webView!!.getSettings().setBuiltInZoomControls(true)
        webView!!.getSettings().setDomStorageEnabled(true)
        webView!!.requestFocus()
        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        //配置权限（同样在WebView中实现JS调用Android的方法）
        webView!!.addJavascriptInterface(Handler(), "handler")
        webView!!.addJavascriptInterface(Handler(), "app")
        webView!!.setWebViewClient(mWebViewClient)

        //载入链接
        Log.e("loadUrl", (map - "token").toString())
        Log.e("loadUrl", url!!)
        // A transparent background lets the layout show through until onPageFinished switches the
        // container to the web_back colour.
        webView!!.setBackgroundColor(0); // 设置背景色
        webView!!.loadUrl(url!!, map)
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            //H5页面加载完毕，切换背景
            Log.e("轮播图", "加载完成")
            findViewById<RelativeLayout>(com.cyverel.module_home.R.id.web_pop_relativeLayout).setBackgroundColor(resources.getColor(R.color.web_back))
            super.onPageFinished(view, url)
        }
    }

    //JS加载Java
    inner class Handler {
        @JavascriptInterface
        fun callAppFun(type: String, value: String) {
            if (type == "close") {
                AppManager.getInstance().finishActivity(this@HomeWebviewActivity);
            } else if (type == "jumpUrl") {
                startActivity<BannerWebviewActivity>("webview" to value)
                AppManager.getInstance().finishActivity(this@HomeWebviewActivity);
            } else if (type == "jump" && value == "User/bonus") {
                ARouter.getInstance().build("/Discount/discount").navigation()
                AppManager.getInstance().finishActivity(this@HomeWebviewActivity);
            }
        }
    }

    fun getClipboardData() {
        // Posting to the decor view runs the clipboard check on the UI thread after the messages
        // already queued.
        window.decorView.post(Runnable {

            var pastContent = ClipBoardUtil.paste()
            // Captures the shortest text between "¥ " and " ¥", or between "$ " and " $". For "x¥
            // AB12 ¥y" it yields "AB12", and only the first match is sent to openMsg.
            val patternx = Pattern.compile("(?<=¥ ).*?(?= ¥)|(?<=\\$ ).*?(?= \\$)")
            val matcher = patternx.matcher(pastContent)
            if (matcher.find()) {
                Log.e("getClipboardData", matcher.group())
                openMsg(matcher.group())
            } else {
                Log.e("getClipboardData", "不符合规则:$pastContent")
            }
        })
    }

    /**
     * 携带口令被调
     */
    fun openMsg(code: String) {
        // Each call builds a new client with five-minute timeouts, and the request is queued
        // rather than run on the calling thread.
        val client =  OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).build()
        val body =  FormBody.Builder().add("code", code).build()
        val
                url = BaseConstant.baseNewUrl + "OpenMsg/index"
        // These headers repeat the values in map under the same names, including the same version
        // literal.
        val   request = Request.Builder().url(url).post(body).addHeader("Content-Type", "application/json").addHeader("charset", "utf-8").addHeader("device", "android").addHeader("version", "3.4.8.2").addHeader("time", DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN))).addHeader("sn", only).addHeader("token", token).addHeader("currency", id).addHeader("equipment", phone).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", e.toString())
            }

            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The response body can be read only once, so the string is kept and used for both
                // the log and the parse.
                val responseStr = response.body()!!.string()
                Log.e("onResponse", responseStr)
                val openMsgBean = OpenMsgBean()
                val gson = Gson()
                val  openMsgBean1 = gson.fromJson(responseStr, OpenMsgBean::class.java)
                // With code 1, "alert" loads the returned URL in this WebView. Any other type
                // opens /Banner/banner with it instead. Both paths clear the clipboard first, so
                // the next onResume does not find the same code and post it again.
                if (openMsgBean1.code == 1) {
                    if (openMsgBean1.getData().getType() == "alert") {

//                        当为浮层的时候，type等于alert

                        ClipBoardUtil.clear()
                        // Callbacks arrive on OkHttp's background thread, and WebView calls have
                        // to run on the UI thread.
                        runOnUiThread{webView!!.loadUrl(openMsgBean1.getData().getUrl(), map)}
            }else {
                        ClipBoardUtil.clear()
                        ARouter.getInstance().build("/Banner/banner").withString("webview",openMsgBean1.getData().getUrl()).navigation()
                    }
                } else if (openMsgBean1.code == 40003) {
                    // Codes 40003 and 40001 route to /Login/login, unless the check against the
                    // login activity's class name holds.
                    if (AppManager.getInstance().currentActivity().equals("com.cyverel.module_login.activity.LoginActivity"))
                    {
                    }
                    else{
                        ARouter.getInstance().build("/Login/login").navigation()
                    }
                } else if (openMsgBean1.code == 40001) {
                    if (AppManager.getInstance().currentActivity().equals("com.cyverel.module_login.activity.LoginActivity"))
                    {
                    }else{
                        ARouter.getInstance().build("/Login/login").navigation()
                    }
                } else {
                    // For any other code the clipboard is cleared, so the same code is not sent
                    // again on the next resume.
                    runOnUiThread{ClipBoardUtil.clear()}
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView's history. Only when the history is empty does it
        // clear the cache and finish the activity through AppManager, and the key event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (webView!!.canGoBack()) {
            webView!!.goBack(); // goBack()表示返回WebView的上一页面
            return true;
            }
        webView!!.clearCache(true)
        var appManager=AppManager.getInstance()
        appManager.finishActivity(this)
        }
        return super.onKeyDown(keyCode, event);
    }

}
