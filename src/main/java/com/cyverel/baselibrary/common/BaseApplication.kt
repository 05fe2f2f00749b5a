/*
 * Sets up app-wide services once, when the process starts: routing, customer-service chat, WeChat,
 * Realm, push, a greenDAO store and a tracking SDK, all in order in onCreate. The application
 * context, the stored language code and the DAO are kept in the companion object for other code to
 * read. On first run a greenDAO row named "simple" is seeded with "zh-tw" or "zh-cn" from the
 * system locale, and query then copies its number into the companion. options() builds the chat
 * settings, including a link handler that sends tapped URLs to product pages or a web view. A
 * receiver exits the app whenever the system locale changes.
 */
package com.cyverel.baselibrary.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.aldabex.mobile.fortersdk.AldabexSDK
import com.aldabex.mobile.fortersdk.integrationkit.AldabexIntegrationUtils
import com.aldabex.mobile.fortersdk.models.TrackType
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelberix.baselibrary.utils.Density
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.OnMessageItemClickListener
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.cyverel.baselibrary.greendao.DaoManager
import com.cyverel.baselibrary.greendao.SimpleBean
import com.cyverel.baselibrary.greendao.SimpleBeanDao
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.GlideImageLoader
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.realm.Realm
import io.realm.RealmConfiguration

import java.util.Locale

class BaseApplication: Application() {

    //Arouter
    var isDebugARouter = true

    //极光推送 - 注册Registration
    var registrationID: String = ""

    /**
     * Holds the first-run seed row, and is then replaced by whatever query finds.
     */
    var simpleBean = SimpleBean()

    var mStatusBarNotificationConfig: StatusBarNotificationConfig? = null

    companion object {
        /**
         * Lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        var mFirebaseAnalytics: FirebaseAnalytics? = null
        /**
         * Set only when query finds the "simple" row, so it stays unset if no row is found.
         */
        lateinit var number: String
        lateinit var simpleBeanDao: SimpleBeanDao
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because later steps read the companion context rather than this.
        context = applicationContext

        Density.setDensity(this)//屏幕适配

        //---ARouter---
        if (isDebugARouter) {
            ARouter.openLog()     // 打印日志的开关
            ARouter.openDebug()   // 开启调试模式
        }
        // The debug switches run before init so that they apply to it.
        ARouter.init(this)

        //---保存型号---
        SPUtils.put(context, "phone", Build.BRAND + Build.MODEL)

        //qiyu
        mStatusBarNotificationConfig = StatusBarNotificationConfig()
        // The entrance is set before Unicorn.init because options() hands this same config object
        // to the chat SDK, and setServiceEntranceActivity changes it later.
        mStatusBarNotificationConfig!!.notificationEntrance = BaseMvpActivity::class.java
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), GlideImageLoader(this))

        //微信注册
        WXAPIFactory.createWXAPI(this, BaseConstant.APPID, true).registerApp(BaseConstant.APPID)

        //realm
        Realm.init(context)
        // Realm.init must come first, or building and compacting the configuration fails.
        Realm.compactRealm(RealmConfiguration.Builder().name("test.realm").schemaVersion(0).build())

        //jpush
        JPushInterface.init(this)
        registrationID = JPushInterface.getRegistrationID(this)
        Log.e("BaseApplication", registrationID)

        simpleBeanDao = DaoManager.getInstance(this).daoSession.simpleBeanDao
        // The row is seeded only while the table is empty, so a later locale change never rewrites
        // it.
        if (BaseApplication.simpleBeanDao.loadAll().count() == 0) {
            simpleBean.name = "simple"

            // For example, a zh-HK locale stores "zh-tw", while zh-CN or en-US stores "zh-cn".
            if (getLanguage() == "zh-TW" || getLanguage() == "zh-HK") {
                simpleBean.number = "zh-tw"
            } else {
                simpleBean.number = "zh-cn"
            }
            simpleBeanDao.insert(simpleBean)
        }
        // Runs after seeding, so number is set on the first run too.
        query()

        val filter = IntentFilter()
        filter.addAction("android.intent.action.LOCALE_CHANGED")
        // Registered against the application, so the receiver lives as long as the process.
        registerReceiver(SystemLocaleChangeReceiver(), filter)

        //Aldabex
        val deviceID = AldabexIntegrationUtils.getDeviceUID(this@BaseApplication)
        val aldabexSDK = AldabexSDK.getInstance()
        aldabexSDK.init(this, "YOUR_ALDABEX_SITE_ID", deviceID)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            (this as Application).registerActivityLifecycleCallbacks(aldabexSDK.getActivityLifecycleCallbacks())
        }

        // Sent only after the SDK is initialised with the site ID and device ID above.
        aldabexSDK.trackAction(TrackType.APP_ACTIVE)

        AldabexIntegrationUtils.getDeviceUID(this@BaseApplication)

    }

    //七鱼设置
    private fun options(): YSFOptions {
        val options1 = YSFOptions()
        options1.statusBarNotificationConfig = mStatusBarNotificationConfig
        // This changes the shared config object, so vibration is also off in
        // mStatusBarNotificationConfig.
        options1.statusBarNotificationConfig.vibrate = false

        options1.onMessageItemClickListener  = object : OnMessageItemClickListener {
            override fun onURLClicked(context: Context?, url: String?) {
                Log.e("七鱼", url)
                // the session (uid, uname, pskey) goes only to the app's own pages
                val ownPage = Uri.parse(url).host == Uri.parse(BaseConstant.BASEWEBURL.trim()).host
                if (url!!.contains("https")) {
                    if (url!!.contains("goods-")) {
                        // For example, ".../goods-123.html" becomes "123.html" after the prefix,
                        // then "123" once dropLast(5) strips ".html".
                        val gid0 = url!!.substringAfter("goods-").dropLast(5)
                        Log.e("七鱼https/goods-", gid0)
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid0).withString("accountId", "").navigation()
                    } else if(url!!.contains("category_id")) {
                        val uri = Uri.parse(url)
                        val cateId = uri.getQueryParameter("category_id")
                        // A missing goods parameter gives an empty gid, not null.
                        val gid = uri.getQueryParameter("goods")?:""
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid).withString("cateId", cateId).navigation()
                    } else {
                        Log.e("无goods/", url)
                        // For own pages, "?" or "&" is chosen so that a link like "p?a=1" becomes
                        // "p?a=1&is_app=1&uid=...", and links from other hosts pass through
                        // unchanged.
                        ARouter.getInstance().build("/Banner/banner").withString("webview", if (!ownPage) url else url + (if (url.contains("?")) "&" else "?") + "is_app=1&uid=" + SPUtils.get(context!!, "uid", "") +
                                "&uname=" + SPUtils.get(context, "uname", "") +
                                "&pskey=" + SPUtils.get(context, "pskey", "") + "&Device=android&version=3.4.8.2").navigation()
                    }
                } else {
                    // This branch handles URLs without "https", using the same goods- rule as
                    // above.
                    if (url!!.contains("goods-")) {
                        val gid0 = url!!.substringAfter("goods-").dropLast(5)
                        Log.e("七鱼http/goods-", gid0)
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid0).withString("accountId", "").navigation()
                    } else if (url!!.contains("goods")) {
                        // Takes the trailing digits, so ".../goods/456" gives "456", and a URL
                        // ending in any other character gives "".
                        val gid0 = url!!.takeLastWhile { it.isDigit() }
                        Log.e("七鱼http/", gid0)
                        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", gid0).withString("accountId", "").navigation()
                    } else {
                        Log.e("无goods/", url)
                        ARouter.getInstance().build("/Banner/banner").withString("webview", if (!ownPage) url else url + (if (url.contains("?")) "&" else "?") + "is_app=1&uid=" + SPUtils.get(context!!, "uid", "") +
                                "&uname=" + SPUtils.get(context, "uname", "") +
                                "&pskey=" + SPUtils.get(context, "pskey", "") + "&Device=android&version=3.4.8.2").navigation()
                    }
                }
            }

        }
        return options1
    }

    /**
     * Alters the config object already handed to the chat SDK, so it changes where notification
     * taps open.
     */
    fun setServiceEntranceActivity(activity: Class<out Activity>) {
        mStatusBarNotificationConfig!!.notificationEntrance = activity
    }

    open fun query() {
        // unique() returns the single row whose name is "simple".
        simpleBean = simpleBeanDao.queryBuilder().where(SimpleBeanDao.Properties.Name.eq("simple")).build().unique()

        if (simpleBean != null) {
            number = simpleBean.number
            Log.e("数据库不为空", simpleBean.number)
        } else {
            Log.e("数据库为空", "暂未搜索到")
        }
    }

    //获取当前的语言
    fun getLanguage(): String {
        // Returns "language-country", such as "zh-TW": on API 24 and above it takes the first
        // entry of the locale list, and below that the single locale field.
        val sysLocale: Locale?
        val rc = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
        if (rc) {
            sysLocale = resources.configuration.locales.get(0)
        } else {
            sysLocale = resources.configuration.locale
        }
        Log.e("getLanguage", sysLocale!!.language + "-" + sysLocale.country)
        return sysLocale!!.language + "-" + sysLocale.country
    }

    inner class SystemLocaleChangeReceiver : BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            // Only the LOCALE_CHANGED action leads to exiting the app through AppManager.
            if (action != null && action == "android.intent.action.LOCALE_CHANGED") {
                Log.e("SystemLocaleChangeReceiver", "系统语言改变了")
                // 系统语言发生改变时 退出应用
                AppManager.instance.exitApp(BaseApplication.context)
            }
        }
    }

}
