/*
 * Shows one row per plan item and edits two day counts per row, plan days and link days, which
 * live in daysList and predaysList at the same index as planList. When isAddPlan is true the two
 * fields are read-only; otherwise a long press opens a popup that deletes the row. Typing in a
 * focused field is debounced through the shared handler: 800 ms after the last change the text is
 * written into its list and the listener gets the new and the previous value. After a delete the
 * shared isRemoved flag blocks any pending write until a field gains focus again.
 */
package com.talrodex.supervisor.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.WorkPlanModel;
import com.talrodex.supervisor.view.WorkPlanActivity;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanAdapter extends RecyclerView.Adapter {

    private WorkPlanActivity context;
    /**
     * Read by position in getItemCount and onBindViewHolder; the deleted row is removed from this
     * list in the popup.
     */
    private List<WorkPlanModel> planList = new ArrayList<>();
    /**
     * Must hold at least as many entries as planList, because onBindViewHolder reads get(position)
     * from both day lists for every row.
     */
    private List<String> daysList = new ArrayList<>();
    private List<String> predaysList = new ArrayList<>();
    private PopupWindow mPopWindow;
    /**
     * When true the day fields are shown without background and disabled, and no long-press delete
     * is attached.
     */
    private boolean isAddPlan;
    private AddTotalDaysListener totalDaysListener;
    /**
     * Shared by all rows: focus gain sets it to true and a delete sets it to false, and a
     * debounced write runs only while it is true.
     */
    private boolean isRemoved = true;
    /**
     * One handler for all watchers; each watcher posts and cancels only its own runnable.
     */
    private Handler handler = new Handler();
    /**
     * Value the edited entry held before the latest debounced write; it is passed to the listener
     * with the new value.
     */
    private String before;

    public WorkPlanAdapter(WorkPlanActivity context,  List<WorkPlanModel> planList, boolean isAddPlan) {
        this.context = context;
        this.planList = planList;
        this.isAddPlan = isAddPlan;
    }

    /**
     * Called with lists of the same length as planList so every bound row finds its two values.
     */
    public void setDaysList(List<String> daysList, List<String> predaysList) {
        this.daysList = daysList;
        this.predaysList = predaysList;
    }

    public List<String> getPlanDaysList() {
        return daysList;
    }

    public List<String> getPreDaysList() {
        return predaysList;
    }
    /**
     * 获取更新后的总数据
     */
    public List<WorkPlanModel> getTotalList() {
        return planList;
    }

    public void setTotalDays(AddTotalDaysListener totalDaysListener) {
        this.totalDaysListener = totalDaysListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        Log.d("Tag:::", holder.getAdapterPosition() + "");
        Drawable drawable = context.getResources().getDrawable(R.drawable.shape_percent_background);
        viewHolder.etPlanDays.setBackground(isAddPlan ? null : drawable);
        viewHolder.etLinkDays.setBackground(isAddPlan ? null : drawable);
        viewHolder.etPlanDays.setEnabled(isAddPlan ? false : true);
        viewHolder.etLinkDays.setEnabled(isAddPlan ? false : true);
        // String.valueOf keeps a null entry from failing here; it shows as the text "null".
        viewHolder.etPlanDays.setText(String.valueOf(daysList.get(position)));
        viewHolder.etLinkDays.setText(String.valueOf(predaysList.get(position)));
        viewHolder.tvProjectName.setText(planList.get(position).getItemName());
        if (!isAddPlan) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Clears the two field backgrounds and tints the whole row while the popup is
                    // open; the dismiss listener restores them.
                    viewHolder.rlWorkLayout.setBackgroundResource(0);
                    viewHolder.rlPreLayout.setBackgroundResource(0);
                    viewHolder.llItemLayout.setBackgroundColor(Color.parseColor("#4D303030"));
                    showPopupWindow(viewHolder, position);
                    return true;
                }
            });
        }

        // A new watcher is added each time the field gains focus and removed on loss, so only the
        // focused field reacts to text changes.
        viewHolder.etPlanDays.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Re-enables debounced writes that an earlier delete turned off.
                    isRemoved = true;
                    textChangeListener(viewHolder.etPlanDays,position, false);
                } else {
                    // Removing the watcher does not cancel its pending runnable, so text typed
                    // just before focus leaves is still written 800 ms later.
                    viewHolder.etPlanDays.removeTextChangedListener((TextWatcher) viewHolder.etPlanDays.getTag());
                }
            }
        });

        viewHolder.etLinkDays.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isRemoved = true;
                    textChangeListener(viewHolder.etLinkDays,position, true);
                }else {
                    viewHolder.etLinkDays.removeTextChangedListener((TextWatcher) viewHolder.etLinkDays.getTag());
                }
            }
        });

    }

    private void textChangeListener(EditText editText, int position,boolean isPreDay) {
        // The watcher is kept on the field, so that losing focus removes this one and no other.
        MyTextWatcher watcher = new MyTextWatcher(editText, position, isPreDay);
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
    }

    private void showPopupWindow(final MyViewHolder holder, final int position) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        // The last argument makes the popup focusable; together with outside touch, a touch
        // outside it closes it and runs the dismiss listener.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Drops the popup below the long-pressed row, moved 30 pixels up.
        mPopWindow.showAsDropDown(holder.itemView, 0, -30);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                holder.rlWorkLayout.setBackgroundColor(Color.WHITE);
                holder.rlPreLayout.setBackgroundColor(Color.parseColor("#FEFCF4"));
                holder.llItemLayout.setBackgroundResource(0);
            }
        });

        TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound; notifyDataSetChanged below rebinds
                // every row so the listeners get the shifted positions.
                planList.remove(position);
                if (totalDaysListener != null) {
                    // Empty strings and true tell the listener this call reports a delete at
                    // position, not an edit.
                    totalDaysListener.setToView("", "", position, true);
                }
                // Stops pending debounced writes from the old positions, which no longer match the
                // lists after the removal.
                isRemoved = false;
                holder.etPlanDays.clearFocus();
                holder.etLinkDays.clearFocus();
                notifyDataSetChanged();
                mPopWindow.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 when CollectionUtil reports planList empty, otherwise its size.
        return CollectionUtil.isEmpty(planList) ? 0 :  planList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private EditText etPlanDays;
        private EditText etLinkDays;
        private TextView tvProjectName;
        private RelativeLayout rlWorkLayout,rlPreLayout;
        private LinearLayout llItemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
            rlWorkLayout = (RelativeLayout) itemView.findViewById(R.id.rl_work_layout);
            rlPreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pre_layout);
            etPlanDays = (EditText) itemView.findViewById(R.id.et_plan_days);
            etLinkDays = (EditText) itemView.findViewById(R.id.et_link_days);
            tvProjectName = (TextView) itemView.findViewById(R.id.tv_project_type);
        }
    }

   /**
    * Created on each focus gain for one field, holding the row position and which list
    * (predaysList when isPreDay is true) receives the text.
    */
   private class MyTextWatcher implements TextWatcher {
        private EditText editText;
        private int position;
        private boolean isPreDay;
        public MyTextWatcher(EditText editText, int position, boolean isPreDay) {
            this.editText = editText;
            this.position = position;
            this.isPreDay = isPreDay;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            if (delayRun != null){
                // Debounce: each change cancels the pending write and schedules a new one, so
                // typing 1 then 2 within 800 ms gives one write of 12.
                handler.removeCallbacks(delayRun);
            }
            handler.postDelayed(delayRun,800);
        }
        private Runnable delayRun = new Runnable() {
            @Override
            public void run() {
                // Skipped after a delete until a field gains focus again.
                if (isRemoved){
                    String element = editText.getText().toString();
                    if (isPreDay) {
                        if (position < predaysList.size()) {
                            // The previous entry is read before being overwritten so the listener
                            // can compare old and new.
                            before = predaysList.get(position);
                        }
                        predaysList.set(position,element);
                    } else {
                        if (position < daysList.size()){
                            before = daysList.get(position);
                        }
                       daysList.set(position,element);
                    }
                    if (totalDaysListener != null) {
                        // The last argument false marks this as an edit, not a delete.
                        totalDaysListener.setToView(element, before, position, false);
                    }
                }

            }
        };
    }

    /**
     * Host callback: called with the text, the previous text and the position after each debounced
     * edit, and with empty strings and true after a delete.
     */
    public interface AddTotalDaysListener {
        void setToView(String element,String before, int position, boolean isRemoved);
    }

}
