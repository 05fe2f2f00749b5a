/*
 * Shows the order notice screen, set up the same way as the system notice screen. initView creates
 * the presenter, binds the header views and title, attaches the record list adapter and wires the
 * back button. showBadNetWorkView can also inflate a no-network panel from a ViewStub on demand.
 */
package com.cyverel.module_message.activity

import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_message.R
import com.cyverel.module_message.adapter.MessageRecordAdapter
import com.cyverel.module_message.presenter.MessageRecordPresenter
import com.cyverel.module_message.view.MessageRecordView

class MessageRecordActivity : BaseMvpActivity<MessageRecordPresenter>(),MessageRecordView{

    var adapter: MessageRecordAdapter?=null
    lateinit var back:RelativeLayout
    lateinit var option:TextView
    lateinit var title:TextView

    override fun bindLayout(): Int {
        return R.layout.activity_message_record
    }

    override fun initData() {

    }

    override fun initView() {
        // init assigns the lateinit header fields, so it has to come before back is used for the
        // click listener.
        init()
        initAdapter()

        back.setOnClickListener{
            AppManager.getInstance().finishActivity(this)
        }
    }

    fun init() {
        mPresenter = MessageRecordPresenter()
        // Links the presenter back to this activity as its MessageRecordView.
        mPresenter!!.setMView(this)

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)

        // The shared header is reused across screens, so the title is set here and the unused
        // option button is hidden.
        title.text = "订单通知"
        option.visibility = View.GONE
    }


    fun initAdapter(){
        adapter = MessageRecordAdapter(this)
        val message_record_rv = findViewById<RecyclerView>(R.id.message_record_rv)
        message_record_rv.layoutManager = LinearLayoutManager(this)
        val message_record_rv_1 = findViewById<RecyclerView>(R.id.message_record_rv)
        message_record_rv_1.adapter = adapter
    }


    fun showBadNetWorkView() {
        // An inflated ViewStub is removed from the layout, so after the first inflate this lookup
        // finds nothing and the let block is skipped.
        val noneButton = findViewById<ViewStub>(R.id.noNetworkButton)

        noneButton?.let{
            val noNetworkView = noneButton.inflate()

            // Tapping the panel's button only hides the inflated panel; nothing is reloaded here.
            noNetworkView.findViewById<View>(R.id.no_net_btn).setOnClickListener {

                noNetworkView.visibility = View.GONE

            }
        }
    }

}
