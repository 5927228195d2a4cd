/*
 * Shows a three-level checklist in one RecyclerView by flattening level-one, level-two and
 * level-three models into the single mixed checkList. The model class at each index picks the row
 * layout. Clicking a level-one or level-two row expands it by inserting its children into
 * checkList right after it, or collapses it by removing the following rows. Each change is
 * followed by the matching range notification so the view stays in step with the list. Level-three
 * clicks go to the caller's OnItemClickListener. An OkHttp request path can also fetch sub-items
 * and insert them at the last clicked position.
 */
package com.talrodex.supervisor.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.SubCheckItem;
import com.talrodex.supervisor.model.TotalCheckItemModel;
import com.talrodex.utils.Constant;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Flattened rows of mixed types; expanding and collapsing edit this same list, so it must stay
     * mutable and be shared with no other list view.
     */
    private List<Object> checkList;
    private String accessToken;
    private String projectId;
    private List<SubCheckItem> subData;
    /**
     * Adapter position of the last clicked level-one row; both click expansion and showSubUI
     * insert children starting at this index.
     */
    private int clickPositin;
    /**
     * Set on each level-one click and read later by SubCheckItemCallback as the key into subMap,
     * so it must be set before a sub-item request is answered.
     */
    private int checkItemId;
    /**
     * Overwritten each time a level-one row is bound, so it holds the most recently bound one, not
     * necessarily the clicked one.
     */
    private LevelOneHolder levelOneHolder;
    OnItemClickListener onItemClickListener;
    OnSaveListener onSaveListener;
    private static final String TAG = CheckDetailAdapter.class.getSimpleName();
    private static final int TYPE_LEVEL_ONE = 1;
    private static final int TYPE_LEVEL_TWO = 2;
    private static final int TYPE_LEVEL_THREE = 3;


    /**
     * Sub-item responses cached by checkItemId; a second response for the same id replaces the
     * first.
     */
    Map<Integer, List<SubCheckItem>> subMap = new HashMap<>();

    public CheckDetailAdapter(Context context, List<Object> checkList, String accessToken, String projectId) {
        this.checkList = checkList;
        this.context = context;
        this.accessToken = accessToken;
        this.projectId = projectId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    /**
     * Inserts the entries in order starting at clickPositin, e.g. clickPositin 4 with two items
     * puts them at indices 4 and 5 and then notifies the range (4, 2); a null or empty list
     * changes nothing.
     */
    private void showSubUI(List<SubCheckItem> subData, LevelOneHolder holder) {
        if (!CollectionUtil.isEmpty(subData)) {
            int m = clickPositin;
            for (int i = 0; i < subData.size(); i++) {
                checkList.add(m, subData.get(i));
                m++;
            }
            notifyItemRangeInserted(clickPositin, subData.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than the three constants matches no case and leaves holder null.
        switch (viewType) {
            case TYPE_LEVEL_ONE:
                holder = new LevelOneHolder(LayoutInflater.from(context).inflate(R.layout.check_detail_item, parent, false));
                break;

            case TYPE_LEVEL_TWO:
                holder = new LevelTwoHolder(LayoutInflater.from(context).inflate(R.layout.check_detail_item_second, parent, false));
                break;

            case TYPE_LEVEL_THREE:
                holder = new LevelThreeHolder(LayoutInflater.from(context).inflate(R.layout.check_detail_item_third, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, holder.getAdapterPosition() + "");
        if (holder.getItemViewType() == TYPE_LEVEL_ONE) {
            levelOneHolder = (LevelOneHolder) holder;
            // Reads the level-one model at the adapter position minus one, the same offset the
            // click handler uses to find it again.
            TotalCheckItemModel.DataBean dataBean = (TotalCheckItemModel.DataBean) checkList.get(holder.getAdapterPosition() - 1);
            ((LevelOneHolder) holder).tvItemName.setText(dataBean.getName());
            ((LevelOneHolder) holder).tvItemNum.setText(dataBean.getFinishCnt() + "/" + dataBean.getTotalCnt());
            // The trouble count is formatted into the trouble_text resource string.
            String troubleNum = String.format(context.getResources().getString(R.string.trouble_text), dataBean.getTroubleCnt());
            ((LevelOneHolder) holder).tvTroublesNum.setText(troubleNum);
            ((LevelOneHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up again at click time instead of reusing the bound one,
                    // because inserts and removals above this row may have moved it since binding.
                    TotalCheckItemModel.DataBean dataBean = (TotalCheckItemModel.DataBean) checkList.get(holder.getAdapterPosition() - 1);
                    List<TotalCheckItemModel.DataBean.SubCheckData> subItemList = dataBean.getSubItemList();
                    Log.e("tag", "" + holder.getAdapterPosition());
                    // Kept in a field so showSubUI can insert at the same place later.
                    clickPositin = holder.getAdapterPosition();
                    checkItemId = dataBean.getCheckItemId();
                    // isExpand lives on the model rather than the holder, so the state survives
                    // recycling.
                    if (dataBean.isExpand) {
                        dataBean.isExpand = false;
                        int endNum = 0;
                        // Collapse: remove child rows until the next first-level item
                        for (int i = 0; i < 1000; i++) {
                            // Removal always takes the element at the clicked row's adapter
                            // position, so each remove shifts the next candidate into that index;
                            // it stops at the next level-one model, at the list end, or after 1000
                            // rows.
                            if (checkList.size() > holder.getAdapterPosition() && !(checkList.get(holder.getAdapterPosition()) instanceof TotalCheckItemModel.DataBean)) {
                                // A removed second-level row shows collapsed when it comes back.
                                if (checkList.get(holder.getAdapterPosition()) instanceof TotalCheckItemModel.DataBean.SubCheckData) {
                                    ((TotalCheckItemModel.DataBean.SubCheckData) checkList.get(holder.getAdapterPosition())).isExpand = false;
                                }
                                checkList.remove(checkList.get(holder.getAdapterPosition()));
                                endNum += 1;
                            } else {
                                break;
                            }
                        }
                        // One range notification covers every row removed, counted in endNum.
                        notifyItemRangeRemoved(holder.getAdapterPosition(), endNum);
                    } else {
                        dataBean.isExpand = true;
                        // A null or empty sub-list still marks the row expanded but inserts
                        // nothing.
                        if (!CollectionUtil.isEmpty(subItemList)) {
                            int m = clickPositin;
                            for (int i = 0; i < subItemList.size(); i++) {
                                checkList.add(m, subItemList.get(i));
                                m++;
                            }
                            // Example: clicked at adapter position 3 with three sub-items, they
                            // land at indices 3, 4 and 5 and the range (3, 3) is announced.
                            notifyItemRangeInserted(clickPositin, subItemList.size());
                        }

                    }


                }
            });
        } else if (holder.getItemViewType() == TYPE_LEVEL_TWO) {
            Log.e(TAG, holder.getAdapterPosition() + "second");
            // Same offset lookup as level one, here for a second-level model.
            TotalCheckItemModel.DataBean.SubCheckData subCheckData = (TotalCheckItemModel.DataBean.SubCheckData) checkList.get(holder.getAdapterPosition() - 1);
            ((LevelTwoHolder) holder).tvSubItemName.setText(subCheckData.getName());
            ((LevelTwoHolder) holder).tvSubItemNum.setText(subCheckData.getFinishCnt() + "/" + subCheckData.getTotalCnt());
            String troubleNum = String.format(context.getResources().getString(R.string.trouble_text), subCheckData.getTroubleCnt());
            ((LevelTwoHolder) holder).tvSubTroublesNum.setText(troubleNum);
            ((LevelTwoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData> thirdChild = subCheckData.getCheckItemList();
                    // Rows with no third-level children ignore clicks entirely and never toggle
                    // isExpand.
                    if (!CollectionUtil.isEmpty(thirdChild)) {
                        if (subCheckData.isExpand) {
                            subCheckData.isExpand = false;
                            int endNUm = 0;
                            for (int i = 0; i < 1000; i++) {
                                // Unlike the level-one collapse, this stops at a second-level or
                                // level-one model, so only this row's third-level children are
                                // removed.
                                if (checkList.size() > holder.getAdapterPosition()
                                        && !(checkList.get(holder.getAdapterPosition()) instanceof TotalCheckItemModel.DataBean.SubCheckData)
                                        && !(checkList.get(holder.getAdapterPosition()) instanceof TotalCheckItemModel.DataBean)) {
                                    endNUm += 1;
                                    checkList.remove(checkList.get(holder.getAdapterPosition()));
                                } else {
                                    break;
                                }
                            }
                            notifyItemRangeRemoved(holder.getAdapterPosition(), endNUm);
                        } else {
                            subCheckData.isExpand = true;
                            // Children are inserted from this row's current adapter position,
                            // shifting later rows down.
                            int n = holder.getAdapterPosition();
                            for (int i = 0; i < thirdChild.size(); i++) {
                                checkList.add(n, thirdChild.get(i));
                                n++;
                            }
                            notifyItemRangeInserted(holder.getAdapterPosition(), thirdChild.size());
                            // The save callback fires only after an expand, never after a
                            // collapse, and only when a listener was set.
                            if (onSaveListener != null) {
                                onSaveListener.onSave();
                            }
                        }
                    }
                }
            });
        } else if (holder.getItemViewType() == TYPE_LEVEL_THREE) {
            // Captured as final so the click handler below passes the same model that was bound.
            final TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData thirdCheckItemBean = (TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) checkList.get(holder.getAdapterPosition() - 1);
            ((LevelThreeHolder) holder).tvThirdItemName.setText(thirdCheckItemBean.getName());
            int solveStatus = thirdCheckItemBean.getStatus();
            // Only a point value of 1 shows the circle; INVISIBLE keeps the icon's space so names
            // stay aligned.
            if (thirdCheckItemBean.getPoint() == 1) {
                ((LevelThreeHolder) holder).ivCircle.setVisibility(View.VISIBLE);
            } else {
                ((LevelThreeHolder) holder).ivCircle.setVisibility(View.INVISIBLE);
            }
            // Status codes 0 to 4 each choose a string and colour; any other code leaves tvStatus
            // as it was, which on a recycled view is the previous row's text.
            if (solveStatus == 0) {
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.un_check));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.un_check));
            } else if (solveStatus == 1) {
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.pass));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.pass));
            } else if (solveStatus == 2) {
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.find_trouble));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.find_trouble));
            } else if (solveStatus == 3) {
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.un_resolve));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.un_resolve));
            } else if (solveStatus == 4) {
                ((LevelThreeHolder) holder).tvStatus.setText(context.getResources().getString(R.string.resolved));
                ((LevelThreeHolder) holder).tvStatus.setTextColor(context.getResources().getColor(R.color.resolved));
            }
            ((LevelThreeHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the model with the adapter position minus one, matching the list
                    // index offset used when binding.
                    onItemClickListener.onClick(thirdCheckItemBean, holder.getAdapterPosition() - 1);
                }
            });
        }
    }

    /**
     * Builds the GET parameters from the stored token, project id and the given item id; the
     * answer is handled asynchronously by SubCheckItemCallback.
     */
    private void requestSubItemData(int checkItemId) {
        Map<String, String> checkSubMap = new HashMap<>();
        checkSubMap.put("accessToken", accessToken);
        checkSubMap.put("projectId", projectId + "");
        checkSubMap.put("checkItemId", checkItemId + "");
        OkHttpUtils
                .get()
                .url(ApiConfig.GET_SUB_CHECK)
                .params(checkSubMap)
                .build()
                .execute(new SubCheckItemCallback(context, new TypeReference<APIResponse<List<SubCheckItem>>>() {
                }));
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof tests run from level one down; a model of none of the three classes falls
        // back to the superclass value.
        return checkList.get(position) instanceof TotalCheckItemModel.DataBean ? TYPE_LEVEL_ONE :
                checkList.get(position) instanceof TotalCheckItemModel.DataBean.SubCheckData ? TYPE_LEVEL_TWO :
                        checkList.get(position) instanceof TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData ? TYPE_LEVEL_THREE :
                                super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return !CollectionUtil.isEmpty(checkList) ? checkList.size() : 0;
    }

    /**
     * Handles the sub-item response and inserts the data into the list on success.
     */
    class SubCheckItemCallback extends ResponseCallback {

        public SubCheckItemCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            // The superclass call runs first, before this handler reads the parsed response.
            super.onResponse(response);
            APIResponse<List<SubCheckItem>> subCheckResponse = (APIResponse<List<SubCheckItem>>) response;
            if (subCheckResponse != null) {
                // Only a response whose error code equals Constant.successCode is used; others and
                // null responses change nothing.
                if (subCheckResponse.getErrorCode().equals(Constant.successCode)) {
                    subData = subCheckResponse.getData();
                    // Keyed by the checkItemId field at response time, not by the id the request
                    // was made with.
                    subMap.put(checkItemId, subData);
                    if (!CollectionUtil.isEmpty(subData)) {
                        showSubUI(subData, levelOneHolder);
                    }

                }
            }
        }
    }

    class LevelThreeHolder extends RecyclerView.ViewHolder {
        TextView tvThirdItemName;
        TextView tvStatus;
        ImageView ivCircle;

        public LevelThreeHolder(View itemView) {
            super(itemView);
            tvThirdItemName = itemView.findViewById(R.id.tv_item_name);
            tvStatus = itemView.findViewById(R.id.tv_item_state);
            ivCircle = itemView.findViewById(R.id.iv_circle);
        }
    }


    /**
     * Level-one and level-two holders read the same three view ids, each from its own layout.
     */
    class LevelOneHolder extends RecyclerView.ViewHolder {
        TextView tvItemName;
        TextView tvItemNum;
        TextView tvTroublesNum;

        public LevelOneHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemNum = itemView.findViewById(R.id.tv_item_num);
            tvTroublesNum = itemView.findViewById(R.id.tv_detail);
        }
    }

    class LevelTwoHolder extends RecyclerView.ViewHolder {
        TextView tvSubItemName;
        TextView tvSubItemNum;
        TextView tvSubTroublesNum;

        public LevelTwoHolder(View itemView) {
            super(itemView);
            tvSubItemName = itemView.findViewById(R.id.tv_item_name);
            tvSubItemNum = itemView.findViewById(R.id.tv_item_num);
            tvSubTroublesNum = itemView.findViewById(R.id.tv_detail);
        }
    }

    /**
     * Receives the clicked third-level model and its position less one.
     */
    public interface OnItemClickListener {
        void onClick(TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData thirdData, int position);
    }

    /**
     * Called after a second-level row expands its children.
     */
    public interface OnSaveListener {
        void onSave();
    }
}
