/*
 * Shows check records, one row per CheckProcessItem: the date, a coloured status text, optional
 * description, advice and effect sections, a three-column photo grid and an edit marker.
 * onBindViewHolder fills the row. For rows with images it builds a new LogPhotoAdapter and hands
 * it to initClickListener. That method makes photo taps open a preview screen and the load-more
 * cell open an upload-pictures screen. Both screens receive the URLs converted by
 * addToImageInfoList. A tap on the row reaches OnItemViewClickListener only when the item's edit
 * flag is 1.
 */
package com.talrodex.supervisor.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrodex.dnz.R;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.CheckLogImage;
import com.talrodex.supervisor.model.CheckProcessItem;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查验过程的adapter
 */
public class CheckProcessAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor. Rows read it by position each time they bind.
     */
    private List<CheckProcessItem> checkList;
    private Context context;
    private boolean canEdit;
    /**
     * Replaced on every bind that has images. initClickListener registers on this field, so it
     * must be called right after the assignment for the same row.
     */
    private LogPhotoAdapter logPhotoAdapter;
    /**
     * When null, row taps do nothing.
     */
    OnItemViewClickListener onItemClickListener;


    public CheckProcessAdapter(Context context, List<CheckProcessItem> checkList) {
        this.checkList = checkList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemViewClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showEditItemView(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it.
        // RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_check_log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CheckProcessItem checkProcessItem = checkList.get(position);
        // Only the last row hides view; every other row shows it. Both branches are needed because
        // a recycled holder keeps its last visibility.
        if (position == checkList.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        String formatDate = Tools.getFormatDateDay(checkProcessItem.getCheckTime());

        viewHolder.tvTime.setText(formatDate);
        // Only codes 0 to 4 are handled below. Any other value sets neither text nor colour, so a
        // recycled holder keeps what its previous row showed.
        int solveStatus = checkProcessItem.getStatus();
        //验收状态,0:未验收,1:验收通过,2:验收发现问题,3:问题未解决,4:问题已解决
        if (solveStatus == 0) {
            viewHolder.tvResultState.setText(context.getResources().getString(R.string.un_check));
            viewHolder.tvResultState.setTextColor(context.getResources().getColor(R.color.un_check));
        } else if (solveStatus == 1) {
            viewHolder.tvResultState.setText(context.getResources().getString(R.string.pass));
            viewHolder.tvResultState.setTextColor(context.getResources().getColor(R.color.pass));
        } else if (solveStatus == 2) {
            viewHolder.tvResultState.setText(context.getResources().getString(R.string.find_trouble));
            viewHolder.tvResultState.setTextColor(context.getResources().getColor(R.color.find_trouble));
        } else if (solveStatus == 3) {
            viewHolder.tvResultState.setText(context.getResources().getString(R.string.un_resolve));
            viewHolder.tvResultState.setTextColor(context.getResources().getColor(R.color.un_resolve));
        } else if (solveStatus == 4) {
            viewHolder.tvResultState.setText(context.getResources().getString(R.string.resolved));
            viewHolder.tvResultState.setTextColor(context.getResources().getColor(R.color.resolved));
        }

        String description = checkProcessItem.getDescription();
        String advice = checkProcessItem.getAdvice();
        String effect = checkProcessItem.getEffect();

        // TextUtils.isEmpty is true for null or "", so a missing value hides its whole section.
        // The text is still assigned, which clears stale text left in a recycled holder.
        viewHolder.descriptionLayout.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        viewHolder.tvDescription.setText(description);
        viewHolder.adviceLayout.setVisibility(TextUtils.isEmpty(advice) ? View.GONE : View.VISIBLE);
        viewHolder.tvAdvice.setText(advice);
        viewHolder.effectLayout.setVisibility(TextUtils.isEmpty(effect) ? View.GONE : View.VISIBLE);
        viewHolder.tvEffect.setText(effect);

        // A layout manager can belong to only one RecyclerView, so a fresh three-column grid is
        // created on each bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        if (CollectionUtil.isEmpty(checkProcessItem.getImages())) {
            // With no images the grid is only hidden. Any adapter set on it by an earlier row
            // stays attached.
            viewHolder.xRecyclerViewCheckLog.setVisibility(View.GONE);
        } else {
            viewHolder.xRecyclerViewCheckLog.setVisibility(View.VISIBLE);
            List<CheckLogImage> images = checkProcessItem.getImages();
            // Keeps the URLs in image order, so grid positions match the preview index passed on
            // later.
            final List<String> imageList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                imageList.add(images.get(i).getUrl());
            }

            logPhotoAdapter = new LogPhotoAdapter(context, imageList);
            viewHolder.xRecyclerViewCheckLog.setLayoutManager(gridLayoutManager);
            // Pull-to-refresh and load-more are turned off, so the grid is a static list of the
            // given photos.
            viewHolder.xRecyclerViewCheckLog.setPullRefreshEnabled(false);
            viewHolder.xRecyclerViewCheckLog.setLoadingMoreEnabled(false);
            viewHolder.xRecyclerViewCheckLog.setAdapter(logPhotoAdapter);
            // The grid positions passed to the click callbacks index into this same imageList.
            initClickListener(viewHolder, imageList);
        }

        // Captured as final together with position, so the click handler uses the values from this
        // bind.
        final int editFlag = checkProcessItem.getEditFlag();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && 1 == editFlag) {
                    onItemClickListener.itemClick(position);
                }
            }
        });
        // Matches the click rule: the edit marker shows exactly when a tap would reach the
        // listener.
        viewHolder.rlEditLog.setVisibility(editFlag == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化照片的点击事件
     *
     * @param viewHolder
     * @param imageList
     */
    private void initClickListener(MyViewHolder viewHolder, final List<String> imageList) {
        // One list is shared by both callbacks of this grid and is rebuilt on every tap, so it
        // always mirrors imageList.
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        logPhotoAdapter.setOnImageClickListener(new LogPhotoAdapter.OnImageClickListener() {
            @Override
            public void clickImage(int position) {
                // Rebuilding clears the list first, so repeated taps do not add duplicate entries.
                addToImageInfoList(imageInfoList, imageList);
                Intent intent = new Intent(context, PreviewDelActivity.class);
                // The cast compiles because the list is an ArrayList, which implements
                // Serializable. position tells the preview which image to open first.
                intent.putExtra("images", (Serializable) imageInfoList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        logPhotoAdapter.setOnLoadMore(new LogPhotoAdapter.OnLoadMore() {
            @Override
            public void goToPhotoList() {
                addToImageInfoList(imageInfoList, imageList);
                // The role is read at tap time. IS_SHOW_LOG is false only when the role equals
                // ROLE_CUSTOMER or MASTER.
                int role = PreferenceUtils.getInstance(context).getRole();
                Intent intent = new Intent(context, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_EDIT, false);
                intent.putExtra(Constant.IS_SHOW_LOG, role != Constant.ROLE_CUSTOMER && role != Constant.MASTER);// 是否需要打开查验流程进行展示
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) imageInfoList);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 为了便于图片预览的进行，需要将url转换为filePath
     */
    private void addToImageInfoList(List<ImageInfo> imageInfoList, List<String> imageList) {
        // Makes one ImageInfo per URL, and the URL is always kept. filePath is set only when the
        // URL has an "=" followed by text.
        imageInfoList.clear();
        if (!CollectionUtil.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                String url = imageList.get(i);
                imageInfo.setUrl(url);
                if (url != null && !"".equals(url)) {
                    // Example: "a?f=/sdcard/p.jpg" splits into ["a?f", "/sdcard/p.jpg"], so
                    // filePath is "/sdcard/p.jpg". With "a=b=c" only "b" is used. A URL with no
                    // "=" gives one element, and filePath stays unset.
                    String[] split = url.split("=");
                    if (split != null && split.length >= 2) {
                        imageInfo.setFilePath(split[1]);
                    }
                }
                imageInfoList.add(imageInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when CollectionUtil reports the list as empty.
        return !CollectionUtil.isEmpty(checkList) ? checkList.size() : 0;
    }

    /**
     * The fields are package-private so the generated ViewBinder can assign them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.textview)
        TextView view;

        @Bind(R.id.rl_edit_log)
        RelativeLayout rlEditLog;
        @Bind(R.id.tv_result_state)
        TextView tvResultState;
        @Bind(R.id.xrv_check_log_photo)
        XRecyclerView xRecyclerViewCheckLog;
        @Bind(R.id.ll_advise_layout)
        LinearLayout adviceLayout;
        @Bind(R.id.ll_description_layout)
        LinearLayout descriptionLayout;
        @Bind(R.id.ll_effect_layout)
        LinearLayout effectLayout;
        @Bind(R.id.tv_description)
        TextView tvDescription;
        @Bind(R.id.tv_advise)
        TextView tvAdvice;
        @Bind(R.id.tv_effect)
        TextView tvEffect;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from the row inflated in onCreateViewHolder. Every bound id
            // must exist in layout_check_log_item.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of a tapped row whose edit flag is 1.
     */
    public interface OnItemViewClickListener {
        void itemClick(int position);
    }

}
