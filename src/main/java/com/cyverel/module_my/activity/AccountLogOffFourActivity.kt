/*
 * Final verification step of account deactivation. initView reads the chosen reason index, remark,
 * contact values and verification type from the launching intent, then shows either phone or email
 * wording. The user first asks the presenter for a code, then submits it for checking. Presenter
 * results come back through the AccountLogOffView callbacks. A successful check clears stored
 * preferences and opens a popup that leads to the login route. The resend countdown lives in
 * countDown and is cancelled in onDestroy.
 */
package com.cyverel.module_my.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.LogOffBean
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.presenter.AccountLogOffPresenter
import com.cyverel.module_my.view.AccountLogOffView
import kotlinx.android.synthetic.main.activity_account_lof_off_four.*

class AccountLogOffFourActivity : BaseMvpActivity<AccountLogOffPresenter>(), AccountLogOffView {


    // Header views are bound in initView, so reading them earlier throws because they are
    // lateinit.
    lateinit var title: TextView
    lateinit var back: RelativeLayout
    lateinit var relativeLayout:RelativeLayout
    lateinit var option:ImageView
    lateinit var linearLayout:LinearLayout

    override fun bindLayout(): Int = R.layout.activity_account_lof_off_four

    override fun initData() {

    }

    override fun initView() {
        back=findViewById<RelativeLayout>(R.id.include_server_back_rl)
        option=findViewById<ImageView>(R.id.include_server_server)
        title=findViewById<TextView>(R.id.include_server_title)
        title.text="身份验证"
        relativeLayout=findViewById<RelativeLayout>(R.id.include_server_relativeLayout)
        linearLayout=findViewById<LinearLayout>(R.id.include_server_linearLayout)
        // Overrides the shared header layout's background with white for this screen.
        relativeLayout.setBackgroundResource(com.cyverel.baselibrary.R.color.white)

        back.setOnClickListener {
            finish()
        }
        linearLayout.setOnClickListener {
            // Opens the same customer-service entry as the log_off_four_customer case in
            // logOffFourClick.
            QiYuUtil.qiYu(uname,uid,"")
        }



        // The presenter is created here rather than injected, so clicks and callbacks depend on
        // initView having already run.
        mPresenter = AccountLogOffPresenter()
        mPresenter.mView = this

        // Missing extras fall back to 0 or empty strings, so later comparisons and requests never
        // see null.
        selectIndex = intent.getIntExtra("selectIndex",0)
        remark = intent.getStringExtra("remark")?:""
        home_phone = intent.getStringExtra("home_phone")?:""
        email = intent.getStringExtra("email")?:""
        type = intent.getStringExtra("type")?:""

        // Type "1" selects phone wording and type "2" selects email wording. Any other value keeps
        // the layout's default text, but type is still sent unchanged in both requests.
        if (type=="1"){

            log_off_four_name.text = "验证手机"
            log_off_four_subtitle.text = "为了确认您的身份，需要验证手机号"
            log_off_four_explain_one.text = "验证码将发送到手机"
            log_off_four_explain_two.text = home_phone
        }

        if (type=="2"){

            log_off_four_name.text = "验证邮箱"
            log_off_four_subtitle.text = "为了确认您的身份，需要验证邮箱"
            log_off_four_explain_one.text = "验证码将发送到邮箱"
            log_off_four_explain_two.text = email

        }

        BtnUtils.btn_check(log_off_four_et, log_off_four_sure_btn)

    }

    // Replaced with a new timer on each successful code request and cancelled only in onDestroy.
    var countDown: CountDownTimer? = null
    // Stored zero-based and sent one-based: an index of 2 is submitted as "3".
    var selectIndex = 0
    var remark=""
    var home_phone=""
    var email=""
    var type=""
    var code=""

    @SuppressLint("ResourceAsColor")
    fun logOffFourClick(view: View){


        // Dispatches on the clicked view's id; ids not listed here do nothing.
        when(view.id){

            R.id.log_off_four_customer -> QiYuUtil.qiYu(uname, uid, "")//联系客服
            R.id.log_off_four_get_code_tev -> mPresenter.getLogOffGetCodeRequest(type)
            // Submits the remark, type, one-based reason index and whatever is currently typed in
            // log_off_four_et.
            R.id.log_off_four_sure_btn -> mPresenter.getLogOffCheckRequest(remark,type,(selectIndex+1).toString(),log_off_four_et.text.toString())

        }
    }



    override fun getLogOffGetCodeSuccess(bean: LogOffBean) {
        // Only code 1 starts the countdown; any other code just shows the server message.
        if (bean.code == 1){
            val toast = Toast.makeText(this, "获取验证码成功", Toast.LENGTH_SHORT)
            toast.show()
            // Runs for 60000 ms and ticks every 1000 ms. The label shows remaining whole seconds
            // by integer division, so 59999 ms displays as "59s". The button is disabled on every
            // tick and re-enabled in onFinish.
            countDown = object : CountDownTimer(60 * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    log_off_four_get_code_tev.isEnabled = false
                    log_off_four_get_code_tev.text = "已发送(" + (millisUntilFinished / 1000).toString() + "s)"
                    log_off_four_get_code_tev.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }

                override fun onFinish() {
                    log_off_four_get_code_tev.isEnabled = true
                    log_off_four_get_code_tev.text = "重新获取"
                    log_off_four_get_code_tev.setTextColor(resources.getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }
            countDown!!.start()
        }else{
            val toast = Toast.makeText(this, bean.msg.toString(), Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    override fun getLogOffCheckSuccess(bean: LogOffBean) {
        if (bean.code == 1){
            // Clears stored preferences before the success popup appears, whether or not the user
            // taps through to login.
            SPUtils.clear(this)
            showLogOffPopupView()
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            val toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    override fun getMessageSuccess(bean: MyMessageBean) {
        TODO("Not yet implemented")
    }

    override fun getMessageError(error: String) {
        TODO("Not yet implemented")
    }

    fun showLogOffPopupView() {
        val view = LayoutInflater.from(this).inflate(R.layout.my_log_off_success_pop, null)

        // Dims the whole activity window to 0.4 alpha; the dismiss listener restores it to 1.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp

        val popupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = view
        // Touches outside the popup dismiss it, which also triggers the alpha restore.
        popupWindow.isOutsideTouchable = true
        // title is used only as the anchor that supplies a window; the popup is centered on
        // screen.
        popupWindow.showAtLocation(title, Gravity.CENTER, 0, 0)
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        })

        val relogin = view.findViewById<TextView>(R.id.log_off_sure)

        // Navigates to login first, then dismisses so the activity's dimming is undone.
        relogin.setOnClickListener {
            ARouter.getInstance().build("/Login/login").navigation()
            popupWindow.dismiss()
        }

    }

    override fun getLogOffApplyForLogSuccess(bean: LogOffBean) {
        TODO("Not yet implemented")
    }

    override fun getLogOffApplyForLogError(error: String) {
        TODO("Not yet implemented")
    }

    // Request failures in both flows surface only as a short toast with the error text.
    override fun getLogOffGetCodeError(error: String) {
        val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getLogOffCheckError(error: String) {
        val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        countDown?.cancel()
        countDown = null
        super.onDestroy()
    }

}
