/*
 * Shared click listener that posts a new EventBean, with bonus and id set to "0", on the default
 * EventBus.
 */
package com.cyverel.module_record.fragment

import android.view.View

import com.cyverel.baselibrary.data.bean.EventBean

import org.greenrobot.eventbus.EventBus

internal object RecordReceiptFragmentShowNoMsgkViewClosure : View.OnClickListener {
    override fun onClick(view: View?) {
        val event = EventBean()
        event.bonus = "0"
        event.id = "0"
        EventBus.getDefault().post(event)
    }
}
