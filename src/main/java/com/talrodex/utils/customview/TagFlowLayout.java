/*
 * Fills a FlowLayout with one child per adapter item and reports taps with the item's position.
 * setAdapter links adapter and layout both ways, so the adapter's notifyDataChanged can call
 * changeAdapter. changeAdapter drops all children and builds them again. Tap handlers read
 * onTagClickListener only when a tap happens, so a listener set after the views are built still
 * receives taps.
 */
package com.talrodex.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 标签流式布局：子View由TagAdapter生成，点击标签回调OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * Raw type, so adapters of any item type fit; this is why changeAdapter suppresses unchecked
     * warnings.
     */
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Clears the old adapter's back-link only if it still points here, so an adapter since set
        // on another layout keeps that link.
        if (tagAdapter != null && tagAdapter.attachedLayout == this) {
            tagAdapter.attachedLayout = null;
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.attachedLayout = this;
        }
        // Rebuilds at once, so passing null removes all tags.
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Every rebuild starts empty, dropping old views together with their tap handlers.
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        // A 5 dp margin on each side, used only for views that came without any layout params.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // A view's own params are kept when they carry margins; any other kind, or none, is
            // replaced by wrap-content params.
            MarginLayoutParams lp = tagView.getLayoutParams() instanceof MarginLayoutParams
                    ? (MarginLayoutParams) tagView.getLayoutParams()
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A view that had params of another kind gets the new params with zero margins, not
            // the default margin.
            if (tagView.getLayoutParams() == null) {
                lp.setMargins(margin, margin, margin, margin);
            }
            // Copied into a final local so each handler reports the index its view was built for.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's boolean result is ignored.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // Views are added in adapter order, so child index equals item position.
            addView(tagView, lp);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
