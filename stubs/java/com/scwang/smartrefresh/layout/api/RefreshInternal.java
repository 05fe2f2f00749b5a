/* Stand-in for SmartRefreshLayout 1.0.x's header/footer base (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
   a view the layout shows while pulling and tells about progress. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();
    /** pulled is the drag distance in pixels; refreshing tells whether the layout is busy. */
    void onPull(int pulled, boolean refreshing);
}
