/* Stand-in helper for SmartRefreshLayout 1.0.x's classic header/footer (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
   a centred line of text that changes with the pull. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ClassicsText extends TextView {
    private final String pull, release, busy;

    public ClassicsText(Context context, String pull, String release, String busy) {
        super(context);
        this.pull = pull;
        this.release = release;
        this.busy = busy;
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText(pull);
    }

    public View getView() {
        return this;
    }

    /** threshold is the layout's trigger distance; a negative pulled distance hides the text. */
    public void onPull(int pulled, boolean refreshing, int threshold) {
        setText(refreshing ? busy : pulled >= threshold ? release : pull);
    }
}
