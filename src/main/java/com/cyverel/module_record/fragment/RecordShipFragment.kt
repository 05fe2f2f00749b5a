/*
 * Shows a paged list of ship records, loaded through RecordShipPresenter with status "2", and
 * opens OrderDetailsActivity with the tapped row's order_sn. initData, pull-to-refresh and the
 * retry button clear the shared list and reload page 1, while load-more asks for the next page.
 * getRecordSuccess appends each page to list and passes the whole list to the adapter. An empty
 * result inflates a "no data" stub, and a failed result or error inflates a "no network" stub. The
 * number and sign counters decide when the adapter is attached and whether showing the fragment
 * again reloads.
 */
package com.cyverel.module_record.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.adapter.RecordShipAdapter
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.presenter.RecordShipPresenter
import com.cyverel.module_record.view.RecordShipView

import kotlinx.android.synthetic.main.fragment_record_ship.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class RecordShipFragment : BaseMvpFragment<RecordShipPresenter>() ,RecordShipView,OrderClick{
    override fun bindLayout() = R.layout.fragment_record_ship

    override fun initView() {
        init()
        initAdapter()

        // The list is cleared before page 1 is requested so the response doesn't append onto old
        // rows; finishRefresh runs as soon as the request is sent, not when data arrives.
        record_ship_smartRefresh.setOnRefreshListener() {
            list.clear()
            page = 1
            mPresenter.getRecord("2",page)
            record_ship_smartRefresh.finishRefresh()
        }
        record_ship_smartRefresh.setOnLoadmoreListener {
            // The rows of the next page are appended to list by getRecordSuccess.
            page+=1
            mPresenter.getRecord("2",page)
            record_ship_smartRefresh.finishLoadmore()
        }
    }

    override fun initData() {
        list.clear()
        page = 1
        mPresenter.getRecord("2",page)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // sign stays 1 until a load returns a non-empty list, so un-hiding reloads only after one
        // such load.
        if(sign!=1){
            if (!hidden) {
                list.clear()
                page = 1
                mPresenter.getRecord("2",page)
            }
        }
    }

    var shipAdapter: RecordShipAdapter? = null
    // 记录分页
    var page = 1
    var space = 40
    var isInflated:Boolean=false
    var badNetworkView:View?=null
    var noNetworkView:View?=null
    var no_msg_viewStub:ViewStub?=null
    var no_net_viewStub:ViewStub?=null
    /**
     * The adapter is attached on the first non-empty load, while number is 1; inflating a stub
     * sets it back to 1, so the next non-empty load attaches it again.
     */
    var number = 1
    var sign = 1

    fun init(){
        // This has to run before initAdapter and before any getRecord call, because it creates the
        // presenter and sets its view.
        mPresenter = RecordShipPresenter()
        mPresenter.mView = this
        val refreshHeader = ClassicsHeader(context)
        val refreshFooter = ClassicsFooter(context)
        record_ship_smartRefresh.setRefreshHeader(refreshHeader)
        record_ship_smartRefresh.setRefreshFooter(refreshFooter)


        no_msg_viewStub = mView.findViewById(R.id.no_ship_viewStub)
        // isInflated makes showNoMsgkView inflate the stub once; a ViewStub can't be inflated a
        // second time.
        no_msg_viewStub!!.setOnInflateListener { stub, inflated -> isInflated=true }
    }

    // 设置啊数据
    var list= ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX>()

    fun initAdapter(){
        // The adapter isn't set on the RecyclerView here; getRecordSuccess attaches it.
        shipAdapter = RecordShipAdapter(context!!)
        shipAdapter!!.setOnClick(this)
        record_ship_recycleview.layoutManager = LinearLayoutManager(context)
        record_ship_recycleview.addItemDecoration(SpaceBottomItemDecoration(space))
    }


    /*========无数据========*/
    fun showNoMsgkView() {
        if (!isInflated) {
            badNetworkView = no_msg_viewStub!!.inflate()
            if(badNetworkView!=null){
                badNetworkView!!.findViewById<View>(R.id.no_record_btn).setOnClickListener {
                    // Tapping the empty-state button posts an EventBean with bonus and id "0" to
                    // EventBus subscribers.
                    val intent = EventBean()
                    intent.bonus = "0"
                    intent.id = "0"
                    EventBus.getDefault().post(intent)
                }
            }
            number =1
        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }


    /*========无网络========*/
    fun showNoNetkView() {
        // After inflation the stub leaves the view hierarchy, so this lookup returns null and the
        // else branch shows the view inflated earlier.
        no_net_viewStub = mView.findViewById(R.id.no_ship_net_view)
        if(no_net_viewStub!=null){
            noNetworkView = no_net_viewStub!!.inflate()
            if(noNetworkView!=null){
                noNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener {
                    // Retry resets paging the same way refresh does.
                    list.clear()
                    page = 1
                    mPresenter.getRecord("2",page)
                }
            }
            number =1
        } else {
            noNetworkView?.visibility = View.VISIBLE
        }
    }

    /*========隐藏无数据========*/
    fun hideNoMsgkView() {
        badNetworkView?.visibility = View.GONE
    }
    /*========隐藏无网络========*/
    fun hideNoNetView() {
        noNetworkView?.visibility = View.GONE
        // This restores the refresh layout that the error paths hide and turns load-more back on;
        // the last-page check below may turn it off again.
        record_ship_smartRefresh.visibility = View.VISIBLE
        record_ship_smartRefresh.setEnableLoadmore(true)
    }

    //item点击事件
    override fun onClick(position: Int, type: String?) {
        if (position !in list.indices) return
        context!!.startActivity<OrderDetailsActivity>("order_sn" to list[position].order_sn)
    }

    override fun getRecordSuccess(bean: RecordBean) {
        if(bean.code == 1 ){
            hideNoNetView()
            EventBus.getDefault().post("redDot")
            // For example, with last_page 3, once page 3 loads, load-more is disabled.
            if (page ==bean.data.userOrderList.last_page ){
                record_ship_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(bean.data.userOrderList.data)
            Log.e("getRecordSuccess","${list.size}")
            if(list.size >0){
                hideNoMsgkView()
                if(number == 1){
                    record_ship_recycleview.adapter = shipAdapter
                }
                number+=1
                sign+=1
            }else{
                context!!.runOnUiThread { showNoMsgkView() }
            }
            // The adapter receives the full accumulated list each time, not just the new page.
            shipAdapter!!.setListBeans(list)
        }else if (bean.code == 40003){
            // Response code 40003 routes to the login screen.
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            record_ship_smartRefresh.visibility = View.GONE
            showNoNetkView()
            Toast.makeText(context!!,bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getRecordError(error: String) {
        record_ship_smartRefresh.visibility = View.GONE
        showNoNetkView()

        // The status "2" and the current page go into error_map, which is serialized with Gson and
        // passed with the message to the inherited error method under BaseConstant.record.
        error_map = mutableMapOf()
        error_map!!["status"] = "2"
        error_map!!["page"] = "$page"
        error(BaseConstant.record, Gson().toJson(error_map),error)
        Log.e("getRecordError",error)
    }
}
