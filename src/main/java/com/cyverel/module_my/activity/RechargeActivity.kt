/*
 * Recharge screen: it loads the available payment methods, lets the user type an amount and pick a
 * method from a bottom popup, then submits the payment. On a successful submit it routes to a web
 * view with the returned URL. initView calls init, which creates the presenter and binds the
 * lateinit views, so init must run before anything else touches them. getRechargeSuccess stores
 * bean and a default payId. The popup lists bean's payments through the shared adapter, whose
 * click callback sets payId and dismisses the popup. rechargeClick sends the amount and payId to
 * the presenter.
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
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.pelberix.baselibrary.utils.AppUtils
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.RechargePayListAdapter
import com.cyverel.module_my.data.bean.RechargeBean
import com.cyverel.module_my.data.bean.RechargeListBean
import com.cyverel.module_my.presenter.RechargePresenter
import com.cyverel.module_my.view.RechargeView
import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值
 */
class RechargeActivity : BaseMvpActivity<RechargePresenter>(), RechargeView, Click {

    // Back button from the included title bar; it is only assigned in init, so any access before
    // initView throws.
    lateinit var back: RelativeLayout

    lateinit var option: TextView

    lateinit var title: TextView

    var adapter: RechargePayListAdapter? = null

    var bean: RechargeListBean? = null

    // Id of the chosen payment method; it stays empty until getRechargeSuccess sets the first
    // method as the default.
    var payId: String = ""

    // Last parsed amount; input too long for an Int becomes Int.MAX_VALUE, so it falls into the
    // over-limit branch.
    var money: Int = 0

    // A new popup is built on every showPayListPop; click and onDestroy dismiss the current one.
    var pay_pop: PopupWindow? = null

    override fun bindLayout() = R.layout.activity_recharge

    override fun initData() {
    }

    override fun initView() {
        // Runs first because the presenter and the lateinit views used below are created there.
        init()

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this@RechargeActivity)
        }
        // Asynchronous; the result comes back through getRechargeSuccess or getRechargeError.
        mPresenter.getRecharge()

        //限制输入金额最大99999
        recharge_number.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                if (recharge_number.text.toString() == ""){
                    money = 0
                    recharge_btn.isEnabled = false
                    recharge_btn.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_false)
                }else{
                    // Example: "123" gives 123, while "9999999999" fails toIntOrNull and becomes
                    // Int.MAX_VALUE.
                    money = recharge_number.text.toString().toIntOrNull() ?: Int.MAX_VALUE
                    recharge_btn.isEnabled = true
                    recharge_btn.setBackgroundResource(com.cyverel.baselibrary.R.drawable.btn_isenabled_true)
                }
                Log.e("onTextChanged", money.toString())
                // Example: 100000 shows the toast and clears the field; clearing fires this
                // watcher again with empty text, which resets money to 0 and disables the button.
                if (money > 99999){
                    Toast.makeText(this@RechargeActivity, "超出最大值", Toast.LENGTH_SHORT).show()
                    recharge_number.text.clear()
                }
            }

        })
    }

    fun init() {
        mPresenter = RechargePresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "充值"
        option.visibility = View.GONE
        //不能输入空格
        BtnUtils.setEditTextInputSpace(recharge_number)
        recharge_number.inputType = InputType.TYPE_CLASS_NUMBER

        adapter = RechargePayListAdapter(this)
        adapter!!.setOnClick(this)
    }

    /**
     * 点击事件
     */
    fun rechargeClick(view: View){
        // The submit button is enabled only while the field is non-empty, and the input type is
        // numeric, so toFloat gets digits here.
        when(view.id){
            R.id.recharge_btn ->{
                //充值
                mPresenter.payRecharge((recharge_number.text.toString().toFloat()),payId)
            }
            R.id.recharge_relative ->{
                //选择支付方式
                showPayListPop()
            }
            R.id.recharge_number ->{
                recharge_number.isCursorVisible = true
            }

        }
    }

    /**
     * 显示充值方式
     */
    fun showPayListPop(){
        // Nothing to show until getRechargeSuccess has stored a list with code 1.
        if (bean == null) return
        val view = LayoutInflater.from(this).inflate(R.layout.recharge_pay_list_pop, null)
        //设置屏幕透明度
        val lp: WindowManager.LayoutParams = window.attributes
        // Dims the window behind the popup; the dismiss listener below restores alpha to 1.
        lp.alpha = 0.5f
        window.attributes = lp
        // Full width, with the height fixed at 516dp converted to pixels.
        pay_pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(
            this@RechargeActivity,
            516.0f
        ), true)
        pay_pop!!.contentView = view
        pay_pop!!.isFocusable = true //设置触摸点击事件
        pay_pop!!.isOutsideTouchable = false
        pay_pop!!.showAtLocation(
            title,
            Gravity.BOTTOM,
            0,
            0
        )
        val close = view.findViewById<ImageView>(R.id.orde_pay_list_pop_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.orde_pay_list_pop_recycleview)

        // The same adapter is reused for every popup, so the selection set through setPayId
        // carries over between openings.
        adapter!!.setList(bean!!)
        recyclerView.layoutManager = LinearLayoutManager(this@RechargeActivity)
        recyclerView.adapter = adapter

        close.setOnClickListener {
            pay_pop!!.dismiss()
        }
        pay_pop!!.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val lp: WindowManager.LayoutParams = window.attributes
                lp.alpha = 1F
                window.attributes = lp
            }

        })

    }

    // Adapter row callback; position indexes bean.data.payments, and pay_pop is set because rows
    // exist only inside the popup.
    override fun click(position: Int) {
        //更改选中状态
        recharge_pay_name.text = bean!!.data.payments[position].pay_shortname
        adapter!!.setPayId(bean!!.data.payments[position].pay_id.toString())
        payId = bean!!.data.payments[position].pay_id.toString()

        pay_pop!!.dismiss()

    }

    /*接口开始-----------------*/
    override fun getRechargeSuccess(bean: RechargeListBean) {
        // Only code 1 stores the list; any other code leaves bean null, so the popup will not
        // open.
        if (bean.code == 1){
            this.bean = RechargeListBean()
            this.bean = bean
            //默认支付方式
            recharge_pay_name.text = bean.data.payments[0].pay_shortname
            payId= bean.data.payments[0].pay_id.toString()
        }
    }

    override fun getRechargeError(error: String) {
        Log.e("getRechargeError", error)
        // Reports through the inherited error method with the recharge key and an empty JSON map,
        // then shows the raw message.
        error_map = mutableMapOf()
        val help = BaseConstant.recharge
        val map = Gson().toJson(error_map)
        error(help, map, error)
        Toast.makeText(this@RechargeActivity, error, Toast.LENGTH_SHORT).show()
    }

    override fun getPayRechargeSuccess(bean: RechargeBean) {
        if (bean.code == 1){
            // On code 1 it opens the web view route with the returned URL; otherwise it shows the
            // server's message.
            ARouter.getInstance().build("/Banner/banner")
                .withString("webview",bean.data.url)
                .navigation()
        }else{
            Toast.makeText(this@RechargeActivity, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getPayRechargeError(error: String) {
        Log.e("getPayRechargeError", error)
        error_map = mutableMapOf()
        // Records the entered amount and the chosen payId as JSON for the error report.
        error_map!!["accounts"] = recharge_number.text.toString().toString()
        error_map!!["payId"] = payId
        val help = BaseConstant.payRecharge
        val map = Gson().toJson(error_map)
        error(help, map, error)
        Toast.makeText(this@RechargeActivity, "充值失败，请重试", Toast.LENGTH_SHORT).show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a popup that may still be showing when the activity is destroyed.
        if (pay_pop != null){
            pay_pop!!.dismiss()
        }
    }

}
