/*
 * Shows a paged list of discount entries requested with status "2", with pull-to-refresh and
 * load-more. initView creates the presenter, sets up the refresh widgets and adapter, then asks
 * for page 1. Each result comes back through getDiscountSuccess, which appends to the shared list
 * and pushes the whole list to the adapter. The refresh listener clears that list and resets page
 * and load-more state before asking again. A code of 40003 opens the login route, and any other
 * failure hides the list and shows the empty-state stub.
 */
package com.cyverel.module_my.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.UseAdapter
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.presenter.UseDiscountPresenter
import com.cyverel.module_my.view.UseDiscountView

import kotlinx.android.synthetic.main.fragment_use_discount.*

@Route(path = "/me/use")
class UseDiscount : BaseMvpFragment<UseDiscountPresenter>(),UseDiscountView {
    override fun bindLayout(): Int {
        return R.layout.fragment_use_discount
    }

    override fun initData() {

    }

    override fun initView() {
        // This must run first, because it creates the presenter and sets its view before
        // getDiscount is called.
        init()
        getData()
        initAdapter()
        //获取网络数据
        mPresenter.getDiscount("2",page)
        use_smartRefresh.setOnRefreshListener {
            // The list is cleared here because success results are appended, not replaced.
            list.clear()
            page=1
            // Load-more may have been turned off on the last page, so it is turned back on for a
            // fresh start.
            use_smartRefresh.setEnableLoadmore(true)
            mPresenter.getDiscount("2",page)
            // This stops the spinner as soon as the request is sent, not when the response
            // arrives.
            use_smartRefresh.finishRefresh()
        }
        use_smartRefresh.setOnLoadmoreListener {
            page+=1
            mPresenter.getDiscount("2",page)
            use_smartRefresh.finishLoadmore()
        }
    }

    // The adapter is created in initAdapter but attached to the RecyclerView only on the first
    // successful response.
    var useAdapter : UseAdapter?=null
    var page = 1
    // This counts code-1 responses, so the adapter is attached only when it is 1.
    var number = 1
    var list = ArrayList<DiscountBean.DataBean.UserBonusListBean.DataBeanX>()
    fun init() {
        mPresenter = UseDiscountPresenter()
        mPresenter.mView = this
    }
    /**
     * 设置刷新头部和底部
     */
    fun getData() {
        use_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        use_smartRefresh.setRefreshFooter(ClassicsFooter(context))
    }
    /**
     * 创建适配器
     */
    fun initAdapter() {
        useAdapter = UseAdapter(context!!)
        use_recycleview.layoutManager = LinearLayoutManager(context)

    }


    /**
     * 显示数据为空时的UI
     */
    fun showNoSearchView() {

        // Once inflated, the stub leaves the view tree, so a later lookup can return null and the
        // safe call below does nothing.
        val viewStub: ViewStub? = mView.findViewById(R.id.use_discount_viewStub)

        viewStub?.inflate() //加载空数据布局

    }

    override fun getDiscountSuccess(discountBean: DiscountBean) {
        if (discountBean.code==1){
            use_smartRefresh.visibility= View.VISIBLE
            // Load-more turns off only after the requested page passes last_page. For example,
            // with last_page 3, page 3 keeps it on and page 4 turns it off.
            if (page > discountBean.data.userBonusList.last_page){
                use_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(discountBean.data.userBonusList.data)
            if (list.size>0){
                useAdapter!!.setListBeans(list)
                if (number == 1) {
                    use_recycleview.adapter = useAdapter
                }
            }else{
                use_smartRefresh.visibility= View.GONE
                showNoSearchView()
            }
            number++
        }else if(discountBean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            showNoSearchView()
            Toast.makeText(context!!,discountBean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDiscountError(error: String) {
        Log.e("getDiscountError",error)
        use_smartRefresh.visibility= View.GONE
        showNoSearchView()
        // The error payload records the status and page of the request that failed, serialized to
        // JSON for error().
        error_map = mutableMapOf()
        error_map!!.put("status","2")
        error_map!!.put("page","${page}")
        error(BaseConstant.discount,Gson().toJson(error_map),error)
        Toast.makeText(context!!,error,Toast.LENGTH_SHORT).show()
    }
}
