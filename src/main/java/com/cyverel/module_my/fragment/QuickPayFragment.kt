/*
 * Shows a paged, pull-to-refresh list of quick-payment entries and lets the user delete one
 * through a confirmation dialog. Refresh, load-more and retry all call
 * QuickPayPresenter.paymentTokensListRequest with the page counter, and the presenter answers
 * through the QuickPayView callbacks. Those callbacks append to the shared list, hand it to
 * QuickPayListAdapter and switch between the list, an empty-data stub and a no-network stub. Code
 * 40003 opens the login route in both the list and the delete callbacks.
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
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.widgets.DeleteCardDialog
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.QuickPayListAdapter
import com.cyverel.module_my.data.bean.QuickPayBean
import com.cyverel.module_my.presenter.QuickPayPresenter
import com.cyverel.module_my.view.QuickPayView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread

class QuickPayFragment: BaseMvpFragment<QuickPayPresenter>(), QuickPayView, OnClick {
    var quickPayAdapter: QuickPayListAdapter? = null
    var no_msg_viewStub: ViewStub? = null
    var no_net_viewStub: ViewStub? = null
    /**
     * Set by the empty-data stub's inflate listener; tells showNoMsgkView whether to inflate the
     * stub or only make the existing view visible again.
     */
    var isInflated = false
    /**
     * Holds the view inflated from the empty-data stub, not a network view.
     */
    var badNetworkView:View? = null
    var noNetworkView:View? = null
    /**
     * Page to request, starting at 1; refresh, retry and initData reset it to 1, and load-more
     * increments it.
     */
    var page:Int = 1
    /**
     * While 1, the next non-empty reply attaches the adapter to the RecyclerView; each non-empty
     * reply increments it, and the placeholder methods set it back to 1.
     */
    var number = 1
    lateinit var bean:QuickPayBean
    /**
     * Rows gathered across all loaded pages; it is cleared before page 1 is requested, so replies
     * only ever append.
     */
    var list:ArrayList<QuickPayBean.Data.PaymentTokensListClass.DataMidClass> = ArrayList()
    override fun bindLayout(): Int {
        return R.layout.fragment_quick_pay
    }

    override fun initView() {
        init()
        initAdapter()

        // finishRefresh runs right after the request is sent, so the spinner stops before the
        // reply arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setOnRefreshListener {
            list.clear()
            page = 1
            mPresenter.paymentTokensListRequest(page)
            requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).finishRefresh()
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setOnLoadmoreListener {
            // Incremented before the request, so after page 1 has loaded a pull-up asks for page
            // 2.
            page ++
            mPresenter.paymentTokensListRequest(page)
            Log.e("record_smartRefresh",page.toString())
            requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).finishLoadmore()
        }
    }

    override fun initData() {
        list.clear()
        page = 1
        mPresenter.paymentTokensListRequest(page)
    }

    /**
     * Must run before initAdapter and before any request, because it creates the presenter and
     * links it back to this view.
     */
    fun init(){
        mPresenter = QuickPayPresenter()
        mPresenter.mView = this

        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setRefreshFooter(ClassicsFooter(context))


        no_msg_viewStub = mView.findViewById(R.id.emptyDataView)
        no_msg_viewStub!!.setOnInflateListener { _, _ ->
            // 填充完成后记录，之后只切换可见性。
            isInflated = true
        }
    }

    fun initAdapter(){
        // The adapter is created here but only attached once a reply brings data.
        quickPayAdapter = QuickPayListAdapter(context!!)
        quickPayAdapter!!.setOnClick(this)
        requireView().findViewById<RecyclerView>(R.id.quick_pay_recy).layoutManager = LinearLayoutManager(context)
    }

    override fun getPaymentTokensListSuccess(bean: QuickPayBean) {
        when(bean.code){
            1 -> {
                hideNoNetView()
                // This check follows hideNoNetView, which re-enables load-more on every successful
                // reply. With last_page 3, the replies for pages 1 and 2 leave load-more on and
                // the reply for page 3 turns it off.
                if (page == bean.data.paymentTokensList.last_page){
                    requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setEnableLoadmore(false)
                }
                list.addAll(bean.data.paymentTokensList.data)
                // The size is checked after appending, so rows from earlier pages keep the list
                // showing even when the current page is empty.
                if (list.size > 0){
                    hideNoMsgkView()
                    // 只在第一次有数据时绑定适配器
                    if (number == 1) {
                        requireView().findViewById<RecyclerView>(R.id.quick_pay_recy).adapter = quickPayAdapter
                    }
                    number++
                }else{
                    context!!.runOnUiThread {
                        showNoMsgkView()
                    }
                }
                // The adapter always receives the whole accumulated list, including when it is
                // empty.
                quickPayAdapter!!.setListBeans(list)
            }
            40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                // Any other code hides the list, shows the no-network placeholder and shows the
                // server message in a toast.
                requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).visibility = View.GONE
                showNoNetkView()
                Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getPaymentTokensListError(error: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).visibility = View.GONE
        showNoNetkView()
        // The log entry records status "4" and the failing page as JSON, then passes it with the
        // error text to the base class error method.
        error_map = LinkedHashMap()
        error_map!!.put("status", "4")
        error_map!!.put("page", page.toString())
        error(BaseConstant.record, Gson().toJson(error_map), error)
        Log.e("getRecordError",error)
    }

    override fun getPaymentManagementDelSuccess(bean: QuickPayBean) {
        when{
            bean.code == 1 && list.size > 0 -> {
                // position was stored by onClick when the dialog opened, so the row at that index
                // is removed only after the server confirms.
                list.remove(list[position])
                quickPayAdapter!!.setListBeans(list)
                if (list.size < 1){
                    showNoMsgkView()
                }
            }
            bean.code == 40003 -> {
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).visibility = View.GONE
                showNoNetkView()
                Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getPaymentManagementDelError(error: String) {
    }

    fun showNoMsgkView() {
        // On the first call the stub is inflated, its button hidden and its image and texts set.
        // Later calls only make that view visible again.
        if (!isInflated){
            badNetworkView = no_msg_viewStub!!.inflate()
            mView.findViewById<Button>(R.id.no_record_btn).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.no_record_image).setImageResource(com.cyverel.baselibrary.R.mipmap.empty_lion)
            mView.findViewById<TextView>(R.id.no_record_title).text = "暂无快捷支付"
            mView.findViewById<TextView>(R.id.no_record_subtitle).text = "“您当前还没有快捷支付信息”"
            if (badNetworkView != null) {
                badNetworkView!!.findViewById<View>(R.id.no_record_btn).setOnClickListener {
                    val bean = EventBean()
                    bean.bonus = "0"
                    bean.id = "0"
                    // The click posts an EventBean whose bonus and id are both "0".
                    EventBus.getDefault().post(bean)
                }
            }

            // Resetting number makes the next non-empty reply attach the adapter again.
            number = 1
        }else{
            badNetworkView!!.visibility = View.VISIBLE
        }
    }
    fun showNoNetkView(){
        // A ViewStub leaves the hierarchy once inflated, so this lookup can return null later; the
        // check also accepts an already inflated noNetworkView.
        no_net_viewStub = mView.findViewById(R.id.noNetView)
        if (no_net_viewStub != null || noNetworkView != null) {
            if (noNetworkView == null) noNetworkView = no_net_viewStub!!.inflate()
            noNetworkView!!.visibility = View.VISIBLE
            if (noNetworkView != null) {
                noNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener {
                    // Retry clears the list and requests page 1, the same as a pull-to-refresh.
                    list.clear()
                    page = 1
                    mPresenter.paymentTokensListRequest(page)
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).visibility = View.GONE
            number = 1
        }
    }
    fun hideNoMsgkView(){
        if (badNetworkView != null){
            badNetworkView?.visibility = View.GONE
        }
    }

    /**
     * Besides hiding the placeholder, this shows the list again and re-enables load-more, which
     * undoes the last-page check from the previous load.
     */
    fun hideNoNetView(){
        if(noNetworkView != null){
            noNetworkView?.visibility = View.GONE
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.quick_pay_smart_ref).setEnableLoadmore(true)

    }
    /**
     * Index of the row chosen for deletion; getPaymentManagementDelSuccess reads it after the
     * server replies.
     */
    var position:Int = 0
    override fun onClick(position: Int) {
        this.position = position
        val deleteCardDialog = DeleteCardDialog(context)
        deleteCardDialog.setOnDeleteClick(object :DeleteCardDialog.DeleteCardClick{
            override fun deleteCancelClick() {
                deleteCardDialog.dismiss()
            }

            override fun deleteConfirmClick() {
                // Only the delete request is sent here; the row stays in the list until the
                // success callback removes it.
                mPresenter.paymentManagementDel(list[position].id)
                deleteCardDialog.dismiss()
            }
        })
        deleteCardDialog.show()

    }
}
