/*
 * A ScrollView that reports every scroll change to a single optional listener, passing itself
 * along with the new and old offsets. Setting a listener replaces any earlier one.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class CustomScrollView : ScrollView {
    fun setOnScrollListener(onScrollChangeListener: OnScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener
    }

    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    interface OnScrollChangeListener {
        fun onScrollChanged(
            scrollView: CustomScrollView,
            l: Int,
            t: Int,
            oldl: Int,
            oldt: Int,
        )
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // The base class runs first, so the listener is called with the view already scrolled to x
        // and y.
        super.onScrollChanged(x, y, oldx, oldy)
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener?.onScrollChanged(
                this@CustomScrollView, x, y,
                oldx, oldy
            )
        }
    }
}
