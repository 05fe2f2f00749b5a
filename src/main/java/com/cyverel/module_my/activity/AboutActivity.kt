package com.cyverel.module_my.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.presenter.AboutPresenter
import com.cyverel.module_my.view.AboutView

/** About: the app's name and version. */
class AboutActivity : BaseMvpActivity<AboutPresenter>(), AboutView {
    override fun bindLayout(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        mPresenter = AboutPresenter()
        mPresenter.mView = this
        findViewById<TextView>(R.id.include_title).text = "关于我们"
        findViewById<TextView>(R.id.include_option).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.include_back_rl).setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        findViewById<TextView>(R.id.about_version_tv).text = "V" + version
    }

    override fun initData() {
    }
}
