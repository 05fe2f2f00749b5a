/* Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter (com.scwang.smartrefresh:SmartRefreshLayout, not served here). */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.header.ClassicsText;

/**
 * This stub is only a line of text; the library's ClassicsFooter also shows an arrow and a
 * progress icon.
 */
public class ClassicsFooter extends ClassicsText implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多", "释放立即加载", "正在加载...");
    }

    @Override
    public void onPull(int pulled, boolean refreshing) {
        onPull(pulled, refreshing, SmartRefreshLayout.triggerDistance(getContext()));
    }
}
