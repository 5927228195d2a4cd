/*
 * Builds a bottom sheet inside a plain Dialog: a white column of option rows above a separate
 * cancel row. builder() must be called first, because it creates the dialog, the row container and
 * the cancel row that setCancelable, setCancelColor and show use. addSheetItem only records
 * options; show() lays them out in add order, with one-pixel dividers between them, and displays
 * the dialog. Tapping an option calls its listener with its 1-based number and dismisses; cancel
 * only dismisses.
 */
package com.talrodex.image.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：builder()之后依次添加选项，show()弹出；选项序号从1开始
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemLayout;
    private TextView tvCancel;
    /**
     * Options in add order; the list is kept across show() calls, so showing twice lists the same
     * options, and an option added after show appears only at the next show.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public enum SheetItemColor {
        /**
         * Hex text colors, parsed with Color.parseColor when a row is built.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8dp, converted to pixels for this screen, serves as the side and bottom padding around
        // the sheet and as the gap above cancel.
        int margin = CommonUtils.dip2px(context, 8);
        root.setPadding(margin, 0, margin, margin);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cancel is built here rather than in show(), so setCancelColor can recolor it before the
        // sheet is shown.
        tvCancel = createItemView("取消", SheetItemColor.Blue);
        tvCancel.setBackgroundColor(Color.WHITE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; no option listener is told about a cancel.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 45));
        cancelParams.topMargin = margin;
        root.addView(tvCancel, cancelParams);

        dialog = new Dialog(context);
        // Must come before setContentView, since requestWindowFeature has to be called before any
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the padding show as gaps; bottom gravity with full
            // width pins the sheet to the bottom edge across the whole screen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Passing false stops the back key from closing the sheet; like the other setters, it
        // needs builder() first.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCancelColor(SheetItemColor color) {
        tvCancel.setTextColor(Color.parseColor(color.getColor()));
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Clears earlier rows first, so calling show() again does not duplicate them.
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // Numbers start at 1, so the third option added reports 3.
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            // A divider goes before every row except the first, so n options get n - 1 dividers.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = createItemView(item.name, item.color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An option added with a null listener still closes the sheet.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    dialog.dismiss();
                }
            });
            itemLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 45)));
        }
        dialog.show();
    }

    private TextView createItemView(String text, SheetItemColor color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        // A null color falls back to Blue.
        textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getColor()));
        return textView;
    }

    /**
     * Holds one option until show() turns it into a row.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
