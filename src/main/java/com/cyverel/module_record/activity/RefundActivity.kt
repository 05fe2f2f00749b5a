/*
 * Shows a submitted refund request. initView sets up the presenter and header views, then fills
 * the detail rows from intent extras and from a value stored under the order number. The header
 * back button, the system back key and refund_schedule each open AfterScheduleActivity and close
 * this screen through AppManager. The service icon and refund_server open QiYuUtil with the URL
 * built in getData.
 */
package com.cyverel.module_record.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_record.R
import com.cyverel.module_record.presenter.RefundPresenter
import com.cyverel.module_record.view.RefundView
import com.briberix.baselibrary.widgets.CustomTextView
import org.jetbrains.anko.startActivity
import kotlin.jvm.JvmField

class RefundActivity : BaseMvpActivity<RefundPresenter>(), RefundView {


    override fun bindLayout(): Int {
        return R.layout.activity_refund
    }

    /**
     * Stays empty until the injector copies the order_id extra in; here it is only forwarded to
     * AfterScheduleActivity.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String = ""

    var url: String = ""
    var desc: String = ""
    var reason: String = ""
    var contact: String = ""
    var order_sn: String = ""
    var money: String = ""
    var orderWay: String = ""

    override fun initData() { }
    override fun initView() {
        // init must come first, because it creates the presenter and binds back, option and title,
        // which the listeners below dereference as lateinit properties.
        init()
        getData()
        back.setOnClickListener {
            startActivity<AfterScheduleActivity>("order_sn" to order_sn, "order_id" to this@RefundActivity.orderId)
            AppManager.instance.finishActivity(this)
        }
        option.setOnClickListener {
            QiYuUtil.qiYu(uname, uid, url)//打开七鱼
        }
    }


    lateinit var option: ImageView
    //getter 改名以免与 Activity.getTitle() 冲突
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var back: RelativeLayout
    fun init() {
        mPresenter = RefundPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_server_back_rl)
        option = findViewById(R.id.include_server_server)
        title = findViewById(R.id.include_server_title)
        title.text = "申请成功"
    }

    fun getData() {
        // Built from uname, uid and version as they stand, with no URL encoding; option and
        // refund_server pass this same string to QiYuUtil.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=订单详情&uname=" + uname + "&uid=" + uid + "&version=" + version //七鱼跳转参数
        // All six extras must be present, since !! throws on a missing one before any row is
        // filled.
        desc = intent.getStringExtra("question")!!
        reason = intent.getStringExtra("reason")!!
        contact = intent.getStringExtra("contact")!!
        order_sn = intent.getStringExtra("order_sn")!!
        money = intent.getStringExtra("money")!!
        orderWay = intent.getStringExtra("back_way")!!
        // The money from the intent is replaced by what SPUtils holds under the order number,
        // defaulting to an empty string; the cast fails if a non-String was stored there.
        money = SPUtils.get(this@RefundActivity, order_sn, "") as String
        //问题描述
        if (desc == "") {
            // An empty description hides its row, while every other row is filled even when its
            // text is empty.
            findViewById<CustomTextView>(R.id.refund_order_intro).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.refund_order_intro).text = desc
        }
        //理由
        findViewById<CustomTextView>(R.id.refund_order_cause).text = reason
        //联系人
        findViewById<CustomTextView>(R.id.refund_order_relation).text = contact
        //订单编号
        findViewById<CustomTextView>(R.id.refund_sign_num).text = order_sn
        //退款金额
        findViewById<CustomTextView>(R.id.refund_order_amount).text = money
        //退款方式
        findViewById<CustomTextView>(R.id.refund_order_way).text = orderWay
    }


    /**
     * Skips super and, like the header back button, opens AfterScheduleActivity before asking
     * AppManager to finish this screen.
     */
    override fun onBackPressed() {
        startActivity<AfterScheduleActivity>("order_sn" to order_sn, "order_id" to orderId)
        AppManager.instance.finishActivity(this)
    }

    /**
     * Dispatches on the clicked view's id, and any other id does nothing; only the refund_schedule
     * branch also forwards money.
     */
    fun refundClick(view: View) {
        when (view.id) {
            R.id.refund_server -> QiYuUtil.qiYu(uname, uid, url) //打开七鱼
            R.id.refund_schedule -> {
                startActivity<AfterScheduleActivity>("order_sn" to order_sn, "money" to money, "order_id" to orderId)
                AppManager.instance.finishActivity(this)
            }
        }
    }
}
