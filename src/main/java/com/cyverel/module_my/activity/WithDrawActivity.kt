/*
 * Provides the withdrawal screen: it reads a RemainingBean from the launching intent's "bean"
 * extra and two stored strings, shows the first wallet type and the available balance, and enables
 * the submit button only while both the amount and account fields hold text. Tapping the wallet
 * row opens a bottom popup listing the wallet types, and picking a row comes back through
 * onClick(position), which sets type and adjusts the account and name fields. Submitting calls
 * WithDrawPresenter.getApply, whose results return through getApplySuccess or getApplyError.
 * initView must call init before anything touches back or mPresenter, because both are assigned
 * there.
 */
package com.cyverel.module_my.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.WithdrawAdapter
import com.cyverel.module_my.data.bean.ApplyWithDrawBean
import com.cyverel.module_my.data.bean.RemainingBean
import com.cyverel.module_my.data.bean.WithDrawBean
import com.cyverel.module_my.presenter.WithDrawPresenter
import com.cyverel.module_my.view.WithDrawView
import com.briberix.baselibrary.widgets.CustomButton
import com.briberix.baselibrary.widgets.CustomTextView

import java.util.LinkedHashMap

/**
 * 提现页面
 */
class WithDrawActivity : BaseMvpActivity<WithDrawPresenter>(), WithDrawView, OnClick {

    /**
     * Assigned in init; the back listener in initView relies on init having run first, otherwise
     * the lateinit access throws.
     */
    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView

    //账户切换选择框
    var popupWindow: PopupWindow= PopupWindow()

    /**
     * Created once in init and reused by every showPop, so the selected position set in onClick
     * stays between popup openings.
     */
    var  withdrawAdapter:WithdrawAdapter? =null

    //提现方式,英文名，符号
    var type: String = ""
    /**
     * en_name and symbol are read from stored preferences in getData and are used only to build
     * the balance text.
     */
    var en_name: String =""
    var symbol: String =""

    var bean: WithDrawBean? = null

    /**
     * Filled from the intent's "bean" extra; later code dereferences it with !!, so a launch
     * without that extra, or with an empty wallet_type list, throws in getData.
     */
    var remainingBean: RemainingBean?= null

    /**
     * Reassigned each time showPop inflates a new popup layout.
     */
    lateinit var cancel_iv: ImageView
    lateinit var list: List<String>


    override fun bindLayout(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * init sets up the presenter and the header views, then getData fills in the content that the
     * watchers below depend on.
     */
    override fun initView() {
        init()
        getData()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        //金额输入监听
        findViewById<EditText>(R.id.withdraw_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The button depends on both fields, so each watcher checks both texts rather than
                // only its own; e.g. amount "100" with an empty account keeps the button disabled.
                if (findViewById<EditText>(R.id.withdraw_number).text.isNullOrEmpty() || findViewById<EditText>(R.id.withdraw_account_et).text.isNullOrEmpty()) {
                    findViewById<CustomButton>(R.id.withdraw_btn).isEnabled = false
                    findViewById<CustomButton>(R.id.withdraw_btn).setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
                } else {
                    findViewById<CustomButton>(R.id.withdraw_btn).isEnabled = true
                    findViewById<CustomButton>(R.id.withdraw_btn).setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_true)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        //账号输入监听
        findViewById<EditText>(R.id.withdraw_account_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (findViewById<EditText>(R.id.withdraw_number).text.isNullOrEmpty() || findViewById<EditText>(R.id.withdraw_account_et).text.isNullOrEmpty()) {
                    findViewById<CustomButton>(R.id.withdraw_btn).isEnabled = false
                    findViewById<CustomButton>(R.id.withdraw_btn).setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
                } else {
                    findViewById<CustomButton>(R.id.withdraw_btn).isEnabled = true
                    findViewById<CustomButton>(R.id.withdraw_btn).setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_true)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    override fun initData() {

    }

    fun init(){
        // The presenter is built by hand and given this view, so its results reach getApplySuccess
        // and getApplyError.
        mPresenter= WithDrawPresenter()
        mPresenter.mView=this

        back= findViewById(R.id.include_back_rl)
        option=findViewById(R.id.include_option)
        title=findViewById(R.id.include_title)
        title.text="提现"

        option.visibility= View.GONE

        withdrawAdapter=WithdrawAdapter(this)


        // TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keypad for the amount.
        findViewById<EditText>(R.id.withdraw_number).inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun getData(){
        en_name = SPUtils.get(this, "en_name", "") as String
        symbol= SPUtils.get(this, "symbol", "") as String
        remainingBean = intent.getParcelableExtra("bean")
        // The default type is the first wallet entry's own type; onClick later replaces it with
        // the literal "wx" or "zfb".
        type= remainingBean!!.data.wallet_type[0].type
        findViewById<CustomTextView>(R.id.withdraw_name).text=remainingBean!!.data.wallet_type[0].name
        // E.g. en_name "X", symbol "$", user_money "10" and cny_all "70" give "可用余额X $10≈￥70人民币".
        findViewById<CustomTextView>(R.id.withdraw_rate).text="可用余额"+ en_name +" "+ symbol + remainingBean!!.data.user_money+"≈￥"+remainingBean!!.data.cny_all+"人民币"
        findViewById<EditText>(R.id.withdraw_account_et).visibility=View.VISIBLE
        findViewById<View>(R.id.withdraw_account_view).visibility=View.VISIBLE
        findViewById<EditText>(R.id.withdraw_account_et).hint="请输入微信账号"
        Log.e("getData",type)
        // Starts disabled; the watchers enable it again once both fields have text.
        findViewById<CustomButton>(R.id.withdraw_btn).isEnabled=false
    }

    /**
     * 提现页面点击事件
     */
    fun withDrawClick(view: View){
        when(view.id){
            R.id.withdraw_btn ->{
                // Sends type, account, name and amount as raw strings, in that order; the only
                // check before this is that the button is enabled.
                mPresenter.getApply(type,findViewById<EditText>(R.id.withdraw_account_et).text.toString(),
                    findViewById<EditText>(R.id.withdraw_name_et).text.toString(),findViewById<EditText>(R.id.withdraw_number).text.toString())
            }
            R.id.withdraw_all ->{
                // Sets the amount to the full balance; setText fires the amount watcher, which
                // enables the button if an account is already filled in.
                findViewById<EditText>(R.id.withdraw_number).setText(remainingBean!!.data.user_money)
            }
            R.id.withdraw_relative ->{
                // Switching accounts clears the account, so the user has to enter it again for the
                // newly chosen wallet type before submitting.
                findViewById<EditText>(R.id.withdraw_account_et).text.clear()
                findViewById<CustomButton>(R.id.withdraw_btn).isEnabled=false
                findViewById<CustomButton>(R.id.withdraw_btn).setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
                showPop()
            }
            R.id.withdraw_number ->{
                findViewById<EditText>(R.id.withdraw_number).isCursorVisible=true
            }
        }
    }

    /**
     * 展示弹窗popupwindow
     */
    fun showPop(){
        val view=LayoutInflater.from(this).inflate(R.layout.withdraw_pop,null)
        // A new PopupWindow replaces the field on each call, which means onClick and onDestroy
        // always dismiss the most recent one.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)

        popupWindow.isFocusable = true // 获取焦点
        popupWindow.isOutsideTouchable = true // 设置非PopupWindow区域可触摸

        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener restores alpha 1.0 on the same attributes object.
        val lp: WindowManager.LayoutParams = this.window.attributes
        lp.alpha = 0.5f
        this.window.attributes = lp

        popupWindow.showAtLocation(findViewById<RelativeLayout>(R.id.withdraw_relative), Gravity.BOTTOM, 0, 0)
        this.cancel_iv = view.findViewById(R.id.withdraw_pop_close)

        val recylerView=view.findViewById<RecyclerView>(R.id.withdraw_pop_recycleview)
        // The adapter receives the full data on each opening, and this activity is registered as
        // its OnClick, so row taps arrive at onClick(position).
        withdrawAdapter!!.setData(remainingBean!!.data)
        withdrawAdapter!!.setOnClick(this)
        recylerView.layoutManager=LinearLayoutManager(this)
        recylerView.adapter=withdrawAdapter
        cancel_iv.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                popupWindow.dismiss()
            }
        })
        // Every way of closing the popup (close icon, outside touch, row selection) ends in
        // dismiss, so the dim is undone in all of these cases.
        popupWindow.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                lp.alpha = 1.0f
                window.attributes = lp
            }

        })
    }

    /**
     * The chosen entry's name is compared with the literal "微信账户": a match selects "wx" and hides
     * the name field, and every other name selects "zfb" and shows it.
     */
    override fun onClick(position: Int) {
        withdrawAdapter!!.setPosition(position)
        findViewById<CustomTextView>(R.id.withdraw_name).setText(remainingBean!!.data.wallet_type[position].name)
        popupWindow.dismiss()
        if (remainingBean!!.data.wallet_type[position].name=="微信账户"){
            type="wx"
            findViewById<EditText>(R.id.withdraw_account_et).hint="请输入微信账号"
            findViewById<EditText>(R.id.withdraw_name_et).hint="请输入微信姓名(选填)"
            findViewById<EditText>(R.id.withdraw_name_et).visibility=View.GONE
            findViewById<View>(R.id.withdraw_name_view).visibility=View.GONE
        }else{
            type="zfb"
            findViewById<EditText>(R.id.withdraw_name_et).visibility=View.VISIBLE
            findViewById<View>(R.id.withdraw_name_view).visibility=View.VISIBLE
            findViewById<EditText>(R.id.withdraw_account_et).hint="请输入支付宝账号"
            findViewById<EditText>(R.id.withdraw_name_et).hint="请输入支付宝姓名"

        }
    }

    /**
     * 提现申请成功的回调
     */
    override fun getApplySuccess(applyWithDrawBean: ApplyWithDrawBean) {
        Log.e("getApplySuccess", applyWithDrawBean.code.toString())
        // Code 1 shows the server message and closes the screen; code 40003 routes to
        // "/Login/login" and keeps this screen open; any other code just shows the message.
        if (applyWithDrawBean.code==1){
            Toast.makeText(this,applyWithDrawBean.msg,Toast.LENGTH_SHORT).show()
            AppManager.getInstance().finishActivity(this)
        }else if (applyWithDrawBean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,applyWithDrawBean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 错误统计
     */
    override fun getApplyError(error: String) {
        Log.e("getApplyError", error)
        // Collects the four inputs in insertion order, so the JSON lists type, accounts, name and
        // amount in sequence, and passes it with BaseConstant.applyWithDraw and the error text to
        // error(...).
        error_map = LinkedHashMap()
        error_map!!["type"] = type
        error_map!!["accounts"] = findViewById<EditText>(R.id.withdraw_account_et).text.toString()
        error_map!!["name"] = findViewById<EditText>(R.id.withdraw_name_et).text.toString()
        error_map!!["amount"] = findViewById<EditText>(R.id.withdraw_number).text.toString()

        error(BaseConstant.applyWithDraw, Gson().toJson(error_map), error)
        // The user sees a fixed retry message, not the error text.
        Toast.makeText(this, "提现失败，请重试", Toast.LENGTH_SHORT).show()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup so it does not stay attached to the window of the destroyed
        // activity.
        if (popupWindow!=null){
            popupWindow.dismiss()
        }
    }
}
