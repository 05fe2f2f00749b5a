/*
 * Shows paged search results for a keyword passed in the launching intent, asking the presenter
 * for one page at a time and appending each page to a shared list. The presenter answers through
 * getListSuccess or getListError. Found rows go to a vertical RecyclerView. An empty or failed
 * result swaps the refresh layout for a no-result panel inflated from a ViewStub, which can offer
 * suggested keywords from the parceled Search bean. Refresh, load-more and keyword taps all set
 * title and page before requesting again, and a broadcast with action "finish" closes the screen.
 */
package com.cyverel.module_home.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.module_home.R
import com.cyverel.module_home.adapter.SearchListAdapter
import com.cyverel.module_home.adapter.SearchNoAdapter
import com.cyverel.module_home.data.bean.EventBean
import com.cyverel.module_home.data.bean.Search
import com.cyverel.module_home.data.bean.SearchListBean
import com.cyverel.module_home.presenter.SearchListPresenter
import com.cyverel.module_home.view.SearchListView

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_search_list.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@Route(path = "/SearchList/searchList")
class SearchListActivity : BaseMvpActivity<SearchListPresenter>(), SearchListView, OnClick,
    OnDiscountClick {
    var search: Search? = null
    var searchNoAdapter: SearchNoAdapter? = null
    override fun bindLayout(): Int =R.layout.activity_search_list
    var adapter:SearchListAdapter?=null
    var bean:SearchListBean?=null
    var url=""
    var title:String=""
    /**
     * Set to 1 and raised after each non-empty success; the adapter is attached to the
     * RecyclerView only while it is 1, and the first no-result inflate sets it back to 1.
     */
    var number:Int=1
    /**
     * One-based page index sent with every request; load-more raises it, while refresh and keyword
     * changes reset it to 1.
     */
    var page:Int=1
    /**
     * Holds every page fetched so far for the current keyword and is the same data handed to the
     * adapter, so click positions index into it.
     */
    var list=ArrayList<SearchListBean.DataBean.GoodsListBean.DataBeanX>()
    override fun initView() {
        // Must run before the first getSearchList call because it creates the presenter and sets
        // its view.
        init()
        getData()
        initAdapter()
        initReceiver()//接受广播
        // Requests page 1 for the keyword read from the intent in getData.
        mPresenter.getSearchList(title,page)
        search_list_back_image.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        search_list_linearLayout.setOnClickListener {
            val bean = EventBean()
            bean.bonus_id = title
            EventBus.getDefault().post(bean)
            startActivity<SearchActivity>()
            AppManager.getInstance().finishActivity(this)
        }
       //监听刷新
        search_list_smartRefresh.setOnRefreshListener {
            page=1
            list.clear()
            mPresenter.getSearchList(title,page)
            // Ends the refresh animation right after sending the request, not when the response
            // arrives.
            search_list_smartRefresh.finishRefresh()
        }
        //监听加载更多
        search_list_smartRefresh.setOnLoadmoreListener {
            page++
            mPresenter.getSearchList(title,page)
            // Ends the load-more animation at once as well; the new rows show up later via
            // getListSuccess.
            search_list_smartRefresh.finishLoadmore()
        }

    }

    override fun onClick(position: Int) {
        ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",list[position].goods_id.toString()).navigation()
    }

    override fun discountClick(position: Int, gid: String?) {
        // Only the suggestion grid calls this, and that grid is built only when search is
        // non-null, so the !! holds on that path; the tapped keyword becomes the new title and the
        // list restarts from page 1.
        title= search!!.data.keyWordsList.keywords[position].toString()
        page=1
        list.clear()
        mPresenter.getSearchList(title,page)
        search_list_tv.text=title
    }

    override fun initData() {

    }

    fun init(){
        mPresenter = SearchListPresenter()
        mPresenter.mView = this

    }

    fun getData(){
        search_list_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        search_list_smartRefresh.setRefreshFooter(ClassicsFooter(this))
        // Support link carrying user name, id and version, opened by the no-result button through
        // QiYuUtil.
        url= BaseConstant.baseUrl+"qiyu_info.php?" + "act=info&from=搜索列表&uname=" + getUname() + "&uid=" + getUid() + "&order_sn=&version=" + getVersion()
        // If the extra is missing, toString on the null String gives the text "null", which then
        // becomes the search keyword.
        title=intent.getStringExtra("title").toString()
        Log.e("getData",title)
        search=intent.getParcelableExtra("bean")
        search_list_tv.text=title
    }
    fun initAdapter(){
        adapter=SearchListAdapter(this)
        adapter!!.setOnClick(this)
        search_list_recycleview.layoutManager=LinearLayoutManager(this)
    }
    var noSearchView:View?=null
    fun showNoSearchView(){
        // Once inflated, the stub leaves the hierarchy and this lookup returns null. The first
        // call therefore inflates and wires the panel, and later calls only show it again.
        val noSearchStub=findViewById<ViewStub>(R.id.noSearchViewSub)
        if(noSearchStub!=null){
            noSearchView=noSearchStub.inflate()
            noSearchView!!.findViewById<TextView>(R.id.no_search_btn).setOnClickListener {
                try {
                    QiYuUtil.qiYu(getUname(),getUid(),url)
                }catch (e:java.lang.Exception){
                    Log.e("showNoSearchView",e.toString())
                }
            }
            if(search!=null){
                val noSearchTitle=noSearchView!!.findViewById<TextView>(R.id.no_search_title)
                val noSearchRecycleView=noSearchView!!.findViewById<RecyclerView>(R.id.no_search_recycleview)
                noSearchTitle.visibility=View.VISIBLE
                searchNoAdapter=SearchNoAdapter(this)
                searchNoAdapter!!.setBean(search!!.data)
                searchNoAdapter!!.setOnClick(this)
                noSearchRecycleView.adapter=searchNoAdapter
                noSearchRecycleView.layoutManager=GridLayoutManager(this,4)
                noSearchRecycleView.addItemDecoration(SpaceItemDecoration(5))
            }
            search_list_smartRefresh.visibility=View.GONE
            // Resets the counter so the next non-empty result attaches the adapter again.
            number=1
        }else if(noSearchView!=null){
            noSearchView!!.visibility=View.VISIBLE
            search_list_smartRefresh.visibility=View.GONE
        }
    }
    fun hideNoSearch(){
        // Does nothing until the panel has been inflated once.
        if(noSearchView!=null){
            noSearchView!!.visibility=View.GONE
            search_list_smartRefresh.visibility=View.VISIBLE
        }
    }
    override fun getListSuccess(searchListBeans: SearchListBean) {
        if (searchListBeans.code==1){
            // Fewer than 10 rows is treated as the last page; for example 7 rows turn load-more
            // off and show yuanbao_no_linearLayout, while 10 keep load-more on.
            if(searchListBeans.data.goodsList.data.size<10){
                search_list_smartRefresh.setEnableLoadmore(false)//设置是否启用上拉加载更多（默认启用）
                yuanbao_no_linearLayout.visibility= View.VISIBLE
            }else{
                search_list_smartRefresh.setEnableLoadmore(true)
                yuanbao_no_linearLayout.visibility= View.GONE
            }
            list.addAll(searchListBeans.data.goodsList.data)
            // Checks the whole accumulated list, so an empty later page still keeps the earlier
            // rows on screen.
            if (list.size>0){
                hideNoSearch()//隐藏无结果界面
                search_list_recycleview.visibility= View.VISIBLE
                adapter!!.setListBeans(list)
                // The adapter is set only once; later pages reach it through setListBeans alone.
                if(number==1){
                    search_list_recycleview.adapter=adapter
                }
                number++
            }else{
                showNoSearchView()//搜索结果为空显示无结果界面
            }
            Log.e("getListSuccess",number.toString())
        }else if(searchListBeans.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            showNoSearchView()//显示无结果界面
            Toast.makeText(this,searchListBeans.msg,Toast.LENGTH_SHORT).show()
        }
        Log.e("getListSuccess",list.size.toString())
    }
    override fun getListError(error: String) {
        Log.e("getListError",error)
        showNoSearchView()//显示无结果界面
        // Records the keyword and page of the failed request as JSON, and passes it with the
        // search endpoint constant and the message to error().
        error_map = LinkedHashMap()
        error_map!!.put("keyword",title)
        error_map!!.put("page",page.toString())
        error(BaseConstant.searchList, Gson().toJson(error_map), error)
    }
    var receiver:Receiver? = null
    //创建广播实例
    inner class Receiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            AppManager.getInstance().finishActivity(this@SearchListActivity)
        }

    }
    //注册广播
    fun initReceiver() {
        receiver = Receiver()
        // Any broadcast with the action "finish" closes this screen through AppManager.
        val filter = IntentFilter("finish")
        registerReceiver(receiver,filter)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initReceiver, which initView always runs.
        unregisterReceiver(receiver) //关闭广播的监听
    }
}
