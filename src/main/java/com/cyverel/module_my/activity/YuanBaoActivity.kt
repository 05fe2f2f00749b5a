/*
 * Shows the user's YuanBao balance and a paged history list, and lets the user redeem a code
 * through a popup. initView wires up the presenter and views, then requests page 1; the callbacks
 * below receive the results. Each loaded page is appended to the shared list, and the balance,
 * tips, empty state and load-more switch are updated. Pull-to-refresh and a successful redemption
 * both clear the list and reset page to 1 before reloading, while load-more moves page forward. A
 * failed page load moves page back, so the same page is requested again.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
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
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.YuanBaoAdapter
import com.cyverel.module_my.data.bean.YuanBaoBean
import com.cyverel.module_my.data.bean.YuanBaoExchangeBean
import com.cyverel.module_my.presenter.YuanBaoPresenter
import com.cyverel.module_my.view.YuanBaoView
import kotlinx.android.synthetic.main.activity_yuanbao.*

class YuanBaoActivity : BaseMvpActivity<YuanBaoPresenter>(), YuanBaoView {
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    // A new popup is built on each option tap; getExchangeSuccess dismisses whichever one was
    // built last.
    var popupWindow: PopupWindow? = null
    var yuanbaoAdapter: YuanBaoAdapter? = null
    // Holds the rows from every page loaded so far, and the adapter is given this same list after
    // each success.
    var list: ArrayList<YuanBaoBean.DataBeanX.GoldsBean.DataBean> = ArrayList()


    // The tips link from the last successful load, opened by the get button; it stays empty until
    // a load succeeds.
    var url = ""
    // The 1-based index of the last page requested, shared by refresh, load-more, the error
    // rollback and the load-more limit check.
    var page = 1
    // The last code the user entered, kept so getExchangeError can include it in its report.
    var code = ""

    override fun bindLayout(): Int {
        return R.layout.activity_yuanbao
    }

    override fun initData() {

    }

    // Order matters here: init assigns mPresenter and the header views before they are used, and
    // getData creates the adapter before the first response reaches getYuanBaoSuccess, which
    // dereferences it with !!.
    override fun initView() {
        init()
        getData()
        mPresenter.yuanbao(page)
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        option.setOnClickListener {
            showChangeMoneyPop()
        }
        my_yuanbao_get_tv.setOnClickListener {
            ARouter.getInstance().build("/Banner/banner").withString("webview", url).navigation()
        }
        // Refresh clears the list first so that page 1 replaces the rows instead of adding to
        // them; the header is closed right away, not when the response arrives.
        my_yuanbao_smartRefresh.setOnRefreshListener {
            page = 1
            list.clear()
            mPresenter.yuanbao(page)
            my_yuanbao_smartRefresh.finishRefresh()
        }
        my_yuanbao_smartRefresh.setOnLoadmoreListener {
            page += 1
            mPresenter.yuanbao(page)
            my_yuanbao_smartRefresh.finishLoadmore()
        }
    }

    fun init() {
        mPresenter = YuanBaoPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "我的元宝"
        option.text = "口令兑换"
    }

    fun getData() {
        my_yuanbao_smartRefresh.setRefreshHeader(ClassicsHeader(this))
        my_yuanbao_smartRefresh.setRefreshFooter(ClassicsFooter(this))
        // The adapter is created here but only attached to the RecyclerView on the first
        // successful load.
        yuanbaoAdapter = YuanBaoAdapter(this)
        my_yuanbao_recycleview.layoutManager = LinearLayoutManager(this)
    }

    fun showChangeMoneyPop() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.yuanbao_exchange_pop, null)
        // Dims the activity window to 0.4 alpha while the popup is showing; the dismiss listener
        // sets it back to 1.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.contentView = contentView
        popupWindow!!.showAtLocation(title, Gravity.CENTER, 0, 0)
        var tv_cancel = contentView.findViewById<TextView>(R.id.yuanbao_exchange_pop_cancel)
        var tv_sure = contentView.findViewById<TextView>(R.id.yuanbao_exchange_pop_sure)
        val content = contentView.findViewById<EditText>(R.id.yuanbao_exchange_pop_edittext)
        tv_cancel.setOnClickListener(View.OnClickListener {
            popupWindow!!.dismiss()
        })
        tv_sure.setOnClickListener(View.OnClickListener {
            code = content.text.toString()
            // The popup stays open until getExchangeSuccess reports code 1, so a failed code can
            // be edited and sent again.
            mPresenter.yuanbaoExchange(code)
        })
        //设置popupwindow关闭监听，当popupwindow关闭的时候，也就是显示消失的时候，让背景变为原来的颜色
        popupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp = window.attributes
            //此处将透明度变为1f，即完全不透明
            lp.alpha = 1f
            window.attributes = lp
        })
    }

    override fun getYuanBaoSuccess(bean: YuanBaoBean) {
        if (bean.code == 1) {
            // Rows are appended here; callers that restart from page 1 clear the list before
            // requesting.
            list.addAll(bean.data.golds.data)
            my_yuanbao_smartRefresh.visibility = View.VISIBLE
            url = bean.data.tips_url
            my_yuanbao_number.text = bean.data.gold_num.num
            my_yuanbao_unit_tv.text = bean.data.gold_num.unit
            Log.e("getYuanBaoSuccess", list.size.toString())
            yuanbaoAdapter!!.setList(list)
            // The first success attaches the adapter, and later successes only notify it of the
            // new data.
            if (my_yuanbao_recycleview.adapter == null) {
                my_yuanbao_recycleview.adapter = yuanbaoAdapter
            } else {
                yuanbaoAdapter!!.notifyDataSetChanged()
            }
            if (bean.data.tips_text.isNotEmpty()) {
                my_yuanbao_tip.visibility = View.VISIBLE
                my_text_tip.text = bean.data.tips_text
            } else {
                my_yuanbao_tip.visibility = View.GONE
            }
            if (list.size == 0) {
                my_yuanbao_no_linearLayout.visibility = View.VISIBLE
                my_yuanbao_recycleview.visibility = View.GONE
                my_yuanbao_smartRefresh.setEnableLoadmore(false)
            } else {
                my_yuanbao_no_linearLayout.visibility = View.GONE
                my_yuanbao_recycleview.visibility = View.VISIBLE
                // Load-more stays enabled only while the list fills page*10 rows: on page 2, 20
                // rows keeps it on and 17 rows turns it off.
                if (list.size < page * 10) {
                    my_yuanbao_smartRefresh.setEnableLoadmore(false)
                } else {
                    my_yuanbao_smartRefresh.setEnableLoadmore(true)
                }
            }
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            var toast = Toast.makeText(this@YuanBaoActivity, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getYuanBaoError(error: String) {
        Log.e("getYuanBaoError", error)
        // Sends the request key, a JSON object holding the failed page and the error text to the
        // inherited error method.
        error_map = LinkedHashMap<String, String>()
        error_map!!["page"] = page.toString()
        error(BaseConstant.yuanbao, Gson().toJson(error_map), error)
        // If page 3 fails, page returns to 2, so the next load-more asks for page 3 again; page 1
        // is never lowered.
        if (page > 1) {
            page -= 1
        }
        var toast = Toast.makeText(this@YuanBaoActivity, "网络连接失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    // On success the popup closes and everything reloads from page 1, so the balance and list show
    // the state after redemption.
    override fun getExchangeSuccess(bean: YuanBaoExchangeBean) {
        if (bean.code == 1) {
            var toast = Toast.makeText(this@YuanBaoActivity, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
            popupWindow!!.dismiss()
            list.clear()
            page = 1
            mPresenter.yuanbao(page)
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            var toast = Toast.makeText(this@YuanBaoActivity, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun getExchangeError(error: String) {
        Log.e("getExchangeError", error)
        error_map = LinkedHashMap<String, String>()
        // Reports the code the user typed rather than a page number.
        error_map!!["code"] = code
        error(BaseConstant.yuanbaoExchange, Gson().toJson(error_map), error)
        var toast = Toast.makeText(this@YuanBaoActivity, "兑换元宝失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }
}
