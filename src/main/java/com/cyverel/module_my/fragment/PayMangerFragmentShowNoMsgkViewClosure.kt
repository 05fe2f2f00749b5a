/*
 * Click listener that posts an EventBean with bonus and id both set to "0" on the default
 * EventBus.
 */
package com.cyverel.module_my.fragment

import android.view.View

import com.cyverel.baselibrary.data.bean.EventBean

import org.greenrobot.eventbus.EventBus

internal object PayMangerFragmentShowNoMsgkViewClosure : View.OnClickListener {
    override fun onClick(v: View?) {
       var bean=EventBean()
        bean.bonus="0"
        bean.id="0"
        EventBus.getDefault().post(bean)
    }
}
