/*
 * Shows records requested with status "4" in a paged, pull-to-refresh list. Requests go through
 * RecordFinishPresenter. Its callbacks getRecordSuccess and getRecordError append to list, hand
 * the list to finishAdapter, and switch between the list, an empty-record view and a no-network
 * view, each inflated from a ViewStub. initView must run init before initAdapter and the listeners
 * so the presenter and stub exist. page, list, number and sign are shared by the listeners and
 * callbacks to track paging, adapter attachment and whether a reload is allowed.
 */
package com.cyverel.module_record.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.adapter.RecordFinishAdapter
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.presenter.RecordFinishPresenter
import com.cyverel.module_record.view.RecordFinishView
import kotlinx.android.synthetic.main.fragment_record_finish.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import java.util.LinkedHashMap

class RecordFinishFragment : BaseMvpFragment<RecordFinishPresenter>(), RecordFinishView,
    OrderClick {

    override fun bindLayout(): Int {
        return R.layout.fragment_record_finish
    }

    override fun initView() {
        init()
        initAdapter()

        // Pull-to-refresh restarts from page 1 with an empty list; finishRefresh is called right
        // away, not when the response arrives.
        record_finish_smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                list.clear()
                page = 1
                mPresenter.getRecord("4", page)
                record_finish_smartRefresh.finishRefresh()
            }
        })
        record_finish_smartRefresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Advances the page before requesting it, so page names the last page asked for,
                // which getRecordSuccess compares with last_page.
                page++
                mPresenter.getRecord("4", page)
                record_finish_smartRefresh.finishLoadmore()
            }
        })
    }

    override fun initData() {
        list.clear()
        page = 1
        mPresenter.getRecord("4", page)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // sign stays 1 until a load returns a non-empty list, so showing the fragment again
        // reloads from page 1 only after such a load.
        if (sign == 1 || hidden) {
            return
        } else {
            list.clear()
            page = 1
            mPresenter.getRecord("4", page)
        }
    }

    fun init() {
        // The presenter must exist and know its view before initData or any listener calls
        // getRecord.
        mPresenter = RecordFinishPresenter()
        mPresenter.mView = this
        record_finish_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        record_finish_smartRefresh.setRefreshFooter(ClassicsFooter(context))

        //找到ViewStub的视图
        no_msg_viewStub = mView.findViewById(R.id.no_finish_viewStub) as ViewStub
        // The flag lets showNoMsgkView inflate the stub once and afterwards only toggle
        // visibility.
        no_msg_viewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(p0: ViewStub?, p1: View?) {
                isInflated = true
            }

        })
    }

    fun initAdapter() {
        finishAdapter = RecordFinishAdapter(context!!)
        finishAdapter!!.setOnClick(this)
        record_finish_recycleview.layoutManager = LinearLayoutManager(context)
        record_finish_recycleview.addItemDecoration(SpaceBottomItemDecoration(space))
    }

    override fun getRecordSuccess(bean: RecordBean) {
        if (bean.code == 1) {
            // hideNoNetView re-enables load-more, so it must run before the last-page check below,
            // which may disable it again.
            hideNoNetView()

            //发送eventBus
            EventBus.getDefault().post("redDot")

            // E.g. with last_page 3, receiving page 3 turns load-more off; the test is equality,
            // so it only fires on that exact page.
            if (page == bean.data.userOrderList.last_page) {
                record_finish_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(bean.data.userOrderList.data)
            if (list.size > 0) {
                //如果有视图隐藏
                hideNoMsgkView()
                // number is 1 before the first non-empty result or after the empty or no-network
                // view reset it, so the adapter is attached once per reset.
                if (number == 1) {
                    record_finish_recycleview.adapter = finishAdapter
                }
                number++
                sign++
            } else {
                Log.e("getRecordSuccess", list.size.toString())
                context!!.runOnUiThread {
                    //加载提示无商品界面
                    showNoMsgkView()
                }
            }
            // The adapter gets the whole accumulated list on every success, including an empty
            // one.
            finishAdapter!!.setListBeans(list)

        } else if (bean.code == 40003) {
            // Code 40003 sends the user to the login route instead of showing data.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            // Any other code hides the list, shows the no-network view and toasts the server's
            // message.
            record_finish_smartRefresh.visibility = View.GONE
            showNoNetkView()
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
        Log.e("getRecordSuccess", list.size.toString())
    }

    override fun getRecordError(error: String) {
        record_finish_smartRefresh.visibility = View.GONE
        showNoNetkView()

        // Passes the request's status and page as JSON, with the error text, to the inherited
        // error method.
        error_map = LinkedHashMap<String, String>()
        error_map!!.put("status", "4")
        error_map!!.put("page", page.toString())
        error(
            BaseConstant.record,
            Gson().toJson(error_map),error
        )
        Log.e("getRecordError", error)
    }

    /**
     * 显示无记录视图
     */
    fun showNoMsgkView() {
        if (!isInflated) { //如果没有被加载，则加载
            // isInflated is set by the inflate listener from init, so this branch runs at most
            // once.
            badNetworkView = no_msg_viewStub!!.inflate() //第一次进入时，加载视图
            //点击无商品事件
            if (badNetworkView != null) {
                badNetworkView!!.findViewById<View>(R.id.no_record_btn).setOnClickListener(
                    RecordFinishNoMsgClickListener
                )
            }

            // Resetting number makes the next non-empty result attach the adapter again.
            number = 1

        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }

    fun showNoNetkView() {
        // An inflated ViewStub leaves the layout, so this lookup finds it only before the first
        // inflate; later calls take the else branch and reshow the existing view.
        no_net_viewStub = mView.findViewById(R.id.no_finish_net_view) as ViewStub?
        if (no_net_viewStub != null) {
            noNetworkView = no_net_viewStub!!.inflate() //第一次进入时，加载视图
            noNetworkView!!.visibility = View.VISIBLE
            noNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Retry repeats the page-1 load that initData does.
                    list.clear()
                    page = 1
                    mPresenter.getRecord("4", page)
                }

            })
            //隐藏下拉刷新控件
            record_finish_smartRefresh.visibility = View.GONE
            //统计清零
            number = 1
        } else {
            noNetworkView?.visibility = View.VISIBLE
            number = 1
        }
    }

    fun hideNoMsgkView() {
        badNetworkView?.visibility = View.GONE
    }

    fun hideNoNetView() {
        //如果已经显示出无网络请求，当联网成功后，隐藏掉无网络请求
        noNetworkView?.visibility = View.GONE
        //重新加载下拉刷新控件
        record_finish_smartRefresh.visibility = View.VISIBLE
        //恢复加载更多
        record_finish_smartRefresh.setEnableLoadmore(true)
    }

    override fun onClick(position: Int, type: String?) {
        //跳转到订单详情页
        if (position !in list.indices) return
        context!!.startActivity<OrderDetailsActivity>("order_sn" to list[position].order_sn)
    }

    var finishAdapter: RecordFinishAdapter? = null
    //间隔距离
    var space = 40
    /**
     * 1-based page number last requested.
     */
    var page = 1
    var no_net_viewStub: ViewStub? = null
    var noNetworkView: View? = null
    var list: ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX> = ArrayList()
    var number = 1
    var sign = 1

    //无记录提示设置
    var no_msg_viewStub: ViewStub? = null
    var isInflated: Boolean = false
    var badNetworkView: View? = null
}
