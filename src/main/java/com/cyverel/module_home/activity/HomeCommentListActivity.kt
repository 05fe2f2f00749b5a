/*
 * Shows a paged, pull-to-refresh list of comments for the goods whose id comes in the "goodsId"
 * intent extra. initView wires the views, adapter and presenter, then requests page 1. Refresh
 * resets page and list; load-more increments page. Each result reaching getCommentListSuccess is
 * appended to list, and the whole list is handed to the adapter.
 */
package com.cyverel.module_home.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_home.R
import com.cyverel.module_home.adapter.HomeCommentListAdapter
import com.cyverel.module_home.data.bean.MyCommentListBean
import com.cyverel.module_home.presenter.HomeCommentListPresenter
import com.cyverel.module_home.view.MyCommentListView

class HomeCommentListActivity : BaseMvpActivity<HomeCommentListPresenter>(), MyCommentListView {

    var commentListAdapter: HomeCommentListAdapter? = null
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    var goodsId = ""
    /**
     * Page number sent with the next request; it starts at 1 and refresh sets it back to 1.
     */
    var page = 1
    /**
     * Holds every page received since the last reset; the adapter is always given this whole list.
     */
    var list: ArrayList<MyCommentListBean.DataBean.ListBean> = ArrayList()

    override fun bindLayout(): Int {
        return R.layout.activity_home_comment_list
    }

    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "商品评价"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.instance.finishActivity(this)
        }
        // A missing extra becomes the text "null" through Kotlin's nullable toString, not an
        // exception.
        goodsId = intent.getStringExtra("goodsId").toString()
        initAdapter()
        // The presenter gets this view before the first request so its result can reach
        // getCommentListSuccess.
        mPresenter = HomeCommentListPresenter()
        mPresenter.mView = this
        page = 1
        list.clear()
        mPresenter.myCommentListRequest(goodsId, page)
        findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).setRefreshHeader(
            ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).setRefreshFooter(
            ClassicsFooter(this))

        findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).setOnRefreshListener {
            // Clearing before the request keeps the new page 1 from being appended after stale
            // items.
            page = 1
            list.clear()
            mPresenter.myCommentListRequest(goodsId, page)
            // The spinner is stopped as soon as the request is sent, without waiting for the
            // response.
            findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).finishRefresh()

        }
        findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).setOnLoadmoreListener {
            // After pages 1 and 2 are loaded, this asks for page 3.
            page++
            mPresenter.myCommentListRequest(goodsId, page)
            findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).finishLoadmore()

        }
    }

    fun initAdapter() {
        commentListAdapter = HomeCommentListAdapter(this)
        findViewById<RecyclerView>(R.id.home_comment_list_recy).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.home_comment_list_recy).adapter = commentListAdapter
    }

    override fun initData() {
    }


    override fun getCommentListSuccess(bean: MyCommentListBean) {
        if (bean.code == 1) {
            // With last_page 3, loading page 3 turns load-more off; nothing in this class turns it
            // on again after a refresh.
            if (page == bean.data.last_page) {
                findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).setEnableLoadmore(
                    false)
            }
            list.addAll(bean.data.list)
            val size = list.size
            commentListAdapter!!.setData(list)
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            // Any other code hides the whole refresh layout, list included, and shows the server's
            // msg.
            findViewById<SmartRefreshLayout>(R.id.home_comment_list_smart_ref).visibility =
                View.GONE
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getCommentListError(error: String) {
        // Only a toast is shown; page and list keep their current values.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

}
