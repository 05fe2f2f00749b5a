/*
 * Screen that lists the card codes of an order's first goods item. initView binds the views,
 * starts the order-details request through KamiAllPresenter, builds the support address and
 * prepares the list. Results come back through getDetsilsSuccess or getDetailsError. A code of 1
 * fills KaMiAdapter and attaches it to the RecyclerView. A code of 40003 routes to login, and any
 * other code shows the server message.
 */
package com.cyverel.module_record.activity

import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_record.R
import com.cyverel.module_record.adapter.KaMiAdapter
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.presenter.KamiAllPresenter
import com.cyverel.module_record.view.KaMiAllView

class KaMiActivity : BaseMvpActivity<KamiAllPresenter>(), KaMiAllView {

    lateinit var back: RelativeLayout
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var server: ImageView
    var ka_adapter: KaMiAdapter? = null
    var url = ""
    var order_sn = ""
    var list: List<OrderDetailsBean.DataBean.OrderBean.GoodsBean> = ArrayList()

    override fun bindLayout(): Int {
        return R.layout.activity_kami
    }

    /**
     * The order matters: init binds the views and sends the request, and getData fills url before
     * the support button can use it. initAdapter creates ka_adapter, which getDetsilsSuccess
     * dereferences with !!, so a reply must arrive after initAdapter has run.
     */
    override fun initView() {
        init()
        getData()
        initAdapter()
        back.setOnClickListener { AppManager.getInstance().finishActivity(this) }
        server.setOnClickListener {
            QiYuUtil.qiYu(uname, uid, url)
        }
    }

    override fun initData() {

    }
    /**
     * Creates the presenter and points it back at this view before any request is sent, so that
     * replies reach these callbacks.
     */
    fun init(){
        mPresenter = KamiAllPresenter()
        mPresenter.mView = this
        back=findViewById(R.id.include_server_back_rl)
        title=findViewById(R.id.include_server_title)
        server=findViewById(R.id.include_server_server)
        title.text="全部卡密"
        // toString turns a missing extra into the text "null", and that text is then sent as the
        // order number.
        order_sn=intent.getStringExtra("order_sn").toString()
        mPresenter.getOrderDetails(order_sn)
    }

    fun getData() {
        // This support link is passed to QiYuUtil.qiYu on click, and its from parameter carries
        // the same text as the screen title.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=全部卡密&uname=" + uname + "&uid=" + uid + "&version=" + version
    }

    fun initAdapter(){
        // The adapter starts empty; it is attached to the RecyclerView only in getDetsilsSuccess,
        // once card data exists.
        ka_adapter= KaMiAdapter(this)
        var ka_recycleview_all=findViewById<RecyclerView>(R.id.kami_all_recycleview)
        ka_recycleview_all.setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.kami_all_recycleview).layoutManager=LinearLayoutManager(this)
    }


    override fun getDetsilsSuccess(bean: OrderDetailsBean) {
        Log.e("getDetsilsSuccess",bean.code.toString())
        // Code 1 is success, 40003 sends the user to the login route, and any other code shows
        // bean.msg as a toast.
        if (bean.code == 1) {
            list = bean.getData().getOrder().getGoods()
            Log.e("getDetsilsSuccess",list.size.toString())
            // Only the first goods item's virtual_card list is shown. An empty goods list makes
            // list[0] throw, and a null or empty card list leaves the RecyclerView with no
            // adapter.
            if(list[0].virtual_card!=null&&list[0].virtual_card.size>0){
                ka_adapter!!.setData(list[0].virtual_card)
                findViewById<RecyclerView>(R.id.kami_all_recycleview).adapter=ka_adapter
            }

        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            var msg = bean.msg
            Toast.makeText(this@KaMiActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getDetailsError(error: String) {
        Log.e("getDetailsError",error)
        // The order number is serialized to JSON for the inherited error method together with the
        // orderDetails constant. For example, order_sn "A1" gives {"orderSn":"A1"}.
        error_map = LinkedHashMap()
        error_map!!["orderSn"] = order_sn
        error(BaseConstant.orderDetails, Gson().toJson(error_map), error)
        Toast.makeText(this@KaMiActivity, "获取卡密，请重试", Toast.LENGTH_SHORT).show()
    }

}
