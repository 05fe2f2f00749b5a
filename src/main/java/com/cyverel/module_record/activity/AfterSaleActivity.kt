/*
 * Runs the after-sale refund request screen for one order. The order number comes from the
 * launching intent and is sent to the presenter, and the presenter reports back through the
 * success and error callbacks. A result with code 1 stores the returned bean, which holds the
 * goods list and the option lists that feed three bottom popups: refund reason, contact type and
 * return method. Each popup dims the window, records the choice in the fields below and writes it
 * into a row on the page when confirmed. Submitting checks those rows and the contact number,
 * sends the refund, and on success opens RefundActivity and closes this screen.
 */
package com.cyverel.module_record.activity

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.AfterSaleBackPopAdapter
import com.cyverel.module_record.adapter.AfterSaleContactPopAdapter
import com.cyverel.module_record.adapter.AfterSalePopAdapter
import com.cyverel.module_record.adapter.AfterSaleShopAdapter
import com.cyverel.module_record.data.bean.AfterSaleBean
import com.cyverel.module_record.data.bean.DrawBackReasonBean
import com.cyverel.module_record.data.bean.FinishBean
import com.cyverel.module_record.data.bean.RefundBean
import com.cyverel.module_record.presenter.AfterSalePresenter
import com.cyverel.module_record.view.AfterSaleView
import com.briberix.baselibrary.widgets.CustomTextView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * 售后页面
 */
class AfterSaleActivity : BaseMvpActivity<AfterSalePresenter>(), AfterSaleView, OnClick {
    /**
     * Index shown as selected in the return-method popup; it is reset from is_balance_order each
     * time that popup opens.
     */
    var returnModel: Int = 0
    //联系类型下表
    var contactPosition: Int = 0
    //退款原因下表  退款方式下标
    var reasonIndex: Int = 0
    /**
     * Return-method index sent with the refund request; it changes only when a row in the
     * return-method popup is tapped.
     */
    var wayIndex: Int = 0
    //退款原因下标
    var reasonPosition: Int = 0
    //订单编号
    var order_sn: String = ""
    //退款原因
    var reason: String = "与商家协商一致退款"
    //联系类型
    var contact: String = "手机号"
    //联系类型提示
    var contactHint: String = "eg: +86 13888888888"
    //退款方式提示
    var backTv: String = "原路退回卡"
    //退款金额
    var money: String = ""

    /**
     * Reason popup adapter, kept as a field because the onClick callback updates its selected
     * position.
     */
    var adapter: AfterSalePopAdapter? = null
    /**
     * Goods list adapter; it must exist before getAfterSaleSuccess gets code 1, which fills it
     * with bean.data.
     */
    var shopAdapter: AfterSaleShopAdapter? = null
    /**
     * Contact popup adapter, rebuilt every time getContact_2 opens the popup.
     */
    var contactAdapter: AfterSaleContactPopAdapter? = null
    /**
     * Return-method popup adapter, rebuilt every time showReturnMode opens the popup.
     */
    var backAdapter: AfterSaleBackPopAdapter? = null
    /**
     * The three popup references are kept so that onDestroy can dismiss any popup that is still
     * showing.
     */
    var popupWindow: PopupWindow? = null
    private var backPopup: PopupWindow? = null
    private var contactPopup: PopupWindow? = null
    lateinit var back: RelativeLayout
    /**
     * Activity already has a getTitle() method, so the getter of this TextView property gets a
     * different JVM name to avoid a clash.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var option: TextView
    //售后bean
    var bean: AfterSaleBean = AfterSaleBean()
    /**
     * Not read or written anywhere in this class.
     */
    var list: List<DrawBackReasonBean>? = null
    /**
     * Not read or written anywhere in this class.
     */
    var phoneJson: JSONObject? = null

    override fun bindLayout(): Int {
       return R.layout.activity_after_sale
    }

    /**
     * init must run first because it sets up the presenter and the header views that getData and
     * the later listeners use.
     */
    override fun initView() {
        init()
        getData()
        initAdapter()
        //头部返回键
        back.setOnClickListener {
            // The back button closes the screen through AppManager, the same way the success paths
            // close it.
            AppManager.getInstance().finishActivity(this)
        }
        //输入监听
        findViewById<EditText>(R.id.after_sale_question_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?){

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Updates the counter on every change, for example 37 characters shows "37/200".
                // Above 200 only a toast appears, and the counter keeps its last value.
                if (findViewById<EditText>(R.id.after_sale_question_et).text.length == 0) {
                    findViewById<CustomTextView>(R.id.after_sale_question_count_tv).text = "0/200"
                } else if (findViewById<EditText>(R.id.after_sale_question_et).text.length > 200) {
                    Toast.makeText(this@AfterSaleActivity, "输入内容不能超过200字", Toast.LENGTH_SHORT).show()

                } else {
                    findViewById<CustomTextView>(R.id.after_sale_question_count_tv).text =
                        "${findViewById<EditText>(R.id.after_sale_question_et).text.length}/200"

                }
            }

        })

        var et:EditText = findViewById(R.id.after_sale_num_ed)
        // Passes the contact number field to a BtnUtils helper, whose effect on input is defined
        // outside this class.
        BtnUtils.setEditTextInputSpace(et)
    }

    fun init(){
        // The presenter is created and given this view by hand before any request is made.
        mPresenter = AfterSalePresenter()
        mPresenter.mView = this
        /**头部控件*/
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        // The shared header's option button is hidden on this screen.
        title.text = "申请售后"
        option.visibility = View.GONE
    }


    /**
     * 获取传过来的数据
     */
    fun getData(){
        // A missing "order_sn" extra throws here, before any request is sent.
        order_sn = intent.getStringExtra("order_sn")!!
        //输入框光标为文本结尾
        findViewById<EditText>(R.id.after_sale_num_ed).setSelection(findViewById<EditText>(R.id.after_sale_num_ed).text.length)
        // Sends the asynchronous load; the result arrives in getAfterSaleSuccess or
        // getAfterSaleError.
        mPresenter.getAfterSale(order_sn)
    }

    /**
     * 初始化Adapter
     */
    fun initAdapter(){
        shopAdapter = AfterSaleShopAdapter(this)
        findViewById<RecyclerView>(R.id.after_sale_recycleview).layoutManager = LinearLayoutManager(this)
    }

    /**
     * 点击事件回调
     */
    fun afterSaleClick(view: View){
        // Dispatches by clicked view id; the handler is called with whichever page view was
        // clicked.
        when(view.id){
            R.id.after_sale_reason_rv -> {
                // The reason popup opens only after a code 1 response. The submit button is
                // disabled while it is open, and its dismiss listener enables the button again.
                if (bean.data!= null){
                    getReason_2()
                    findViewById<CustomTextView>(R.id.after_sale_application).isEnabled = false
                    Keybords.closeKeybord(findViewById<EditText>(R.id.after_sale_num_ed),this)
                }
            }
            R.id.after_sale_application -> {
                // Not used; the request below builds the contact string again.
                val ss = arrayOf(contact,findViewById<EditText>(R.id.after_sale_num_ed).text.toString())
                // Checks run in order and stop at the first failure: empty contact number, then
                // the reason row, then the return-method row. The two rows pass only once their
                // prompt text has been replaced by a popup's confirm button.
                if (findViewById<EditText>(R.id.after_sale_num_ed).text.length==0){
                    Toast.makeText(this,"联系方式不能为空",Toast.LENGTH_SHORT).show()
                }else if(findViewById<CustomTextView>(R.id.after_sale_reason_details).text.toString() == "请选择退款原因"){
                    Toast.makeText(this,"请选择申请原因",Toast.LENGTH_SHORT).show()
                }else if(findViewById<CustomTextView>(R.id.after_sale_back_details).text.toString() == "请选择退回方式"){
                    Toast.makeText(this,"请选择退回方式",Toast.LENGTH_SHORT).show()
                }else{
                    // The contact goes to the presenter as type and number joined by "&&&", for
                    // example type "A" and number "123" give "A&&&123". The last argument is
                    // always 1.
                    mPresenter.getRefund(
                        order_sn,
                        findViewById<EditText>(R.id.after_sale_question_et).text.toString(),
                        contact + "&&&" + findViewById<EditText>(R.id.after_sale_num_ed).text,reasonIndex,wayIndex,1
                    )
                }
            }
            R.id.after_sale_contact_rv -> {
                getContact_2()
            }
            R.id.after_sale_back_rv -> {
                showReturnMode()
            }
        }
    }

    /**
     * 显示退回方式
     */
    private fun showReturnMode() {
        if (bean.data == null) return
        // Balance orders start with row 1 selected and all others with row 0.
        returnModel = if (bean.data.order.is_balance_order == 1){
            1
        }else {
            0
        }
        Keybords.closeKeybord(this)
        val view = LayoutInflater.from(this).inflate(R.layout.after_sale_pop, null)
        val backPop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { backPopup = it }
        // Dims the activity to 40% opacity while the popup shows; the dismiss listener sets it
        // back to 1.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp

        backPop.contentView = view
        backPop.isOutsideTouchable = true
        backPop.isTouchable = true
        // Shown at the bottom of the window; the title view only supplies the window token.
        backPop.showAtLocation(title, Gravity.BOTTOM, 0, 0)

        backPop.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp

            // Dismissal by any route, including an outside touch, enables the submit button again.
            findViewById<CustomTextView>(R.id.after_sale_application).isEnabled = true
        }

        val recycleview = view.findViewById<RecyclerView>(R.id.after_sale_recycleview)
        val close = view.findViewById<ImageView>(R.id.after_sale_close)
        val btn = view.findViewById<Button>(R.id.after_sale_btn)

        view.findViewById<TextView>(R.id.after_sale_title).text = "退回方式"
        view.findViewById<TextView>(R.id.after_sale_tv).text = "请选择您想要的退款方式"

        backAdapter = AfterSaleBackPopAdapter(this)
        backAdapter!!.setList(bean.data)
        backAdapter!!.setPosition(returnModel)
        backAdapter!!.setBackOnClick(object :AfterSaleBackPopAdapter.BackOnClick{
            override fun onBackOnClick(position: Int) {
                returnModel = position
                // backTv holds the label of the tapped method. It is sent to RefundActivity and
                // shown in the row when this is not a balance order.
                backTv = bean.data.order.type[position]
               backAdapter!!.setPosition(position)
                wayIndex = position
            }
        })
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = backAdapter

        close.setOnClickListener(AfterSaleActivityShowReturnModeClosure3(backPop))

        btn.setOnClickListener {
            // For balance orders the row always shows the balance label, whichever entry was
            // tapped.
            if (bean.data.order.is_balance_order == 1){
                findViewById<CustomTextView>(R.id.after_sale_back_details).text = "退回余额"
            }else{
                findViewById<CustomTextView>(R.id.after_sale_back_details).text = backTv
            }
            findViewById<CustomTextView>(R.id.after_sale_back_details).setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Black_One))
            backPop.dismiss()
        }
    }

    /**
     * 联系类型
     */
    fun getContact_2(){
        // Same dim, show and restore sequence as the return-method popup, but the window is dimmed
        // before the popup is created.
        if (bean.data == null) return
        Keybords.closeKeybord(this)
        val view = LayoutInflater.from(this).inflate(R.layout.after_sale_pop, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        val contactPop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { contactPopup = it }
        contactPop.contentView = view
        contactPop.isOutsideTouchable = true
        contactPop.isTouchable = true
        contactPop.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        contactPop.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp

            findViewById<CustomTextView>(R.id.after_sale_application).isEnabled = true
        }

        val recycleview = view.findViewById<RecyclerView>(R.id.after_sale_recycleview)
        val close = view.findViewById<ImageView>(R.id.after_sale_close)
        val btn = view.findViewById<Button>(R.id.after_sale_btn)

        contactAdapter = AfterSaleContactPopAdapter(this)
        contactAdapter!!.setList(bean.data)
        // contactPosition keeps its value between openings, so a reopened popup starts on the last
        // tapped type.
        contactAdapter!!.setPosition(contactPosition)
        contactAdapter!!.setContactOnClick(object :AfterSaleContactPopAdapter.ContactOnClick{
            override fun onContactClick(position: Int) {
                contactPosition = position
                contactAdapter!!.setPosition(position)
                // Tapping only stores the type name and its placeholder; the page changes when the
                // confirm button is pressed.
                contact = bean.data.order.contact[position].name
                contactHint = bean.data.order.contact[position].placeholder
            }
        })
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = contactAdapter

        close.setOnClickListener(AfterSaleActivityGetContactClosure3(contactPop))

        btn.setOnClickListener {
            // Shows the chosen type and uses its placeholder as the hint of the number field.
            findViewById<CustomTextView>(R.id.after_sale_contact_details).text = contact
            findViewById<CustomTextView>(R.id.after_sale_contact_details).setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Black_One))
            findViewById<EditText>(R.id.after_sale_num_ed).hint = contactHint
            contactPop.dismiss()
        }
    }

    /**
     * 退款原因弹窗
     */
    fun getReason_2(){
        // Not guarded by bean.data itself; it is only called from the guarded branch in
        // afterSaleClick.
        Keybords.closeKeybord(this)
        val view = LayoutInflater.from(this).inflate(R.layout.after_sale_pop, null)
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.contentView = view
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.showAtLocation(title, Gravity.BOTTOM, 0, 0)
        popupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp

            findViewById<CustomTextView>(R.id.after_sale_application).isEnabled = true
        }

        val recycleview = view.findViewById<RecyclerView>(R.id.after_sale_recycleview)
        val close = view.findViewById<ImageView>(R.id.after_sale_close)
        val btn = view.findViewById<Button>(R.id.after_sale_btn)

        adapter = AfterSalePopAdapter(this)
        adapter!!.setList(bean.data)
        adapter!!.setPosition(reasonPosition)
        // The adapter reports taps to this activity's onClick, which updates the reason fields.
        adapter!!.setOnClick(this)
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = adapter

        close.setOnClickListener {
            popupWindow!!.dismiss()
        }

        btn.setOnClickListener {
            // Writes the last tapped reason, or the default reason if nothing was tapped, into the
            // reason row. This is what lets the submit check pass.
            findViewById<CustomTextView>(R.id.after_sale_reason_details).text = reason
            findViewById<CustomTextView>(R.id.after_sale_reason_details).setTextColor(resources.getColor(com.cyverel.baselibrary.R.color.Black_One))
            popupWindow!!.dismiss()
        }
    }

    /**
     * 退款原因
     */
    override fun onClick(position: Int) {
        /**
         * 点击事件
         */
        reasonPosition = position
        // The same tapped index is stored as both the preselected position and the index sent with
        // the refund.
        adapter!!.setPosition(position)
        reasonIndex = position
        reason = bean.data.order.refund_reason[position].toString()

    }

    override fun initData() {
    }

    override fun getAfterSaleSuccess(bean: AfterSaleBean) {
        // Code 0 shows the message and closes the screen. Code 40003 opens the login route. Code 1
        // loads the data, and any other code only shows the message.
        when (bean.code) {
            0 -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
                AppManager.getInstance().finishActivity(this)
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            1 -> {
                this.bean  = bean
                // Enables the reason row that getAfterSaleError may have disabled.
                findViewById<RelativeLayout>(R.id.after_sale_reason_rv).isEnabled = true
                shopAdapter!!.setData(bean.data)
                findViewById<RecyclerView>(R.id.after_sale_recycleview).adapter = shopAdapter

                //获取售后商品金额
                money = SPUtils.get(this,order_sn,"") as String
            }
            else -> {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 获取售后信息请求失败回调
     */
    override fun getAfterSaleError(error: String) {
        Log.e("getAfterSaleError",error)
        // Disables the reason row so the popups cannot be opened without data.
        findViewById<RelativeLayout>(R.id.after_sale_reason_rv).isEnabled = false
        error_map = mutableMapOf<String, String>()
        error_map!!["orderSn"] = order_sn
        // Passes the order number as JSON along with the error text to the inherited error
        // handler.
        error(BaseConstant.afterSale, Gson().toJson(error_map), error)
        Toast.makeText(this, "售后信息获取失败", Toast.LENGTH_SHORT).show()

    }

    /**
     * 申请退款请求
     */
    override fun getRefundSuccess(refundBean: RefundBean) {
        // Code 1 posts a FinishBean with msg "finish" on EventBus for other subscribers, opens
        // RefundActivity with the request details, then closes this screen.
        when (refundBean.code) {
            1 -> {
                /**
                 * 提交成功
                 */
                val finishBean = FinishBean()
                finishBean.msg = "finish"
                EventBus.getDefault().post(finishBean)
                // Unlike the request, the contact extra joins type and number without the "&&&"
                // separator.
                startActivity<RefundActivity>("question" to findViewById<EditText>(R.id.after_sale_question_et).text.toString(),
                    "reason" to reason,"contact" to contact + findViewById<EditText>(R.id.after_sale_num_ed).text,
                        "order_sn" to order_sn.toString(),"money" to money.toString(),"back_way" to backTv,"order_id" to refundBean.data.refund_new_id.toString())
                AppManager.getInstance().finishActivity(this)
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                Toast.makeText(this, refundBean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * 申请退款请求失败回调
     */
    override fun getRefundError(error: String) {
        Log.e("getRefundError",error)
        error_map = mutableMapOf<String, String>()
        error_map!!["orderSn"] = order_sn
        // The remark joins the reason and the question text with no separator.
        error_map!!["remark"] = reason + findViewById<EditText>(R.id.after_sale_question_et).text.toString()
        error_map!!["contact"] = findViewById<EditText>(R.id.after_sale_num_ed).text.toString()
        error(BaseConstant.refund, Gson().toJson(error_map), error)
        Toast.makeText(this, "申请退款失败，请重试", Toast.LENGTH_SHORT).show()

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event throws here. Every touch-down closes the keyboard of the question field
        // before normal dispatch.
        when(ev!!.action){
            MotionEvent.ACTION_DOWN ->{
                //隐藏键盘
                Keybords.closeKeybord(findViewById<EditText>(R.id.after_sale_question_et),this)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each popup reference is dismissed if set, so no popup is left showing after the activity
        // is destroyed.
        popupWindow?.dismiss()
        backPopup?.dismiss()
        contactPopup?.dismiss()
    }

}
