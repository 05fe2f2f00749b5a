/*
 * Singleton click listener that posts a new EventBean, with id and bonus both "0", to the default
 * EventBus on every click.
 */
package com.cyverel.module_record.fragment

import android.view.View
import com.cyverel.baselibrary.data.bean.EventBean
import org.greenrobot.eventbus.EventBus

internal object RecordAllFragmentShowNoMsgkViewClosure: View.OnClickListener {

    override fun onClick(v: View) {

        //发送eventBus
        val eventBean = EventBean()
        eventBean.id = "0"
        eventBean.bonus = "0"
        EventBus.getDefault().post(eventBean)

    }
}
