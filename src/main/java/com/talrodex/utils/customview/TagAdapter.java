/*
 * Supplies tag views to a TagFlowLayout from data the caller hands in. It keeps the caller's list,
 * or a list view of the caller's array, instead of a copy. Later edits by the caller therefore
 * show up once notifyDataChanged asks the attached layout to rebuild. TagFlowLayout.setAdapter
 * sets attachedLayout; until then notifying does nothing.
 */
package com.talrodex.utils.customview;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout的适配器，数据读取自调用者传入的列表，修改列表后调用notifyDataChanged刷新
 */
public abstract class TagAdapter<T> {

    /**
     * Can be null only through the List constructor; getCount then reports zero, so the layout
     * never calls getItem.
     */
    private final List<T> datas;
    /**
     * 当前绑定的布局，由TagFlowLayout.setAdapter设置
     */
    TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        // Arrays.asList wraps the array without copying, so element writes show through, but the
        // list cannot grow or shrink.
        this.datas = Arrays.asList(datas);
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Called for every position on each rebuild, with t equal to getItem(position). Margin layout
     * params set on the returned view are kept by the layout.
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        // With no layout attached there is nothing to refresh, and a later setAdapter builds from
        // the current data anyway.
        if (attachedLayout != null) {
            attachedLayout.changeAdapter();
        }
    }
}
