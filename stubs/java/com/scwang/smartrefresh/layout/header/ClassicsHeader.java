/* Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (com.scwang.smartrefresh:SmartRefreshLayout, not served here). */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * This stub is only a line of text; the library's ClassicsHeader also shows an arrow, a progress
 * icon and the last update time.
 */
public class ClassicsHeader extends ClassicsText implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context, "下拉可以刷新", "释放立即刷新", "正在刷新...");
    }

    @Override
    public void onPull(int pulled, boolean refreshing) {
        onPull(pulled, refreshing, SmartRefreshLayout.triggerDistance(getContext()));
    }
}
