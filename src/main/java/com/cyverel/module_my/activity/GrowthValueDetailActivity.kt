/*
 * Shows a paged list of growth-value records with their total, loaded through a presenter that
 * calls back into getDetailsSuccess or getDetailsError. initView runs init first, so the presenter
 * and list exist before the first request. Pull-to-refresh resets page and load-more advances it.
 * Each success appends its rows to list and hands the whole list to the adapter. An empty stub
 * view is inflated when there is nothing to show, and response code 40003 opens the login route.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.GrowthValueDetailAdapter
import com.cyverel.module_my.data.bean.GrowthValueBean
import com.cyverel.module_my.presenter.GrowthValueDetailPresenter
import com.cyverel.module_my.view.GrowthValueDetailView

import kotlinx.android.synthetic.main.activity_growth_value_detail.*

import java.util.ArrayList

class GrowthValueDetailActivity : BaseMvpActivity<GrowthValueDetailPresenter>(), GrowthValueDetailView {

    override fun bindLayout(): Int {
        return R.layout.activity_growth_value_detail
    }

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    var badNetworkView: View? = null
    var viewStub: ViewStub? = null
    var list: ArrayList<GrowthValueBean.DataBean.GrowthValueListData.DataBeanX>? = null
    var growthValueDetailAdapter: GrowthValueDetailAdapter? = null
    /**
     * number counts successful responses. It starts at 1, is used for the first request, and makes
     * the adapter attach to the recycler view only on the first success.
     */
    var number: Int = 1
    /**
     * page is the page index used by refresh and load-more, and errors roll it back.
     */
    var page = 1
    var userGrowArticle: String = ""

    override fun initView() {
        // init must run before mPresenter is used below and before any callback touches list.
        init()
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "我的活跃值"
        option.visibility = View.GONE

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)

        }

        // The first request uses number, which is 1 here, so it asks for the same page as page.
        mPresenter.getGrowthValueDetails(number)

        growthValueDetailAdapter = GrowthValueDetailAdapter(this)
        growth_value_detail_recycleview.layoutManager = LinearLayoutManager(this)
        // A missing extra becomes an empty string, which is then passed to the banner route as
        // "webview".
        userGrowArticle = intent.getStringExtra("userGrowArticle") ?: ""

        growth_value_what_growth_value.setOnClickListener {
            //什么是成长值
            ARouter.getInstance().build("/Banner/banner").withString("webview", userGrowArticle).navigation()
        }

        growth_value_details_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        growth_value_details_smartRefresh.setRefreshFooter(ClassicsFooter(this))
        growth_value_details_smartRefresh.setOnRefreshListener {
            // Refresh clears the accumulated rows before requesting page 1, so the response
            // replaces them rather than duplicating them.
            page = 1
            list!!.clear()
            mPresenter.getGrowthValueDetails(page)
            // finishRefresh is called as soon as the request is issued, not when the response
            // arrives.
            it.finishRefresh()

        }
        growth_value_details_smartRefresh.setOnLoadmoreListener {
            // Load-more advances page before the request, and getDetailsError undoes this if the
            // request fails.
            page++
            mPresenter.getGrowthValueDetails(page)
            it.finishLoadmore()
        }

    }

    override fun initData() {

    }

    fun init() {
        mPresenter = GrowthValueDetailPresenter()
        mPresenter.mView = this
        list = ArrayList()
    }

    override fun getDetailsSuccess(bean: GrowthValueBean) {
        if (bean.code == 1) {
            Log.e("getDetailsSuccess", page.toString())
            growth_value_details_smartRefresh.isEnabled = true
            // A page with fewer than 10 rows is treated as the last one: 7 rows turns load-more
            // off, while exactly 10 keeps it on.
            if (bean.data.grow_list.data.size < 10) {
                growth_value_details_smartRefresh.setEnableLoadmore(false)//启用加载时的状态
            } else {
                growth_value_details_smartRefresh.setEnableLoadmore(true)//启用加载时的状态
            }

            growth_value_details_value.text = bean.data.grow_total
            list!!.addAll(bean.data.grow_list.data)
            // list holds every page loaded since the last refresh, so it is empty only when no
            // rows have arrived at all.
            if (list!!.size > 0) {
                hideNoMsgkView()
                growthValueDetailAdapter!!.setListBeans(list!!)
                if (number == 1) {
                    growth_value_detail_recycleview.adapter = growthValueDetailAdapter
                }
            } else {
                showNoMsgkView()
                growth_value_detail_recycleview.visibility = View.GONE
                growth_value_details_smartRefresh.isEnabled = false
            }

            number++
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            // A failed response swaps in the empty view only when nothing has been loaded yet.
            // Otherwise earlier rows stay visible and only the message is shown.
            if (list!!.isEmpty()) {
                growth_value_detail_recycleview.visibility = View.GONE
                growth_value_details_smartRefresh.isEnabled = false
                showNoMsgkView()
            }
            val toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getDetailsError(error: String) {
        Log.e("getDetailsError", error)
        // Undoes the load-more increment, so a failed page 3 request leaves page at 2 and the next
        // load-more asks for 3 again. page never drops below 1.
        if (page > 1) page--
        if (list!!.isEmpty()) {
            growth_value_detail_recycleview.visibility = View.GONE
            growth_value_details_smartRefresh.isEnabled = false
            showNoMsgkView()
        }
        val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    fun showNoMsgkView() {
        // A ViewStub leaves the hierarchy once inflated, so after the first call this lookup
        // returns null and nothing is inflated again.
        viewStub = mView.findViewById<ViewStub>(R.id.noGrowthValueView)
        if (viewStub != null) {
            badNetworkView = viewStub!!.inflate()
        }
    }

    fun hideNoMsgkView() {
        // Only an already inflated empty view can be hidden, so this does nothing if the stub was
        // never inflated.
        if (badNetworkView != null) {
            badNetworkView!!.visibility = View.GONE
        }
    }

}
