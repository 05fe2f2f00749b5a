/*
 * Shows a paged list of account money records that a presenter loads. The flow starts in initView:
 * init() creates the list and the presenter and points the presenter back at this activity, then
 * page 1 is requested. Pull-to-refresh and load-more change `page` and request again. The
 * presenter answers through getDetailsSuccess or getDetailsError, which append rows, switch
 * between the list and an empty-state stub, and roll `page` back after a failed request. `list`
 * keeps every row loaded so far, and the same adapter is handed the whole list each time.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.MoneyDetailsAdapter
import com.cyverel.module_my.data.bean.MoneyDetailsBean
import com.cyverel.module_my.presenter.MoneyDetailsPresenter
import com.cyverel.module_my.view.MoneyDetailsView

class MoneyDetailsActivity : BaseMvpActivity<MoneyDetailsPresenter>(),MoneyDetailsView{
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    /**
     * Set from the layout's empty-state ViewStub. After a ViewStub inflates it leaves the view
     * tree, so later lookups return null and the stub is inflated only once.
     */
    var viewStub: ViewStub? = null
    var badNetworkView: View? = null
    /**
     * Counts successful responses with code 1. Only the first one (number == 1) attaches the
     * adapter to the RecyclerView; later ones just update the adapter's data.
     */
    var number = 1
    var list: ArrayList<MoneyDetailsBean.DataBean.UserAccountDetailBean.DataBeanX>? = null
    var moneyAdapter: MoneyDetailsAdapter? = null
    /**
     * The 1-based page sent to the presenter. Load-more raises it and a failed load lowers it
     * again.
     */
    var page=1
    override fun bindLayout(): Int = R.layout.activity_money_details

    override fun initView() {
        // Must run before mPresenter is used below, because it creates the presenter and the
        // `list` that the callbacks assume is non-null.
        init()
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "资金明细"
        option.visibility=View.GONE
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppManager.instance.finishActivity(this@MoneyDetailsActivity)
            }
        })
        mPresenter.getMoneyDetails(page)
        moneyAdapter = MoneyDetailsAdapter(this)
        val recyclerView: RecyclerView = findViewById(R.id.money_details_recycleview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setRefreshHeader(ClassicsHeader(this) as RefreshHeader?)
        findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setRefreshFooter(ClassicsFooter(this) as RefreshFooter?)
        findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts over: the page resets to 1 and the old rows are cleared, so the
                // response is not appended after stale data.
                page=1
                list!!.clear()
                mPresenter.getMoneyDetails(page)
                // The spinner stops right after the request is sent, not when the response
                // arrives.
                refreshLayout.finishRefresh()//表示刷新完成
            }
        })
        findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                page = page + 1
                mPresenter.getMoneyDetails(page)
                refreshLayout.finishLoadmore() //表示上拉加载完成
            }
        })
    }

    fun init(){
        list = ArrayList()
        mPresenter = MoneyDetailsPresenter()
        // Links the presenter to this view so its results come back to getDetailsSuccess or
        // getDetailsError.
        mPresenter.mView=this
    }
    override fun initData() {

    }

    fun showNoMsgkView() {
        viewStub = mView.findViewById(R.id.noMoneyView)
        if (viewStub != null) {
            badNetworkView = viewStub?.inflate()
        }
    }

    fun hideNoMsgkView() {
        if (badNetworkView != null) {
            badNetworkView?.visibility = View.GONE
        }
    }
    override fun getDetailsSuccess(bean: MoneyDetailsBean) {
        if (bean.code == 1){
            Log.e("getDetailsSuccess",page.toString())
            findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).visibility=View.VISIBLE
            // A short page means there is no more data. For example, 7 rows turns load-more off,
            // while 10 or more rows keeps it on.
            if (bean.data.userAccountDetail.data.size<10){
                findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setEnableLoadmore(false)
            }else{
                findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).setEnableLoadmore(true)
            }

            list!!.addAll(bean.data.userAccountDetail.data)
            // This checks the total list, not just this page. An empty later page therefore still
            // shows the rows already loaded.
            if (list!!.size>0){
                hideNoMsgkView()
                moneyAdapter!!.setListBeans(list!!)
                if (number == 1) {
                    val recyclerView: RecyclerView = findViewById(R.id.money_details_recycleview)
                    recyclerView.adapter = moneyAdapter
                }
            }else{
                showNoMsgkView()
                findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).visibility=View.GONE
            }
            number++

        }else if (bean.code == 40003){
            // Code 40003 sends the user to the "/Login/login" route instead of showing any data.
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).visibility=View.GONE
            showNoMsgkView()
            Toast.makeText(this@MoneyDetailsActivity, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDetailsError(error: String) {
        Log.e("getDetailsError",error)
        // The empty view replaces the list only when the first page fails. A failed load-more
        // keeps the rows already shown.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.money_details_smartRefresh).visibility=View.GONE
            showNoMsgkView()
        }
        error_map= mutableMapOf()
        error_map!!["page"] = page.toString()
        // Passes the failed page number, as a JSON map, with the message to the inherited error
        // call.
        error(BaseConstant.moneyDetails,Gson().toJson(error_map),error)
        // Steps the page back so the next load-more asks for the same page again. For example, if
        // page 3 fails, `page` returns to 2 and the next load-more requests 3.
        if (page > 1) {
            page = page - 1
        }
        Toast.makeText(this@MoneyDetailsActivity, error, Toast.LENGTH_SHORT).show()
    }


}
