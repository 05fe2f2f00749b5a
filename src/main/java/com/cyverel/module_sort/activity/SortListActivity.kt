/*
 * Shows a paged goods list for one category, identified by cat_id, and opens a goods detail route
 * when an item is tapped. initView creates the presenter, reads the intent, builds the adapter and
 * requests page 1. Pull-to-refresh clears the list and restarts at page 1, while load-more
 * advances page. Responses arrive in sortListSuccess, which appends items, turns load-more on or
 * off by page size and attaches the adapter on the first response. sortListError logs and reports
 * the failed request and steps page back so a retry asks for the same page again.
 */
package com.cyverel.module_sort.activity

import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_sort.R
import com.cyverel.module_sort.adapter.SortListAdapter
import com.cyverel.module_sort.data.bean.SortListBean
import com.cyverel.module_sort.presenter.SortListPresenter
import com.cyverel.module_sort.view.SortListView

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_sort_list.*

@Route(path = "/Sortlist/sortlist")
class SortListActivity : BaseMvpActivity<SortListPresenter>(), SortListView, OnClick {
    // The injector can fill this from the intent, but getData reassigns it from the intent again.
    // The value sent to the presenter is therefore whatever getData reads.
    @Autowired(name="cat_id")
    @JvmField
    var cat_id =""
    @Autowired(name="title")
    @JvmField
    var title =""
    // Holds the most recent response whose code was 1.
    var bean: SortListBean?=null
    // The page most recently requested: 1 after a refresh, incremented before each load-more, and
    // decremented on error only when above 1.
    var page =1
    // Counts code-1 responses starting from 1; the adapter is attached to the RecyclerView only
    // while this is still 1.
    var number =1
    // Accumulates items across pages. onClick indexes into this list, so it must hold exactly what
    // the adapter shows.
    var list = ArrayList<SortListBean.DataBean.GoodsListBean.DataBeanX>()
    var adapter:SortListAdapter?=null
    override fun bindLayout(): Int {
        return R.layout.activity_sort_list
    }

    // Order matters here: init creates mPresenter before getSortList dereferences it, and getData
    // sets cat_id before the first request.
    override fun initView() {
        init()
        getData()
        initAdapter()
        mPresenter!!.getSortList(cat_id,page)

        sort_list_smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Items are appended on success, so the list is cleared first; otherwise page 1
                // would be added again after the old items.
                list.clear()
                adapter?.notifyDataSetChanged()
                page =1
                mPresenter!!.getSortList(cat_id,page)
                // The refresh indicator is closed as soon as the request is issued, not when its
                // response returns.
                sort_list_smartRefresh.finishRefresh()
            }

        })
        sort_list_smartRefresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                // page is advanced before the request, and sortListError undoes the step on
                // failure.
                page++
                mPresenter!!.getSortList(cat_id,page)
                sort_list_smartRefresh.finishLoadmore()
            }


        })

    }

    override fun initData() {

    }

    fun init(){
        // The presenter is created here and given this activity as its view, so results come back
        // to sortListSuccess and sortListError.
        mPresenter =SortListPresenter()
        mPresenter?.mView =this
        sort_list_back_image.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                AppManager.getInstance().finishActivity(this@SortListActivity)
            }

        })
        sort_list_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        sort_list_smartRefresh.setRefreshFooter(ClassicsFooter(this))
    }

    fun getData(){
        // getStringExtra returns null for a missing extra, and toString() on that null gives the
        // text "null", which replaces any injected value.
        cat_id=intent.getStringExtra("cat_id").toString()
        title=intent.getStringExtra("title").toString()
        sort_list_tv.setText(title)
        Log.e("getData",cat_id)
    }

    fun initAdapter(){
        adapter = SortListAdapter(this)
        // setClick sends item taps to onClick(position) below.
        adapter!!.setClick(this)
        // The adapter is not attached here; sortListSuccess attaches it on the first response, if
        // that response leaves list non-empty.
        sort_list_recycleview.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(position: Int) {
        // position indexes list directly, and the item's goods_id is passed as the gid string.
        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",list.get(position).goods_id.toString()).navigation()
    }

    override fun sortListSuccess(bean: SortListBean) {
        // Code 1 is handled as data, code 40003 opens the login route, and any other code shows
        // the response's msg.
        if(bean.code==1) {
            this.bean = SortListBean()
            this.bean = bean
            // fewer than a full page means there is nothing more to load
            if(bean.data.goodsList.data.size<10){
                // Example: a page of 7 items turns load-more off, while exactly 10 leaves it on.
                // When the last page is full, the following load-more returns fewer items and
                // switches it off then.
                sort_list_smartRefresh.isEnableLoadmore = false
            }else{
                sort_list_smartRefresh.isEnableLoadmore = true
            }
            // Each response is added after the existing items; only a refresh starts the list
            // over.
            list.addAll(bean.data.goodsList.data)
            if(list.size>0){
                adapter!!.setData(list)
                // Later pages rely on setData with the same growing list rather than reattaching
                // the adapter.
                if(number==1){
                    sort_list_recycleview.adapter =adapter
                }
            }
            // Incremented on every code-1 response, even one with no items.
            number++
        }else if(bean.code==40003){
            // page is not stepped back here, unlike in sortListError.
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun sortListError(error: String) {
        Log.e("sortListError",error)
        // error_map is rebuilt on every failure with the request's catId and page, then passed to
        // error as JSON together with BaseConstant.sortList and the message.
        error_map = LinkedHashMap()
        error_map!!.put("catId",cat_id)
        error_map!!.put("page",page.toString())
       error(BaseConstant.sortList,Gson().toJson(error_map),error)
        // Example: a failed load-more for page 3 sets page back to 2, so the next load-more asks
        // for 3 again. A failed page 1 stays at 1.
        if(page>1){
            page--
        }
        // The same fixed toast is shown whatever the error text was; the actual message only goes
        // to the log and to error.
        Toast.makeText(this, "网络连接失败,请重试", Toast.LENGTH_SHORT).show()
    }
}
