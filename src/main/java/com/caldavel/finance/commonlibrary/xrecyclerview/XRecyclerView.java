/*
 * Adds pull-to-refresh and load-more-on-scroll to RecyclerView by wrapping the caller's adapter in
 * WrapAdapter and intercepting touch and scroll events. When the list is at the top, touch moves
 * grow the RefreshHeader row, and releasing past its threshold calls LoadingListener.onRefresh.
 * When scrolling settles near the end, the list sets isLoadingData, shows the LoadingMoreFooter
 * and calls onLoadMore. The caller ends each phase with refreshComplete, loadMoreComplete or
 * noMoreLoading. dataObserver forwards the inner adapter's change notifications to the wrapper,
 * shifted past the header rows.
 */
package com.caldavel.finance.commonlibrary.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header row and a load-more footer row.
 * The adapter given to setAdapter is wrapped: position 0 is always the refresh header (zero height
 * while idle), the views from addHeaderView follow, then the items, then the footer when loading
 * more is enabled.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The fixed-row view types start at 10000 so they do not collide with the inner adapter's
     * types, which pass through unchanged. Added header views use 10002 upward, one type per
     * header.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * Finger movement is divided by this value, so a 200px drag grows the header by 100px.
     */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private RefreshHeader refreshHeader;
    private LoadingMoreFooter footerView;
    private WrapAdapter wrapAdapter;
    private Adapter innerAdapter;
    private LoadingListener loadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean homeStyle;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    /**
     * -1 marks that no reference y is held, and onTouchEvent then takes the next event's y as the
     * starting point.
     */
    private float lastY = -1;

    /**
     * Inner positions are shifted by getHeadersCount before the wrapper is notified. With two
     * header views, an insert at inner position 0 is reported at wrapped position 3.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footerView = new LoadingMoreFooter(context);
        // Starting in the complete state keeps the footer folded to zero height until a load
        // begins.
        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // Toggling this changes the wrapper's item count by one, so the whole list is refreshed.
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setHomeStyle(boolean homeStyle) {
        this.homeStyle = homeStyle;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        // Only folds the header; isLoadingData and the footer state are left as they are.
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void noMoreLoading() {
        isLoadingData = false;
        // isNoMore stays set until a new pull-to-refresh clears it in onTouchEvent, so
        // onScrollStateChanged stops requesting pages until then.
        isNoMore = true;
        footerView.setState(LoadingMoreFooter.STATE_NOMORE);
    }

    private int getHeadersCount() {
        // The +1 counts the refresh header row, which always occupies position 0.
        return headerViews.size() + 1;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed first so that adapter no longer drives the new
        // wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // The span lookup is applied here as well as in setLayoutManager, so either call order
        // ends with full-width fixed rows.
        applySpanLookup(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanLookup(layout);
    }

    /**
     * Header and footer rows take the whole width of a grid.
     */
    private void applySpanLookup(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layout;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // wrapAdapter is read when the lookup runs, so the lookup follows later
                    // adapter changes. With no adapter, every position takes one span.
                    return wrapAdapter != null && wrapAdapter.isFixedRow(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading more waits for the scroll to settle. It is skipped while a load or refresh is
        // running, after noMoreLoading, or when no listener is set.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || wrapAdapter == null
                || refreshHeader.state == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // The footer is folded to 0 height while idle, so the last item before it counts.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2) {
            isLoadingData = true;
            footerView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Handles a gesture whose ACTION_DOWN never reached this view by using the first event
        // seen as the starting point.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // Moves reach the header only while its row is attached, and a negative delta
                    // shrinks a visible header.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        // Returning false without calling super keeps the list from scrolling
                        // while the header is being pulled. During a refresh, normal scrolling
                        // resumes.
                        return false;
                    }
                }
                break;
            default:
                // Every action other than down and move, including up and cancel, ends the drag.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop()) {
                    if (refreshHeader.releaseAction() && loadingListener != null) {
                        // A refresh resets paging: isNoMore is cleared and the footer folded
                        // before onRefresh runs.
                        isNoMore = false;
                        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // The list counts as at the top while the refresh row is attached to a parent, that is,
        // while RecyclerView has position 0 laid out.
        return refreshHeader.getParent() != null;
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isFixedRow(int position) {
            // Positions below getHeadersCount are the refresh header and the added headers. The
            // footer is the last position, but only while loading more is enabled.
            return position < getHeadersCount() || isFooter(position);
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // Example: two header views, five items and loading more enabled give (1 + 2) + 5 + 1
            // = 9 rows.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // The header view at index i sits at position i + 1 and gets type TYPE_HEADER_BASE
                // + i, which onCreateViewHolder maps back to that view.
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // The remaining positions are item rows, translated back to the inner adapter's index.
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each fixed row reuses its one view instance, and FixedHolder detaches that view
                // from any earlier parent.
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footerView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new FixedHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fixed rows hold ready-made views, so there is nothing to bind. Item rows go to the
            // inner adapter with the header offset removed.
            if (!isFixedRow(position)) {
                adapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isFixedRow(position)) {
                adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Lifecycle callbacks reach the inner adapter only for its own holders, never for
            // FixedHolder rows it did not create.
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Holder for the refresh header, the footer and the added header views. Each of these views
     * exists once and is wrapped in a new holder whenever one is created.
     */
    private static class FixedHolder extends ViewHolder {

        FixedHolder(View itemView) {
            super(itemView);
            // A view can have only one parent, so it is removed from any earlier holder's
            // container before it is used again.
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                parent.removeView(itemView);
            }
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Not recyclable, so RecyclerView does not pool a holder whose view may later move to
            // a newer holder.
            setIsRecyclable(false);
        }
    }

    /**
     * The pull-to-refresh row: its height follows the drag, past the threshold a release starts
     * the refresh, and refreshComplete folds it away.
     */
    private static class RefreshHeader extends FrameLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        private final TextView statusText;
        private final int refreshHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            // 50dp is both the pull distance that arms a refresh and the height the row holds
            // while refreshing.
            refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getResources().getDisplayMetrics());
            statusText = new TextView(context);
            statusText.setGravity(Gravity.CENTER);
            statusText.setText("下拉刷新");
            // The status text is pinned to the bottom at full height, so a partly pulled row
            // reveals its lower part first.
            addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight, Gravity.BOTTOM));
            // The row starts at zero height, so it takes no space while idle.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Heights below zero are clamped, so dragging up past closed leaves the row at 0.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A closed row opens only on a downward move; an upward move while closed leaves it
            // unchanged.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state < STATE_REFRESHING) {
                    // Example at density 2, where the threshold is 100px: 240px of accumulated
                    // finger movement becomes 120px after DRAG_RATE. That exceeds 100 and arms
                    // release-to-refresh.
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Returns true when the release starts a refresh.
         */
        boolean releaseAction() {
            boolean start = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                start = true;
            }
            // After a release, the row snaps to the threshold height if refreshing and closes
            // otherwise. A release during an ongoing refresh returns false and snaps back to the
            // refresh height.
            setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
            return start;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }

        private void setState(int newState) {
            state = newState;
            if (newState == STATE_RELEASE_TO_REFRESH) {
                statusText.setText("释放立即刷新");
            } else if (newState == STATE_REFRESHING) {
                statusText.setText("正在刷新...");
            } else {
                statusText.setText("下拉刷新");
            }
        }
    }

    /**
     * Load-more row whose text and height follow three states; the complete state folds it away.
     */
    private static class LoadingMoreFooter extends TextView {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        /**
         * The 40dp height used in the loading and no-more states.
         */
        private final int rowHeight;

        LoadingMoreFooter(Context context) {
            super(context);
            rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }

        void setState(int state) {
            if (state == STATE_LOADING) {
                setText("正在加载...");
            } else if (state == STATE_NOMORE) {
                setText("没有更多了");
            } else {
                setText("");
            }
            // A hidden row still takes its height in a RecyclerView, so it is folded to 0.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = state == STATE_COMPLETE ? 0 : rowHeight;
            setLayoutParams(lp);
            setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
        }
    }
}
