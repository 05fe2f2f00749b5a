/*
 * Shows one of three agreement pages in a WebView, chosen by the "user" intent extra. initView
 * sets up the presenter, header and WebView settings, then loads the page and sets the title. The
 * back button only finishes the activity.
 */
package com.cyverel.module_login.activity

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_login.R
import com.cyverel.module_login.presenter.UserPresenter
import com.cyverel.module_login.view.UserView

import kotlinx.android.synthetic.main.activity_user.*

@Route(path = "/UserWeb/UserWeb")
class UserActivity : BaseMvpActivity<UserPresenter>(), UserView {

    var user = ""
    override fun initData() {
    }

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView

    override fun bindLayout(): Int = R.layout.activity_user

    override fun initView() {
        init()

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }

        // JavaScript, automatic window opening, DOM storage, zoom, wide viewport and overview mode
        // are all enabled before any URL is loaded.
        user_web.settings.javaScriptEnabled = true
        user_web.settings.javaScriptCanOpenWindowsAutomatically = true
        user_web.settings.setSupportZoom(true)
        user_web.settings.builtInZoomControls = true
        user_web.settings.domStorageEnabled = true
        user_web.requestFocus()
        user_web.settings.useWideViewPort = true
        user_web.settings.loadWithOverviewMode = true

        user = intent.getStringExtra("user").toString()
        Log.e("用户协议", user)
        // "user" gives the user agreement and "privacy" gives the privacy policy. Any other value,
        // including a missing extra read as "null", falls through to the disclaimer page.
        if (user == "user") {
            // A fixed default host is used when BaseConstant.server is null.
            user_web.loadUrl((BaseConstant.server ?: "https://app.example") + "/yonghu.html")
            title.text = "用户协议"
        } else if (user == "privacy") {
            user_web.loadUrl((BaseConstant.server ?: "https://app.example") + "/yinshi.html")
            title.text = "隐私协议"
        } else {
            user_web.loadUrl((BaseConstant.server ?: "https://app.example") + "/mianze.html")
            title.text = "免责声明"
        }

    }

    fun init() {
        mPresenter = UserPresenter()
        mPresenter.mView = this
    }

}
