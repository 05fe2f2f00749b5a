/*
 * A stateless click listener that opens "/Search/search"; one shared instance can serve any view.
 */
package com.cyverel.module_sort.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object SortFragmentSortClickClosure2 : View.OnClickListener{
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/Search/search").navigation()
    }
}
