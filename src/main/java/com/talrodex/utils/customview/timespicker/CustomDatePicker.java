/*
 * Shows a bottom dialog with year, month, day, hour and minute NumberPicker columns and reports
 * the chosen time as text. The choice always stays between a start and an end time. The
 * constructor parses both bounds, builds the views and hooks every column to updateRanges, which
 * narrows each column to what the columns above it allow. show sets the columns from the top down,
 * calling updateRanges between steps, and then opens the dialog. The flag passed to show is stored
 * and handed back with the result. canPick, fixed in the constructor, decides whether show opens
 * anything.
 */
package com.talrodex.utils.customview.timespicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择弹框：在开始和结束时间之间选择年月日（及时分），确定后以"yyyy-MM-dd HH:mm"格式回调。
 * 开始、结束时间可为"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"；结束时间无效或早于开始时间时无可选时间，不弹出。
 */
public class CustomDatePicker {

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DAY = "yyyy-MM-dd";

    /**
     * May be null; the confirm button then only closes the dialog.
     */
    private final ResultHandler handler;
    /**
     * Inclusive bounds used by show for clamping and by updateRanges for narrowing.
     */
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final View timeLayout;
    /**
     * False when the end is missing, cannot be parsed or is before the start.
     */
    private final boolean canPick;
    /**
     * Read by setRange each time it resets a column, so the wrap setting survives range changes.
     */
    private boolean isLoop = true;
    /**
     * Set by the last show and passed back unchanged with the result.
     */
    private int flag;

    public interface ResultHandler {
        void handle(String time, int flag);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        // A start that is missing or cannot be parsed falls back to the current time.
        Calendar start = parse(startDate, false);
        startCalendar = start != null ? start : Calendar.getInstance();
        // Only the current-time fallback can carry seconds. Zeroing them makes the start compare
        // at minute level with parsed times, whose seconds are zero.
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // With endOfDay true, an end given only as a date is taken at 23:59, so its whole day
        // stays selectable.
        Calendar end = parse(endDate, true);
        canPick = end != null && !end.before(startCalendar);
        // Without a valid end, the range collapses to the start, so the year range set below has
        // equal min and max.
        endCalendar = canPick ? end : (Calendar) startCalendar.clone();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = createButton(context, "取消");
        TextView tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText("选择时间");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        TextView tvSure = createButton(context, "确定");
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 45)));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 45), 1));
        titleBar.addView(tvSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 45)));
        root.addView(titleBar);

        LinearLayout pickerLayout = new LinearLayout(context);
        pickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickerLayout.setGravity(Gravity.CENTER);
        yearPicker = addPicker(context, pickerLayout, "年");
        monthPicker = addPicker(context, pickerLayout, "月");
        dayPicker = addPicker(context, pickerLayout, "日");
        // Hour and minute share one group, so showSpecificTime can hide both together.
        LinearLayout timeGroup = new LinearLayout(context);
        timeGroup.setOrientation(LinearLayout.HORIZONTAL);
        timeGroup.setGravity(Gravity.CENTER);
        hourPicker = addPicker(context, timeGroup, "时");
        minutePicker = addPicker(context, timeGroup, "分");
        pickerLayout.addView(timeGroup);
        timeLayout = timeGroup;
        root.addView(pickerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the year range is fixed here. The other columns get their ranges from updateRanges,
        // which show and setIsLoop call.
        int firstYear = startCalendar.get(Calendar.YEAR);
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(endCalendar.get(Calendar.YEAR));
        // One listener for all five columns. Any change narrows every column below the year again;
        // for example, moving to the start year limits months to the start month onward.
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);
        hourPicker.setOnValueChangedListener(changeListener);
        minutePicker.setOnValueChangedListener(changeListener);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five values are formatted even when the time columns are hidden, so the text
                // always has the "yyyy-MM-dd HH:mm" shape. An hour of 7 and a minute of 5 come out
                // as 07:05.
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
                        hourPicker.getValue(), minutePicker.getValue());
                // The dialog closes before the handler runs, so the handler may show this picker
                // again.
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(time, flag);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, pinned to the bottom of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        // Only hides the columns; their values still go into the result.
        timeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        // The year takes the flag directly. The other columns get it from setRange when
        // updateRanges runs.
        yearPicker.setWrapSelectorWheel(isLoop);
        updateRanges();
    }

    /**
     * 以currentTime为初始选中时间弹出，超出范围时取最近的边界；flag原样回传给ResultHandler
     */
    public void show(String currentTime, int flag) {
        // canPick never changes after construction.
        if (!canPick) {
            return;
        }
        this.flag = flag;
        // endOfDay is false here, so a current time given only as a date means 00:00 of that day.
        Calendar current = parse(currentTime, false);
        if (current == null) {
            current = Calendar.getInstance();
        }
        // Clamps to the nearer bound, so a time after the end opens at the end itself.
        if (current.before(startCalendar)) {
            current = (Calendar) startCalendar.clone();
        } else if (current.after(endCalendar)) {
            current = (Calendar) endCalendar.clone();
        }
        // Each column is set only after updateRanges has fitted its range to the columns above,
        // because setValue is bounded by the picker's range at that moment.
        yearPicker.setValue(current.get(Calendar.YEAR));
        updateRanges();
        monthPicker.setValue(current.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(current.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        hourPicker.setValue(current.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        // No updateRanges follows, since no column sits below the minute.
        minutePicker.setValue(current.get(Calendar.MINUTE));
        dialog.show();
    }

    /**
     * 按当前选中的上一级值重新限定下一级的可选范围，使选中时间始终在开始和结束之间
     */
    private void updateRanges() {
        // Works top-down. A column takes its bound from the start or end only while every column
        // above it equals that bound, and otherwise the full calendar range. For example, with a
        // start of 10:30 on its day, choosing that day limits hours to 10..23, and hour 10 limits
        // minutes to 30..59.
        int year = yearPicker.getValue();
        boolean startYear = year == startCalendar.get(Calendar.YEAR);
        boolean endYear = year == endCalendar.get(Calendar.YEAR);
        setRange(monthPicker, startYear ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                endYear ? endCalendar.get(Calendar.MONTH) + 1 : 12);

        // Read after setRange, so it is already clamped into the new month range.
        int month = monthPicker.getValue();
        boolean startMonth = startYear && month == startCalendar.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endCalendar.get(Calendar.MONTH) + 1;
        // A cleared calendar set to the first of the chosen month, used only for its length; month
        // - 1 because Calendar months start at 0. February of a leap year gives 29.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        setRange(dayPicker, startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        int day = dayPicker.getValue();
        boolean startDay = startMonth && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23);

        int hour = hourPicker.getValue();
        boolean startHour = startDay && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, startHour ? startCalendar.get(Calendar.MINUTE) : 0,
                endHour ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // Keeps the current value when it still fits and otherwise moves it to the nearer bound; a
        // day of 31 with a new max of 30 becomes 30.
        int value = picker.getValue();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Applied after every range change, so all columns follow isLoop.
        picker.setWrapSelectorWheel(isLoop);
    }

    /**
     * 解析"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"文本，无法解析时返回null；endOfDay为true时只有日期的文本取当天23:59
     */
    private static Calendar parse(String text, boolean endOfDay) {
        // Null or empty text gives null, so the caller's fallback applies.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // The full format is tried first; a date without a time fails it because the space and
            // time are missing. SimpleDateFormat is lenient by default, so out-of-range fields
            // roll over instead of failing.
            Date date = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).parse(text);
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            // 不含时分，按日期解析
        }
        try {
            Date date = new SimpleDateFormat(FORMAT_DAY, Locale.CHINA).parse(text);
            calendar.setTime(date);
            // Only date-only text moves to 23:59; text that has a time keeps it even when endOfDay
            // is true.
            if (endOfDay) {
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
            }
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static NumberPicker addPicker(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so values change only by
        // scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Pads to two digits, so 5 shows as 05, while four-digit years stay as they are.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvUnit = new TextView(context);
        tvUnit.setText(unit);
        tvUnit.setTextColor(Color.parseColor("#333333"));
        tvUnit.setPadding(CommonUtils.dip2px(context, 2), 0, CommonUtils.dip2px(context, 6), 0);
        // The unit label follows its picker in the same row.
        parent.addView(tvUnit);
        return picker;
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#18BB5D"));
        button.setPadding(CommonUtils.dip2px(context, 15), 0, CommonUtils.dip2px(context, 15), 0);
        return button;
    }

}
