/*
 * Draws one month as a Sunday-first grid of 42 day cells under a week header, marks the selected
 * date and the task dates, and reports the selection to a listener. The setters and the paging
 * methods change monthFirstDay, selectedDate or points and then call render, which rebuilds every
 * cell from those three fields. select also notifies the listener. Cell clicks go through select,
 * so clicking a date also moves the shown month to that date's month.
 */
package com.caldavel.finance.dnzcalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.dnzcalendar.listener.OnMonthCalendarChangedListener;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 月历：按周日到周六排列当月日期，有任务的日期下方画圆点，点击日期选中并回调；
 * toNextPager/toLastPager切换月份，并选中新月份的今天（不在该月时选中1号）。
 */
public class MonthCalendar extends LinearLayout {

    /**
     * Pattern that setPointList uses to parse each task date; strings that do not match it are
     * skipped.
     */
    private static final String POINT_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLOR_SELECTED = Color.parseColor("#18BB5D");

    /**
     * Cells in row-major order at index row * 7 + column; render maps index i to day i - offset +
     * 1.
     */
    private final DayView[] dayViews = new DayView[ROWS * 7];
    /**
     * Task dates held as LocalDate, so lookups in render compare whole days no matter how the
     * input string was written.
     */
    private final Set<LocalDate> points = new HashSet<>();
    private final DateTimeFormatter pointFormatter = DateTimeFormat.forPattern(POINT_FORMAT);
    /**
     * Always the first day of the shown month; render takes the grid layout from it.
     */
    private LocalDate monthFirstDay;
    /**
     * Stays null until setDefaultSelect(true), a click or a page change sets it; while it is null
     * no cell draws as selected and registering a listener triggers no callback.
     */
    private LocalDate selectedDate;
    private boolean defaultSelect;
    private OnMonthCalendarChangedListener onMonthCalendarChangedListener;

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Date cells are 40dp high and header cells 30dp.
        int cellHeight = CommonUtils.dip2px(getContext(), 40);

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tvWeek = new TextView(context);
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setText(name);
            tvWeek.setTextColor(Color.parseColor("#999999"));
            weekRow.addView(tvWeek, new LayoutParams(0, CommonUtils.dip2px(getContext(), 30), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Builds six rows of seven cells. Each click listener reads the cell's current date, which
        // render replaces on every redraw, so one listener serves every month. Cells outside the
        // month have a null date and are not clickable.
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                final DayView dayView = new DayView(context);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayView.date != null) {
                            select(dayView.date);
                        }
                    }
                });
                dayViews[row * 7 + column] = dayView;
                rowLayout.addView(dayView, new LayoutParams(0, cellHeight, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Shows the current month with nothing selected until a caller makes a selection.
        monthFirstDay = new LocalDate().withDayOfMonth(1);
        render();
    }

    /**
     * 为true时默认选中今天
     */
    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
        // Jumps to today only for true while nothing is selected; false, or true after a selection
        // exists, leaves the view as it is.
        if (defaultSelect && selectedDate == null) {
            LocalDate today = new LocalDate();
            monthFirstDay = today.withDayOfMonth(1);
            selectedDate = today;
            render();
        }
    }

    /**
     * 设置监听，已有选中日期时立即回调一次
     */
    public void setOnMonthCalendarChangedListener(OnMonthCalendarChangedListener listener) {
        onMonthCalendarChangedListener = listener;
        // Reports an existing selection at once, so a listener set after setDefaultSelect(true)
        // receives today.
        if (selectedDate != null) {
            notifyChanged();
        }
    }

    /**
     * 设置有任务的日期（"yyyy-MM-dd"）
     */
    public void setPointList(List<String> pointList) {
        // Replaces all marks instead of adding to them; a null list clears them.
        points.clear();
        if (pointList != null) {
            for (String point : pointList) {
                try {
                    points.add(pointFormatter.parseLocalDate(point));
                } catch (IllegalArgumentException e) {
                    // 格式不对的日期不标记
                }
            }
        }
        render();
    }

    public void toNextPager() {
        changeMonth(1);
    }

    public void toLastPager() {
        changeMonth(-1);
    }

    private void changeMonth(int months) {
        // Month arithmetic starts from the 1st, so day overflow cannot happen; for example the 1st
        // of a 31-day month moves to the 1st of the next month.
        monthFirstDay = monthFirstDay.plusMonths(months);
        LocalDate today = new LocalDate();
        // Selects today when the new month is the current month and the 1st of that month
        // otherwise; select then re-renders and notifies.
        select(today.withDayOfMonth(1).equals(monthFirstDay) ? today : monthFirstDay);
    }

    private void select(LocalDate date) {
        selectedDate = date;
        // Keeps the shown month in step with the selection, so selecting any date also pages to
        // that date's month.
        monthFirstDay = date.withDayOfMonth(1);
        render();
        notifyChanged();
    }

    private void notifyChanged() {
        if (onMonthCalendarChangedListener != null) {
            // Passes the start of the selected day in the default time zone.
            onMonthCalendarChangedListener.onMonthCalendarChanged(selectedDate.toDateTimeAtStartOfDay());
        }
    }

    private void render() {
        LocalDate today = new LocalDate();
        // joda: 周一为1，周日为7；网格从周日开始
        int offset = monthFirstDay.getDayOfWeek() % 7;
        // Length of this month, 28 to 31 days.
        int days = monthFirstDay.dayOfMonth().getMaximumValue();
        for (int i = 0; i < dayViews.length; i++) {
            DayView dayView = dayViews[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                dayView.date = null;
                dayView.setText("");
                dayView.setClickable(false);
            } else {
                LocalDate date = monthFirstDay.withDayOfMonth(dayOfMonth);
                dayView.date = date;
                dayView.setText(String.valueOf(dayOfMonth));
                dayView.setClickable(true);
                dayView.selected = date.equals(selectedDate);
                dayView.point = points.contains(date);
                // Selected days get white text on the circle, today is green when not selected,
                // and all other days are dark grey.
                dayView.setTextColor(dayView.selected ? Color.WHITE
                        : date.equals(today) ? COLOR_SELECTED : Color.parseColor("#333333"));
            }
            // Blank cells lose any selection or mark left from the previous month, so onDraw draws
            // nothing on them.
            if (dayView.date == null) {
                dayView.selected = false;
                dayView.point = false;
            }
            dayView.invalidate();
        }
        // 第6行整行不属于本月时隐藏
        ((View) dayViews[(ROWS - 1) * 7].getParent()).setVisibility(offset + days > (ROWS - 1) * 7 ? VISIBLE : GONE);
    }

    /**
     * Day cell that draws the selection circle behind its number and the task dot below it; render
     * sets its three fields before it invalidates the cell.
     */
    private class DayView extends TextView {

        LocalDate date;
        boolean selected;
        boolean point;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The circle spans the smaller side less a 2dp margin and is drawn before
            // super.onDraw, so the number stays on top.
            if (selected) {
                paint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 2f - CommonUtils.dip2px(getContext(), 2), paint);
            }
            super.onDraw(canvas);
            if (point) {
                // On a selected cell the dot turns white so it stays visible on the green circle.
                paint.setColor(selected ? Color.WHITE : COLOR_SELECTED);
                canvas.drawCircle(cx, getHeight() - CommonUtils.dip2px(getContext(), 7), CommonUtils.dip2px(getContext(), 2), paint);
            }
        }
    }
}
