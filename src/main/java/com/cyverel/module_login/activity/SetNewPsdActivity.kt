/*
 * Lets a user set a new password after an earlier step passed a sign, phone and email through the
 * launching intent. initView wires the header views and input rules, then reads those extras; the
 * confirm click checks that both fields match, shows a busy state and hands the request to
 * SetNewPsdPresenter. The presenter answers through getSetPsdSuccess or getSetPsdError, and both
 * restore the button before acting on the result.
 */
package com.cyverel.module_login.activity

import android.text.InputFilter
import android.util.Log
import android.view.View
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
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_login.R
import com.cyverel.module_login.data.bean.SetPsdBean
import com.cyverel.module_login.presenter.SetNewPsdPresenter
import com.cyverel.module_login.view.SetNewPsdView

import kotlinx.android.synthetic.main.activity_set_new_password.*
import org.jetbrains.anko.startActivity

class SetNewPsdActivity : BaseMvpActivity<SetNewPsdPresenter>(), SetNewPsdView {

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    /**
     * Filled by getData. sign is only forwarded to the presenter, while phone and email also go to
     * FindEmailActivity.
     */
    var sign = ""
    var phone = ""
    var email = ""

    override fun initData() {

    }

    override fun bindLayout(): Int = R.layout.activity_set_new_password

    override fun initView() {
        // init must run before the listeners are attached, because it assigns the lateinit back
        // and option views, which would throw if read first.
        init()
        getData()

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }

        option.setOnClickListener {
            startActivity<FindEmailActivity>(
                "email" to email,
                "phone" to phone
            )
            AppManager.getInstance().finishActivity(this)
        }

    }

    fun init() {
        mPresenter = SetNewPsdPresenter()
        mPresenter.mView = this

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.visibility = View.GONE

        // Both fields get BtnUtils' space handling and a 20-character cap, and btn_check links the
        // two fields to the confirm button.
        BtnUtils.setEditTextInputSpace(new_password_new_et)
        BtnUtils.setEditTextInputSpace(new_password_sure_et)
        BtnUtils.btn_check(new_password_new_et, new_password_sure_et, new_password_sure_tv)
        new_password_new_et.filters = arrayOf(InputFilter.LengthFilter(20))
        new_password_sure_et.filters = arrayOf(InputFilter.LengthFilter(20))
    }

    fun getData() {
        // Calling toString on a missing extra gives the text "null" rather than a Kotlin null, so
        // these fields are never null.
        sign = intent.getStringExtra("sign").toString()
        phone = intent.getStringExtra("phone").toString()
        email = intent.getStringExtra("email").toString()
    }


    fun setPsdClick(view: View) {
        when (view.id) {
            R.id.new_password_sure_tv -> {
                // Nothing is sent unless both fields hold exactly the same text, and two empty
                // fields also count as matching here.
                if (new_password_new_et.text.toString() != new_password_sure_et.text.toString()) {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
                } else {
                    Keybords.closeKeybord(this)
                    // Puts the button into its busy state (progress bar VISIBLE, flag false) until
                    // a result callback switches it back with GONE and true.
                    BtnUtils.setProgressBar(
                        new_password_sure_progressbar,
                        new_password_sure_tv,
                        "设置密码中",
                        View.VISIBLE,
                        false
                    )
                    // The arguments are the new password, email, phone, email and sign, and the
                    // error map below labels the second one userName.
                    mPresenter.getSetPsd(
                        new_password_new_et.text.toString(),
                        email,
                        phone,
                        email,
                        sign
                    )
                }
            }
            R.id.new_password_sure_image -> {
                new_password_sure_et.text.clear()
            }
        }
    }

    override fun getSetPsdSuccess(bean: SetPsdBean) {
        BtnUtils.setProgressBar(
            new_password_sure_progressbar,
            new_password_sure_tv,
            "确认设置密码",
            View.GONE,
            true
        )
        when {
            // Code 1 stores the returned token, uname, uid and pskey plus isLogin, opens the main
            // route, and closes every activity AppManager tracks.
            bean.code == 1 -> {
                SPUtils.put(this, "token", bean.data.token)
                SPUtils.put(this, "username", bean.data.uname)
                SPUtils.put(this, "uid", bean.data.uid)
                SPUtils.put(this, "pskey", bean.data.pskey)
                SPUtils.put(this, "isLogin", true)
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.getInstance().finishAllActivity()
            }
            // Here the code only routes to the login screen, and this activity is not finished.
            bean.code == 40003 -> ARouter.getInstance().build("/Login/login").navigation()
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getSetPsdError(error: String) {
        BtnUtils.setProgressBar(
            new_password_sure_progressbar,
            new_password_sure_tv,
            "确认设置密码",
            View.GONE,
            true
        )
        Log.e("getSetPsdError", error)
        // Password and sign are replaced by asterisks before the parameters are serialized to JSON
        // and passed to error with BaseConstant.setPsd and the message.
        error_map = LinkedHashMap()
        error_map!!.put("password", "******")
        error_map!!.put("userName", email)
        error_map!!.put("homePhone", phone)
        error_map!!.put("email", email)
        error_map!!.put("sign", "******")
        val string = BaseConstant.setPsd
        val params = Gson().toJson(error_map)
        error(string, params, error)
        Toast.makeText(this, "连接超时，请重试", Toast.LENGTH_SHORT).show()
    }

}
