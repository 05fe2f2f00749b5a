/*
 * Lists previously used accounts for the goods id passed in the launching intent, and lets the
 * user pick one or delete one. initView sets up the presenter and header, reads "gid", prepares
 * the adapter and then asks the presenter for the history; results come back through
 * getHistorySuccess/Error and getDeleteSuccess/Error. A successful fetch is stored in bean, which
 * both row callbacks index by position. The adapter is attached to the list only after a non-empty
 * fetch, so no row can be tapped before bean is set.
 */
package com.cyverel.ka_cn.activity

import android.app.Dialog
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.HistoryAccountAdapter
import com.cyverel.ka_cn.data.bean.DeleteHistoryBean
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.presenter.HistoryAccountPresenter
import com.cyverel.ka_cn.view.HistoryAccountView

class HistoryAccountActivity : BaseMvpActivity<HistoryAccountPresenter>(), HistoryAccountView,OnClick,ClickLinstener {
    override fun bindLayout(): Int {
        return R.layout.activity_history_account
    }

    override fun initData() {

    }

    var gid:String=""

    var accountId:String=""

    /**
     * Order matters: init must create mPresenter and the header views first, and getData must set
     * gid before getHistory runs at the end.
     */
    override fun initView() {
        init()
        getData()
        initAdapter()
        changeBar(R.color.Gray_Five)
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this@HistoryAccountActivity)
        }
        mPresenter!!.getHistory(gid)
    }

    var viewStub: ViewStub? = null
    var badNetworkView: View? = null

    /**
     * The presenter is created here and bound to this activity, so its callbacks reach the methods
     * below.
     */
    fun init(){
        mPresenter=HistoryAccountPresenter()
        mPresenter!!.mView=this
        back = findViewById<RelativeLayout>(R.id.include_back_rl) as RelativeLayout
        option=findViewById<TextView>(R.id.include_option) as TextView
        title= findViewById<TextView>(R.id.include_title) as TextView
        relativeLayout=findViewById<RelativeLayout>(R.id.include_title_relativeLayout) as RelativeLayout
        title.text="选择账号"
        option.visibility=View.GONE
        relativeLayout.setBackgroundColor(resources.getColor(R.color.Gray_Five))
    }

    fun getData(){
        // toString turns a missing extra into the text "null", so gid is never Kotlin null.
        gid=intent.getStringExtra("gid").toString()
        Log.e("getData", gid.toString())

    }

    fun showNoMsgkView(){
        // A ViewStub leaves the hierarchy once inflated, so the null check skips inflating when
        // the stub is no longer found.
        viewStub = mView.findViewById<View>(R.id.nohistory) as ViewStub?
        if (viewStub != null) {
            badNetworkView = viewStub!!.inflate()
        }
        val rl = findViewById<RecyclerView>(R.id.history_recycleview)
        rl.visibility = View.GONE
    }

    fun hideNoMsgkView(){
        // badNetworkView stays null until showNoMsgkView has inflated it, so before that there is
        // nothing to hide.
        if (badNetworkView != null){
            badNetworkView!!.visibility=View.GONE

        }
        var rl = findViewById<RecyclerView>(R.id.history_recycleview)
        rl.visibility=View.VISIBLE
    }

    var adapter: HistoryAccountAdapter? = null

    fun initAdapter(){
        // The adapter is not attached to the RecyclerView here; getHistorySuccess attaches it once
        // non-empty data arrives.
        adapter= HistoryAccountAdapter(this)
        adapter!!.setOnClick(this)
        adapter!!.setClickLinstener(this)
        val rv= findViewById<RecyclerView>(R.id.history_recycleview)
        rv.layoutManager=LinearLayoutManager(this)

    }

    // Hands the chosen account back to the listening screen via broadcast
    override fun onClick(position: Int) {
        var mIntent=Intent("history")
        mIntent.setPackage(packageName)
        // Sends the whole stored response plus the row index as a string, not just the chosen
        // entry; the cast relies on HistoryAccountBean being Parcelable.
        mIntent.putExtra("account",bean as Parcelable?)
        mIntent.putExtra("position",position.toString())
        sendBroadcast(mIntent)
        AppManager.getInstance().finishActivity(this)
    }

    override fun clickLinstener(position: Int) {
        // accountId is kept in a field so getDeleteError can report which account failed.
        accountId=bean!!.data.list.get(position).id.toString()
        mPresenter!!.getDelete(accountId)
    }

    var bean:HistoryAccountBean?=null

    override fun getHistorySuccess(bean: HistoryAccountBean) {
        if (bean.code==1){
            // This fresh instance is replaced at once by the response.
            this.bean=HistoryAccountBean()
            this.bean=bean
            // Example: an empty list shows the no-history stub and hides the list; a list of 3
            // hides the stub, fills the adapter and attaches it.
            if (bean.data.list.size>0){
                hideNoMsgkView()
                adapter!!.setList(bean.data)
                val rv= findViewById<RecyclerView>(R.id.history_recycleview)
                rv.adapter=adapter
            }else{
                showNoMsgkView()
            }

        }else if (bean.code==40001){
            var str=bean.msg
            val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
            toast.show()
            ARouter.getInstance().build("/Login/login").navigation()
        }else if (bean.code==40003){
            var str=bean.msg
            val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
            toast.show()
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            var str=bean.msg
            val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getHistoryError(error: String) {
        Log.e("getHistoryError", error)
        // Builds a one-entry map of the goods id, serialised to JSON, and passes it to error with
        // the history endpoint constant and the error text.
        error_map= mutableMapOf()
        error_map!!.put("goodsId",gid)
        error(BaseConstant.historyAccount,Gson().toJson(error_map),error)
        var str="历史记录获取失败，请重试"
        val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getDeleteSuccess(bean: DeleteHistoryBean) {
        if (bean.code==1){
            // After a successful delete the list is fetched again rather than dropping the row
            // locally, so positions stay aligned with bean.
            mPresenter!!.getHistory(gid)
        }else if (bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            var str=bean.msg
            val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getDeleteError(error: String) {
        Log.e("getDeleteError", error)
        error_map= mutableMapOf()
        // Same reporting pattern as getHistoryError, keyed by the account id set in
        // clickLinstener.
        error_map!!.put("accountId",accountId)
        error(BaseConstant.deleteHistory,Gson().toJson(error_map),error)
        var str="删除历史记录失败,请重试"
        val toast= Toast.makeText(this,str,Toast.LENGTH_SHORT)
        toast.show()
    }

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    lateinit var relativeLayout: RelativeLayout

    var dialog: Dialog? = null

}
