/*
 * Shows the identity-check step of account deletion. initView binds the shared header, then init
 * creates the presenter and requests the user's profile. getMessageSuccess shows a mobile row and
 * an email row, each with a masked value. Tapping either row opens AccountLogOffFourActivity with
 * the stored values and a type flag. selectIndex and remark come in through the launching intent
 * and are passed along unchanged.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.presenter.PersionalPresenter
import com.cyverel.module_my.view.PersionalView
import com.briberix.baselibrary.widgets.CustomTextView

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

//账号注销 身份验证页
class AccountLogOffAuthenticationActivity:BaseMvpActivity<PersionalPresenter>(),
    PersionalView{
    lateinit var back:RelativeLayout
    lateinit var option:ImageView
    lateinit var title:TextView
    lateinit var relativeLayout:RelativeLayout
    lateinit var linearLayout:LinearLayout
    /**
     * selectIndex and remark are read from the intent in initView and are only passed on to the
     * next page.
     */
    var selectIndex:Int=0
    var remark:String=""
    /**
     * These hold the contact strings once the profile arrives and stay empty until then, so a tap
     * made before the reply passes empty values.
     */
    var home_phone:String=""
    var email:String=""

    override fun bindLayout(): Int {
        return R.layout.activity_account_log_off_authentication
    }

    override fun initData() {

    }

    override fun initView() {
        back=findViewById(R.id.include_server_back_rl)
        option=findViewById(R.id.include_server_server)
        title=findViewById(R.id.include_server_title)
        title.text="身份验证"
        relativeLayout=findViewById(R.id.include_server_relativeLayout)
        linearLayout=findViewById(R.id.include_server_linearLayout)
        relativeLayout.setBackgroundResource(com.cyverel.baselibrary.R.color.white)
        back.setOnClickListener { finish() }
        linearLayout.setOnClickListener {
            QiYuUtil.qiYu(uname,uid,"")
        }
        init()
        // If the extras are absent, the defaults are 0 and an empty string.
        selectIndex=intent.getIntExtra("selectIndex",0)
        remark= intent.getStringExtra("remark") ?: ""

    }

    fun init() {
        // The presenter is created here and this activity is attached as its view, so the result
        // reaches getMessageSuccess or getMessageError.
        mPresenter=PersionalPresenter()
        mPresenter.mView=this
        mPresenter.getMyMessage()
    }

    /**
     * 点击事件
     */
    fun logOffClick(view: View) {
        // Both rows open the same page with the same extras, and only "type" differs: "1" for
        // mobile and "2" for email. Any other view id is ignored.
        when (view.id) {
            R.id.log_off_authentication_mobile_rel->{
                startActivity<AccountLogOffFourActivity>("selectIndex" to selectIndex,"remark" to remark,"home_phone" to home_phone,"email" to email,"type" to "1")
            }
            R.id.log_off_authentication_email_rel->{
                startActivity<AccountLogOffFourActivity>("selectIndex" to selectIndex,"remark" to remark,"home_phone" to home_phone,"email" to email,"type" to "2")
            }
        }
    }
    override fun getMessageSuccess(bean: MyMessageBean) {

        // Code 1 fills the rows, 40003 routes to "/Login/login", and any other code toasts
        // bean.msg.
        if (bean.code == 1) {
            val data = bean.data
            val userInfo = data.userInfo
            // A row is shown only when its field is non-empty; otherwise it is hidden.
            if(userInfo.home_phone.isNotEmpty()){
                findViewById<RelativeLayout>(R.id.log_off_authentication_mobile_rel).visibility=View.VISIBLE
                findViewById<CustomTextView>(R.id.log_off_authentication_mobile_title).text=userInfo.home_phone
                home_phone=userInfo.home_phone
                // A value longer than 8 characters keeps all but its last 8 characters, then
                // "****", then its last 4 characters. For example, "12345678901" becomes "123" +
                // "****" + "8901" = "123****8901". Values of 8 characters or fewer are shown in
                // full.
                if (userInfo.home_phone.isNotEmpty() && userInfo.home_phone.length > 8) {
                    findViewById<CustomTextView>(R.id.log_off_authentication_mobile_title).text =
                        userInfo.home_phone.substring(
                            0, userInfo.home_phone.length - 8
                        ) + "****" + userInfo.home_phone.substring(
                            userInfo.home_phone.length - 4,
                            userInfo.home_phone.length
                        )
                    // The masked text, not the raw number, is what gets passed to the next page.
                    home_phone=findViewById<CustomTextView>(R.id.log_off_authentication_mobile_title).text.toString()
                }
            }else{
                findViewById<RelativeLayout>(R.id.log_off_authentication_mobile_rel).visibility=View.GONE
            }
            if(userInfo.email.isNotEmpty()){
                email=userInfo.email
                findViewById<RelativeLayout>(R.id.log_off_authentication_email_rel).visibility=View.VISIBLE
                findViewById<CustomTextView>(R.id.log_off_authentication_email_title).text=userInfo.email
                if (userInfo.email.isNotEmpty() && userInfo.email.length > 8) {
                    findViewById<CustomTextView>(R.id.log_off_authentication_email_title).text =
                        userInfo.email.substring(
                            0, userInfo.email.length - 8
                        ) + "****" + userInfo.email.substring(
                            userInfo.email.length - 4,
                            userInfo.email.length
                        )
                    email=findViewById<CustomTextView>(R.id.log_off_authentication_email_title).text.toString()
                }
            }else{
                findViewById<RelativeLayout>(R.id.log_off_authentication_email_rel).visibility=View.GONE
            }
        } else if (bean.code == 40003) {
            ARouter.getInstance()
                .build("/Login/login")
                .navigation()
        } else {
            toast(bean.msg)
        }
    }

    /**
     * Shows a fixed retry message, and the error text is not displayed.
     */
    override fun getMessageError(error: String) {
        toast("网络请求失败，请重试")
    }

    override fun postNicknameSuccess(bean: UpdateUserInfoBean) {
        TODO("Not yet implemented")
    }

    override fun postNicknameError(error: String) {
        TODO("Not yet implemented")
    }
}
