/*
 * Popup dismiss listener that scrolls the hot list back to the activity.scrollYf offset saved by
 * the click closures, then makes the window fully opaque again.
 */
package com.cyverel.ka_cn.activity

import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.ScrollView
import com.cyverel.ka_cn.R

internal class HomeHotListActivityShowShopDetailsPopClosure10 (val activity: HomeHotListActivity, val
attributes: WindowManager.LayoutParams) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // restore the list's saved scroll position
        activity.runOnUiThread {
            activity.findViewById<ScrollView>(R.id.hot_list_scrollview).scrollTo(0, activity.scrollYf)
        }
        // Changing the LayoutParams alone does nothing visible; they take effect only when
        // reassigned to the window.
        attributes.alpha = 1f
        val window = activity.window
        window.attributes = attributes
    }
}
