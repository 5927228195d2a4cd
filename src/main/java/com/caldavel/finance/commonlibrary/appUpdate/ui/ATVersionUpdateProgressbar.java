/*
 * Draws a horizontal, pill-shaped download progress bar and notifies the hosting screen when
 * progress reaches max. setProgress stores the values and redraws. The first time progress reaches
 * a positive max, it walks the view's Context chain through findListener to find an
 * OnProgressDoneListener. The done flag makes that notification fire once per completion. The flag
 * is cleared when progress falls back below max, so a restarted download can notify again.
 */
package com.caldavel.finance.commonlibrary.appUpdate.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 版本更新下载进度条。进度到达最大值时通知所在页面（实现了OnProgressDoneListener的Activity）。
 */
public class ATVersionUpdateProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long max = 100;
    private long progress;
    private boolean done;

    public interface OnProgressDoneListener {
        void progressDone();
    }

    public ATVersionUpdateProgressbar(Context context) {
        this(context, null);
    }

    public ATVersionUpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long max, long progress) {
        this.max = max;
        // Progress is clamped so the fill never draws past the track; for example, max 100 with
        // progress 120 is stored as 100.
        this.progress = Math.min(progress, max);
        invalidate();
        // A max of 0 or less never counts as finished, and it also clears done.
        if (max > 0 && progress >= max) {
            if (!done) {
                done = true;
                OnProgressDoneListener listener = findListener();
                if (listener != null) {
                    listener.progressDone();
                }
            }
        } else {
            done = false;
        }
    }

    /**
     * 从View所在的Context（Dialog的Context包裹着Activity）中找监听者
     */
    private OnProgressDoneListener findListener() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof OnProgressDoneListener) {
                return (OnProgressDoneListener) context;
            }
            // Each ContextWrapper hands back the context it wraps. The walk ends at the first
            // context that is not a wrapper, and returns null if no listener was found.
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 8dp. Through resolveSize, an exact height from the parent
        // overrides it and an at-most limit caps it.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height gives the bar round ends.
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0 && progress > 0) {
            // The fill width is proportional: with a 300px inner width, progress 25 and max 100,
            // the fill ends 75px from the left padding.
            rect.right = left + width * progress / max;
            paint.setColor(Color.parseColor("#18BB5D"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
