package com.cyverel.module_my.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.AssociationBean
import com.cyverel.module_my.data.bean.AssociationStatusBean
import com.cyverel.module_my.data.bean.UnionidBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.presenter.OtherAccountPresenter
import com.cyverel.module_my.view.OtherAccountView

/** Other accounts: the WeChat association of the user's account, as the server reports it. */
@Route(path = "/Other/other")
class OtherAccountActivity : BaseMvpActivity<OtherAccountPresenter>(), OtherAccountView {
    override fun bindLayout(): Int {
        return R.layout.activity_other_account
    }

    override fun initView() {
        mPresenter = OtherAccountPresenter()
        mPresenter.mView = this
        findViewById<TextView>(R.id.include_title).text = "第三方账号"
        findViewById<TextView>(R.id.include_option).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.include_back_rl).setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
    }

    override fun initData() {
        mPresenter.getAssociationStatus(1)
    }

    private fun answer(code: Int, msg: String): Boolean {
        if (code == 1) return true
        if (code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        return false
    }

    override fun associationStatusSuccess(bean: AssociationStatusBean) {
        if (answer(bean.code, bean.msg)) {
            findViewById<TextView>(R.id.other_account_weixin_tv).text = bean.msg
        }
    }

    override fun associationStatusError(error: String) {
        error("UserUnion/index", "{\"type\":1}", error)
    }

    override fun associationsSuccess(bean: AssociationBean) {
        if (answer(bean.code, bean.msg)) mPresenter.getAssociations(1)
    }

    override fun associationError(error: String) {
        error("UserUnion/changeBind", "", error)
    }

    override fun unionidSuccess(bean: UnionidBean) {
        answer(bean.code, bean.msg)
    }

    override fun unionidError(error: String) {
        error("UserUnion/getWXUnionId", "", error)
    }

    override fun skypeAndWhatsappSuccess(updateUserInfoBean: UpdateUserInfoBean) {
        answer(updateUserInfoBean.code, updateUserInfoBean.msg)
    }

    override fun skypeAndWhatsappError(error: String) {
        error("User/updateUserInfo", "", error)
    }
}
