/*
 * Shows the account-security screen. On setup it attaches an AccountLogOffPresenter to itself and
 * asks for the user's profile. getMessageSuccess stores the returned email and phone in emailAll
 * and phoneAll and refreshes the status labels. accountSafeClick then routes each row by view id,
 * using those stored values to choose between the bind and change screens. The log-off row opens a
 * dimmed popup whose confirm button sends the log-off request through the presenter and opens the
 * next log-off step.
 */
package com.cyverel.module_my.activity

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.LogOffBean
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.presenter.AccountLogOffPresenter
import com.cyverel.module_my.view.AccountLogOffView

import kotlinx.android.synthetic.main.activity_account_safe.*
import org.jetbrains.anko.startActivity

class AccountSafeActivity : BaseMvpActivity<AccountLogOffPresenter>(), AccountLogOffView {
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    val popupWindow: PopupWindow? = null
    override fun bindLayout(): Int {
        return R.layout.activity_account_safe
    }

    /**
     * Views come from the shared header layout. The presenter must have mView set before
     * getMyMessage is called, so that its result callbacks reach this activity.
     */
    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "账号安全"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this@AccountSafeActivity)
        }

        mPresenter = AccountLogOffPresenter()
        mPresenter.mView = this
        mPresenter.getMyMessage()
    }

    override fun initData() {

    }

    /**
     * Both start empty, so until the profile arrives the phone row opens the binding screen and
     * the email row opens EmailActivity.
     */
    var phoneAll: String? = ""
    var emailAll: String? = ""
    /**
     * Dispatches on the clicked view's id, and ids not listed here do nothing.
     */
    fun accountSafeClick(view: View) {
        when (view.id) {
            R.id.account_safe_tipartite_relative -> {//第三方账号
                startActivity<OtherAccountActivity>()
            }
            R.id.account_safe_change_pwd -> {//修改密码
                startActivity<ChangePwActivity>()
            }
            R.id.account_safe_binding_phone -> {//绑定或者修改手机号
                // A stored number means one is already bound, so the flow goes through
                // BeforePhoneActivity with that number first.
                if (phoneAll != "") {
                    startActivity<BeforePhoneActivity>("phone" to phoneAll)
                } else {
                    startActivity<PhoneActivity>("binging" to "", "sign" to "")
                }
            }
            R.id.account_safe_binding_email -> {//绑定邮箱
                // Once an email is present, tapping this row does nothing.
                if (emailAll == "") {
                    startActivity<EmailActivity>()
                }
            }
            R.id.account_safe_pay_setting -> {//支付设置
                startActivity<PayMangerActivity>()
            }
            R.id.account_safe_log_off_rel -> {//账号注销
                var logoffPopView =
                    LayoutInflater.from(this).inflate(R.layout.my_log_off_pop, null)
                // Dims the whole window to 0.4 alpha behind the popup. The dismiss listener sets
                // it back to 1, which covers cancel, confirm and outside taps alike.
                val lp = window.attributes
                lp.alpha = 0.4f   //设置透明度
                window.attributes = lp
                val logoffpopup = PopupWindow(logoffPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                logoffpopup?.contentView = logoffPopView
                logoffpopup?.isOutsideTouchable = true
                logoffpopup?.showAtLocation(title, Gravity.CENTER, 0, 0)
                logoffpopup?.setOnDismissListener {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }

                logoffPopView.findViewById<TextView>(R.id.log_off_cancel)
                    .setOnClickListener {
                        logoffpopup?.dismiss()
                    }
                // The popup is dismissed first so the window alpha is restored. The request is
                // then sent and AccountLogOffOneActivity starts at once, without waiting for the
                // presenter's reply.
                logoffPopView.findViewById<TextView>(R.id.log_off_sure).setOnClickListener {
                    logoffpopup?.dismiss()
                    mPresenter.getLogOffApplyForRequest()

                    startActivity<AccountLogOffOneActivity>()
                }

            }
        }
    }

    /**
     * For both values an empty string means unbound, and any other value counts as bound.
     */
    private fun checkText(email: String, phone: String) {
        if (email != "") {
            binding_email_tv.text = "已认证"
            binding_email_tv.setTextColor(Color.parseColor("#999999"))
            email_img.visibility = View.GONE
        } else {
            binding_email_tv.text = "去认证"
            binding_email_tv.setTextColor(Color.parseColor("#3B8CFE"))
            email_img.visibility = View.VISIBLE
        }
        if (phone != "") {
            // Masks the four characters before the last four. For "8613812345678" (13 characters)
            // the range is 5 until 9, which gives "86138****5678". The coercion keeps both indices
            // at zero or above for numbers shorter than eight characters, where the stars replace
            // or precede the leading characters.
            var phone = phone.replaceRange((phone.length - 8).coerceAtLeast(0), (phone.length - 4).coerceAtLeast(0), "****")
            bind_phone_tv.text = "+" + phone
            bind_phone_tv.setTextColor(Color.parseColor("#333333"))
        } else {
            bind_phone_tv.text = resources.getString(R.string.go_binding_phone)
            bind_phone_tv.setTextColor(Color.parseColor("#3B8CFE"))
        }

    }

    override fun getLogOffGetCodeSuccess(bean: LogOffBean) {
        TODO("Not yet implemented")
    }

    override fun getLogOffGetCodeError(error: String) {
        TODO("Not yet implemented")
    }

    override fun getLogOffCheckSuccess(bean: LogOffBean) {
        TODO("Not yet implemented")
    }

    override fun getLogOffCheckError(error: String) {
        TODO("Not yet implemented")
    }

    override fun getMessageSuccess(bean: MyMessageBean) {
        // Code 1 is success, 40003 sends the user to the login route, and any other code shows the
        // server's msg as a toast.
        when (bean.code) {
            1 -> {
                emailAll = bean.data.userInfo.email
                phoneAll = bean.data.userInfo.home_phone
                checkText(bean.data.userInfo.email, bean.data.userInfo.home_phone)
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                var toast =
                    Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }

    }

    override fun getMessageError(error: String) {
        Toast.makeText(this, "$error", Toast.LENGTH_SHORT).show()
    }

    override fun getLogOffApplyForLogError(error: String) {

    }

    override fun getLogOffApplyForLogSuccess(bean: LogOffBean) {

    }


}
