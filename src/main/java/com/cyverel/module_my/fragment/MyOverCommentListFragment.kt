/*
 * Shows a paged list of comment records in a pull-to-refresh RecyclerView, fetched through
 * MyCommentListPresenter with the argument "2". Refresh and initData reset the shared list and
 * page to 1, and load-more increments page. Each successful response appends its rows to list and
 * passes the whole list to the adapter. Two ViewStubs provide an empty-data view and a
 * network-error view. Tapping a row opens CommentDetailActivity with that row's order_sn.
 */
package com.cyverel.module_my.fragment

import android.annotation.SuppressLint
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.CommentDetailActivity
import com.cyverel.module_my.adapter.WaitCommentListAdapter
import com.cyverel.module_my.data.bean.BillAddressBean
import com.cyverel.module_my.data.bean.CommentListBean
import com.cyverel.module_my.presenter.MyCommentListPresenter
import com.cyverel.module_my.view.MyCommentListView
import kotlinx.android.synthetic.main.fragment_comment_list.*
import kotlinx.android.synthetic.main.fragment_comment_list.view.*
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class MyOverCommentListFragment : BaseMvpFragment<MyCommentListPresenter>(), MyCommentListView, OrderClick {
    override fun bindLayout(): Int = R.layout.fragment_comment_list

    /**
     * init runs first because it creates the presenter that the refresh and load-more listeners
     * call.
     */
    override fun initView() {
        init()
        initAdapter()
        comment_list_smart_ref.setOnRefreshListener {
            // The success callback appends rows rather than replacing them, so refresh clears the
            // old rows before asking for page 1 again.
            list.clear()
            waitCommentAdapter?.notifyDataSetChanged()
            page=1
            mPresenter.myCommentListRequest("2",page)
            comment_list_smart_ref.finishRefresh()
        }
        comment_list_smart_ref.setOnLoadmoreListener {
            // page is advanced before the request, so the success callback compares this new page
            // number with last_page.
            page++
            mPresenter.myCommentListRequest("2",page)
            Log.e("record_smartRefresh",page.toString())
            comment_list_smart_ref.finishLoadmore()
        }
    }

    override fun initData() {
        list.clear()
        page=1
        mPresenter.myCommentListRequest("2",page)
    }

    fun init(){
        mPresenter = MyCommentListPresenter()
        mPresenter.mView = this
        comment_list_smart_ref.setRefreshHeader(ClassicsHeader(context))
        comment_list_smart_ref.setRefreshFooter(ClassicsFooter(context))
        no_msg_viewStub = mView.emptyDataView
        // A ViewStub can be inflated only once, so this flag decides whether showNoMsgkView
        // inflates the stub or just shows the view it already inflated.
        no_msg_viewStub!!.setOnInflateListener { stub, inflated ->
            isInflated = true
        }
    }

    /**
     * 描述：适配器初始化
     */
    fun initAdapter() {
        waitCommentAdapter = WaitCommentListAdapter(context!!)
        comment_list_recy.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 空数据显示
     */
    lateinit var bean: BillAddressBean
    var no_msg_viewStub: ViewStub? = null
    var badNetworkView: View? = null
    var isInflated = false
    var position = 0

    /**
     * The first call inflates the stub and fills in its image, texts and button. Later calls only
     * make badNetworkView visible again.
     */
    fun showNoMsgkView() {
        if (!isInflated) {
            badNetworkView = no_msg_viewStub!!.inflate()
            mView.findViewById<Button>(R.id.no_record_btn).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.no_record_image).setImageResource(com.cyverel.baselibrary.R.mipmap.empty_comment)
            mView.findViewById<TextView>(R.id.no_record_title).text = "暂无评价"
            mView.findViewById<TextView>(R.id.no_record_subtitle).text = "“给自己定义个小目标，先下一单”"
            mView.findViewById<TextView>(R.id.no_record_btn).text = "“去逛逛”"
            badNetworkView?.findViewById<View>(R.id.no_record_btn)?.setOnClickListener {
                ARouter.getInstance().build("/Main/main").navigation()
                AppManager.instance.finishAllActivity()
            }
            // number is reset to 1 so the next non-empty response attaches the adapter to the
            // RecyclerView again.
            number = 1
        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }
    fun hideNoMsgkView() {
        if (badNetworkView != null) {
            badNetworkView?.visibility = View.GONE
        }
    }
    var list= ArrayList<CommentListBean.DataBean.CommentListClass.DataClass>()
    var waitCommentAdapter: WaitCommentListAdapter? = null
    var page = 1
    var number = 1

    /**
     * 网络异常显示
     */
    var noNetworkView: View? = null
    var no_net_viewStub: ViewStub? = null

    //添加网络异常布局
    fun showNoNetkView() {
        no_net_viewStub = mView.noNetView
        // ViewStub仍在布局中说明尚未加载
        if (no_net_viewStub != null) {
            // 加载布局
            noNetworkView = no_net_viewStub!!.inflate();
            // 显示加载的布局
            noNetworkView!!.visibility = View.VISIBLE
            // 加载失败布局按钮
            noNetworkView?.findViewById<View>(R.id.no_net_btn)?.setOnClickListener {
                list.clear()
                page=1
                mPresenter.myCommentListRequest("2",page)
            }
            // The list is hidden while the error view is shown. hideNoNetView shows it again.
            comment_list_smart_ref.visibility=View.GONE
            number = 1
        } else {
            noNetworkView?.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏网络异常布局View
     */
        @SuppressLint("WrongConstant")
        fun hideNoNetView() {
            if (noNetworkView != null) {
                noNetworkView?.visibility = View.GONE
            }
            comment_list_smart_ref.visibility=View.VISIBLE
            // Load-more is turned back on here because an earlier response may have turned it off
            // on the last page.
            comment_list_smart_ref.setEnableLoadmore(true)
        }


    override fun getMyCommonListError(error: String) {
        comment_list_smart_ref.visibility=View.GONE
        showNoNetkView()
        // The status "4" and the current page are serialized to JSON and passed to error() with
        // BaseConstant.record and the message.
        error_map = mutableMapOf<String, String>()
        error_map!!.put("status", "4")
        error_map!!.put("page", page.toString())
        error(BaseConstant.record, Gson().toJson(error_map),error)
        Log.e("getRecordError", error)
    }

    override fun getMyCommonListSuccess(bean: CommentListBean) {
        if (bean.code==1){
            // This must run before the last-page check because it re-enables load-more. For
            // example, with last_page 3 and page 3, load-more ends up disabled.
            hideNoNetView()
            if (page==bean.data.commentList.last_page)
                comment_list_smart_ref.setEnableLoadmore(false)
            list.addAll(bean.data.commentList.data)

            // list holds the rows from every page loaded so far. An empty later page does not show
            // the empty view when earlier pages returned rows.
            if (list.size>0) {
                hideNoMsgkView()
                // The adapter is attached only while number is 1. After that number grows, so
                // later pages just update the data through setListBeans.
                if (number==1){
                comment_list_recy.adapter=waitCommentAdapter}
                number++
            } else{
                context!!.runOnUiThread {
                    showNoMsgkView()
                }
            }
            waitCommentAdapter!!.setListBeans(list,this,"2")
        }
        else if (bean.code==40003) {
            // Code 40003 routes to the login screen. Any other code except 1 shows the error view
            // and a toast with the server message.
            ARouter.getInstance().build("/Login/login").navigation()
        }else {
            comment_list_smart_ref.visibility=View.GONE
            showNoNetkView()
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(position: Int, type: String?) {
        // position indexes the same list that was given to the adapter, so it matches the tapped
        // row.
        context!!.startActivity<CommentDetailActivity>("order_sn" to list[position].order_sn)
    }
}
