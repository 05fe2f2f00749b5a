/*
 * Shows expired discounts, asking the presenter page by page for status "3" and collecting the
 * results into one list for the adapter. Results come back through getDiscountSuccess or
 * getDiscountError. A refresh resets to page 1 and clears the list. A load-more moves to the next
 * page. The presenter and adapter must both exist before any result arrives.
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
import com.cyverel.module_my.adapter.ExpiredDiscountAdapter
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.presenter.ExpriedDiscountPresenter
import com.cyverel.module_my.view.ExpiredDiscountView

import kotlinx.android.synthetic.main.fragment_expired_discount.*

/**
 *  @描述：    已过期优惠券
 */
@Route(path = "/me/expired")
class ExpiredDiscount : BaseMvpFragment<ExpriedDiscountPresenter>(),ExpiredDiscountView{


    // Created in initAdapter but set on the RecyclerView only by the first successful response.
    var expiredAdapter:ExpiredDiscountAdapter?=null
    // 1-based page sent to the presenter; refresh resets it to 1 and load-more raises it.
    var page:Int = 1
    // Counts successful responses; while it is 1, the adapter has not yet been attached.
    var number:Int = 1
    // Accumulates every page's items, so the adapter always gets the full list so far.
    var list = ArrayList<DiscountBean.DataBean.UserBonusListBean.DataBeanX>()

    override fun bindLayout(): Int {
        return R.layout.fragment_expired_discount
    }

    override fun initData() {

    }
    override fun initView() {
        init()
        getData()
        initAdapter()
        mPresenter.getDiscount("3",page)

        expired_smartRefresh.setOnRefreshListener {
            // The list is cleared before re-requesting page 1, so old rows are not duplicated.
            list.clear()
            page = 1
            // Re-enables load-more, which a previous last-page response may have turned off.
            expired_smartRefresh.setEnableLoadmore(true)
            mPresenter.getDiscount("3",page)
            // Ends the refresh animation at once, without waiting for the response.
            expired_smartRefresh.finishRefresh()
        }
        expired_smartRefresh.setOnLoadmoreListener {
            page++
            mPresenter.getDiscount("3",page)
            expired_smartRefresh.finishLoadmore()
        }
    }

    fun init() {
        mPresenter = ExpriedDiscountPresenter()
        mPresenter.mView = this
    }
    fun getData() {
        expired_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        expired_smartRefresh.setRefreshFooter(ClassicsFooter(context))
    }

    fun initAdapter() {
        expiredAdapter = ExpiredDiscountAdapter(context!!)
        expired_recycleview.layoutManager = LinearLayoutManager(context)
    }


    fun showNoSearchView() {
        val stub = mView.findViewById<ViewStub>(R.id.expired_discount_viewStub)
        // Once a ViewStub is inflated it is replaced in the layout, so later lookups return null
        // and the check skips a second inflate.
        if (stub != null) {
            stub.inflate()
        }
    }

    override fun getDiscountSuccess(discountBean: DiscountBean) {
        if (discountBean.code == 1) {
            expired_smartRefresh.visibility = View.VISIBLE
            // For example, with last_page 3 the third page turns load-more off.
            if (page >= discountBean.data.userBonusList.last_page){
                expired_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(discountBean.data.userBonusList.data)
            if (list.size > 0){
                expiredAdapter!!.setListBeans(list)
                // number is 1 only on the first successful response, so the adapter is attached
                // once; later pages only refresh its data.
                if (number == 1) {
                    expired_recycleview.adapter = expiredAdapter
                }
            }else{
                expired_smartRefresh.visibility = View.GONE
                showNoSearchView()
            }
            number++
        } else if (discountBean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else {
            showNoSearchView()
            Toast.makeText(context!!, discountBean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDiscountError(error: String) {
        Log.e("getDiscountError",error)
        expired_smartRefresh.visibility = View.GONE
        showNoSearchView()
        // Puts the request's status and page into a map and passes it as JSON to error() together
        // with the message.
        error_map = LinkedHashMap()
        error_map!!["status"] = "3"
        error_map!!["page"] = page.toString()
        error(BaseConstant.discount, Gson().toJson(error_map), error)
        Toast.makeText(context!!, error, Toast.LENGTH_SHORT).show()
    }

}
