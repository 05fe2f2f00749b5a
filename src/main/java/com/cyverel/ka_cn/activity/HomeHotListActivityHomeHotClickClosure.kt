/*
 * Runnable that saves the hot list's scroll offset in activity.scrollYf and then jumps the list to
 * the top; on API 23 and up, a one-shot scroll listener replaces that value with the offset just
 * before the first scroll change.
 */
package com.cyverel.ka_cn.activity

import android.os.Build
import android.view.View
import android.widget.ScrollView
import com.cyverel.ka_cn.R

internal class HomeHotListActivityHomeHotClickClosure(val activity: HomeHotListActivity) : Runnable{

    override fun run() {
        activity.scrollYf = activity.findViewById<ScrollView>(R.id.hot_list_scrollview).scrollY
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.findViewById<ScrollView>(R.id.hot_list_scrollview).setOnScrollChangeListener(object: View
            .OnScrollChangeListener{

                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX:
                Int, oldScrollY: Int) {
                    // oldScrollY is the offset before this change, so it holds the pre-jump
                    // position. The listener then removes itself so later scrolling cannot
                    // overwrite it.
                    activity.scrollYf = oldScrollY
                    v?.setOnScrollChangeListener(null)
                }
            })
        }
        // This jump fires the listener set above, which is why the listener must be attached
        // first.
        activity.findViewById<ScrollView>(R.id.hot_list_scrollview).fullScroll(ScrollView.FOCUS_UP)
    }
}
