package com.cyverel.baselibrary.ui.activity

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.baselibrary.widgets.LoadingDialogUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/*
 * The screens' base: content from bindLayout(), @Autowired fields filled by ARouter, initView()
 * once, then initData() on every resume; a loading dialog for the presenters; error reports.
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {

    lateinit var mPresenter: T

    /** The screen's content view. */
    val mView: android.view.View get() = findViewById(android.R.id.content)

    private var loading: LoadingDialogUtil? = null

    abstract fun bindLayout(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(bindLayout())
        initView()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun showLoading() {
        if (loading == null) {
            loading = LoadingDialogUtil().apply { create(this@BaseMvpActivity) }
        }
        if (!isFinishing) loading!!.start()
    }

    override fun hideLoading() {
        loading?.stop()
    }

    override fun onError(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /** The status bar in the given colour. */
    fun changeBar(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun isHuaWei(): Boolean {
        return Build.MANUFACTURER.equals("huawei", true) || Build.BRAND.equals("huawei", true)
    }

    /** Reports a failed request (its api, parameters and error) to the error address, when one is set. */
    fun error(api: String, params: String, error: String) {
        reportError(api, params, error)
    }

    override fun onDestroy() {
        loading?.loadingDialog?.dismiss()
        super.onDestroy()
    }
}

internal fun reportError(api: String, params: String, error: String) {
    if (BaseConstant.errorUrl.isEmpty()) return
    val body = FormBody.Builder().add("api", api).add("params", params).add("error", error).build()
    Thread {
        try {
            OkHttpClient().newCall(Request.Builder().url(BaseConstant.errorUrl).post(body).build()).execute().close()
        } catch (e: Exception) {
        }
    }.start()
}
