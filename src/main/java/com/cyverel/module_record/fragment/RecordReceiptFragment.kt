/*
 * Shows a paged list of receipt records requested from the presenter with status "3", and lets the
 * user open an order, confirm one order, or confirm several at once through a popup.
 * Pull-to-refresh and load-more drive page and list. getRecordSuccess appends each page, attaches
 * the adapter on the first non-empty result, and switches between the list, an empty view and a
 * network-error view. getSureOrderListSuccess stores sureOrderList and opens a single-order or
 * multi-order popup, whose selection state onClick shares through selectAllBtn and sureReceiveBtn.
 * A successful confirmation dismisses the popup and reloads from page 1.
 */
package com.cyverel.module_record.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.utils.XDPopupUtils
import com.cyverel.baselibrary.widgets.SpaceBottomItemDecoration
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.OrderDetailsActivity
import com.cyverel.module_record.adapter.RecordReceiptAdapter
import com.cyverel.module_record.adapter.SureManyOrderAdapter
import com.cyverel.module_record.data.bean.RecordBean
import com.cyverel.module_record.data.bean.SureOrderBean
import com.cyverel.module_record.data.bean.confirmReceiveBean
import com.cyverel.module_record.presenter.RecordReceiptPresenter
import com.cyverel.module_record.view.RecordReceiptView
import com.briberix.baselibrary.widgets.CustomTextView

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.fragment_record_receipt.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class RecordReceiptFragment : BaseMvpFragment<RecordReceiptPresenter>(),
    RecordReceiptView,OrderClick {

    /**
     * Current page. Every reload resets it to 1, and load-more increments it before requesting.
     */
    var page: Int = 1
    var space: Int = 40
    /**
     * getRecordSuccess attaches receiptAdapter to the RecyclerView only while this is 1, then
     * increments it. showNoMsgkView and showNoNetkView reset it to 1, so the next non-empty result
     * attaches the adapter again.
     */
    var number: Int = 1
    /**
     * Incremented on each non-empty load, so onHiddenChanged reloads only after at least one page
     * with records has arrived.
     */
    var sign: Int = 1
    /**
     * Accumulates records across pages. Each reload path clears it before requesting page 1, so
     * pages are not duplicated.
     */
    var list: ArrayList<RecordBean.DataBean.UserOrderListBean.DataBeanX> = ArrayList()
    /**
     * Replaced by getSureOrderListSuccess. Each item's isSelect flag is the selection state that
     * onClick, the select-all icon and the confirm button all read.
     */
    var sureOrderList: ArrayList<SureOrderBean.DataBean> = ArrayList()
    var receiptAdapter: RecordReceiptAdapter? = null
    var receiveAdapter: SureManyOrderAdapter? = null
    var no_msg_viewStub: ViewStub? = null
    var no_net_viewStub: ViewStub? = null
    var xdpopupWindow: PopupWindow? = null
    var badNetworkView: View? = null
    var noNetworkView: View? = null
    /**
     * Set by the stub's inflate listener. showNoMsgkView inflates the stub only while this is
     * false, and afterwards just makes the inflated view visible.
     */
    var isInflated = false//防止多次添加空视图
    /**
     * Assigned only when the multi-order popup is built. onClick with type "3" dereferences both
     * this and sureReceiveBtn.
     */
    var selectAllBtn:ImageView? = null
    var sureReceiveBtn:Button? = null

    override fun bindLayout(): Int {
        return R.layout.fragment_record_receipt
    }

    override fun initView() {
        init()
        initAdapter()
        // finishRefresh runs as soon as the request is issued, not when its result arrives.
        record_receipt_smartRefresh.setOnRefreshListener {
            list.clear()
            page = 1
            mPresenter.getRecord("3",page)
            record_receipt_smartRefresh.finishRefresh()
        }
        record_receipt_smartRefresh.setOnLoadmoreListener {
            page += 1
            mPresenter.getRecord("3",page)
            record_receipt_smartRefresh.finishLoadmore()
        }
    }

    override fun initData() {
        list.clear()
        page = 1
        mPresenter.getRecord("3",page)

    }
    /**
     * Reloads from page 1 each time the fragment becomes visible again, but only once sign has
     * moved past its initial value.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(sign!=1&&!hidden){
            list.clear()
            page = 1
            mPresenter.getRecord("3",page)
        }
    }
    /**
     * Creates the presenter and links it to this view; this must run before the refresh listeners
     * in initView call mPresenter.
     */
    fun init(){
        mPresenter = RecordReceiptPresenter()
        mPresenter.mView = this
        record_receipt_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        record_receipt_smartRefresh.setRefreshFooter(ClassicsFooter(context))
        no_msg_viewStub = mView.findViewById(R.id.no_receipt_viewStub)
        no_msg_viewStub!!.setOnInflateListener { _, _ ->
            isInflated = true
        }
    }

   fun initAdapter(){
       receiptAdapter = RecordReceiptAdapter(context!!)
       receiptAdapter!!.setOnClick(this)
        // The adapter is not attached here; getRecordSuccess attaches it once records exist.
        record_receipt_recycleview.layoutManager = LinearLayoutManager(context)
       record_receipt_recycleview.addItemDecoration(SpaceBottomItemDecoration(space))
    }

    /**
     * Type "1" opens order details by order_sn, and type "2" asks the presenter to confirm that
     * order. Type "3" refreshes the popup's select-all icon and its button count. Types other than
     * "3" return early when position lies outside list.
     */
    override fun onClick(position: Int, type: String?) {
        if (!type.equals("3") && position !in list.indices) return
        if(type.equals("1")){
            context!!.startActivity<OrderDetailsActivity>("order_sn" to  list[position].order_sn)
        }
        if(type.equals("2")){
            mPresenter.sureReceiveOrderRequest(list[position].order_sn)
        }
        if(type.equals("3")){
            // Example: with three orders of which two are selected, isAllSelect ends false and
            // selectCount is 2, so the icon shows unselected and the button reads "确认收货 (2)".
            var isAllSelect = true
            var selectCount = 0
            sureOrderList.forEach {
                if(!it.isSelect){
                    isAllSelect = false
                }
                if(it.isSelect){
                    selectCount++
                }
            }
            if(isAllSelect){
                Glide.with(this)
                    .load(R.mipmap.blue_select)
                    .into(selectAllBtn!!)
            }else{
                Glide.with(this)
                    .load(R.mipmap.blue_unselect)
                    .into(selectAllBtn!!)
            }
                sureReceiveBtn!!.setText("确认收货 (${selectCount})")
        }
    }

    /**
     * Builds the single-order popup when sureOrderList holds one item, otherwise the multi-order
     * popup with its selectable list. It is called from getSureOrderListSuccess only when that
     * list is non-empty.
     */
    fun createSingleOrderReceive(){
        if(sureOrderList.size<=1){
            val goodsInfo = sureOrderList.first()
            val popupWindow = XDPopupUtils.createPopupView(
                context!!,
                R.layout.layout_sure_single_order, record_receipt_recycleview,true)
            xdpopupWindow = popupWindow
            val linearLayout =
                popupWindow.contentView.findViewById<RelativeLayout>(R.id.sure_single_order_closed)
            //设置窗口消失监听
            popupWindow.setOnDismissListener {
                //设置背景颜色
                val lp: WindowManager.LayoutParams = getActivity()!!.getWindow().getAttributes()
                // 1.0f is full opacity for the host window.
                lp.alpha = 1.0f
                getActivity()!!.getWindow().setAttributes(lp)
            }
            linearLayout.setOnClickListener(RecordReceiptFragmentCreateSingleOrderReceiveClosure2(popupWindow))
            val imageView = popupWindow.contentView.findViewById<ImageView>(R.id.single_sure_receive_image)
            // Draws the goods image with 20 px rounded corners, caches it on disk, and shows
            // lion_gray until it loads.
            val roundedCorners = RoundedCorners(20)
            val options = RequestOptions.bitmapTransform(roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig()
                .placeholder(R.mipmap.lion_gray)

            Glide.with(context!!).load(goodsInfo.goods_img).apply(options).into(imageView)

            val tv = popupWindow.contentView.findViewById<CustomTextView>(R.id.single_sure_receive_count_tex)
            tv.setText("共"+goodsInfo.goods_number+"笔")

            var button = popupWindow.contentView.findViewById<Button>(R.id.sure_single_order_sure_btn)
            button.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Confirms this single order by its order_id; the result arrives in
                    // confirmReceiptSuccess or confirmReceiptError.
                    mPresenter.confirmReceiptRequest(goodsInfo.order_id)
                }

            })
        }else{
            val popupWindow = XDPopupUtils.createPopupView(
                context!!,
                R.layout.layout_sure_many_order, record_receipt_recycleview)
            var moreRecycleView = popupWindow.contentView.findViewById<RecyclerView>(R.id.sure_many_order_recycler_view)
            xdpopupWindow = popupWindow
            val closedBtn =
                popupWindow.contentView.findViewById<RelativeLayout>(R.id.sure_many_order_closed)
            //设置窗口消失监听
            popupWindow.setOnDismissListener {
                //设置背景颜色
                val lp: WindowManager.LayoutParams = getActivity()!!.getWindow().getAttributes()
                lp.alpha = 1.0f
                getActivity()!!.getWindow().setAttributes(lp)
            }
            closedBtn.setOnClickListener(RecordReceiptFragmentCreateSingleOrderReceiveClosure5(popupWindow))

            val allSelectImage = popupWindow.contentView.findViewById<ImageView>(R.id.sure_many_order_select_all_image)
            // Kept in a field so onClick can switch this icon when individual rows change.
            selectAllBtn = allSelectImage
            // Looks only at items after index 0 to decide the toggle: if all of them are selected
            // it clears every item, otherwise it selects every item. Either way the first item is
            // then forced to selected. Example with [A,B,C] where B and C are selected: all are
            // cleared, A is set, the count is 1 and the button reads "确认收货 (1)". If B was
            // unselected, all three end up selected and the count is 3.
            allSelectImage.setOnClickListener {
                // 标记用来判断全选按钮是否被选中
                var isSelectAll = true
                // 遍历判断
                for ((index) in sureOrderList.withIndex()) {
                    // 判断下各个条目是否为选中
                    if (index > 0) {
                        if(!sureOrderList[index].isSelect){
                            isSelectAll = false
                        }
                    }
                }
                // 根据全选情况分别处理
                if (isSelectAll) {
                    // 全选勾中，将全部产品设置为非选中
                    for (temp in sureOrderList) {
                        temp.isSelect = false
                        // 全选取消勾中
                        Glide.with(this)
                            .load(R.mipmap.blue_unselect)
                            .into(allSelectImage)
                    }
                } else {
                    // 未全选，将全部产品设置为选中
                    for (temp in sureOrderList) {
                        temp.isSelect = true
                        Glide.with(this)
                            .load(R.mipmap.blue_select)
                            .into(allSelectImage)
                    }
                }
                // 同时默认头部产品也勾中
                if (sureOrderList.size > 0) {
                    sureOrderList.first().isSelect = true
                }
                var count = 0
                sureOrderList.forEach {
                    if(it.isSelect){
                        count++
                    }
                }
                sureReceiveBtn!!.setText("确认收货 (${count})")
                // RecyclerView更新全选和单选按钮
                receiveAdapter!!.setListBeans(sureOrderList,this)
            }
            // Kept in a field so onClick can update the selected count shown on it.
            sureReceiveBtn= popupWindow.contentView.findViewById<Button>(R.id.sure_many_order_sure_btn)
            sureReceiveBtn!!.setOnClickListener(object :View.OnClickListener{

                override fun onClick(v: View?) {
                    // Joins the order_ids of the selected items with commas, in list order. For
                    // example, selected ids 11 and 12 give "11,12"; with nothing selected, an
                    // empty string is sent.
                    var order_id = ""
                    sureOrderList.forEach {
                        if(it.isSelect){
                            if(order_id.length<1){
                                order_id = it.order_id
                            }else{
                                order_id +=","+it.order_id
                            }
                        }
                    }
                    mPresenter.confirmReceiptRequest(order_id)
                }

            })
            // setListBeans passes this fragment as the click target, so row callbacks reach
            // onClick.
            receiveAdapter = SureManyOrderAdapter(context!!)
            moreRecycleView.layoutManager = LinearLayoutManager(context)
            moreRecycleView.adapter = receiveAdapter
            receiveAdapter!!.setListBeans(sureOrderList,this)
        }


    }


    /**
     * Inflates the empty-result stub on its first call and wires its button; later calls only make
     * the already inflated view visible again.
     */
    fun showNoMsgkView() {


        if (!isInflated) {
            badNetworkView = no_msg_viewStub!!.inflate()
            badNetworkView?.apply {
                findViewById<View>(R.id.no_record_btn).setOnClickListener(RecordReceiptFragmentShowNoMsgkViewClosure)

            }
            number = 1
        } else {
            badNetworkView!!.visibility = View.VISIBLE
        }

    }
    /**
     * Looks up the stub on every call. Once a ViewStub has been inflated it is removed from the
     * layout, so the lookup then returns null and the else branch just shows the existing
     * noNetworkView. The retry button clears the list and requests page 1.
     */
    fun showNoNetkView() {
        no_net_viewStub = mView.findViewById(R.id.no_receipt_net_view)
        if (no_net_viewStub != null) {
            noNetworkView = no_net_viewStub?.inflate()
            //网络异常处理
            noNetworkView?.apply {
                findViewById<View>(R.id.no_net_btn).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        list.clear()
                        page = 1
                        mPresenter.getRecord("3",page)
                    }

                })

            }
            number = 1
        } else {
            noNetworkView?.visibility = View.VISIBLE
        }
    }
    fun hideNoMsgkView() {

        badNetworkView?.visibility = View.GONE


    }
    /**
     * Re-enables load-more; getRecordSuccess may disable it again right after, if the page just
     * loaded is the last one.
     */
    fun hideNoNetView() {

       noNetworkView?.visibility = View.GONE
        record_receipt_smartRefresh.visibility = View.VISIBLE
        record_receipt_smartRefresh.setEnableLoadmore(true);

    }
    /**
     * Code 1 is success, code 40003 navigates to the "/Login/login" route, and any other code
     * hides the list, shows the network view and toasts the message.
     */
    override fun getRecordSuccess(bean: RecordBean) {
        if(bean.code==1){
            hideNoNetView()
            EventBus.getDefault().post("redDot")
            EventBus.getDefault().post(bean);
            // Example: if last_page is 3 and page is 3, load-more is turned off so no request for
            // page 4 is made.
            if(page ==bean.data.userOrderList.last_page){
                record_receipt_smartRefresh.setEnableLoadmore(false)
            }
            list.addAll(bean.data.userOrderList.data)
            Log.e("getRecordSuccess",list.size.toString())
            if(list.size>0){
                hideNoMsgkView()
                if(number==1){
                    record_receipt_recycleview.adapter = receiptAdapter
                }
                number++
                sign++

            }else{
                 // Runs on the UI thread because showNoMsgkView inflates and changes views.
                 context!!.runOnUiThread {
                     showNoMsgkView()
                     }
            }
            // Hands over the whole accumulated list every time, including when it is empty.
            receiptAdapter!!.setListBeans(list)
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        } else{
            record_receipt_smartRefresh.visibility = View.GONE
            showNoNetkView()
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Ignores an empty order list, so no popup is opened unless there is at least one order to
     * confirm.
     */
    override fun getSureOrderListSuccess(bean: SureOrderBean) {
        if(bean.code==1){
            sureOrderList = bean.data as ArrayList<SureOrderBean.DataBean>
            if(sureOrderList.size>0){
                createSingleOrderReceive()
            }

        }else{
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getSureOrderListError(error: String) {
        Toast.makeText(context!!,error,Toast.LENGTH_SHORT).show()
    }

    override fun confirmReceiptSuccess(bean: confirmReceiveBean) {
        if(bean.code==1){
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
            // Closes the open popup and reloads from page 1 so the confirmed orders drop out of
            // the list.
            xdpopupWindow!!.dismiss()
            list.clear()
            page = 1
            mPresenter.getRecord("3",page)
        }else{
            Toast.makeText(context!!,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun confirmReceiptError(error: String) {
        Toast.makeText(context!!,error,Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides the list, shows the network view, and packs status "3" plus the failing page number
     * into a JSON map that is passed to error together with BaseConstant.record and the message.
     */
    override fun getRecordError(error: String) {
        record_receipt_smartRefresh.visibility = View.GONE
        showNoNetkView()
        error_map = LinkedHashMap<String,String>()
        error_map!!.put("status","3")
        error_map!!.put("page",page.toString())
        error(BaseConstant.record,Gson().toJson(error_map),error)
        Log.e("getRecordError",error)


    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any popup still open when the fragment is destroyed.
        xdpopupWindow?.dismiss()
    }
}
