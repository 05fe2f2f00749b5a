/*
 * Click listener that posts an EventBean with bonus "3" and id "1" to the default EventBus on
 * every click.
 */
package com.cyverel.module_my.fragment

import android.view.View

import com.cyverel.baselibrary.data.bean.EventBean

import org.greenrobot.eventbus.EventBus

internal object MyFragmentMyClickClosure10 : View.OnClickListener {
    override fun onClick(v: View?) {
        val eventBean = EventBean()
        eventBean.bonus = "3"
        eventBean.id = "1"
        EventBus.getDefault().post(eventBean)
    }
}
