/*
 * Base fragment that, on creation, loads stored user values from SPUtils into public fields, sets
 * density defaults from the host activity and derives a shortened version string. Subclasses can
 * read these fields and call start or startAct to open a URL through an ARouter route, passing the
 * URL under the "webview" key.
 */
package com.cyverel.baselibrary.ui.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.pelberix.baselibrary.utils.Density
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.utils.SPUtils

open class BaseFragment<T : Any> : Fragment() {
    var version: String = ""
    var only: String = ""
    var key: String = ""
    var token: String = ""
    var uid: String = ""
    var uname: String = ""
    var tel_phone: String = ""
    var id: String = ""
    var username: String = ""
    var error_map: MutableMap<String, String>? = LinkedHashMap()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each read passes an empty default and casts the result to String; context!! and
        // activity!! throw if the fragment has no host yet.
        id = SPUtils.get(context!!, "id", "") as String
        token = SPUtils.get(context!!, "token", "") as String
        uid = SPUtils.get(context!!, "uid", "") as String
        uname = SPUtils.get(context!!, "uname", "") as String
        only = SPUtils.get(context!!, "only", "") as String
        // The preference key here is "phone", not "tel_phone".
        tel_phone = SPUtils.get(context!!, "phone", "") as String
        username = SPUtils.get(context!!, "username", "") as String
        Density.setDefault(activity!!)
        getVersion_2()
    }

    // Keeps the version at five characters, dropping the trailing ".x" part otherwise
    fun getVersion_2(): Unit {
        version = "3.4.8.2"
        if (version.length == 5) {
            version=version
        }else{
            version=version.substring(0,version.length - 2)
        }
    }

    open fun start(url: String) {
        // Does nothing while the current activity is the home webview activity; otherwise it opens
        // the "/Webview/webview" route.
        if(AppManager.getInstance().currentActivity()  == "com.cyverel.module_home.activity.HomeWebviewActivity"){
            return
        }
        ARouter.getInstance().build("/Webview/webview")
            .withString("webview", url)
            .navigation()

    }
    open fun startAct(url: String) {
        // Unlike start, this always navigates, with no check on the current activity.
        ARouter.getInstance().build("/Banner/banner")
            .withString("webview", url)
            .navigation()

    }
}
