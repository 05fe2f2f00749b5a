/*
 * Shows the user's points-exchange history as a paged list. initView sets up the presenter, header
 * views and layout manager, requests the first page, then installs pull-to-refresh, pull-up
 * loading and a scroll listener that each change page and call getHistory again. Responses arrive
 * in getHistorySuccess or getHistoryError, which append to the shared list, toggle load-more, open
 * the login route or show the empty-record stub. page, list and isLoadingMore are state shared
 * between those listeners and callbacks.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.ExchangeHistoryAdapter
import com.cyverel.module_my.data.bean.ExchangeHistoryBean
import com.cyverel.module_my.presenter.ExchangeHistoryPresenter
import com.cyverel.module_my.view.ExchangeHistoryView
import kotlinx.android.synthetic.main.activity_exchange_history.*

class ExchangeHistoryActivity : BaseMvpActivity<ExchangeHistoryPresenter>(),ExchangeHistoryView {
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    var skey: String = ""
    //page
    var page = 1
    // Holds every page fetched so far and is handed whole to the adapter; only a refresh clears
    // it, so each load-more appends to it.
    var list = ArrayList<ExchangeHistoryBean.DataBean.PointsBean.DataBeanX>()
    //adapter
    var historyAdapter: ExchangeHistoryAdapter?=null
    var linearLayoutManager: LinearLayoutManager?=null
    /**
     * 无记录视图
     */
    var viewStub: ViewStub?=null
    var badNetworkView: View?=null
    // Blocks the scroll listener from firing again while a request it started is pending; success
    // sets it from whether the last page has been reached, and an error clears it.
    var isLoadingMore = false
    override fun bindLayout(): Int {
        return R.layout.activity_exchange_history
    }
    override fun initView() {
        // init must run first because it creates mPresenter, and initAdapter must run before any
        // scroll because the scroll listener dereferences linearLayoutManager.
        init()
        getData()
        initAdapter()
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppManager.getInstance().finishActivity(this@ExchangeHistoryActivity)
            }
        })
        //获取积分兑换历史
        mPresenter!!.getHistory()



        //下拉刷新头部
        exchange_history_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        //上拉加载底部
        exchange_history_smartRefresh.setRefreshFooter(ClassicsFooter(this))
        //下拉刷新
        exchange_history_smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新的时候
                list.clear()
                page = 1
                mPresenter!!.getHistory()
                // The spinner is closed as soon as the request is sent, not when the response
                // arrives.
                exchange_history_smartRefresh.finishRefresh()
            }
        })
        //上拉加载
        exchange_history_smartRefresh.setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                page++
                mPresenter!!.getHistory()
                // As with refresh, the footer is closed as soon as the next page is requested.
                exchange_history_smartRefresh.finishLoadmore()
            }
        })
        //RecyclerView滑动监听
        exchange_history_recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //向下滑动到距离末尾15条以内时加载下一页
                //triggerLoadMore
                if (linearLayoutManager!!.findLastVisibleItemPosition() >= linearLayoutManager!!.itemCount - 15 &&
                    dy > 0 && !isLoadingMore) {
                    isLoadingMore = true
                    page++
                    mPresenter!!.getHistory()
                }
            }
        })
    }

    fun init() {
        // Links the presenter back to this activity so its results come to the getHistory
        // callbacks below.
        mPresenter = ExchangeHistoryPresenter()
        mPresenter!!.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.setText("积分明细")
        option.visibility = View.GONE
    }

    fun getData() {
        id= SPUtils[this, "id", ""] as String
        skey= SPUtils[this, "skey", ""] as String

    }

    fun initAdapter() {
        historyAdapter= ExchangeHistoryAdapter(this)
        linearLayoutManager= LinearLayoutManager(this)
        exchange_history_recycleview.layoutManager=linearLayoutManager
    }

    override fun initData() {

    }

    override fun getHistorySuccess(bean: ExchangeHistoryBean) {
        // On page 3 of 3 this becomes true and scroll-triggered loading stops; on page 2 of 3 it
        // is false, so the next scroll can load again.
        isLoadingMore = bean.code == 1 && page >= bean.data.points.last_page
        if(bean.code== 1){
            exchange_history_smartRefresh.setEnableLoadmore(true)
            // Load-more turns off only once page has gone past last_page, for example page 4 of 3.
            if(page>bean.data.points.last_page){
                exchange_history_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(bean.data.points.data)
            if(list.size>0){
                historyAdapter!!.setList(list)
                // The adapter is attached to the RecyclerView only on the first page; later pages
                // only refresh its list.
                if(page==1){
                    exchange_history_recycleview.adapter=historyAdapter
                }
            }else{
                exchange_history_smartRefresh.setEnableLoadmore(false)
                showNoMsgkView()
            }
        }else if(bean.code== 40003){
            //跳转登录
            val path = "/Login/login"
            // Response code 40003 opens the login route instead of showing data.
            ARouter.getInstance().build(path).navigation()
        }else{
            showNoMsgkView()
            Toast.makeText(this, bean.msg,Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * 错误
     */
    override fun getHistoryError(error: String) {
        isLoadingMore = false
        exchange_history_smartRefresh.setEnableLoadmore(false)
        showNoMsgkView()
        Log.e("getHistoryError",error)
        // An empty map is serialized next to the raw error when the failure is reported under the
        // exchangeHistory key.
        error_map = mutableMapOf<String, String>()
        //错误日志
        error(BaseConstant.exchangeHistory,Gson().toJson(error_map),error)
        Toast.makeText(this, "请求失败，请重试",Toast.LENGTH_SHORT).show()

    }
    /**
     * 显示无记录视图
     */
    fun showNoMsgkView() {
        // After a ViewStub inflates it leaves the view tree, so later calls find null and the
        // empty view is inflated only once.
        viewStub = mView.findViewById(R.id.noExchangeView)
        if (viewStub != null) {
            badNetworkView = viewStub!!.inflate()
        }
    }
}
