package com.cyverel.module_my.activity

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.WxShareAndLoginUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.AssociationBean
import com.cyverel.module_my.data.bean.AssociationStatusBean
import com.cyverel.module_my.data.bean.UnionidBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.presenter.OtherAccountPresenter
import com.cyverel.module_my.view.OtherAccountView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Other accounts: the WeChat account bound to the user's account, as the server reports it (a tap
 * binds it through the WeChat login or unbinds it), and the Skype and WhatsApp names.
 */
@Route(path = "/Other/other")
class OtherAccountActivity : BaseMvpActivity<OtherAccountPresenter>(), OtherAccountView {
    var bound: Int = 0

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
        EventBus.getDefault().register(this)
        findViewById<RelativeLayout>(R.id.other_account_weixin_rl).setOnClickListener {
            if (bound == 1) {
                mPresenter.getAssociation("", "1", 2, "")
            } else {
                WxShareAndLoginUtils.WxLogin(this)
            }
        }
        findViewById<TextView>(R.id.other_account_skype_save).setOnClickListener {
            mPresenter.skypeAndWhatsapp(findViewById<EditText>(R.id.other_account_skype_et).text.toString().trim(), 2)
        }
        findViewById<TextView>(R.id.other_account_whatsapp_save).setOnClickListener {
            mPresenter.skypeAndWhatsapp(findViewById<EditText>(R.id.other_account_whatsapp_et).text.toString().trim(), 3)
        }
    }

    /** WeChat's answer to the login asked for binding: WXEntryActivity posts its code. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCode(eventBean: EventBean) {
        mPresenter.getUnionid(eventBean.bonus)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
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
            bound = bean.data.bound
            findViewById<TextView>(R.id.other_account_weixin_tv).text = if (bound == 1) "已绑定" else "未绑定"
            findViewById<EditText>(R.id.other_account_skype_et).setText(bean.data.skype)
            findViewById<EditText>(R.id.other_account_whatsapp_et).setText(bean.data.whatsapp)
        }
    }

    override fun associationStatusError(error: String) {
        error("UserUnion/index", "{\"type\":1}", error)
    }

    override fun associationsSuccess(bean: AssociationBean) {
        if (answer(bean.code, bean.msg)) {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            mPresenter.getAssociations(1)
        }
    }

    override fun associationError(error: String) {
        error("UserUnion/changeBind", "", error)
    }

    override fun unionidSuccess(bean: UnionidBean) {
        if (answer(bean.code, bean.msg)) mPresenter.getAssociation(bean.data.unionid, "1", 1, bean.data.openid)
    }

    override fun unionidError(error: String) {
        error("UserUnion/getWXUnionId", "", error)
    }

    override fun skypeAndWhatsappSuccess(updateUserInfoBean: UpdateUserInfoBean) {
        if (answer(updateUserInfoBean.code, updateUserInfoBean.msg)) {
            Toast.makeText(this, updateUserInfoBean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun skypeAndWhatsappError(error: String) {
        error("User/updateUserInfo", "", error)
    }
}
