/*
 * Shows a bottom dialog with hour and minute NumberPicker columns, limited to a start and end
 * time. The choice is reported as two-digit strings. The setters only store values, and show reads
 * them when it builds the dialog, so they take effect only if called before show. Each show builds
 * a new dialog and new pickers. The hour range is fixed, while the minute range depends on the
 * chosen hour through updateMinuteRange, called once at setup and again on every hour change.
 */
package com.talrodex.utils.customview.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;

import java.util.Locale;

/**
 * 时间选择器（24小时制）：底部弹出时、分两列，确定后以两位数字符串（如"05"）回调
 */
public class TimePicker {

    private final Activity activity;
    /**
     * Read in addColumn; true splits the width evenly between the two columns.
     */
    private boolean useWeight = true;
    /**
     * The opposite of wrapping: setRange passes !cycleDisable to the pickers.
     */
    private boolean cycleDisable = true;
    /**
     * Inclusive bounds; only the start hour and the end hour narrow the minutes.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    /**
     * Starting selection, defaulting to 00:00; show pulls it into range.
     */
    private int selectedHour;
    private int selectedMinute;
    private boolean topLineVisible = true;
    /**
     * A negative value leaves the pickers' padding alone; 0 and above are applied in createPicker.
     */
    private int textPadding = -1;
    private OnTimePickListener onTimePickListener;
    /**
     * Replaced on each show; the listeners of the current dialog read these fields.
     */
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    /**
     * @param mode 显示模式，只支持24小时制
     */
    public TimePicker(Activity activity, int mode) {
        // mode is not stored; the picker always works in 24-hour form.
        this.activity = activity;
    }

    /**
     * 时、分两列是否平分宽度
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * 是否禁止循环滚动
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /**
     * Values out of range are pulled to the nearer bound in show, so hour 25 with an end hour of
     * 23 opens at 23.
     */
    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = createButton("取消");
        TextView tvSure = createButton("确定");
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(activity, 45)));
        // An empty weighted spacer pushes the two buttons to the edges.
        titleBar.addView(new View(activity), new LinearLayout.LayoutParams(0, CommonUtils.dip2px(activity, 45), 1));
        titleBar.addView(tvSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(activity, 45)));
        root.addView(titleBar);

        View topLine = new View(activity);
        topLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        // A 1 px line; GONE removes it from the layout entirely.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout pickerLayout = new LinearLayout(activity);
        pickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickerLayout.setGravity(Gravity.CENTER);
        hourPicker = createPicker();
        minutePicker = createPicker();
        addColumn(pickerLayout, hourPicker, "时");
        addColumn(pickerLayout, minutePicker, "分");
        root.addView(pickerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The hour goes first, because updateMinuteRange reads the hour value to choose the minute
        // bounds.
        setRange(hourPicker, startHour, endHour, selectedHour);
        updateMinuteRange(selectedMinute);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passes the current minute so it is kept when the new hour allows it. Moving to
                // an end hour whose endMinute is 30 pulls minute 45 down to 30.
                updateMinuteRange(minutePicker.getValue());
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs.
                dialog.dismiss();
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(twoDigits(hourPicker.getValue()), twoDigits(minutePicker.getValue()));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 开始、结束小时的分钟受范围限制，其余小时可选0-59分
     */
    private void updateMinuteRange(int minute) {
        int hour = hourPicker.getValue();
        // With a start of 8:15 and an end of 17:30, hour 8 allows minutes 15..59, hour 17 allows
        // 0..30 and other hours allow 0..59. When the start and end hours are the same, both
        // bounds apply.
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        setRange(minutePicker, min, max, minute);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the requested value into the new range.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(!cycleDisable);
    }

    private NumberPicker createPicker() {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        });
        // Padding is applied only on the sides, and only when set.
        if (textPadding >= 0) {
            picker.setPadding(textPadding, 0, textPadding, 0);
        }
        return picker;
    }

    private void addColumn(LinearLayout parent, NumberPicker picker, String unit) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER);
        column.addView(picker);
        TextView tvUnit = new TextView(activity);
        tvUnit.setText(unit);
        tvUnit.setTextColor(Color.parseColor("#333333"));
        column.addView(tvUnit);
        // With weight, each column takes half the width; without it, both columns wrap their
        // content and sit centered.
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(column, lp);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#18BB5D"));
        button.setPadding(CommonUtils.dip2px(activity, 15), 0, CommonUtils.dip2px(activity, 15), 0);
        return button;
    }

    private static String twoDigits(int value) {
        // A fixed locale keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.CHINA, "%02d", value);
    }

}
