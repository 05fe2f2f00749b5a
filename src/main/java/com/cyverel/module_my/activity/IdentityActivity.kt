/*
 * Shows the identity verification screen, where the status of the user's email check is loaded
 * through IdentityPresenter. If the email is not yet validated, the email row opens EmailActivity.
 * initView builds the presenter and the header views, then initData asks the presenter for the
 * email status, and the answer comes back through identityEmailSuccess or identityEmailError. The
 * loaded bean is shared state: identityClick ignores taps on the email row until a successful
 * response has stored it.
 */
package com.cyverel.module_my.activity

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
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.IdentityEmailBean
import com.cyverel.module_my.presenter.IdentityPresenter
import com.cyverel.module_my.view.IdentityView
import kotlinx.android.synthetic.main.activity_identity.*
import org.jetbrains.anko.internals.AnkoInternals

class IdentityActivity : BaseMvpActivity<IdentityPresenter>(), IdentityView {
    lateinit var title: TextView
    lateinit var option: TextView
    lateinit var back: RelativeLayout
    /**
     * Assigned only when the response code is 1; identityClick checks isInitialized before reading
     * it.
     */
    lateinit var bean: IdentityEmailBean
    override fun bindLayout(): Int = R.layout.activity_identity
    override fun initView() {

        init()
        back.setOnClickListener { AppManager.getInstance().finishActivity(this) }
    }

    override fun initData() {
        // Relies on init having assigned mPresenter, so this must run after initView.
        mPresenter.getIdentityEmail()
    }

    override fun onRestart() {
        super.onRestart()
        // Clicking the email row disables it to stop repeated launches; coming back to this
        // activity turns it on again.
        identity_email_rl.isEnabled = true
    }

    fun init() {
        // The presenter is created here rather than passed in, and is given this activity as its
        // view.
        mPresenter = IdentityPresenter()
        mPresenter.mView = this

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "身份认证"
        option.visibility = View.GONE
    }

    fun identityClick(view: View) {
        when (view.id) {
            R.id.identity_name_rl -> {
                val toast: Toast = Toast.makeText(this, "此业务暂未开通", Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.identity_email_rl -> {
               // A tap before the status has loaded, or after a failed load, does nothing.
               if (!::bean.isInitialized) return
               // An already validated email only disables the row; any other value also opens
               // EmailActivity.
               if (bean.data.is_validated == "1"){
                   identity_email_rl.isEnabled=false

               }else{
                   identity_email_rl.isEnabled=false

                   AnkoInternals.internalStartActivity(this, EmailActivity::class.java, arrayOf<Pair<String, Any?>>())
               }
            }
            R.id.identity_ka_rl -> {
                AnkoInternals.internalStartActivity(this, KaActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        }
    }

    override fun identityEmailSuccess(identityEmailBean: IdentityEmailBean) {
        if (identityEmailBean.code == 1) {
            if (identityEmailBean.data.is_validated == "1") {
                identity_email_tv.text = "已认证"
            } else {
                identity_email_tv.text = "去认证"
            }

            bean = identityEmailBean
        }else{
            // 40003: the user has to log in again
            if (identityEmailBean.code == 40003) {
                ARouter.getInstance().build("/Login/login").navigation()
            }else {
                // Any other code that is not 1 shows the server's msg as a toast; bean stays
                // unset, so later email row taps are ignored.
                val des: String = identityEmailBean.msg
                val toast: Toast = Toast.makeText(this, des, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun identityEmailError(error: String) {
        Log.e("identityEmailError", error)
        // A fresh empty map, serialized to JSON, is passed with the identityEmail key and the
        // error text to the inherited error method.
        error_map = mutableMapOf()
        error(BaseConstant.identityEmail, Gson().toJson(error_map), error)
        val toast: Toast = Toast.makeText(this, "网络请求失败,请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

}
