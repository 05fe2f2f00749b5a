/* Stand-in for SmartRefreshLayout 1.0.x's SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
   wraps one content child; dragging down at the top of the content (or of the list inside it) past a threshold refreshes, dragging up at its
   bottom (when load-more is enabled) loads more; each calls its listener and holds until finishRefresh/finishLoadmore. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    /** content offset in pixels: positive pulled down (header shows), negative pulled up (footer shows) */
    private int spinner;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    /** How far (in pixels) the content has to be pulled to trigger a refresh or load-more: 60dp. */
    public static int triggerDistance(Context context) {
        return (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private RefreshHeader header() {
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        return header;
    }

    private RefreshFooter footer() {
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
        return footer;
    }

    private void replace(RefreshInternal old, RefreshInternal now) {
        if (old != null) removeView(old.getView());
        addView(now.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        replace(this.header, header);
        this.header = header;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        replace(this.footer, footer);
        this.footer = footer;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) moveSpinner(0, IDLE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) moveSpinner(0, IDLE);
        return this;
    }

    /**
     * This stub applies every move at once and relays out; the library animates the content back
     * to rest or to the held header or footer height, and tells its header and footer about state
     * changes through several callbacks rather than one onPull.
     */
    private void moveSpinner(int offset, int newState) {
        spinner = offset;
        state = newState;
        boolean busy = state == REFRESHING || state == LOADING;
        if (header != null) header.onPull(Math.max(0, spinner), busy);
        if (footer != null) footer.onPull(Math.max(0, -spinner), busy);
        requestLayout();
        invalidate();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            boolean exactH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (!exactH) height = content.getMeasuredHeight();
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = content.getMeasuredWidth();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (header != null) header.getView().measure(exactW, unspecified);
        if (footer != null) footer.getView().measure(exactW, unspecified);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) content.layout(0, spinner, width, spinner + height);
        if (header != null) {
            View v = header.getView();
            v.layout(0, spinner - v.getMeasuredHeight(), width, spinner);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height + spinner, width, height + spinner + v.getMeasuredHeight());
        }
    }

    // ---- drag gesture ----

    private boolean canPullDown() {
        View content = content();
        return state == IDLE && (content == null || !scrolls(content, -1));
    }

    private boolean canPullUp() {
        View content = content();
        return state == IDLE && enableLoadmore && (content == null || !scrolls(content, 1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    state = PULLING;
                    downY += dy > 0 ? touchSlop : -touchSlop;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == IDLE;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (state == IDLE && ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp()))) {
                    state = PULLING;
                }
                if (state != PULLING) return false;
                // The stub moves the content a flat half of the finger's way, while the library
                // damps the pull more and more the further it is dragged.
                int offset = (int) (dy / 2); // resistance: the content moves half the finger's way
                if (offset > 0 && !canPullDownWhilePulling()) offset = 0;
                if (offset < 0 && !enableLoadmore) offset = 0;
                moveSpinner(offset, PULLING);
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (state == PULLING) release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) moveSpinner(0, IDLE);
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDownWhilePulling() {
        View content = content();
        return content == null || !scrolls(content, -1);
    }

    /** Whether the content, or a shown list inside it however deep, can still scroll towards dir (as the library finds its scrollable view). */
    private static boolean scrolls(View v, int dir) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(dir)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (scrolls(((ViewGroup) v).getChildAt(i), dir)) return true;
        }
        return false;
    }

    private void release() {
        int threshold = triggerDistance(getContext());
        if (spinner >= threshold) {
            moveSpinner(header().getView().getMeasuredHeight(), REFRESHING);
            if (refreshListener != null) refreshListener.onRefresh(this); else finishRefresh();
        } else if (spinner <= -threshold && enableLoadmore) {
            moveSpinner(-footer().getView().getMeasuredHeight(), LOADING);
            if (loadmoreListener != null) loadmoreListener.onLoadmore(this); else finishLoadmore();
        } else {
            moveSpinner(0, IDLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        header();
        footer();
    }
}
