/*
 * Shows a paged list of items awaiting a comment, fetched through the presenter with type "1" and
 * a 1-based page number, and opens the comment screen for a tapped entry. Pull-to-refresh and the
 * retry button clear the list and request page 1, while load-more requests the next page. Each
 * successful response is appended to the shared list and the adapter is given the full list again.
 * An empty result inflates an empty-state stub, and a failed or unexpected response hides the list
 * and shows a no-network stub.
 */
package com.cyverel.module_my.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.PostCommentActivity
import com.cyverel.module_my.adapter.WaitCommentListAdapter
import com.cyverel.module_my.data.bean.BillAddressBean
import com.cyverel.module_my.data.bean.CommentListBean
import com.cyverel.module_my.presenter.MyCommentListPresenter
import com.cyverel.module_my.view.MyCommentListView

import kotlinx.android.synthetic.main.fragment_comment_list.*

import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class MyWaitCommentListFragment : BaseMvpFragment<MyCommentListPresenter>(), MyCommentListView, OrderClick {

    var waitCommentAdapter: WaitCommentListAdapter?=null
    var no_net_viewStub: ViewStub? = null
    var no_msg_viewStub: ViewStub? = null
    var noNetworkView: View? = null
    var badNetworkView: View? = null
    var isInflated = false
    /**
     * Last requested page; load-more increments it before requesting, and success compares it with
     * last_page to stop paging.
     */
    var page = 1

    //记录有无内容时出现的次数
    var number = 1

    lateinit var bean: BillAddressBean
    /**
     * Accumulates every loaded page in order; click positions from the adapter index into it.
     */
    var list: ArrayList<CommentListBean.DataBean.CommentListClass.DataClass> = arrayListOf()
    var position: Int = 0


    override fun bindLayout(): Int = R.layout.fragment_comment_list

    override fun initView() {

        init()
        initAdapter()

        // Clearing and notifying first keeps the adapter in step with the emptied list;
        // finishRefresh runs right after the request is sent, so the indicator stops without
        // waiting for the response.
        comment_list_smart_ref.setOnRefreshListener {
            list.clear()
            waitCommentAdapter?.notifyDataSetChanged()
            page = 1
            mPresenter.myCommentListRequest("1", page)
            comment_list_smart_ref.finishRefresh()
        }

        comment_list_smart_ref.setOnLoadmoreListener {
            page++
            mPresenter.myCommentListRequest("1", page)
            Log.e("record_smartRefresh", "$page")
            comment_list_smart_ref.finishLoadmore()
        }

    }

    override fun initData() {
        list.clear()
        page = 1
        mPresenter.myCommentListRequest("1", page)
    }

    fun init() {

        // Presenter is created and bound to this view here, so init must run before any request.
        mPresenter = MyCommentListPresenter()
        mPresenter.mView = this
        comment_list_smart_ref.setRefreshHeader(ClassicsHeader(context) as RefreshHeader?)
        //设置footer
        comment_list_smart_ref.setRefreshFooter(ClassicsFooter(context) as RefreshFooter?)
        //显示无消息图
        no_msg_viewStub = mView.findViewById(R.id.emptyDataView)
        // The flag lets showNoMsgkView inflate the stub once and only toggle visibility
        // afterwards.
        no_msg_viewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(p0: ViewStub?, p1: View?) {
                isInflated = true
            }
        })


    }

    // 绑定adapter
    fun initAdapter() {
        // Requires the fragment to be attached, since context is forced non-null.
        waitCommentAdapter = WaitCommentListAdapter(context!!)
        comment_list_recy.layoutManager = LinearLayoutManager(context)
        comment_list_recy.adapter = waitCommentAdapter


    }

    /**
     * 显示无消息界面
     */
    fun showNoMsgkView() {
        // First call inflates and fills in the empty-state texts, image and button; later calls
        // just make the kept view visible again.
        if (!isInflated) {
            badNetworkView = no_msg_viewStub!!.inflate() //inflate后将返回的view赋值给引用
            mView.findViewById<Button>(R.id.no_record_btn).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.no_record_image).setImageResource(com.cyverel.baselibrary.R.mipmap.empty_comment)
            mView.findViewById<TextView>(R.id.no_record_title).text = "暂无评价"
            mView.findViewById<TextView>(R.id.no_record_subtitle).text = "“给自己定义个小目标，先下一单”"
            mView.findViewById<TextView>(R.id.no_record_btn).text = "“去逛逛”"
            //点击回到首页
            badNetworkView?.findViewById<View>(R.id.no_record_btn)?.setOnClickListener {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.instance.finishAllActivity()
            }
            // Resetting to 1 makes the next non-empty success reassign the adapter to the
            // RecyclerView.
            number = 1
        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }


    /**
     * 无网络界面
     */
    fun showNoNetkView() {
        // When the lookup finds no stub, the else branch re-shows the view kept from the first
        // inflate.
        no_net_viewStub = mView.findViewById(R.id.noNetView)
        if (no_net_viewStub != null) {
            noNetworkView = no_net_viewStub!!.inflate()
            noNetworkView!!.visibility = View.VISIBLE

            //点击重新连接
            noNetworkView?.findViewById<View>(R.id.no_net_btn)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    list.clear()
                    page = 1
                    mPresenter.myCommentListRequest("1", page)
                }

            })
            comment_list_smart_ref.visibility=View.GONE
            number = 1
        } else {
            noNetworkView?.visibility = View.VISIBLE
        }
    }


    /**
     * 隐藏无消息界面
     */
    fun hideNoMsgkView() {
        badNetworkView?.visibility = View.GONE
    }


    /**
     * 隐藏无网络界面
     */
    fun hideNoNetView() {
        noNetworkView?.visibility = View.GONE
        comment_list_smart_ref.visibility=View.VISIBLE
        // Re-enables paging on every successful response; the last-page check that follows may
        // turn it off again.
        comment_list_smart_ref.setEnableLoadmore(true)
    }


    override fun getMyCommonListSuccess(bean: CommentListBean) {
        if(bean.code==1) {
            hideNoNetView()
            // Must run after hideNoNetView; e.g. with last_page 3, loading page 3 disables
            // load-more, while page 2 leaves it on.
            if (page == bean.data.commentList.last_page) {
                comment_list_smart_ref.setEnableLoadmore(false)
            }

            list.addAll(bean.data.commentList.data)
            // The size is of the accumulated list, so an empty later page still counts as having
            // content when earlier pages loaded.
            if (list.size > 0) {
                hideNoMsgkView()
                if (number == 1) {
                    comment_list_recy.adapter = waitCommentAdapter
                }
                // Counts successes with content so the adapter is reassigned only on the first one
                // after a reset.
                number++
            } else {
                context!!.runOnUiThread {
                    showNoMsgkView()
                }
            }

            // Passes the whole accumulated list plus this fragment as the click handler, with the
            // same type "1" as the request.
            waitCommentAdapter!!.setListBeans(list, this, "1")
        }else if(bean.code==40003){
            // Code 40003 sends the user to the login route without changing the list.
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            comment_list_smart_ref.visibility = View.GONE
            showNoNetkView()
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getMyCommonListError(error: String) {
        comment_list_smart_ref.visibility = View.GONE
        showNoNetkView()
        // Records status "4" and the current page as JSON along with the error text.
        error_map = mutableMapOf()
        error_map!!["status"] = "4"
        error_map!!["page"] = page.toString()
        error(BaseConstant.record, Gson().toJson(error_map), error)
        Log.e("getRecordError", error)
    }

    override fun onClick(position: Int, type: String?) {
        // Forwards thumbnail, name, order number and goods id of the tapped entry as extras to
        // PostCommentActivity.
        context!!.startActivity<PostCommentActivity>("goods_thumb" to list[position].goods_thumb,"goods_name" to list[position].goods_name,"order_sn" to list[position].order_sn,"goods_id" to list[position].goods_id)
    }


}
