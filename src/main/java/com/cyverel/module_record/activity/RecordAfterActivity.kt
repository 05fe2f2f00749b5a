/*
 * Shows the refund/after-sale order list in three tabs, each loaded page by page through the
 * presenter's getRecord with a status string and a page number. Results return through
 * getRecordSuccess or getRecordError, which append rows to the shared list or switch to the empty
 * view. The fields type, page and list hold the current tab, the page and the rows loaded so far.
 * Every reload clears list and resets page to 1 before it asks for data, while load-more only
 * raises page. Row taps open the cancel popup, the progress screen or goods details, and a
 * "finish" broadcast closes the screen.
 */
package com.cyverel.module_record.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.RecordAfterAdapter
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.presenter.RecordAfterPresenter
import com.cyverel.module_record.view.RecordAfterView

import kotlinx.android.synthetic.main.activity_record_after.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 *
 * 退款/售后页面
 */
class  RecordAfterActivity: BaseMvpActivity<RecordAfterPresenter>(),
    RecordAfterView, OnClick {

    /**
     * These views are bound in initView from the included title bar, so reading them before
     * initView throws; title also anchors the cancel popup.
     */
    lateinit var back: RelativeLayout
    /**
     * Activity already has getTitle() returning CharSequence, so this TextView property's getter
     * is renamed on the JVM to avoid a clashing signature.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var option: TextView
    /**
     * Page numbers start at 1. initData, refresh and tab switches set it back to 1, load-more adds
     * one, and getRecordSuccess compares it with last_page.
     */
    var page = 1//默认页 如果上拉则page++
    var afterAdapter: RecordAfterAdapter? = null//适配器
    /**
     * Passed to SpaceBottomItemDecoration in initAdapter as the bottom spacing below each row.
     */
    var space = 40//每一个item间隔高度
    var  cancel_pop: PopupWindow? = null
    var bean: RecordBean? = null//后台bean
    /**
     * showNoMsgkView sets this to 0, and each getRecordSuccess that leaves rows in the list adds
     * one.
     */
    var number = 1
    /**
     * Overwritten by row taps. getData reads it for the URL, getCancelsError logs it, and the
     * detail route in onAfterClick sends it as accountId.
     */
    var order_sn = ""//订单号或者售后编号
    var badNetworkView: View? = null
    var finishReceiver: FinishReceiver? = null //广播器
    /**
     * Values 1, 2 and 3 match r1, r2 and r3. The status sent is type + 4, so 1 gives "5", 2 gives
     * "6" and 3 gives "7"; getRecordError uses the same formula.
     */
    var type = 1//选项卡类型
    /**
     * Holds every page loaded for the current tab. The adapter gets this same list, and clicks
     * index into it by adapter position.
     */
    var list = ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX>()//存取后台传递来的信息
    var tabList = arrayListOf("全部","售后中","已退款")
    private  var url= ""
    override fun bindLayout(): Int = R.layout.activity_record_after


    /**
     * init() has to run first because it creates the presenter and attaches this view before any
     * getRecord call. getData then builds url with order_sn still empty.
     */
    override fun initView() {
        init()
        getData()
        initAdapter()
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "退款/售后"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.instance?.finishActivity(this)
        }
        // Pull-to-refresh reloads page 1 of the current tab. Clearing list first keeps the
        // reloaded rows from being appended after the old ones.
        record_after_smartRefresh.setOnRefreshListener { refreshlayout ->
            list.clear()//不管滚动成功与否都要清理list 防止出现重复item
            page=1
            when(type){//刷新时传递对应状态参数
                1-> {
                    mPresenter.getRecord("5", page)

                }
                2->{
                    mPresenter.getRecord("6", page)
                }
                3->{
                    mPresenter.getRecord("7", page)
                }
            }
            record_after_smartRefresh.finishRefresh()

        }
        // Load-more does not clear list, so getRecordSuccess appends the next page after the rows
        // already shown.
        record_after_smartRefresh.setOnLoadmoreListener {  refreshlayout ->

            page++
            when(type){//刷新时传递对应状态参数
                1-> {
                    mPresenter.getRecord("5", page)

                }
                2->{
                    mPresenter.getRecord("6", page)
                }
                3->{
                    mPresenter.getRecord("7", page)
                }
            }
            record_after_smartRefresh.finishLoadmore()
        }
        // Closes this screen when any broadcast with action "finish" arrives. It stays registered
        // until onDestroy.
        finishReceiver = FinishReceiver()
        val intentFilter = IntentFilter ("finish")
        registerReceiver(finishReceiver,intentFilter)

    }

    /**
     * Builds the customer-service URL from baseUrl plus uname, uid, order_sn and version, so it
     * must be rebuilt after order_sn changes. For example, order_sn "A1" gives
     * "...&order_sn=A1&version=...".
     */
    private fun getData() {
        url =BaseConstant.baseUrl+"qiyu_info.php?act=info&from=订单详情&uname=$uname&uid=$uid&order_sn="+
                order_sn+"&version=$version"
    }

    /**
     * Makes the first load, for tab 1 with status "5".
     */
    override fun initData() {
        /*获取数据，默认为全部列表*/
        list.clear()
        page =1
        mPresenter.getRecord("5", page)//默认状态

    }

    /*
    * 初始化各种数据，包括RadioGroup切换模块以及样式
    * */
    fun init(){
        mPresenter = RecordAfterPresenter()
        mPresenter?.mView = this
        // r1 is checked before the change listener is attached, so this does not start a fetch;
        // initData does the first load.
        record_after_rg.check(R.id.r1)
        record_after_view_first.visibility = View.VISIBLE
        r1.setTypeface(Typeface.create(r1.typeface, Typeface.NORMAL), Typeface.BOLD)
        // Each branch shows its tab's marker view, bolds its label, clears list, sets type and
        // resets page, then fetches status type + 4.
        record_after_rg.setOnCheckedChangeListener { group, checkedId ->

            when(checkedId){
                R.id.r1->{
                    record_after_view_first.visibility = View.VISIBLE
                    record_after_view_second.visibility = View.INVISIBLE
                    record_after_view_thirdly.visibility = View.INVISIBLE
                    r1.setTypeface(Typeface.create(r1.typeface, Typeface.NORMAL), Typeface.BOLD)
                    r2.setTypeface(Typeface.create(r2.typeface, Typeface.NORMAL), Typeface.NORMAL)
                    r3.setTypeface(Typeface.create(r3.typeface, Typeface.NORMAL), Typeface.NORMAL)

                    r1.invalidate()
                    r2.invalidate()
                    r3.invalidate()
                    list.clear()

                    type =1//标记

                    page = 1
                    mPresenter.getRecord("5", page)//重新获取数据

                }
                R.id.r2->{
                    record_after_view_first.visibility = View.INVISIBLE
                    record_after_view_second.visibility = View.VISIBLE
                    record_after_view_thirdly.visibility = View.INVISIBLE
                    r1.setTypeface(Typeface.create(r1.typeface, Typeface.NORMAL), Typeface.NORMAL)
                    r2.setTypeface(Typeface.create(r2.typeface, Typeface.NORMAL), Typeface.BOLD)
                    r3.setTypeface(Typeface.create(r3.typeface, Typeface.NORMAL), Typeface.NORMAL)

                    r1.invalidate()
                    r2.invalidate()
                    r3.invalidate()
                    list.clear()

                    type =2//标记

                    page = 1
                    mPresenter.getRecord("6", page)//重新获取数据

                }
                R.id.r3->{
                    record_after_view_first.visibility = View.INVISIBLE
                    record_after_view_second.visibility = View.INVISIBLE
                    record_after_view_thirdly.visibility = View.VISIBLE
                    r1.setTypeface(Typeface.create(r1.typeface, Typeface.NORMAL), Typeface.NORMAL)
                    r2.setTypeface(Typeface.create(r2.typeface, Typeface.NORMAL), Typeface.NORMAL)
                    r3.setTypeface(Typeface.create(r3.typeface, Typeface.NORMAL), Typeface.BOLD)

                    r1.invalidate()
                    r2.invalidate()
                    r3.invalidate()
                    list.clear()

                    type =3//标记

                    page = 1
                    mPresenter.getRecord("7", page)//重新获取数据

                }
                else->{

                }
            }
        }

        record_after_smartRefresh.setRefreshHeader(ClassicsHeader(BaseApplication.context))
        record_after_smartRefresh.setRefreshFooter(ClassicsFooter(BaseApplication.context))
    }

    /*
    * 初始化各种item的点击事件
    * */
    fun initAdapter(){
        // The activity is the OnClick for row taps. The separate OnRecordAfterClick below handles
        // the row's button.
        afterAdapter = RecordAfterAdapter(this)
        afterAdapter?.setOnClick(this)
        record_after_recycleview.layoutManager = LinearLayoutManager(BaseApplication.context)
        record_after_recycleview.addItemDecoration(
            SpaceBottomItemDecoration(
                space
            )
        )
                 /*订单item的按钮的点击事件传递，如果为005则调用七鱼客服，否则跳转详情页面*/
        afterAdapter?.setRecordAfterClick(object : RecordAfterAdapter.OnRecordAfterClick {
            override fun onAfterClick(position: Int, code: String) {
                // Branches on the third entry of order_status_str, so each row needs at least
                // three entries and position must be a valid index into list.
                when(list[position].order_status_str[2]){
                    "005"->{
                        // order_sn is set and getData run again before QiYuUtil.qiYu, so the URL
                        // carries this row's order number.
                        order_sn = list[position].order_sn
                        getData()
                        QiYuUtil.qiYu(uname,uid,url)//调用七鱼
                    }
                    else->{
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid", "${list[position].goods_id}").withString("accountId",order_sn).navigation()

                    }
                }

            }

        })

    }
     /*
     *
     * 界面点击事件回掉函数
     * */
    override fun onClick(position: Int) {
       // order_sn stays at the last tapped row. showCancelPop receives it as ordersn, and
       // getCancelsError reads it later.
       order_sn= list[position].order_sn//点击时拿到订单号
        /*
        * 如果为005弹出取消售后弹窗，退款详情跳转售后进度页面，否则跳转详情页面
        * */
        if(list[position].order_status_str[2].toString() == "005"){
            showCancelPop(order_sn,list[position].id)
        }else{
            // A second entry of "退款详情" opens AfterScheduleActivity with order_sn and the order id
            // as String extras. Any other row opens the goods detail route with goods_id.
            if(list[position].order_status_str[1].toString() == "退款详情"){
                AnkoInternals.internalStartActivity(this, AfterScheduleActivity::class.java,
                    arrayOf("order_sn" to order_sn, "order_id" to list[position].id.toString()))

            }else{
                ARouter.getInstance().build("/Shopdetails/Shopdetails")
                    .withString("gid", "${list[position].goods_id}").navigation()

            }
        }
    }
    /**
     * 展示取消售后弹窗
     *
     * @param ordersn
     */
    fun showCancelPop(ordersn:String,orderId:Int) {
        /*取消售后弹窗*/
        val contentView1 = LayoutInflater.from(this)
                .inflate(R.layout.cancel_schedule_pop, null)

        //设置窗口的透明度
        val layoutParams = window.attributes
        // Dims the activity window to 0.4 alpha while the popup is open. The dismiss listener puts
        // it back to 1.
        layoutParams.alpha = 0.4f


        window.attributes = layoutParams
        // Full width and wrapped height. The final true makes the popup focusable so it takes
        // touches and key events.
        cancel_pop= PopupWindow( contentView1, WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT, true)
        cancel_pop?.contentView =contentView1
        cancel_pop?.isOutsideTouchable = true
        cancel_pop?.isTouchable = true
        // Shown in the centre of the screen; title only supplies the window token.
        cancel_pop?.showAtLocation(title, Gravity.CENTER, 0, 0)
        cancel_pop?.setOnDismissListener {
            val attributes = window.attributes
            attributes.alpha =1f
            window.attributes=attributes
        }
        /*
        * 取消售后
        * */
        val tx_cancel_order = contentView1.findViewById<TextView>(R.id.cancel_schedule_pop_cancel)
        val tx_sure_order = contentView1.findViewById<TextView>(R.id.cancel_schedule_pop_sure)
        // Sends the cancel request for this order and id, then dismisses at once, which brings the
        // window alpha back. The result arrives in getCancelSuccess or getCancelsError.
        tx_sure_order.setOnClickListener{
            mPresenter.getCancelAfter(ordersn,orderId)
            cancel_pop?.dismiss()

        }
        tx_cancel_order.setOnClickListener {
            cancel_pop?.dismiss()
        }

    }
    /*
    * 显示无消息界面
    * */
    fun showNoMsgkView(){

        // Clears the rows and swaps the refresh layout for the empty stub. Its button routes to
        // "/Main/main" with tabName "商品".
        list.clear()
        record_after_smartRefresh.visibility = View.GONE
        number = 0
        no_after_viewstub.visibility = View.VISIBLE
        record_no_record_btn.setOnClickListener {
            ARouter.getInstance().build("/Main/main")
            .withString("tabName","商品").navigation()
        }


    }
    /*
    * 隐藏无消息界面
    * */
    fun hideNoMsgkView(){
        no_after_viewstub.visibility = View.GONE
        record_after_smartRefresh.visibility =View.VISIBLE

    }

    /**
     * Code 1 appends the page. Code 40003 routes to "/Login/login". Any other code shows the empty
     * view and a toast with msg.
     */
    override fun getRecordSuccess(bean: RecordBean) {
        if (bean.code == 1) {
            this.bean = bean
            // Load-more is turned off once the last page is reached. With page 2 and last_page 2
            // it is off; with page 1 and last_page 3 it stays on.
            if(page >= bean.data.userOrderList.last_page){
              record_after_smartRefresh.setEnableLoadmore(false)
            }else{
              record_after_smartRefresh.setEnableLoadmore(true)
            }
            list.addAll(bean.data.userOrderList.data)//list集合添加所有数据
            if(list.size>0){
                hideNoMsgkView()
                afterAdapter?.setListBeans(list)//设置数据
                // The adapter is attached on the first non-empty result. Later results only hand
                // it the updated list through setListBeans.
                if(record_after_recycleview.adapter != afterAdapter){ record_after_recycleview.adapter = afterAdapter}
                number++
            }else{
                showNoMsgkView()//显示无消息
            }
            Log.e("getRecordSuccess", list.size.toString())
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()

        } else {
            record_after_smartRefresh.visibility = View.GONE
            showNoMsgkView()//显示无消息
            Toast.makeText(BaseApplication.context, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports the failed request as JSON built from a LinkedHashMap, so status comes before page.
     * For example, type 2 and page 3 give {"status":"6","page":"3"}.
     */
    override fun getRecordError(error: String) {
        record_after_smartRefresh.visibility = View.GONE
        showNoMsgkView()//显示无消息
        error_map = LinkedHashMap()
        error_map?.put("status","${type + 4}")
        error_map?.put("page", "$page")
    
        error(BaseConstant.record, Gson().toJson(error_map),error)
        Log.e("getRecordError",error)
    }

    /**
     * A successful cancel closes the whole screen instead of reloading the list.
     */
    override fun getCancelSuccess(bean: CancelAfterSaleBean) {
        if (bean.code == 1) {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            AppManager.instance?.finishActivity(this)
        } else  if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()

        }else {
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getCancelsError(error: String) {
        Log.e("getCancelsError",error)
        error_map = LinkedHashMap()
        error_map?.put("orderSn",order_sn)

        // Reports the failure with the current order_sn under "orderSn" together with the error
        // text.
        error(BaseConstant.afterCancel, Gson().toJson(error_map), error)

        Toast.makeText(this,"取消失败，请重试", Toast.LENGTH_SHORT).show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initView.
        unregisterReceiver(finishReceiver)
    }
    /**
     * An inner class, so onReceive can refer to the enclosing activity when it asks AppManager to
     * finish it.
     */
    inner class  FinishReceiver: BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppManager.instance?.finishActivity(this@RecordAfterActivity)

        }

    }
}
