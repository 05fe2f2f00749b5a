/*
 * Runs an email verification screen: on start it sets up views, builds a customer-service URL and
 * asks the presenter for the account's email. The presenter then calls back with results. Each
 * success callback branches on bean.code: 1 is success, 40003 opens the "/Login/login" route, and
 * any other code shows the server message. Each error callback logs, reports through error(...)
 * with a JSON map and shows a toast. init() must run first, because it creates mPresenter and
 * assigns the lateinit views. countDownTimer is shared between getEmailCodeSuccess and onDestroy.
 */
package com.cyverel.module_my.activity

import android.os.CountDownTimer
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.AtteastationEmailBean
import com.cyverel.module_my.data.bean.AtteastionBean
import com.cyverel.module_my.data.bean.EmailBean
import com.cyverel.module_my.presenter.EmailPresenter
import com.cyverel.module_my.view.EmailView
import com.briberix.baselibrary.widgets.CustomTextView

class EmailActivity : BaseMvpActivity<EmailPresenter>() ,EmailView{
    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView
    /**
     * Empty until a getEmail call succeeds with code 1.
     */
    var email: String = ""

    /**
     * Set only after a code is sent successfully; null otherwise, hence the safe call in
     * onDestroy.
     */
    internal var countDownTimer: CountDownTimer? = null
    var url: String = ""
    override fun bindLayout(): Int {
        return R.layout.activity_email
    }

    /**
     * init() comes first because the click listener and mPresenter.getEmail() would otherwise
     * touch uninitialized lateinit fields.
     */
    override fun initView() {
        init()
        getData()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        mPresenter.getEmail()


    }
    fun init() {
        // The view is attached before any request so presenter callbacks reach this activity.
        mPresenter = EmailPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.visibility = View.GONE
        option.visibility = View.GONE
        BtnUtils.btn_check(findViewById(R.id.email_code_et), findViewById(R.id.email_tv))

        BtnUtils.setEditTextInputSpace(findViewById(R.id.email_code_et))
        // Limits the code field to a numeric keypad.
        findViewById<EditText>(R.id.email_code_et).inputType = InputType.TYPE_CLASS_NUMBER
    }
    fun getData() {
        // Built once per screen; order_sn is appended with no value.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=集合页&uname=" + uname+ "&uid=" + uid+ "&order_sn=" + "&version=" + version
    }
    override fun initData() {
    }
    fun emailClick(view: View) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        when (view.id) {
            R.id.email_code_tv -> {
                mPresenter.getEmailCode()
            }
            R.id.email_tv -> {
              // Submits only when the field holds six or more characters; shorter input does
              // nothing, with no message.
              if (findViewById<EditText>(R.id.email_code_et).text.length>5) {
                  Keybords.closeKeybord(this)
                  // Shows the progress bar and passes false for the button, which stays that way
                  // until a verification callback passes true.
                  BtnUtils.setProgressBar(findViewById(R.id.email_progressbar), findViewById(R.id.email_tv), "验证中", View.VISIBLE, false)
                  mPresenter.emailAttestation(findViewById<EditText>(R.id.email_code_et).text.toString())
              }
            }
            R.id.email_service->{
                QiYuUtil.qiYu(uname, uid, url)
            }
        }
    }
    override fun getEmailSuccess(bean: EmailBean) {
        // Shows the returned address only when code is 1; other codes leave the field unchanged.
        if(bean.code==1){
            email =bean.data.email
            findViewById<CustomTextView>(R.id.email_email_tv).setText(email)
        }else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        }else {
            val dialog = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            dialog.show()
        }
    }
    override fun getEmailError(error: String) {
        // Restores the verify button to its idle label and visible state, the same reset used by
        // the verification callbacks.
        BtnUtils.setProgressBar(findViewById(R.id.email_progressbar), findViewById(R.id.email_tv), "立即验证", View.GONE, true)
        Log.e("getEmailError", error)
        error_map = mutableMapOf()
        // The report carries an empty map because this request takes no user input.
        error(BaseConstant.email, Gson().toJson(error_map), error)
        val dialog = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        dialog.show()
    }

    override fun getEmailCodeSuccess(bean: AtteastationEmailBean) {
        if(bean.code==1){
            // Runs for 60000 ms, ticking every 1000 ms. For example, 45300 ms remaining shows as
            // 45s through integer division. The button stays disabled for the whole run.
            countDownTimer = object : CountDownTimer(60000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<CustomTextView>(R.id.email_code_tv).setEnabled(false)
                    findViewById<CustomTextView>(R.id.email_code_tv).setText("已发送"+(millisUntilFinished/1000).toString()+"s")
                    findViewById<CustomTextView>(R.id.email_code_tv).setTextColor(getResources().getColorStateList(com.cyverel.baselibrary.R.color.Gray_Three))
                }

                // Re-enables the button and restores its original label and colour so another code
                // can be requested.
                override fun onFinish() {
                    findViewById<CustomTextView>(R.id.email_code_tv).setEnabled(true)
                    findViewById<CustomTextView>(R.id.email_code_tv).setText("获取验证码")
                    findViewById<CustomTextView>(R.id.email_code_tv).setTextColor(getResources().getColorStateList(com.cyverel.baselibrary.R.color.Blue))
                }
            }.start()
            val dialog = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            dialog.show()
        }else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        }else {
            val dialog = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            dialog.show()
        }
    }
    override fun getEmailCodeError(error: String) {
        Log.e("getEmailCodeError", error)
        error_map = mutableMapOf()
        // Like getEmailError, this sends an empty map, and the send-code button is left as it was.
        error(BaseConstant.emailCode, Gson().toJson(error_map), error)
        val dialog = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        dialog.show()
    }
    override fun getAtteastationSuccess(bean: AtteastionBean) {
        // Resets the progress state before branching, so the button is usable again whatever code
        // comes back.
        BtnUtils.setProgressBar(findViewById(R.id.email_progressbar), findViewById(R.id.email_tv), "立即验证", View.GONE, true)
        if(bean.code==1){

            val dialog = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            dialog.show()

            // The screen closes only on code 1; any other code keeps it open for another attempt.
            AppManager.getInstance().finishActivity(this)
        }else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        }else {
            val dialog = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            dialog.show()
        }
    }
    override fun getAtteastationError(error: String) {
        BtnUtils.setProgressBar(findViewById(R.id.email_progressbar), findViewById(R.id.email_tv), "立即验证", View.GONE, true)
        Log.e("getAtteastationError", error)
        error_map = mutableMapOf()
        // Unlike the other error paths, this report includes the entered code.
        error_map!!.put("code",findViewById<EditText>(R.id.email_code_et).text.toString())
        error(BaseConstant.emailAttestation, Gson().toJson(error_map), error)

        // Shows the raw error text rather than the generic retry message used by the other error
        // handlers.
        val dialog = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        dialog.show()
    }

    override fun onDestroy() {
        // Cancels a running countdown before destruction so its ticks stop updating this
        // activity's views.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
