/*
 * Shows the user's order records as a paged, pull-to-refresh list and handles the actions started
 * from its rows: order details, cancelling an after-sale request, and confirming receipt of one or
 * several orders. Every load goes through mPresenter.getRecord with the current page. Results come
 * back through the RecordAllView callbacks, which append rows to the shared list, switch between
 * the list, the no-record view and the no-network view, and flip the load-more switch. Row taps
 * arrive through the OrderClick and Click callbacks; confirm-receipt choices are kept in
 * sureOrderList, and the popup buttons read and change it.
 */
package com.cyverel.module_record.fragment

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.utils.XDPopupUtils
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.AfterScheduleActivity
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.adapter.RecordAdapter
import com.cyverel.module_record.adapter.SureManyOrderAdapter
import com.cyverel.module_record.data.bean.CancelAfterSaleBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.presenter.RecordAllPresenter
import com.cyverel.module_record.view.RecordAllView
import com.briberix.baselibrary.widgets.CustomTextView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's view and as the click target for both adapters, so every callback below
 * reads and writes the same list, page and popup fields.
 */
class RecordAllFragment : BaseMvpFragment<RecordAllPresenter>(), RecordAllView, OrderClick, Click {

    /**
     * One-based page index. It is reset to 1 before every full reload, raised by load-more, and
     * compared with last_page in getRecordSuccess.
     */
    var page = 1
    /**
     * While this is 1, the next non-empty result attaches allAdapter to the RecyclerView. It grows
     * after each non-empty load, and the no-network view and the first no-record inflation set it
     * back to 1.
     */
    var number = 1
    /**
     * Stays 1 until the first non-empty load, so onHiddenChanged does not reload a fragment that
     * has never shown rows.
     */
    var sign = 1
    /**
     * Bottom gap handed to SpaceBottomItemDecoration for each row.
     */
    var space = 40
    /**
     * Set by the stub's inflate listener. A ViewStub can be inflated only once, so showNoMsgkView
     * checks this flag to choose between inflating the stub and showing the kept view again.
     */
    var isInflated: Boolean = false
    var no_msg_viewStub: ViewStub? = null
    var no_net_viewStub: ViewStub? = null
    /**
     * Holds the inflated no-record view, not a network view.
     */
    var badNetworkView: View? = null
    var noNetworkView: View? = null

    var allAdapter: RecordAdapter? = null
    var schedule_pop: PopupWindow? = null
    var xdpopupWindow: PopupWindow? = null


    var order_sn: String = ""
    /**
     * Rows from all pages loaded so far, in order. Adapter positions index straight into it, so it
     * must be cleared together with page = 1 before a reload.
     */
    var list: ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX> = arrayListOf()
    //待收货多笔订单
    var receiveAdapter: SureManyOrderAdapter? = null
    /**
     * Replaced by each getSureOrderListSuccess. The isSelect flags decide the button count and
     * which ids are confirmed.
     */
    var sureOrderList: ArrayList<SureOrderBean.DataBean> = arrayListOf()
    /**
     * Only set when the multi-order popup is built. onClick with type "3" dereferences it and
     * sureReceiveBtn.
     */
    var selectAllBtn : ImageView? = null
    var sureReceiveBtn: Button? = null
    override fun bindLayout(): Int {
        return R.layout.fragment_record_all
    }

    /**
     * First load: empties the rows and asks for page 1.
     */
    override fun initData() {
        list.clear()
        page = 1
        mPresenter.getRecord("0",page)
    }

    /**
     * init must run first, because it creates the presenter and the stub listener that the
     * handlers below use.
     */
    override fun initView() {
        init()
        initAdapter()
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh)
            .setOnRefreshListener(object : OnRefreshListener{
            // Rebuilds from page 1. finishRefresh is called as soon as the request is issued, not
            // when the data arrives.
            override fun onRefresh(layout: RefreshLayout) {
                list.clear()
                page = 1
                mPresenter.getRecord("0",page)
                view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh)
                    .finishRefresh()
            }
        })

        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(layout: RefreshLayout) {
                // The page is raised before the request. getRecordSuccess turns load-more off once
                // this number reaches last_page.
                page += 1
                mPresenter.getRecord("0",page)
                Log.e("record_smartRefresh",page.toString())
                view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh)
                    .finishLoadmore()
            }

        })
    }

    /**
     * Reloads from page 1 each time the fragment becomes visible again, but only after sign has
     * moved past 1.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (sign!=1){
            if (!hidden){
                list.clear()
                page = 1
                mPresenter.getRecord("0",page)
            }
        }

    }

    fun init(){
        // Replaces mPresenter with a fresh presenter wired to this fragment. Every later getRecord
        // call goes to this instance.
        mPresenter = RecordAllPresenter()
        mPresenter.mView = this
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh)
            .setRefreshHeader(ClassicsHeader(context))
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh)
            .setRefreshFooter(ClassicsFooter(context))
        no_msg_viewStub = mView.findViewById(R.id.noRecordView)
        // The listener must be attached before any inflate call, or isInflated would never become
        // true.
        no_msg_viewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener{
            override fun onInflate(stub: ViewStub?, inflated: View?) {
                isInflated = true
            }

        })
    }

    /**
     * The adapter is created here but attached to the RecyclerView only in getRecordSuccess, when
     * number is 1.
     */
    fun initAdapter(){
        allAdapter = RecordAdapter(context!!)
        allAdapter!!.setOnClick(this)
        allAdapter!!.setClick(this)

        view!!.findViewById<RecyclerView>(R.id.record_recycleview).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.record_recycleview).addItemDecoration(SpaceBottomItemDecoration(space))

    }

    fun showNoMsgkView(){
        if (!isInflated){
            // inflate returns the inflated layout, and the stub then leaves the view tree. Later
            // calls therefore reuse badNetworkView instead of the stub.
            badNetworkView = no_msg_viewStub!!.inflate()
            badNetworkView?.run {
                findViewById<View>(R.id.no_record_btn).setOnClickListener(RecordAllFragmentShowNoMsgkViewClosure)
            }

            number = 1
        }else{
            badNetworkView!!.visibility = View.VISIBLE
        }
    }

    /**
     * On the first call it inflates the no-network stub and wires the retry button. On later calls
     * it shows the kept view again. Both paths hide the refresh layout and set number to 1, so the
     * next successful load reattaches the adapter.
     */
    fun showNoNetkView(){
        if (noNetworkView != null){
            noNetworkView!!.visibility = View.VISIBLE
            view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).visibility = View.GONE
            number = 1
            return
        }
        no_net_viewStub = mView.findViewById(R.id.noNetView)
        no_net_viewStub?.run {
            noNetworkView = inflate()
            noNetworkView?.run {
                findViewById<View>(R.id.no_net_btn).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // Retry repeats a full reload from page 1. getRecordSuccess hides this
                        // view again when the reload succeeds.
                        list.clear()
                        page = 1
                        mPresenter.getRecord("0",page)
                    }
                })
            }
            this@RecordAllFragment.view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).visibility = View.GONE
            number = 1
        }
    }

    fun hideNoMsgkView(){
        if (badNetworkView!=null){
            badNetworkView!!.visibility = View.GONE
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).visibility = View.VISIBLE
    }

    /**
     * Turns load-more back on each time. getRecordSuccess calls this before its last_page check,
     * so that check still gets the final say.
     */
    fun hideNoNetView(){
        if (noNetworkView!=null){
            noNetworkView!!.visibility = View.GONE
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).visibility = View.VISIBLE
        view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).setEnableLoadmore(true)
    }

    /**
     * Dims the host window to alpha 0.4 while the cancel popup is open. The dismiss listener puts
     * it back to 1 however the popup closes.
     */
    fun showSchedulePop(ordersn: String){
        var contentView = LayoutInflater.from(context).inflate(R.layout.cancel_schedule_pop,null)
        var wlp = activity!!.window.attributes
        wlp.alpha = 0.4f
        activity!!.window.attributes = wlp
        schedule_pop = PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        schedule_pop!!.run {
            setContentView(contentView)
            setOutsideTouchable(true)
            isTouchable = true
            showAtLocation(this@RecordAllFragment.view!!.findViewById<RecyclerView>(R.id.record_recycleview), Gravity.CENTER,0,0)
            setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    val wlp = activity!!.window.attributes
                    wlp.alpha = 1f
                    activity!!.window.attributes = wlp
                }

            })
        }
        //取消
        val cancel = contentView.findViewById<TextView>(R.id.cancel_schedule_pop_cancel)
        //确定
        val sure = contentView.findViewById<TextView>(R.id.cancel_schedule_pop_sure)
        sure.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // first throws if no loaded row has this sn, so the list must still hold the order
                // that opened the popup. Both its sn and its id are sent.
                mPresenter.getCancelAfter(ordersn,list.first { it.order_sn == ordersn }.id)
                schedule_pop!!.dismiss()
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                schedule_pop!!.dismiss()
            }
        })
    }

    /**
     * Type "1" opens a detail screen, "2" asks to confirm receipt of that row, and "3" recounts
     * the selection in the multi-order popup. Only "3" ignores position, so it alone skips the
     * bounds check.
     */
    override fun onClick(position: Int, type: String?) {
        if (type != "3" && position !in list.indices) return
        if (type == "1"){
            // The entry at index 2 of order_status_str decides whether the row opens the
            // after-sale schedule screen (with sn and id) or the ordinary detail screen (with sn
            // only).
            if (list[position].order_status_str[2].toString()=="005" || list[position].order_status_str[2].toString()=="006"){
                //售后
                context!!.startActivity<AfterScheduleActivity>("order_sn"  to list[position].order_sn, "order_id" to list[position].id.toString())
            }else{
                //普通订单
                context!!.startActivity<OrderDetailsActivity>("order_sn"  to list[position].order_sn)
            }
        }
        if (type == "2"){
            //确认收货
            val su = list[position].order_sn
            mPresenter.sureReceiveOrderRequest(su)
        }
        if (type == "3"){
            // sfs stays true only if every order is selected, and max counts the selected ones.
            // Example: 3 orders with 2 selected gives the unselected icon and a count of 2. An
            // empty list leaves sfs true and max 0.
            var sfs = true
            var max = 0
            sureOrderList.forEach {
                if (it.isSelect){
                    max +=1
                }
                if (!it.isSelect){
                    sfs = false
                }
            }
            if (sfs){
                Glide.with(this).load(R.mipmap.blue_select).into(selectAllBtn!!)
            }else{
                Glide.with(this).load(R.mipmap.blue_unselect).into(selectAllBtn!!)
            }
            sureReceiveBtn!!.text = "确认收货 (${max})"
        }
    }
    /**
     * Sizes 0 and 1 both take the single-order branch. Its first() call needs one element, and the
     * only shown caller invokes this only when sureOrderList is not empty.
     */
    fun createSingleOrderReceive(){
        if (sureOrderList.size<=1){
            val bean = sureOrderList.first()
            xdpopupWindow =
                XDPopupUtils.createPopupView(context!!,R.layout.layout_sure_single_order,view!!.findViewById<RecyclerView>(R.id.record_recycleview),true)
            val closedBtn = xdpopupWindow!!.contentView.findViewById<RelativeLayout>(R.id.sure_single_order_closed)
            xdpopupWindow!!.run {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        val wlp = activity!!.window.attributes
                        wlp.alpha = 1f
                        activity!!.window.attributes = wlp
                    }

                })
            }
            closedBtn.setOnClickListener(RecordAllFragmentCreateSingleOrderReceiveClosure2(xdpopupWindow!!))
            val imageView = xdpopupWindow!!.contentView.findViewById<ImageView>(R.id.single_sure_receive_image)
            // 20-pixel rounded corners, full disk caching, hardware bitmaps turned off, and a grey
            // placeholder while the image loads.
            val options = RequestOptions.bitmapTransform(RoundedCorners(20))
            options.diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig().placeholder(R.mipmap.lion_gray)
            Glide.with(context!!).load(bean.goods_img).apply(options).into(imageView)
            val countTex = xdpopupWindow!!.contentView.findViewById<CustomTextView>(R.id.single_sure_receive_count_tex)
            countTex.text = "共${bean.goods_number}笔"
            //确认收货
            val subBtn = xdpopupWindow!!.contentView.findViewById<Button>(R.id.sure_single_order_sure_btn)
            subBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Sends this one order's id. The result comes back in confirmReceiptSuccess or
                    // confirmReceiptError.
                    mPresenter.confirmReceiptRequest(bean.order_id)
                }

            })

        }else{
            // Several orders: a list popup with select-all and a button that confirms only the
            // selected orders.
            xdpopupWindow = XDPopupUtils.createPopupView(context!!,R.layout.layout_sure_many_order,view!!.findViewById<RecyclerView>(R.id.record_recycleview))
            val recyclerView = xdpopupWindow!!.contentView.findViewById<RecyclerView>(R.id.sure_many_order_recycler_view)
            val closedBtn = xdpopupWindow!!.contentView.findViewById<RelativeLayout>(R.id.sure_many_order_closed)
            xdpopupWindow!!.run {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        val wlp = activity!!.window.attributes
                        wlp.alpha = 1f
                        activity!!.window.attributes = wlp
                    }

                })
            }
            closedBtn.setOnClickListener(RecordAllFragmentCreateSingleOrderReceiveClosure5(xdpopupWindow!!))
            val select = xdpopupWindow!!.contentView.findViewById<ImageView>(R.id.sure_many_order_select_all_image)
            selectAllBtn = select
            // Toggles every order at once. The check from index 1 plus the forced reselect below
            // mean that, with orders A, B and C where B and C are selected, a tap clears B and C,
            // keeps A, and shows a count of 1.
            select.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // the first order is left out of the check and always stays selected
                    var isSele = true
                    for (i in 0 until sureOrderList.size){
                        if (i>0){
                            if (!sureOrderList[i].isSelect){
                                isSele = false
                            }
                        }
                    }
                    if (isSele){
                        sureOrderList.forEach {
                            it.isSelect = false
                            Glide.with(this@RecordAllFragment).load(R.mipmap.blue_unselect).into(select!!)
                        }
                    }else{
                        sureOrderList.forEach {
                            it.isSelect = true
                            Glide.with(this@RecordAllFragment).load(R.mipmap.blue_select).into(select!!)
                        }
                    }
                    if (sureOrderList.size>0){
                        sureOrderList.first().isSelect = true
                    }
                    var max = 0
                    sureOrderList.forEach {
                        if (it.isSelect){
                            max +=1
                        }
                    }
                    sureReceiveBtn!!.text = "确认收货 (${max})"
                    // Hands the changed flags back to the adapter so each row redraws its own
                    // selection state.
                    receiveAdapter!!.setListBeans(sureOrderList,this@RecordAllFragment)
                }

            })
            // Kept in a field because both the select-all handler and onClick type "3" rewrite its
            // label with the current count.
            sureReceiveBtn = xdpopupWindow!!.contentView.findViewById<Button>(R.id.sure_many_order_sure_btn)
            sureReceiveBtn!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Joins the selected ids with commas. For example, selected ids 7 and 9 give
                    // "7,9", and a single selection gives just "7". Nothing selected sends an
                    // empty string.
                    var orderId =""
                    sureOrderList.forEach {
                        if (it.isSelect){
                            if (orderId.length<1){
                                orderId = it.order_id
                            }else{
                                orderId += ","+it.order_id
                            }
                        }
                    }
                    mPresenter.confirmReceiptRequest(orderId)
                }
            })
            receiveAdapter = SureManyOrderAdapter(context!!)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = receiveAdapter
            // Passing this makes the fragment's onClick the adapter's callback for selection
            // changes.
            receiveAdapter!!.setListBeans(sureOrderList,this)

        }

    }

    /**
     * The position is checked against list before use. order_sn is kept in a field so
     * getScheduleError can report which order failed.
     */
    override fun click(position: Int) {
        if (position !in list.indices) return
        order_sn = list[position].order_sn
        showSchedulePop(order_sn)
    }

    /**
     * Code 1 appends the page, 40003 routes to the login screen through ARouter, and any other
     * code shows the no-network view and the server message.
     */
    override fun getRecordSuccess(bean: RecordBean) {

        if (bean.code == 1){
            // Publishes the whole bean and the string "redDot" on the default EventBus for any
            // subscribers.
            EventBus.getDefault().post(bean)
            EventBus.getDefault().post("redDot")
            hideNoNetView()
            // Example: with last_page 3, after two load-mores page is 3, so load-more is turned
            // off. A refresh turns it on again through hideNoNetView.
            if (page == bean.data.userOrderList.last_page){
                view!!.findViewById<SmartRefreshLayout>(R.id.record_smartRefresh).setEnableLoadmore(false)
            }
            Log.e("getRecordSuccess",page.toString())

            // Appends, never replaces, so every reload path clears list first to avoid duplicate
            // rows.
            list.addAll(bean.data.userOrderList.data)
            if (list.size>0){
                hideNoMsgkView()
                // The adapter is attached only on the first non-empty result after number was
                // reset. Later pages just refresh the data through setListBeans.
                if (number==1){
                    view!!.findViewById<RecyclerView>(R.id.record_recycleview).adapter = allAdapter
                }
                number +=1
                sign +=1
            }else{
                // An empty result on any page shows the no-record view. It is posted to the UI
                // thread through Anko's runOnUiThread.
                context!!.runOnUiThread {
                    showNoMsgkView()
                }
            }
            allAdapter!!.setListBeans(list)
            Log.e("all",list.size.toString())
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            showNoNetkView()
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getRecordError(error: String) {
        // Any transport error shows the retry view. The status and page of the failed request go
        // to the inherited error reporter as JSON, together with the message.
        showNoNetkView()
        error_map = mutableMapOf("status" to "0","page" to page.toString())
        error(BaseConstant.record, Gson().toJson(error_map),error)
        Log.e("getRecordError",error)
    }

    /**
     * A successful cancel reloads from page 1, so the row shows its new status.
     */
    override fun getScheduleSuccess(bean: CancelAfterSaleBean) {
        if (bean.code == 1){
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
            list.clear()
            page = 1
            mPresenter.getRecord("0",page)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getScheduleError(error: String) {
        Log.e("getCancelsError",error)
        // Reports the sn saved by click, which is the order whose popup sent the request.
        error_map = mutableMapOf("orderSn" to order_sn)
        error(BaseConstant.afterCancel,Gson().toJson(error_map),error)
        Toast.makeText(context!!,"取消失败，请重试",Toast.LENGTH_SHORT).show()
    }

    override fun getSureOrderListSuccess(bean: SureOrderBean) {
        if (bean.code == 1){
            // The cast requires bean.data to be an ArrayList at runtime, or it throws
            // ClassCastException. Each result replaces the earlier selection list entirely.
            sureOrderList = bean.data as ArrayList<SureOrderBean.DataBean>
            if (sureOrderList.size>0){
                createSingleOrderReceive()
            }
        }else{
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getSureOrderListError(error: String) {
        Toast.makeText(context!!,error,Toast.LENGTH_SHORT).show()
    }

    /**
     * Assumes a confirm popup exists. In this fragment, confirmReceiptRequest is sent only from
     * that popup's buttons. On success the popup closes and the list reloads from page 1.
     */
    override fun confirmReceiptSuccess(bean: confirmReceiveBean) {
        if (bean.code == 1){
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
            xdpopupWindow!!.dismiss()
            list.clear()
            page = 1
            mPresenter.getRecord("0",page)
        }else {
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun confirmReceiptError(error: String) {
        Toast.makeText(context!!,error,Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes any popup still showing, so no popup window outlives the fragment that attached it.
     */
    override fun onDestroy() {
        super.onDestroy()
        schedule_pop?.run {
            dismiss()
        }
        xdpopupWindow?.run {
            dismiss()
        }
    }
}
