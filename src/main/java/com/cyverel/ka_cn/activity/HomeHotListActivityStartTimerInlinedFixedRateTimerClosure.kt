/*
 * TimerTask that counts down a shared remaining-time value. Each run moves to the UI thread,
 * writes the hour, minute and second labels from activity.getTimerWithTimeDifference, and then
 * subtracts one. When the value reaches zero or below, it cancels activity.timer, sets the ended
 * status text and hides the timer.
 */
package com.cyverel.ka_cn.activity

import android.widget.TextView
import com.cyverel.ka_cn.R
import com.briberix.baselibrary.widgets.CustomTextView
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

/**
 * timeDifference is shared with the code that created this task. It must hold a non-null value on
 * every run.
 */
class HomeHotListActivityStartTimerInlinedFixedRateTimerClosure(val activity: HomeHotListActivity,
        val timeDifference: AtomicReference<Int?>) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            val timerWithTimeDifference = activity.getTimerWithTimeDifference(timeDifference
                .get()!!)
            val hourTV = activity.findViewById<TextView>(R.id
                .host_list_group_seckill_activity_hour)
            hourTV.text = timerWithTimeDifference[0]
            val minuteTV = activity.findViewById<TextView>(R.id
                .host_list_group_seckill_activity_minute)
            minuteTV.text = timerWithTimeDifference[1]
            val secondTV = activity.findViewById<TextView>(R.id
                .host_list_group_seckill_activity_second)
            secondTV.text = timerWithTimeDifference[2]
            // The value is shown before it is decremented. Starting at 2, the first run shows 2
            // and stores 1; the second run shows 1, stores 0 and ends the countdown.
            timeDifference.set(timeDifference.get()!! - 1)
            // countdown finished: stop the timer and mark the activity as ended
            if (timeDifference.get()!! <= 0) {
                // activity.timer must be non-null here; cancelling stops further scheduled runs.
                activity.timer!!.cancel()
                val statusTv = activity.findViewById<CustomTextView>(R.id
                    .host_list_group_seckill_activity_status)
                statusTv.text = "活动已结束"
                activity.setTimerShow(false)
            }
        }
    }
}
