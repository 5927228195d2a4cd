/*
 * Wraps a MonthCalendar that starts with today selected, and forwards task marks, paging and
 * selection changes to it. Because today is already selected, registering a listener triggers an
 * immediate callback with today. Every later click or page change calls the listener again.
 */
package com.caldavel.finance.dnzcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.caldavel.finance.dnzcalendar.listener.OnCalendarChangedListener;
import com.caldavel.finance.dnzcalendar.listener.OnMonthCalendarChangedListener;

import org.joda.time.DateTime;

import java.util.List;

/**
 * 日程日历：默认选中今天的月历，设置监听时立即回调当前选中日期
 */
public class NCalendar extends FrameLayout {

    private final MonthCalendar monthCalendar;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthCalendar = new MonthCalendar(context);
        // Selecting today here is what makes the listener registration below report a date at
        // once.
        monthCalendar.setDefaultSelect(true);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarChangedListener(final OnCalendarChangedListener listener) {
        // Each call replaces the earlier listener; passing null installs a wrapper that ignores
        // every change.
        monthCalendar.setOnMonthCalendarChangedListener(new OnMonthCalendarChangedListener() {
            @Override
            public void onMonthCalendarChanged(DateTime dateTime) {
                if (listener != null) {
                    listener.onCalendarChanged(dateTime);
                }
            }
        });
    }

    /**
     * 设置有任务的日期（"yyyy-MM-dd"）
     */
    public void setPoint(List<String> pointList) {
        monthCalendar.setPointList(pointList);
    }

    public void toNextPager() {
        monthCalendar.toNextPager();
    }

    public void toLastPager() {
        monthCalendar.toLastPager();
    }
}
