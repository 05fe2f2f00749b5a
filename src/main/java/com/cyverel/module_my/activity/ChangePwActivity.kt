/*
 * Screen for changing the password: two fields are read on a button tap and sent through
 * ChangePwPresenter, which answers through changeSuccess or changeError. initView must call init
 * first, because init creates the presenter, binds the header views and sets up input rules before
 * the listeners use them. While a request is pending, the button shows a progress bar, and both
 * callbacks restore it. On success the returned credentials are saved with SPUtils and the main
 * route opens.
 */
package com.cyverel.module_my.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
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
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.ChangePsBean
import com.cyverel.module_my.presenter.ChangePwPresenter
import com.cyverel.module_my.view.ChangePwView
import kotlinx.android.synthetic.main.activity_change_password.*

/**
 * 更改密码
 */
class ChangePwActivity : BaseMvpActivity<ChangePwPresenter>(), ChangePwView {


    // These header views are assigned in init, so reading them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var back : RelativeLayout
    lateinit var option : TextView
    lateinit var title: TextView

    var registrationID = ""

    override fun bindLayout(): Int {
        return R.layout.activity_change_password
    }
    override fun initData() {

    }

    override fun initView() {
        init()
        getData()

        //返回
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        // The clear icon shows only while the first field has text; clearing or pasting triggers
        // this check too.
        change_password_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (change_password_et.text.length>0){
                    change_password_delete_iv.visibility = View.VISIBLE
                }else{
                    change_password_delete_iv.visibility = View.GONE
                }
            }
        })
        // The same show and hide rule applies to the second field and its icon,
        // change_password_delete_image.
        change_password_new_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (change_password_new_et.text.length>0){
                    change_password_delete_image.visibility = View.VISIBLE
                }else{
                    change_password_delete_image.visibility = View.GONE
                }
            }
        })
    }

    fun init(){
        mPresenter = ChangePwPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)

        // The shared header's title and option views are hidden, so only the back button remains.
        title.visibility = View.GONE
        option.visibility = View.GONE

        //设置不能输入空格
        BtnUtils.setEditTextInputSpace(change_password_et)
        BtnUtils.setEditTextInputSpace(change_password_new_et)
        //判断按钮是否可点
        BtnUtils.btn_check(change_password_et,change_password_new_et,change_password_tv)
        //输入长度限制
        change_password_et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        // Assigning filters replaces the whole filter array with this one LengthFilter, so a
        // 25-character paste is cut to 20.
        change_password_new_et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
    }

    /**
     * 获取用户id
     */
    fun getData() {
        // uid is an inherited field; a missing userId gives an empty string through the ""
        // default.
        uid = SPUtils.get(this, "userId", "") as String
    }

    /**
     * 点击事件
     */
    fun changeClick(view: View){
        // Dispatches on the tapped view's id: each clear icon empties its own field, and the
        // button submits.
        when(view.id){
            R.id.change_password_delete_iv -> {
                change_password_et.text.clear()
            }
            R.id.change_password_delete_image -> {
                change_password_new_et.text.clear()
            }
            R.id.change_password_tv -> {
                Keybords.closeKeybord(this)
                BtnUtils.setProgressBar(change_password_progressbar,change_password_tv,"更改中",0,false)//点击之后progressbar显示，button文字隐藏
                // Both values go to the presenter unchecked here, and the answer arrives later in
                // changeSuccess or changeError.
                var password = change_password_et.text.toString()
                var new_password = change_password_new_et.text.toString()
                mPresenter.getChangePw(password,new_password)
            }
        }
    }

    override fun changeSuccess(changePsBean: ChangePsBean) {
        // The button and progress bar are restored before the code is examined, so every reply
        // makes the button usable again.
        BtnUtils.setProgressBar(change_password_progressbar,change_password_tv,"确认更换密码",View.GONE,true)
        when{
            // Code 1 is success: the message is shown, the returned token, name, uid and pskey are
            // stored, isLogin is set to true, and the main route opens.
            changePsBean.code==1 -> {
                Toast.makeText(this,changePsBean.msg,Toast.LENGTH_SHORT).show()
                //保存token
                SPUtils.put(this,"token",changePsBean.data.token)
                SPUtils.put(this,"username",changePsBean.data.uname)
                // This uses the key uid, which is not the userId key that getData reads.
                SPUtils.put(this,"uid",changePsBean.data.uid)
                SPUtils.put(this,"pskey",changePsBean.data.pskey)
                SPUtils.put(this,"isLogin",true)
                ARouter.getInstance().build("/Main/main").navigation()
            }
            // Code 40003 opens the login route without a toast, and any other code only shows msg.
            changePsBean.code == 40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                Toast.makeText(this,changePsBean.msg,Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun changeError(error: String) {
        Log.e("changeError",error)
        BtnUtils.setProgressBar(change_password_progressbar,change_password_tv,"确认更换密码",View.GONE,true)
        // The inherited error method gets the changePw constant, this empty map serialized by Gson
        // as {}, and the raw error text.
        error_map = LinkedHashMap<String,String>()
        error(BaseConstant.changePw,Gson().toJson(error_map),error)

        // The user sees the same network-failure toast whatever the error string says.
        Toast.makeText(this,"网络连接失败，请重试",Toast.LENGTH_SHORT).show()
    }
}
