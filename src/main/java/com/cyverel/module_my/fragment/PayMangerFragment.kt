/*
 * Shows the user's billing addresses as a paged list, with pull-to-refresh, load-more, edit,
 * set-default and delete actions. Requests go through the presenter, and the PayMangerView
 * callbacks below handle the responses. The list field collects every loaded page, and page tracks
 * the last page requested. position remembers the last clicked row, and the default and delete
 * responses act on it. The empty-data and no-network layouts are inflated lazily from ViewStubs,
 * and init must run before any request because it creates mPresenter.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.PayMangerClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.widgets.DeleteSiteDialog
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.AddNewBillAddressActivity
import com.cyverel.module_my.adapter.BillAddressListAdapter
import com.cyverel.module_my.data.bean.BillAddressBean
import com.cyverel.module_my.presenter.PayMangerPresenter
import com.cyverel.module_my.view.PayMangerView
import kotlinx.android.synthetic.main.fragment_pay_manger.*
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class PayMangerFragment : BaseMvpFragment<PayMangerPresenter>(), PayMangerView ,
    PayMangerClick {


    //无数据的 ViewStub 是否已加载
    var isInflated = false
    /**
     * Looked up again on every showNoNetkView call; once the stub has been inflated Android
     * removes it from the hierarchy, so the lookup then returns null.
     */
    var no_net_viewStub: ViewStub? = null
    var no_msg_viewStub: ViewStub? = null
    var noNetworkView: View? = null
    /**
     * Holds the view inflated from the empty-data stub in showNoMsgkView.
     */
    var badNetworkView: View? = null
    var billAddressAdapter: BillAddressListAdapter? = null
    /**
     * Index of the last row clicked in itemClick; the default and delete success callbacks use
     * whatever index was clicked last.
     */
    var position=0
    /**
     * Grows by one page per successful response, and is cleared before every reload from page 1.
     */
    var list = ArrayList<BillAddressBean.Data.CardBillingListBean.DataMidClass>()
    var page = 1
    /**
     * A value of 1 means the adapter still has to be attached to the RecyclerView; inflating
     * either placeholder layout for the first time resets it to 1.
     */
    var number = 1

    override fun bindLayout(): Int {
        return R.layout.fragment_pay_manger
    }

    override fun initView() {
        init()
        initAdapter()
        // Refresh clears the list and reloads from page 1; finishRefresh runs straight away rather
        // than when the response arrives.
        pay_manger_smart_ref.setOnRefreshListener {
            list.clear()
            page=1
            mPresenter.cardBillingListRequest(page)
            pay_manger_smart_ref.finishRefresh()
        }
        // The page is advanced before the request, so a page whose request fails is not retried by
        // the next load-more.
        pay_manger_smart_ref.setOnLoadmoreListener {
            page++
            mPresenter.cardBillingListRequest(page)
            Log.e("record_smartRefresh", page.toString())
            pay_manger_smart_ref.finishLoadmore()
        }
    }

    override fun initData() {
        list.clear()
        page =1
        mPresenter.cardBillingListRequest(page)
    }
    lateinit var bean:BillAddressBean
    fun init() {
        mPresenter = PayMangerPresenter()
        mPresenter.mView = this
        pay_manger_smart_ref.setRefreshHeader(ClassicsHeader(context))
        pay_manger_smart_ref.setRefreshFooter(ClassicsFooter(context))
        // The inflate listener sets isInflated so showNoMsgkView never inflates this stub twice,
        // because a ViewStub can only be inflated once.
        no_msg_viewStub = mView.findViewById<View>(R.id.emptyDataView) as ViewStub?
        //判断隐藏显示布局
        no_msg_viewStub!!.setOnInflateListener { viewStub, view -> isInflated = true }
        bill_address_add_new_btn.setOnClickListener {
            // An empty id with "insert" opens the editor in create mode; itemClick passes a real
            // id with "update".
            context!!.startActivity<AddNewBillAddressActivity>("id" to "","type" to "insert")
        }
    }

    fun initAdapter() {
        // Created here but only attached to the RecyclerView once the first non-empty page
        // arrives.
        billAddressAdapter= BillAddressListAdapter(context!!)
        billAddressAdapter!!.setOnClick(this)
        bill_address_recy.layoutManager= LinearLayoutManager(context)
    }

    /**
     * Code 1 is success, 40003 routes to the login screen, and any other code hides the list and
     * shows the no-network layout with the server message.
     */
    override fun getBillAddressListSuccess(bean: BillAddressBean) {
        if (bean.code==1){

            hideNoNetView()

            // With last_page 3, a successful page 3 turns load-more off; hideNoNetView has just
            // turned it back on, so this check runs again on every response.
            if (page == bean.data.cardBillingList.last_page)
                pay_manger_smart_ref.setEnableLoadmore(false)

            list.addAll(bean.data.cardBillingList.data)
            //加入数据
            if (list.size>0){
                hideNoMsgkView()
                // 创建Adapter
                //避免重复性调用adapter
                if (number == 1) {
                    bill_address_recy.adapter=billAddressAdapter
                }
                number++
            }else{
                context!!.runOnUiThread {
                    showNoMsgkView()
                }
            }
            // The adapter always receives the whole accumulated list, not just the new page.
            billAddressAdapter!!.setListBeans(list)
        }else if (bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            pay_manger_smart_ref.visibility=View.GONE
            showNoNetkView()
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }

    }

    override fun getBillAddrssListError(error: String) {
        pay_manger_smart_ref.visibility=View.GONE
        showNoNetkView()
        // Records status "4" and the current page as JSON and passes them with the message to the
        // base class's three-argument error method.
        error_map = LinkedHashMap<String, String>()
        error_map!!["status"] = "4"
        error_map!!["page"] = page.toString() + ""
        error(BaseConstant.record, Gson().toJson(error_map), error)
        Log.e("getRecordError", error)
    }

    override fun getBillAddressDefaultAddressSuccess(bean: BillAddressBean) {
        // Updates the flags locally instead of reloading: every row is cleared, then the clicked
        // row is marked default.
        if (bean.code==1){
            list.forEach {
                it.is_default=0
            }
            list[position].is_default=1
            billAddressAdapter!!.setListBeans(list)
        }else if (bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getBillAddrssDefaultAddressError(error: String) {

    }

    override fun getBillAddressDeleteAddressSuccess(bean: BillAddressBean) {
        // Removes the row at the stored position; if that empties the list, the empty-data layout
        // is shown.
        if (bean.code==1&&list.size>0){
            list.remove(list[position])
            billAddressAdapter!!.setListBeans(list)
            if (list.size<1){
                showNoMsgkView()
            }
        }else if (bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            pay_manger_smart_ref.visibility=View.GONE
            showNoNetkView()
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getBillAddrssDeleteAddressError(error: String) {

    }
//show+++++++++++++++++++++++++++++++++++++++++++++
    /**
     * 显示无数据的布局使用ViewStub懒加载
     */
    fun showNoMsgkView() {
        // The first call inflates the layout, hides its button and fills in the image and texts;
        // later calls only make the existing view visible again.
        if (!isInflated) {
            badNetworkView = no_msg_viewStub!!.inflate()
            //设置数据
            mView.findViewById<Button>(R.id.no_record_btn).setVisibility(View.GONE)
            mView.findViewById<ImageView>(R.id.no_record_image)
                .setImageResource(com.cyverel.baselibrary.R.mipmap.empty_lion)
            mView.findViewById<TextView>(R.id.no_record_title).text =
                "暂无账单地址"
            mView.findViewById<TextView>(R.id.no_record_subtitle).text =
                "“您当前还没有账单地址信息”"
            if (badNetworkView != null) {
                badNetworkView!!.findViewById<View>(R.id.no_record_btn)
                    .setOnClickListener(PayMangerFragmentShowNoMsgkViewClosure)
            }
            number = 1
        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 显示无网络的布局
     */
    fun showNoNetkView() {
        // Non-null only before the first inflation, so later calls fall through to re-showing
        // noNetworkView.
        no_net_viewStub = mView.findViewById<View>(R.id.noNetView) as ViewStub?
        if (no_net_viewStub != null) {
            noNetworkView = no_net_viewStub!!.inflate()
            noNetworkView!!.visibility = View.VISIBLE
            if (noNetworkView != null) {
                // The retry button reloads from page 1 after clearing the list.
                noNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener {
                    list.clear()
                    page =1
                    mPresenter.cardBillingListRequest(page)
                }
            }
            pay_manger_smart_ref.visibility = View.GONE
            number = 1

        } else if (noNetworkView != null) {
            noNetworkView!!.visibility = View.VISIBLE
        }
    }
    //hide======================================
    /**
     * 隐藏无数据的布局
     */
    fun hideNoMsgkView() {
        if (badNetworkView != null) {
            badNetworkView!!.visibility = View.GONE
        }
    }

    /**
     * 隐藏无网络的布局
     */
    fun hideNoNetView() {
        if (noNetworkView != null) {
            noNetworkView!!.visibility = View.GONE
        }
        // Makes the list visible again and turns load-more back on; getBillAddressListSuccess may
        // turn it off again on the last page.
        pay_manger_smart_ref.visibility=View.VISIBLE
        pay_manger_smart_ref.setEnableLoadmore(true)
    }

    override fun itemClick(postion: Int, type: String) {
        position=postion
        // Type "1" opens the editor, "2" sets the default address, and "3" asks for confirmation
        // before deleting.
        if (type=="1"){
            context!!.startActivity<AddNewBillAddressActivity>("id" to list[postion].id,"type" to "update")
        }
        if (type=="2"){
            mPresenter.setDefaultAddress(list[postion].id)
        }
        if (type=="3"){
          val  deleteSiteDialog= DeleteSiteDialog(context)
            deleteSiteDialog.setOnDeleteClick(object :DeleteSiteDialog.DeleteSiteClick{
                override fun deleteConfirmClick() {
                    // The request uses the clicked index captured here, but the success callback
                    // removes list[position], which a later click can change.
                    mPresenter.deleteAddress(list[postion].id)
                    deleteSiteDialog.dismiss()
                }

                override fun deleteCancelClick() {
                    deleteSiteDialog.dismiss()
                }
            })
            deleteSiteDialog.show()
        }
    }
}
