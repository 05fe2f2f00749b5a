/*
 * Shows the signed-in user's profile and lets them edit their nickname or open the password
 * screen. init builds the presenter and wires it to this activity, initData asks it for the
 * profile, and the presenter answers through the PersionalView callbacks below, which fill the
 * nickname, email and masked phone fields. A nickname entered in the bottom dialog goes to the
 * presenter, and a successful update triggers a fresh profile load. Any response code other than 1
 * either routes to the login screen for 40003 or shows the server message.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.NicknameBottomDialog
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.MyMessageBean
import com.cyverel.module_my.data.bean.UpdateUserInfoBean
import com.cyverel.module_my.presenter.PersionalPresenter
import com.cyverel.module_my.view.PersionalView
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.startActivity

class PersionalActivity : BaseMvpActivity<PersionalPresenter>(), PersionalView {
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    /**
     * Unmasked phone number from the last successful profile load with a non-empty home_phone;
     * stays empty until then.
     */
    var phone: String = ""
    /**
     * Display name chosen in getMessageSuccess and shown again by postNicknameSuccess.
     */
    var nickName: String = ""
    override fun bindLayout(): Int = R.layout.activity_persional
    override fun initView() {
        // init must run first because back and the other views are lateinit and unassigned until
        // then.
        init()
        back.setOnClickListener { AppManager.getInstance().finishActivity(this) }
    }

    override fun initData() {
        mPresenter.getMyMessage()
    }

    fun init() {
        // initData calls mPresenter, so it depends on this assignment having happened.
        mPresenter = PersionalPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title!!.text = "个人资料"
        option!!.visibility = View.GONE
    }

    /**
     * 个人资料点击事件
     */
    fun persionalClick(view: View) {
        // Only these two ids are handled; any other view id does nothing.
        when (view.id) {
            R.id.persional_nickname_relativeLayout -> {//昵称
                val bottomDialog = NicknameBottomDialog(this)
                // The window is set to bottom gravity, zero padding and full screen width so the
                // dialog spans the bottom edge.
                val window: Window = bottomDialog.window!!
                window.setGravity(Gravity.BOTTOM)
                window.decorView.setPadding(0, 0, 0, 0)
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.horizontalMargin = 0f
                window.attributes = lp
                window.decorView.minimumWidth = resources.displayMetrics.widthPixels

                //设置点击外部是否可以关闭dialog
                bottomDialog.setCanceledOnTouchOutside(true) //外部区域点击事件关闭dialog

                //设置返回键是否可以关闭dialog
                bottomDialog.setCancelable(true)
                bottomDialog.show()
                bottomDialog.setOnNicknameClickListener(object :
                    NicknameBottomDialog.onNicknameBottomClickListener {
                    override fun onNicknameCloseClick() {
                        bottomDialog.dismiss()
                    }

                    // An empty nickname shows a toast and leaves the dialog open; otherwise the
                    // update is sent with flag 1 and the dialog closes without waiting for the
                    // result.
                    override fun onNicknameButtonClick(nickname: String) {
                        if (nickname != "") {
                            mPresenter.updateUserNickname(nickname, 1)
                            bottomDialog.dismiss()
                        } else {
                            Toast.makeText(this@PersionalActivity, "昵称不能为空", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
            }
            R.id.persional_change_password_relativeLayout -> {
                startActivity<ChangePwActivity>()
            }
        }
    }

    override fun getMessageSuccess(bean: MyMessageBean) {
        if (bean.code == 1){
            // Falls back to the email only when user_nickname is null; an empty nickname is shown
            // as is.
            nickName = if (bean.data.userInfo.user_nickname==null)bean.data.userInfo.email else bean.data.userInfo.user_nickname
            val nickname=findViewById<CustomTextView>(R.id.persional_nickname)
            nickname!!.text = nickName
            val email=findViewById<CustomTextView>(R.id.persional_email)
            email!!.text = bean.data.userInfo.email
            // With no phone on record the field shows the bind prompt, and the phone property
            // keeps its previous value.
            if (bean.data.userInfo.home_phone =="" ){
                val phone = findViewById<CustomTextView>(R.id.persional_phone)
                phone!!.text = "去绑定"
            }else{
                phone = bean.data.userInfo.home_phone
                // 隐藏号码中间四位
                val maskedPhone = phone.replaceRange((phone.length-8).coerceAtLeast(0) , (phone.length-4).coerceAtLeast(0) , "****")
                val textView = findViewById<CustomTextView>(R.id.persional_phone)
                textView!!.text = maskedPhone
            }
        }else{
            // Code 40003 opens the login route; any other non-1 code shows the server's msg.
            if (bean.code == 40003){
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                val toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun getMessageError(error: String) {
        Log.e("getMessageError",error)
        error_map = mutableMapOf()
        error(BaseConstant.message , Gson().toJson(error_map) , error)
        // The user only sees a generic network-failure toast, while the raw error goes to the log.
        val toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun postNicknameSuccess(bean: UpdateUserInfoBean) {
        if (bean.code == 1){
            // Reloads the profile; the label set next still holds the previous nickName until that
            // reload calls getMessageSuccess.
            mPresenter.getMyMessage()
            val nickname=findViewById<CustomTextView>(R.id.persional_nickname)
            nickname!!.text = nickName
        }else{
            if (bean.code == 40003){
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                val toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Only logs and toasts; the dialog was already dismissed when the request was sent.
     */
    override fun postNicknameError(error: String) {
        Log.e("postNicknameError",error)
        val toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

}
