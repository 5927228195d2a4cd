/*
 * Draws a two-state switch as a rounded track with a white circular thumb and flips its state on
 * each click. The checked flag is the only state. setChecked stores it, schedules a redraw and
 * notifies the listener. toggle and the click handler both go through setChecked, so every change
 * redraws and notifies in the same way. onMeasure asks for 50 by 30 dp, and onDraw fits the track
 * inside the padding and places the thumb by the flag.
 */
package com.talrodex.utils.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮：点击切换选中状态，绘制圆角轨道和圆形滑块
 */
public class SwitchButton extends View implements Checkable {

    /**
     * Track color while checked; COLOR_OFF is used otherwise. Both are parsed once, when the class
     * loads.
     */
    private static final int COLOR_ON = Color.parseColor("#18BB5D");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * Shared by both shapes in onDraw, so its color is set again before each shape is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw allocates nothing; it is rebuilt from the current size and
     * padding each time.
     */
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view take touches and run the click handler below, which is how
        // user taps change the state.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Returns early on the same value, so there is neither a redraw nor a listener call;
        // setChecked(true) on a checked switch does nothing.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            // Runs after the field is updated, so isChecked inside the callback already returns
            // the new value.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a click also redraws and notifies.
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Holds one listener; a later call replaces it, and null stops notifications.
        onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 50 by 30 dp in pixels, e.g. 100 by 60 at density 2. resolveSize lets
        // an EXACTLY spec replace it and an AT_MOST spec cap it.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height makes both track ends full semicircles.
        float radius = height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by a tenth of the height. For example, a 60 px track gives a radius
        // of 30, an inset of 6 and a thumb radius of 24.
        float inset = height / 10;
        float thumbRadius = radius - inset;
        // The thumb center sits one track radius in from the right end when checked and from the
        // left end otherwise, so it is concentric with that end's semicircle.
        float cx = checked ? rect.right - radius : rect.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, rect.centerY(), thumbRadius, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
