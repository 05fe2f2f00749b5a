/*
 * Shows a paged list of discount items that NoUsePresenter fetches, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. initView sets up the presenter, the header and footer styles
 * and the layout manager, then requests page 1. The presenter reports back through
 * getDiscountSuccess or getDiscountError. Items build up in list across pages. Empty results,
 * error codes and request failures hide the refresh layout and inflate a ViewStub placeholder.
 */
package com.cyverel.module_my.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.NoUseAdapter
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.presenter.NoUsePresenter
import com.cyverel.module_my.view.NoUseView

import kotlinx.android.synthetic.main.fragment_no_user_discount.*

/**
 * 我的优惠的未优惠
 * */
@Route(path = "/me/no")
class NoUseDiscount : BaseMvpFragment<NoUsePresenter>() , NoUseView{
    var noUseAdapter:NoUseAdapter?=null
    var page:Int=1
    // Counts code-1 responses starting from 1. The adapter is attached to the RecyclerView only
    // while this is still 1, so it is attached once.
    var number:Int=1
    lateinit var btn:Button
    var list: ArrayList<DiscountBean.DataBean.UserBonusListBean.DataBeanX> = ArrayList()
    override fun bindLayout(): Int {
        return R.layout.fragment_no_user_discount
    }

    override fun initView() {
        init()
        getData()
        initAdapter()
        mPresenter.getDiscount("1",page)

        no_use_smartRefresh.setOnRefreshListener {
            // Going back to page 1 and clearing list means the next response replaces the shown
            // items instead of being appended. finishRefresh runs as soon as the request is sent,
            // not when the response comes back.
            page = 1
            list.clear()
            mPresenter.getDiscount("1",page)
            no_use_smartRefresh.finishRefresh()
        }
        no_use_smartRefresh.setOnLoadmoreListener {
            // The page advances before the request, for example from 1 to 2, and the response is
            // appended to list.
            ++page
            mPresenter.getDiscount("1",page)
            no_use_smartRefresh.finishLoadmore()
        }
    }

    override fun initData() {
    }

    /**
     * 初始化 presenter
     * */
    fun init(){
        mPresenter = NoUsePresenter()
        mPresenter.mView = this
    }

    /**
     * 加载下拉和刷新的样式
     * */
    fun getData(){
        no_use_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        no_use_smartRefresh.setRefreshFooter(ClassicsFooter(context))
    }


    /**
     *  初始化 适配器
     * */
    fun initAdapter(){
        noUseAdapter= NoUseAdapter(context!!)
        no_use_recycleview.layoutManager= LinearLayoutManager(context)
    }

    /**
     *  没有数据或请求有异常的时候  显示空数据
     * */
    fun showNoSearchView() {

        var view=mView.findViewById<ViewStub>(R.id.no_discount_viewStub)
        // The null check skips inflating when the stub is no longer in the view tree, as after an
        // earlier inflate.
        if (view!=null){
            view.inflate()
        }
    }

    override fun getDiscountSuccess(discountBean: DiscountBean) {
        var code=discountBean.code
        // Code 1 is success, 40003 routes to the login screen, and any other code shows the
        // placeholder with the server message.
        if (code == 1) {
            no_use_smartRefresh.visibility=View.VISIBLE
            // A page with fewer than 10 items is taken as the last one. For example, 7 items turn
            // load-more off, while 10 items keep it on.
            if (discountBean.data.userBonusList.data.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.no_use_smartRefresh).setEnableLoadmore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.no_use_smartRefresh).setEnableLoadmore(true)
            }
            list.addAll(discountBean.data.userBonusList.data)
            if (list.size > 0) {
                // The whole accumulated list is passed each time, with page 2 items following
                // those of page 1.
                noUseAdapter!!.setListBeans(list)
                if(number==1){
                    no_use_recycleview.adapter=noUseAdapter
                }
            }else{
                // This runs only when list is still empty after the add, such as an empty first
                // page.
                no_use_smartRefresh.visibility=View.GONE
                showNoSearchView()
            }
            Log.e("getDiscountSuccess",list.size.toString())
            number++
        } else if (code== 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            no_use_smartRefresh.visibility=View.GONE
            showNoSearchView()
            Toast.makeText(context!!, discountBean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 当请求异常的时候
     * */
    override fun getDiscountError(error: String) {
        Log.e("getDiscountError",error)
        no_use_smartRefresh.visibility=View.GONE
        showNoSearchView()
        // Records status "1" and the current page as JSON, together with the error message, for
        // the base class's error call.
        error_map= mutableMapOf()
        error_map!!["status"] = "1"
        error_map!!["page"] = "$page"
        error(BaseConstant.discount,Gson().toJson(error_map),error)
        Toast.makeText(context!!, error,Toast.LENGTH_SHORT).show()
    }
}
