package com.cyverel.module_message.fragment

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_message.R
import com.cyverel.module_message.activity.MessageActivityActivity
import com.cyverel.module_message.activity.MessageNoticeActivity
import com.cyverel.module_message.activity.MessageRecordActivity
import com.cyverel.module_message.presenter.MessagePresenter
import com.cyverel.module_message.view.MessageView

/**
 * The message tab (main tab 2): entries to the promotions, the system notices and the order notices.
 */
@Route(path = "/message/main")
class MessageFragment : BaseMvpFragment<MessagePresenter>(), MessageView {

    override fun bindLayout(): Int = R.layout.fragment_message

    override fun initView() {
        mPresenter = MessagePresenter()
        mPresenter.mView = this
        mView.findViewById<View>(R.id.message_activity_rl).setOnClickListener {
            startActivity(Intent(context, MessageActivityActivity::class.java))
        }
        mView.findViewById<View>(R.id.message_notice_rl).setOnClickListener {
            startActivity(Intent(context, MessageNoticeActivity::class.java))
        }
        mView.findViewById<View>(R.id.message_record_rl).setOnClickListener {
            startActivity(Intent(context, MessageRecordActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            changeBar(com.cyverel.baselibrary.R.color.colorWhite)
        }
    }
}
