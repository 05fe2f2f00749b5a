/*
 * Shows the user's wallet balance and wires the shared title bar to back and detail actions. init
 * creates the presenter and attaches this activity as its view, so it must run before initData
 * calls getRemaining on mPresenter. The presenter answers through getRemainingSuccess or
 * getRemainingError. A successful answer stores the bean and balance, then showText renders the
 * balance behind a dollar sign.
 */
package com.cyverel.module_my.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.pelberix.baselibrary.utils.AppUtils
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.RemainingBean
import com.cyverel.module_my.presenter.MoneyManagerPresenter
import com.cyverel.module_my.view.MoneyManagerView

import kotlinx.android.synthetic.main.activity_money_manager.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class WalletActivity : BaseMvpActivity<MoneyManagerPresenter>(), MoneyManagerView {
    override fun getRemainingSuccess(remainingBean: RemainingBean) {
        // Code 1 is the only case that stores the bean and shows the user_money string, and 40003
        // routes to the login path.
        if (remainingBean.code == 1) {
            bean = RemainingBean()
            bean = remainingBean
            money = bean!!.data.user_money
            showText("$", money)
        } else if (remainingBean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            toast("余额获取失败")
            // Any other code resets the balance text to "0.00" after the toast.
            manager_user_number.text = "0.00"
        }
    }

    override fun getRemainingError(error: String) {
        Log.e("getRemainingError", error)
        // The report passes the remaining constant, an empty map that Gson serialises as "{}", and
        // the raw error message.
        val remaining= BaseConstant.remaining
        error_map = mutableMapOf()
        val json_data = Gson().toJson(error_map)
        error(remaining,json_data,error)
        toast("余额获取失败，请重试")
    }

    var bean: RemainingBean? = null
    var symbol: String = ""
    var money: String = ""

    override fun bindLayout(): Int {
        return R.layout.activity_money_manager
    }

    override fun initView() {
        init()
        getData()
        //标题部分
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "我的钱包"
        option.text = "资金明细"
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        option.setOnClickListener {
            startActivity<MoneyDetailsActivity>()
        }
    }

    override fun initData() {
        mPresenter.getRemaining()
    }
    fun init(){
        mPresenter = MoneyManagerPresenter()
        mPresenter.mView = this
    }
    fun moneyManagerClick(view: View){
        when(view.id){
            R.id.manager_recharge_btn ->{
                // Recharge opens RechargeActivity only when id equals "0", and any other value
                // shows a short toast instead.
                if(id == "0") {
                    startActivity<RechargeActivity>()
                }else{
                    var toast = Toast.makeText(this, "暂不支持除美元外的币种充值！", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }
    fun showText(symbol:String,money:String){
        val mTotal = symbol+money
        val mSpan = SpannableString(mTotal)
        // With symbol "$" and money "12.50", the text is "$12.50". Only index 0 to symbol.length,
        // here just "$", gets the absolute size, measured in dp because the span's dip flag is
        // true.
        val mTotalDp = AppUtils.spToDp(this, 10f)
        mSpan.setSpan(AbsoluteSizeSpan(mTotalDp, true), 0, symbol.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)//资产字体部分
        manager_user_number.text = mSpan
    }

    fun getData() {
    }

    /**
     * These are assigned in initView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var back:RelativeLayout
    lateinit var option:TextView
    lateinit var title:TextView
}
