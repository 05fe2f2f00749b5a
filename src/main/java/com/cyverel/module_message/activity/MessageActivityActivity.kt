/*
 * Shows a paged, pull-to-refresh list of promotional activities fetched through
 * MessageActivityPresenter. Refresh resets page and list, and load-more increments page; each
 * response arrives in getActivitySuccess or getActivityError. Results accumulate in list, which
 * both the adapter and onClick index, so list positions must match adapter rows. An inflated
 * empty-state view replaces the refresh layout when there is nothing to show.
 */
package com.cyverel.module_message.activity

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.module_message.R
import com.cyverel.module_message.adapter.MessageActivityAdapter
import com.cyverel.module_message.data.bean.MessageActivityBean
import com.cyverel.module_message.presenter.MessageActivityPresenter
import com.cyverel.module_message.view.MessageActivityView

import kotlinx.android.synthetic.main.activity_message_activity.*

class MessageActivityActivity: BaseMvpActivity<MessageActivityPresenter>(),MessageActivityView, OnClick {

    lateinit var back : RelativeLayout
    lateinit var title : TextView
    lateinit var option : TextView
    var messageActivityBean : MessageActivityBean?= null
    var adapter : MessageActivityAdapter? = null
    var noMessage : View?= null
    // Page number sent to the presenter. It starts at 1 and is reset to 1 on refresh.
    var page = 1
    var number = 1

    // Accumulates rows across pages. It is shared with the adapter through setBean and used by
    // onClick to find the tapped item.
    var list = arrayListOf<MessageActivityBean.DataBeanX.ListBean.DataBean>()

    override fun bindLayout(): Int {
        return R.layout.activity_message_activity
    }

    override fun initData() {

    }

    override fun initView() {
        // init must run first, because it creates the presenter used by getActivity and finds the
        // back view whose listener is set below.
        init()
        initAdapter()
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        mPresenter.getActivity(page)
        message_activity_smartRefresh.setOnRefreshListener {
            // The list is cleared and redrawn before page 1 is refetched, so earlier pages are not
            // appended a second time.
            page = 1
            list.clear()
            adapter?.notifyDataSetChanged()
            mPresenter.getActivity(page)
            message_activity_smartRefresh.finishRefresh()
        }
        message_activity_smartRefresh.setOnLoadmoreListener {
            page++
            mPresenter.getActivity(page)
            message_activity_smartRefresh.finishLoadmore()
        }
    }

    fun init(){
        mPresenter = MessageActivityPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "优惠活动"
        option.visibility= View.GONE

        message_activity_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        message_activity_smartRefresh.setRefreshFooter(ClassicsFooter(this))

    }
    fun initAdapter(){
        adapter = MessageActivityAdapter(this)
        adapter!!.setOnClick(this)
        message_activity_rv.layoutManager = LinearLayoutManager(this)
    }

    override fun getActivitySuccess(bean: MessageActivityBean) {
        if (bean.code == 1){
            // A page with fewer than 10 rows is treated as the last one, which disables load-more
            // and shows message_activity_linearLayout. For example, 7 rows on page 2 stops further
            // paging.
            if (bean.data.list.data.size < 10){
                message_activity_smartRefresh.setEnableLoadmore(false)
                message_activity_linearLayout.visibility = View.VISIBLE
            }else{
                message_activity_smartRefresh.setEnableLoadmore(true)
                message_activity_linearLayout.visibility = View.GONE
            }

            list.addAll(bean.data.list.data)

            if (list.size > 0){
                hideNoSearch()
                adapter!!.setBean(list)
                message_activity_rv.adapter = adapter
                number++
            }else{
                showNoMsgView()
            }
        }else if (bean.code == 40003){
            // Either of these response codes routes to the login screen and leaves the list
            // untouched.
            ARouter.getInstance().build("/Login/login").navigation()
        }else if (bean.code == 40001){
            ARouter.getInstance().build("/Login/login").navigation()
        }
        else{
            val message = bean.msg
            val toast : Toast = Toast.makeText(this,message, Toast.LENGTH_SHORT )
            toast.show()
        }
    }

    override fun getActivityError(error: String) {
        Log.e("getActivityError",error)
        showNoMsgView()
        // Records the current page in a fresh map, serializes it with Gson, and passes it with
        // BaseConstant.activity and the error text to the inherited error method.
        error_map =LinkedHashMap()
        error_map!!.put("page", page.toString())
        error(BaseConstant.activity,Gson().toJson(error_map),error)
        val toast : Toast = Toast.makeText(this,"网络连接失败，请重试", Toast.LENGTH_SHORT )
        toast.show()
    }

    fun showNoMsgView(){
        message_activity_smartRefresh.visibility = View.GONE
        number = 1
        // The ViewStub is inflated only once; later calls just make the inflated view visible
        // again.
        if (noMessage == null) {
            noMessage = no_msg_viewStub.inflate()
        } else {
            noMessage!!.visibility = View.VISIBLE
        }
    }
    fun hideNoSearch(){
        // Does nothing until the empty view has been inflated, because only showNoMsgView hides
        // the refresh layout.
        if (noMessage != null){
            noMessage!!.visibility = View.GONE
            message_activity_smartRefresh.visibility = View.VISIBLE
        }
    }

    override fun onClick(position: Int) {
        // Only status 1 opens the item's url through the banner web view route; any other status
        // shows a toast saying the activity has ended.
        if (list[position].status == 1){
            ARouter.getInstance().build("/Banner/banner").withString("webview",list[position].url).navigation()
        }else{
            val toast : Toast = Toast.makeText(this,"该活动已结束", Toast.LENGTH_SHORT )
            toast.show()
        }
    }
}
