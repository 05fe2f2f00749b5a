/*
 * Shows a paged list of payment records with pull-to-refresh and load-more, asking the presenter
 * for a page and rendering its reply. Each reload clears the shared list and resets page to 1,
 * while load-more increments page and appends. getRecordSuccess chooses between the list, an
 * empty-state stub and a network-error stub. The counters number and sign record whether the
 * adapter must be attached and whether a non-empty page has arrived yet. init runs before
 * initAdapter and the listeners because it creates the presenter and the empty-state stub they
 * rely on.
 */
package com.cyverel.module_record.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.adapter.RecordPaymentAdapter
import com.cyverel.module_record.data.bean.OrderCancelBean
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.presenter.RecordPaymentPresenter
import com.cyverel.module_record.view.RecordPaymentView

import kotlinx.android.synthetic.main.fragment_record_payment.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class RecordPaymentFragment: BaseMvpFragment<RecordPaymentPresenter>(), RecordPaymentView,
    OrderClick {

    /**
     * Created in initAdapter, but set on the RecyclerView only by getRecordSuccess when number is
     * 1.
     */
    var paymentAdapter: RecordPaymentAdapter? = null
    /**
     * 1-based page sent to the presenter, and compared with last_page to stop load-more.
     */
    var page = 1
    /**
     * Bottom spacing given to SpaceBottomItemDecoration for each row.
     */
    var space = 40
    /**
     * When 1, the next non-empty result attaches the adapter; set back to 1 when a stub is first
     * inflated.
     */
    var number =1
    /**
     * Starts at 1 and grows with each non-empty result, so onHiddenChanged reloads only after the
     * first page has loaded.
     */
    var sign =1
    /**
     * Rows from all loaded pages; cleared on every reload and indexed by onClick.
     */
    var list: ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX> = ArrayList()

    var no_msg_viewStub: ViewStub?=null
    var no_net_viewStub: ViewStub?=null
    var badNetworkView: View?=null
    var noNetworkView: View?=null
    /**
     * Set by the inflate listener so the empty-state stub is inflated once and then only reshown.
     */
    var isInflated = false

    override fun bindLayout(): Int {
        return R.layout.fragment_record_payment
    }

    override fun initView() {

        init()
        initAdapter()
        // Refresh starts again from page 1 with an empty list; getRecordSuccess refills it.
        view!!.record_payment_smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                list.clear()
                page = 1
                mPresenter.getRecord("1",page)
                // Ends the refresh animation as soon as the request is sent, not when the reply
                // arrives.
                view!!.record_payment_smartRefresh.finishRefresh() //->结束刷新
            }
        })
        view!!.record_payment_smartRefresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(p0: RefreshLayout) {
                // Asks for the next page; its rows are appended to list on success.
                page++
                mPresenter.getRecord("1",page)
                view!!.record_payment_smartRefresh.finishLoadmore() //->结束加载

            }
        })
    }


    override fun initData() {

        // Clearing first keeps rows from being duplicated if initData runs again.
        list.clear()
        page = 1
        mPresenter.getRecord("1",page)


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Skipped while sign is still 1; after that, each time the fragment is shown it reloads
        // from page 1.
        if (sign!=1){
            if (!hidden){
                list.clear()
                page = 1
                mPresenter.getRecord("1",page)
            }
        }

    }
    fun init() {

        // The presenter is created and linked to this view here, so init must run before any
        // getRecord call.
        mPresenter = RecordPaymentPresenter()
        mPresenter.mView = this

        //刷新头部和尾部
        view!!.record_payment_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        view!!.record_payment_smartRefresh.setRefreshFooter(ClassicsFooter(context))
        //暂无订单oderview
        no_msg_viewStub = mView.findViewById(R.id.no_payment_viewstub)
        //设置膨胀监听
        no_msg_viewStub!!.setOnInflateListener { _, _ ->
            isInflated = true
        }



    }

    fun initAdapter() {
        // Row clicks come back to onClick(position, type) on this fragment.
        paymentAdapter = RecordPaymentAdapter(context!!)
        paymentAdapter!!.setOnClick(this)
        //布局
        view!!.record_payment_recycleview.layoutManager = LinearLayoutManager(context)
        //设置间隔
        view!!.record_payment_recycleview.addItemDecoration(
            SpaceBottomItemDecoration(
                space
            )
        )

    }

    fun showNoMsgkView() {
        if (!isInflated) {
            // A ViewStub can be inflated only once, so the returned view is kept for later hiding
            // and reshowing.
            badNetworkView = no_msg_viewStub!!.inflate()
            if (badNetworkView != null) {
                badNetworkView!!.findViewById<View>(R.id.no_record_btn)
                    .setOnClickListener {
                        // The button posts an EventBean with bonus and id set to "0" for EventBus
                        // subscribers.
                        val event = EventBean()
                        event.bonus = "0"
                        event.id = "0"
                        EventBus.getDefault().post(event)
                    }
            }
            // Resetting number makes the next non-empty result attach the adapter again.
            number = 1

        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }

    fun showNoNetkView() {
        // Looked up on every call; if no stub is found, the already inflated error view is shown
        // instead.
        no_net_viewStub = mView.findViewById(R.id.no_payment_net_view)
        if (no_net_viewStub != null) {
            noNetworkView = no_net_viewStub!!.inflate()
            if (noNetworkView != null) {
                noNetworkView!!.findViewById<View>(R.id.no_net_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        // Retry starts again from page 1 with an empty list.
                        override fun onClick(v: View?) {
                            list.clear()
                            page = 1
                            mPresenter.getRecord("1", page)
                        }

                    })
            }
            number = 1
        } else {
            noNetworkView?.visibility = View.VISIBLE
        }
    }

    fun hideNoMsgkView(){
        badNetworkView?.visibility = View.GONE
    }
    /**
     * Shows the refresh layout that the error paths hide and turns load-more back on;
     * getRecordSuccess may turn it off again on the last page.
     */
    fun hideNoNetView() {
        noNetworkView?.visibility = View.GONE
        view!!.findViewById<SmartRefreshLayout>(R.id.record_payment_smartRefresh).visibility =
            View.VISIBLE
        view!!.findViewById<SmartRefreshLayout>(R.id.record_payment_smartRefresh).setEnableLoadmore(true)
    }

    //item点击事件,跳转详情
    override fun onClick(position: Int, type: String?) {
        // Ignores positions outside the list, e.g. position 5 when there are 5 rows.
        if (position !in list.indices) return
        // Opens the details screen, passing the row's order_sn.
        context!!.startActivity<OrderDetailsActivity>("order_sn" to list[position].order_sn) //跳转详情
    }

    override fun getRecordSuccess(bean: RecordBean) {
        // Code 1 shows data, 40003 opens the "/Login/login" route, and any other code hides the
        // list and shows the error view with the server message.
        when (bean.code) {
            1 -> {
                hideNoNetView()
                EventBus.getDefault().post(bean)
                EventBus.getDefault().post("redDot")
                //隐藏尾部
                when (page) {
                    bean.data.userOrderList.last_page -> {
                        view!!.record_payment_smartRefresh.setEnableLoadmore(false)
                    }
                }
                // Appends to the rows already loaded; only a refresh or a retry clears them.
                list.addAll(bean.data.userOrderList.data)
                if (list.size > 0) {
                    hideNoMsgkView()
                    // The adapter is attached only for the first non-empty page or after a stub
                    // was shown; later pages just update its data.
                    if (number == 1) {
                        view!!.record_payment_recycleview.adapter = paymentAdapter
                    }
                    number++
                    sign++
                }else{
                    // The list is still empty after appending, so the empty-state stub is shown.
                    context!!.runOnUiThread {
                        showNoMsgkView()
                    }
                }
                // The whole shared list is passed every time, even when it is empty.
                paymentAdapter!!.setListBeans(list)
                Log.e("payment", list.size.toString())
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                view!!.record_payment_smartRefresh.visibility = View.GONE
                showNoNetkView()
                val toast = Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun getRecordError(error: String) {
        // Hides the list, shows the error view, then reports the failure through the inherited
        // error() with the requested page serialized as JSON.
        view!!.record_payment_smartRefresh.visibility = View.GONE
        showNoNetkView()
        error_map = LinkedHashMap()
        error_map!!["status"] = "1"
        error_map!!["page"] = page.toString()
        error(BaseConstant.record, Gson().toJson(error_map), error)
        Log.e("getRecordError",error)
    }

    override fun getCancelError(error: String) {
        Log.e("getCancelError",error)
        // Shows the cancel failure text in a short toast.
        val toast = Toast.makeText(context!!, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getCancelSuccess(bean: OrderCancelBean) {
    }
}
