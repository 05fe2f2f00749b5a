/*
 * Shows the system notice screen. bindLayout names the layout resource and initView sets it up: it
 * creates the presenter and links it to this view, finds the shared header views, sets the title
 * and hides the option button. It then attaches the notice list adapter and wires the back button.
 */
package com.cyverel.module_message.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_message.R
import com.cyverel.module_message.adapter.MessageNoticeAdapter
import com.cyverel.module_message.presenter.MessageNoticePresenter
import com.cyverel.module_message.view.MessageNoticeView

/**
 * 通知消息界面
 */
class MessageNoticeActivity : BaseMvpActivity<MessageNoticePresenter>(),MessageNoticeView{

    lateinit var back:RelativeLayout
    lateinit var option:TextView
    lateinit var title:TextView
    var adapter:MessageNoticeAdapter?=null
    override fun bindLayout(): Int {
        return R.layout.activity_message_notice
    }

    override fun initData() {

    }

    override fun initView() {
        // init must run before the listener below, because it assigns the lateinit back field, and
        // reading that field unassigned throws UninitializedPropertyAccessException.
        init()
        initAdapter()

        back.setOnClickListener{
            // Closes this screen through the app's activity manager, not by calling finish
            // directly.
            AppManager.getInstance().finishActivity(this)
        }
    }

    fun init() {
        mPresenter = MessageNoticePresenter()
        // Gives the presenter this activity as its view so it can call back through
        // MessageNoticeView.
        mPresenter!!.setMView(this)

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)

        title.text = "系统通知"
        option.visibility = View.GONE
    }


    fun initAdapter(){
        adapter = MessageNoticeAdapter(this)
        val message_notice_rv = findViewById<RecyclerView>(R.id.message_notice_rv)
        // Vertical, single-column list; the adapter is attached from a second lookup of the same
        // view id.
        message_notice_rv.layoutManager = LinearLayoutManager(this)
        val message_notice_rv_1 = findViewById<RecyclerView>(R.id.message_notice_rv)
        message_notice_rv_1.adapter = adapter
    }
}
