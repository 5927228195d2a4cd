/*
 * ViewPager that catches an IllegalArgumentException thrown while handling or intercepting a
 * touch, prints it and reports the event as not handled, so the gesture is dropped instead of the
 * exception propagating.
 */
package com.talrodex.image.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：捕获触摸处理中抛出的IllegalArgumentException的ViewPager
 */

public class ViewPagerFixTouch extends ViewPager {
    public ViewPagerFixTouch(Context context) {
        super(context);
    }

    public ViewPagerFixTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // False tells the parent that this event was not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
