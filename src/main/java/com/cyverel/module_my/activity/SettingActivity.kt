/*
 * A settings screen that shows the current language and cache size, and offers logout, cache
 * clearing, language switching and links to the push and account-safety screens. initView calls
 * init first, which creates the presenter and labels the language from BaseApplication.number,
 * then binds the shared header and fills in the cache size. settingClick sends each tap, by view
 * id, to a popup, a dialog or another activity. A language choice is written through update into
 * the greenDAO row named "simple", and the confirm button then calls the application's query() and
 * restarts at the main route.
 */
package com.cyverel.module_my.activity

import android.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.aldabex.mobile.fortersdk.AldabexSDK
import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType
import com.qiyukf.unicorn.api.Unicorn
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.greendao.SimpleBean
import com.cyverel.baselibrary.greendao.SimpleBeanDao
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.CacheDataManager
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.presenter.SettingPresenter
import com.cyverel.module_my.view.SettingView
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.startActivity

class SettingActivity : BaseMvpActivity<SettingPresenter>(), SettingView {

    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {

    }

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    /**
     * Read from preferences under key "i" in initView and written back after logout clears
     * storage, so its value outlives a logout.
     */
    var i: Int = 0

    override fun initView() {
        init()
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "设置"
        option.visibility = View.GONE

        // The casts assume that the stored values have the same types as the defaults passed in.
        only = SPUtils.get(this, "only", "") as String
        i = SPUtils.get(this, "i", 0) as Int

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }

        // Only the leading digits and dots of the size string are parsed. For example, "0.0KB"
        // gives 0.0, so the label shows "0M", while "12.5MB" gives 12.5, so the full string is
        // shown. A string with no numeric prefix parses to null and is also shown as is.
        if (CacheDataManager.getTotalCacheSize(this).takeWhile { it.isDigit() || it == '.' }.toDoubleOrNull() == 0.0) {
            findViewById<CustomTextView>(R.id.setting_clear_cache_tv).text = "0M"
        } else {
            findViewById<CustomTextView>(R.id.setting_clear_cache_tv).text = CacheDataManager.getTotalCacheSize(this)
        }
    }

    fun init() {
        mPresenter = SettingPresenter()
        mPresenter.mView = this

        // "zh-tw" selects the Traditional Chinese label, and any other value, including an unset
        // one, falls back to Simplified.
        if (BaseApplication.number == "zh-tw") {
            findViewById<CustomTextView>(R.id.chose_language_tv).text = "繁体中文"
        } else {
            findViewById<CustomTextView>(R.id.chose_language_tv).text = "简体中文"
        }
    }

    /**
     * Taps on ids not listed here are ignored.
     */
    fun settingClick(view: View) {
        when (view.id) {
            R.id.setting_drop_out_tv -> showDropOut()
            R.id.setting_clear_cache_relative -> showCache()
            R.id.setting_push_relative -> {
                startActivity<PushActivity>()
            }
            R.id.setting_simple_relative -> showChange()//语言选择切换
            R.id.setting_account_safe_relative -> {
                startActivity<AccountSafeActivity>()
            }
        }

    }

    fun showDropOut() {
        val view = LayoutInflater.from(this).inflate(R.layout.my_drop_out_pop, null)
        // Dims the whole activity window to 40% while the popup is open. The dismiss listener sets
        // it back to fully opaque.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        // This local val shadows Activity.window, so the dismiss listener uses this.window to
        // reach the activity's own window.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.contentView = view
        window.isOutsideTouchable = true
        window.showAtLocation(title, Gravity.CENTER, 0, 0)
        window.setOnDismissListener {
            val lp = this.window.attributes
            lp.alpha = 1.0f
            this.window.attributes = lp
        }
        view.findViewById<TextView>(R.id.drop_out_cancel).setOnClickListener {
            window.dismiss()
        }
        view.findViewById<TextView>(R.id.drop_out_pop).setOnClickListener {
            // Clears every stored preference, then writes username and i back so they survive the
            // logout.
            SPUtils.clear(this)//清除本地存储
            SPUtils.put(this, "username", username)
            SPUtils.put(this, "i", i)
            // Opens the login route before this screen is finished.
            ARouter.getInstance().build("/Login/login").navigation()
            window.dismiss()
            AppManager.getInstance().finishActivity(this)//关闭当前界面
            // Clears the merchant account id in the SDK by setting it to an empty string, then
            // logs out of the customer service system.
            AldabexSDK.getInstance().setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, "")
            Unicorn.logout()//退出客服系统。
        }
    }

    fun showChange() {

        val view = LayoutInflater.from(this).inflate(R.layout.chose_language_pop, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.contentView = view
        window.isOutsideTouchable = true
        window.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        window.setOnDismissListener {
            val lp = this.window.attributes
            lp.alpha = 1f
            this.window.attributes = lp
        }

        view.findViewById<ImageView>(R.id.chose_language_pop_close).setOnClickListener {
            window.dismiss()
        }

        val simple = view.findViewById<RelativeLayout>(R.id.chose_language_pop_simple_rl)
        val traditional = view.findViewById<RelativeLayout>(R.id.chose_language_pop_traditional_rl)
        val sure = view.findViewById<CustomTextView>(R.id.chose_language_pop_sure_tv)
        val simpleIv = view.findViewById<ImageView>(R.id.chose_language_pop_simple_iv)
        val traditionalIv = view.findViewById<ImageView>(R.id.chose_language_traditional_iv)

        // Marks the language that is currently active when the popup opens.
        if (BaseApplication.number == "zh-tw") {
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.check).into(traditionalIv)
        } else {
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.check).into(simpleIv)
        }

        // The choice is saved to the database as soon as a row is tapped, so closing the popup
        // without confirming still keeps it. Each handler checks its own icon and unchecks the
        // other one.
        simple.setOnClickListener {
            update("zh-cn")
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.check).into(simpleIv)
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.no_check).into(traditionalIv)
        }

        traditional.setOnClickListener {
            update("zh-tw")
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.check).into(traditionalIv)
            Glide.with(this).load(com.cyverel.baselibrary.R.mipmap.no_check).into(simpleIv)
        }

        // After query() runs, the app routes to the main screen and finishes every activity that
        // AppManager tracks.
        sure.setOnClickListener {
            (application as BaseApplication).query()

            ARouter.getInstance().build("/Main/main").navigation()
            AppManager.getInstance().finishAllActivity()
        }

    }

    fun showCache() {
        val builder = AlertDialog.Builder(this)
        try {
            // The prompt embeds the cache size as it stands when the dialog is built.
            builder.setMessage("缓存" + CacheDataManager.getTotalCacheSize(this) + ",删除缓存 ")
            builder.setPositiveButton("确定") { dialog, which ->
                runOnUiThread {
                    // Clears the cache, then shows a toast and resets the label to "0M". Any
                    // exception from the toast or label step is only printed.
                    CacheDataManager.clearAllCache(this)
                    try {
                        val toast = Toast.makeText(this, "清理完成", Toast.LENGTH_SHORT)
                        toast.show()
                        builder.setMessage(CacheDataManager.getTotalCacheSize(this))
                        findViewById<CustomTextView>(R.id.setting_clear_cache_tv).text = "0M"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                dialog.dismiss()
            }
            builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is created and shown even if setting it up threw an exception.
        builder.create().show()
    }

    var simpleBean: SimpleBean? = null
    /**
     * Loads the single row named "simple", sets its number to the given language code ("zh-cn" or
     * "zh-tw" from the popup), and saves it in place.
     */
    fun update(language: String) {
        simpleBean = SimpleBean()
        simpleBean = BaseApplication.simpleBeanDao.queryBuilder().where(SimpleBeanDao.Properties.Name.eq("simple")).build().unique()
        simpleBean!!.id = simpleBean!!.id
        simpleBean!!.name = "simple"
        simpleBean!!.number = language
        BaseApplication.simpleBeanDao.update(simpleBean)//修改
    }

}
