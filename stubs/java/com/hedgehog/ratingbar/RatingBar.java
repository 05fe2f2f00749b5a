/* Stand-in for hedgehog's RatingBar (com.hedgehog.ratingbar, not served here): a row of five stars drawn on a canvas,
   filled up to the star count; tapping or dragging sets whole stars and tells the listener. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starCount;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * Layout XML attributes go only to View here, while the library reads star count, star images
     * and sizes from them.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStar(float starCount) {
        this.starCount = Math.max(0f, Math.min(STARS, starCount));
        invalidate();
    }

    public void setStar(int starCount) {
        setStar((float) starCount);
    }

    public float getStar() {
        return starCount;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float starSize() {
        return Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS,
                getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) return;
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + size * (i + 0.5f), cy = getPaddingTop() + size / 2, r = size * 0.45f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            float fill = Math.max(0f, Math.min(1f, starCount - i));
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() && !isEnabled()) return false;
        float size = starSize();
        if (size <= 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int count = (int) Math.ceil((event.getX() - getPaddingLeft()) / size);
            count = Math.max(1, Math.min(STARS, count));
            if (count != starCount) {
                setStar(count);
                if (listener != null) listener.onRatingChange(count);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
