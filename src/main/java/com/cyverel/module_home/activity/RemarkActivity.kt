/*
 * Shows an order-remark screen whose button posts the typed text on the default EventBus and then
 * closes the screen through AppManager, while the back area closes it without posting.
 */
package com.cyverel.module_home.activity

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_home.R
import com.cyverel.module_home.presenter.RemarkPresenter
import com.cyverel.module_home.view.RemarkView
import com.briberix.baselibrary.widgets.CustomButton

import org.greenrobot.eventbus.EventBus

class RemarkActivity : BaseMvpActivity<RemarkPresenter>(), RemarkView {
    lateinit var back: RelativeLayout
    lateinit var title: TextView
    lateinit var option: TextView

    override fun bindLayout(): Int {
        return R.layout.activity_remark
    }

    override fun initView() {
        // The lateinit header views are only assigned here, so they must not be read before
        // initView runs.
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "订单备注"
        option.visibility = View.GONE
        back.setOnClickListener { AppManager.getInstance().finishActivity(this@RemarkActivity) }
        val button = findViewById<CustomButton>(R.id.remark_btn)
        button.setOnClickListener {
            // The remark travels in EventBean's bonus field; an empty field still posts an empty
            // string, and only subscribers registered on the default bus receive it.
            val eventBean = EventBean()
            val ev = findViewById<EditText>(R.id.remark_et)
            val remark = ev.text.toString()
            eventBean.bonus = remark
            EventBus.getDefault().post(eventBean)
            AppManager.getInstance().finishActivity(this)
        }
    }

    override fun initData() {

    }

}
