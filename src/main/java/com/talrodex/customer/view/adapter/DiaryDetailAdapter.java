/*
 * Shows a construction diary's checks as one flat RecyclerView list with three row levels, each
 * row's level chosen from flags on its MasterChecksModel. getItemViewType picks the level,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it.
 * Levels one and two show a name, a done/total count and a trouble count, while level three shows
 * a status, notes and a three-column photo grid. Tapping a level-three row opens CheckLogActivity;
 * tapping its photos opens a preview or a photo list through listeners set by initClickListener.
 */
package com.talrodex.customer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrodex.dnz.R;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.CheckLogImage;
import com.talrodex.supervisor.model.MasterChecksModel;
import com.talrodex.supervisor.view.CheckLogActivity;
import com.talrodex.supervisor.view.adapter.LogPhotoAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 施工日志详情adapter
 */

public class DiaryDetailAdapter extends RecyclerView.Adapter{

    /*等级一*/
    private static final int TYPE_LEVEL_ONE = 1;
    /*等级二*/
    private static final int TYPE_LEVEL_TWO = 2;
    /*等级三*/
    private static final int TYPE_LEVEL_THREE = 3;

    /**
     * Used to inflate layouts, resolve strings and colors, and start every activity this adapter
     * opens.
     */
    private Context context;
    /**
     * Stored by reference from the constructor, and positions index straight into it, so it must
     * stay in step with what the RecyclerView was last told.
     */
    private List<MasterChecksModel> checkList;
    private static final String TAG = DiaryDetailAdapter.class.getSimpleName();
    /**
     * Holds the photo adapter of the most recently bound level-three row that has images.
     * initClickListener reads this field, so it must be assigned before that call.
     */
    private LogPhotoAdapter logPhotoAdapter;
    //建筑项目id
    private int projectId;

    /**
     * projectId is only forwarded, as a string, to CheckLogActivity when a level-three row is
     * tapped.
     */
    public DiaryDetailAdapter(Context context, List<MasterChecksModel> checkList,int projectId) {
        this.checkList = checkList;
        this.context = context;
        this.projectId = projectId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1, 2 or 3 matches no case and leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LEVEL_ONE:
                holder = new LevelOneHolder(LayoutInflater.from(context).
                        inflate(R.layout.diary_detail_item, parent, false));
                break;
            case TYPE_LEVEL_TWO:
                holder = new LevelTwoHolder(LayoutInflater.from(context).
                        inflate(R.layout.diary_detail_item_second, parent, false));
                break;
            case TYPE_LEVEL_THREE:
                holder = new LevelThreeHolder(LayoutInflater.from(context).
                        inflate(R.layout.diary_detail_item_third, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, holder.getAdapterPosition() + "");
        final MasterChecksModel checksModel = checkList.get(position);
        if (holder.getItemViewType() == TYPE_LEVEL_ONE) {
            //一级
            ((LevelOneHolder) holder).tvItemName.setText(checksModel.getFirstCheckName());
            ((LevelOneHolder) holder).tvItemNum.setText(checksModel.getFinishCheckItem() + "/" + checksModel.getTotalCheckItem());
            // trouble_text is a format string filled with the level-one trouble count; level two
            // does the same with its own count.
            String troubleNum = String.format(context.getResources().getString(R.string.trouble_text), checksModel.getTroubles());
            ((LevelOneHolder) holder).tvTroublesNum.setText(troubleNum);
        } else if (holder.getItemViewType() == TYPE_LEVEL_TWO) {
            //二级
            ((LevelTwoHolder) holder).tvSubItemName.setText(checksModel.getSecondCheckName());
            ((LevelTwoHolder) holder).tvSubItemNum.setText(checksModel.getSecondFinishCheckItem() + "/" + checksModel.getSecondTotalCheckItem());
            String troubleNum = String.format(context.getResources().getString(R.string.trouble_text), checksModel.getSecondTroubles());
            ((LevelTwoHolder) holder).tvSubTroublesNum.setText(troubleNum);

        } else if (holder.getItemViewType() == TYPE_LEVEL_THREE) {
            //三级
            ((LevelThreeHolder) holder).tvThirdItemName.setText(checksModel.getThirdCheckName());
            //验收状态：0:未验收 1：通过 2：发现问题
            int solveStatus=checksModel.getStatus();
            // Each known status sets both text and color. A status outside 0 to 4 sets neither, so
            // the view keeps what it showed for the last row it was bound to.
            if (solveStatus==0){
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.un_check));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.un_check));
            }else if (solveStatus==1){
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.pass));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.pass));
            }else if (solveStatus==2){
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.find_trouble));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.find_trouble));
            }else if (solveStatus==3){
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.un_resolve));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.un_resolve));
            }else if (solveStatus==4){
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.resolved));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.resolved));
            }
            /*点击跳转到检查日志*/
            ((LevelThreeHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checksModel is final so the listener captures this row's model, and each
                    // bind replaces the row's previous listener.
                    Intent intent = new Intent(context, CheckLogActivity.class);
                    // Both extras are sent as strings through String.valueOf, not as ints.
                    intent.putExtra(Constant.PROJECT_ID, String.valueOf(projectId));
                    intent.putExtra(Constant.CHECK_ITEM_ID,
                            String.valueOf(checksModel.getThirdCheckItemId()));
                    context.startActivity(intent);
                }
            });
            // Each note block's visibility is set on every bind, shown or hidden, so a recycled
            // row never keeps another row's block. For example, an empty advice hides
            // adviceLayout.
            String description = checksModel.getDescription();
            String advice = checksModel.getAdvice();
            String effect = checksModel.getEffect();

            ((LevelThreeHolder) holder).descriptLayout.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            ((LevelThreeHolder) holder).tvDescription.setText(description);

            ((LevelThreeHolder) holder).adviceLayout.setVisibility(TextUtils.isEmpty(advice) ? View.GONE : View.VISIBLE);
            ((LevelThreeHolder) holder).tvAdvise.setText(advice);

            ((LevelThreeHolder) holder).effectLayout.setVisibility(TextUtils.isEmpty(effect) ? View.GONE : View.VISIBLE);
            ((LevelThreeHolder) holder).tvEffect.setText(effect);

            // A fresh three-column manager is made on every bind because a layout manager can be
            // attached to only one RecyclerView at a time.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

            if (CollectionUtil.isEmpty(checksModel.getImages())) {
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setVisibility(View.GONE);
            } else {
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setVisibility(View.VISIBLE);
                // Only the URL of each CheckLogImage is passed on. For example, three images give
                // a three-item URL list for LogPhotoAdapter and for the click handlers.
                List<CheckLogImage> checkLogImages = checksModel.getImages();
                List<String> checkLogImageUrls = new ArrayList<String>();
                for (int i = 0; i < checkLogImages.size(); i++) {
                    checkLogImageUrls.add(checkLogImages.get(i).getUrl());
                }
                // A new LogPhotoAdapter replaces the field on each bind, and pull-refresh and
                // load-more are switched off so the grid scrolls as a plain list.
                logPhotoAdapter = new LogPhotoAdapter(context, checkLogImageUrls);
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setLayoutManager(gridLayoutManager);
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setPullRefreshEnabled(false);
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setLoadingMoreEnabled(false);
                ((LevelThreeHolder) holder).xRecyclerViewCheckLog.setAdapter(logPhotoAdapter);
                // Must run after the new adapter is stored in logPhotoAdapter, because the
                // listeners are set on whatever that field holds.
                initClickListener(checkLogImageUrls);
            }
        }
    }

    /**
     * Sets the image-tap and load-more listeners on the current logPhotoAdapter. Both share one
     * ImageInfo list, which is rebuilt from imageList on each click rather than up front.
     */
    private void initClickListener(final List<String> imageList) {
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        logPhotoAdapter.setOnImageClickListener(new LogPhotoAdapter.OnImageClickListener() {
            @Override
            public void clickImage(int position) {
                // The list is rebuilt on every tap because the load-more handler shares it. The
                // tapped position goes to PreviewDelActivity to open that image.
                addToImageInfoList(imageInfoList, imageList);
                Intent intent = new Intent(context, PreviewDelActivity.class);
                intent.putExtra("images", (Serializable) imageInfoList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        logPhotoAdapter.setOnLoadMore(new LogPhotoAdapter.OnLoadMore() {
            @Override
            public void goToPhotoList() {
                addToImageInfoList(imageInfoList, imageList);
                // Customers and masters get false and every other role gets true. For example, a
                // role equal to neither constant gives true.
                int role = PreferenceUtils.getInstance(context).getRole();
                boolean isAllowEdit = true;
                if (role == Constant.ROLE_CUSTOMER || role == Constant.MASTER) {
                    isAllowEdit = false;
                }
                Intent intent = new Intent(context, UploadPicturesActivity.class);
                // IS_EDIT is always false here, and the role-derived flag is sent under
                // IS_SHOW_LOG.
                intent.putExtra(Constant.IS_EDIT, false);
                intent.putExtra(Constant.IS_SHOW_LOG, isAllowEdit);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) imageInfoList);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills imageInfoList in place with one ImageInfo per URL, in the same order. Clearing it
     * first means repeated taps replace the entries instead of appending; an empty imageList
     * leaves it empty.
     */
    private void addToImageInfoList(List<ImageInfo> imageInfoList, List<String> imageList) {
        imageInfoList.clear();
        if (!CollectionUtil.isEmpty(imageList)) {
            for (int i = 0, size = imageList.size(); i < size; i++) {
                ImageInfo imageInfo = new ImageInfo();
                String url = imageList.get(i);
                imageInfo.setUrl(url);
                //文件路径取url中"="之后的部分
                if (url != null && !"".equals(url)) {
                    // The file path is the piece after the first "=". For example, "a?p=x/y.jpg"
                    // splits into ["a?p", "x/y.jpg"] and gives "x/y.jpg", "a=b=c" gives "b", and a
                    // URL with no "=" gets no file path.
                    String[] paths = url.split("=");
                    if (paths != null && paths.length >= 2) {
                        imageInfo.setFilePath(paths[1]);
                    }
                }

                imageInfoList.add(imageInfo);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are tried first, second, third in that order, so a model with several set
        // takes the lowest level. A model with none gets the base type 0, for which
        // onCreateViewHolder has no layout.
        return checkList.get(position).isFirst() ? TYPE_LEVEL_ONE : checkList.get(position).isSecond() ? TYPE_LEVEL_TWO :
                checkList.get(position).isThird() ? TYPE_LEVEL_THREE : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionUtil calls the list empty, and otherwise its size.
        return !CollectionUtil.isEmpty(checkList) ? checkList.size() : 0;
    }

   /**
    * Level-one and level-two holders find their views by hand. Both layouts use the same three
    * ids, so the two holders differ only in layout and field names.
    */
   class LevelOneHolder extends RecyclerView.ViewHolder {
        TextView tvItemName;
        TextView tvItemNum;
        TextView tvTroublesNum;

        public LevelOneHolder(View itemView) {
            super(itemView);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvItemNum = (TextView) itemView.findViewById(R.id.tv_item_num);
            tvTroublesNum = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

   class LevelTwoHolder extends RecyclerView.ViewHolder {
        TextView tvSubItemName;
        TextView tvSubItemNum;
        TextView tvSubTroublesNum;

        public LevelTwoHolder(View itemView) {
            super(itemView);
            tvSubItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvSubItemNum = (TextView) itemView.findViewById(R.id.tv_item_num);
            tvSubTroublesNum = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

   /**
    * Its fields are filled by the generated ViewBinder when the constructor calls
    * ButterKnife.bind, which is why they are package-visible and not private.
    */
   class LevelThreeHolder extends RecyclerView.ViewHolder {

        /*三级名称*/
        @Bind(R.id.tv_item_name)
        TextView tvThirdItemName;
        /*三级状态 通过、未通过、发现问题*/
        @Bind(R.id.tv_item_state)
        TextView tvStatus;
        /*整改建议*/
        @Bind(R.id.tv_advise)
        TextView tvAdvise;
        /*整改效果*/
        @Bind(R.id.tv_effect)
        TextView tvEffect;
        /*问题描述*/
        @Bind(R.id.tv_description)
        TextView tvDescription;
        /*问题描述layout*/
        @Bind(R.id.ll_description_layout)
        LinearLayout descriptLayout;
        /*整改效果layout*/
        @Bind(R.id.ll_effect_layout)
        LinearLayout effectLayout;
        /*整改建议layout*/
        @Bind(R.id.ll_advise_layout)
        LinearLayout adviceLayout;
        /*图片列表*/
        @Bind(R.id.xrv_check_log_photo)
        XRecyclerView xRecyclerViewCheckLog;

        public LevelThreeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
