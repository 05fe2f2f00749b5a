/*
 * Base activity that registers itself with AppManager, copies stored session values from SPUtils
 * into public fields, and routes URLs to web screens through ARouter. The fields start as empty
 * strings and are filled only in onCreate, so subclasses must call super.onCreate before reading
 * id, token, uid or the others. onCreate also applies Density.setDefault and sets the version
 * string. onDestroy passes the activity to AppManager's finishActivity.
 */
package com.cyverel.baselibrary.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.utils.Density
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.utils.ClipBoardUtil
import com.cyverel.baselibrary.utils.SPUtils

import java.util.LinkedHashMap

open class BaseActivity : AppCompatActivity() {
    @get:JvmName("versionProperty")
    var version=""
    var only = ""
    var key = ""
    var id = ""
    var token = ""
    @get:JvmName("uidProperty")
    var uid = ""
    @get:JvmName("unameProperty")
    var uname = ""
    var pskey = ""
    var tel_phone = ""
    var username = ""
    var error_map: MutableMap<String, String>? = LinkedHashMap()
    //切换语言  是否点击切换语言
    var chnage_lanuage = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        // Each read falls back to an empty string and is cast to String; uname and username are
        // both read from the same "username" key.
        id = SPUtils.get(this, "id", "") as String
        token = SPUtils.get(this, "token", "") as String
        uid = SPUtils.get(this, "uid", "") as String
        uname = SPUtils.get(this, "username", "") as String
        pskey = SPUtils.get(this, "pskey", "") as String
        only = SPUtils.get(this, "only", "") as String
        tel_phone = SPUtils.get(this, "phone", "") as String
        username = SPUtils.get(this, "username", "") as String

        Density.setDefault(this)

        // Runs last, so version is set only after the session fields are loaded.
        getVersion_2()
    }
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        Log.e("onSaveInstanceState", "onSaveInstanceState");
    }


    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Assigns a fixed version string; it is called from onCreate.
     */
    fun getVersion_2() {
        version = "3.4.8.2"
    }

    /*当前页面是网页页或手机页时不跳转*/
    open fun start(url: String) {
        if(AppManager.getInstance().currentActivity()=="com.cyverel.module_home.activity.HomeWebviewActivity" || AppManager.getInstance().currentActivity()=="com.cyverel.module_my.activity.PhoneActivity"){
        }else{
            // Clears the clipboard, then routes to "/Webview/webview" with the url as the
            // "webview" extra.
            ClipBoardUtil.clear()
            ARouter.getInstance()
                .build("/Webview/webview")
                .withString("webview", url)
                .navigation()
        }
    }

    /**
     * Clears the clipboard the same way and uses the same extra key as start, but routes to
     * "/Banner/banner" and never checks the current activity.
     */
    open fun startAct(url:String){
        ClipBoardUtil.clear()
        ARouter.getInstance()
            .build("/Banner/banner")
            .withString("webview",url)
            .navigation()
    }



    /** Java-style getters: screens call both `uname` and `getUname()`. */
    fun getUname(): String = uname

    fun getUid(): String = uid

    fun getVersion(): String = version
}
