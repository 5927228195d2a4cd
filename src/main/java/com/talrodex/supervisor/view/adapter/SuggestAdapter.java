/*
 * Turns a list or an array of strings into FlowLayout tag views inflated from layout_tab_view. The
 * constructor used decides whether datas or data is set. getView takes the size from the non-null
 * one to find the last tag, which alone is drawn in green with the checked background.
 */
package com.talrodex.supervisor.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.utils.customview.FlowLayout;
import com.talrodex.utils.customview.TagAdapter;

import java.util.List;

/**
 * 施工建议的adapter
 */
public class SuggestAdapter extends TagAdapter<String> {

    private List<String> datas;
    private String[] data;
    private Context context;

    public SuggestAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
        this.datas = datas;
    }

    public SuggestAdapter(Context context, String[] datas) {
        super(datas);
        this.context = context;
        this.data = datas;
    }


    @Override
    public View getView(FlowLayout parent, int position, String text) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null, false);
        // 最后一个标签高亮显示
        if (position == (datas != null ? datas.size() : data.length) - 1) {
            // Example: with 2 tags, position 1 is styled. A new view is inflated on each call, so
            // no other tag inherits the style.
            tv.setTextColor(Color.parseColor("#18BB5D"));
            tv.setBackgroundResource(R.drawable.shape_checked_tag);
        }
        tv.setText(text);
        return tv;
    }

}
