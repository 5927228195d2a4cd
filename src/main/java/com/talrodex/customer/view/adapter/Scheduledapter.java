/*
 * Binds a list of supervisor entries to RecyclerView rows, showing each name and a count rendered
 * through an HTML font tag, and forwards taps to optional listeners. A tap on a row reports the
 * entry's integer id to OnItemClickListener, and a tap on the phone icon reports the entry's
 * mobile string to OnPhoneClickListener. If a listener is left unset, that kind of tap does
 * nothing. The adapter keeps the caller's list reference, so the caller changes the rows by
 * changing that list.
 */
package com.talrodex.customer.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.customer.model.ScheduleListModel;
import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;

import java.util.List;

public class Scheduledapter extends RecyclerView.Adapter<Scheduledapter.MyViewHolder> {
    private Context context;
    /**
     * This is the same list object passed to the constructor and is not copied, so each position
     * indexes straight into the caller's data.
     */
    private List<ScheduleListModel.SupervisorInfo> supervisorInfoList;
    // 监听接口
    private OnItemClickListener onItemClickListener;
    /**
     * Both listeners are read when a tap happens, not when a row is bound, so a listener set later
     * still applies to rows already on screen.
     */
    private OnPhoneClickListener onPhoneClickListener;

    public Scheduledapter(Context context, List<ScheduleListModel.SupervisorInfo> supervisorInfos) {
        this.context = context;
        this.supervisorInfoList = supervisorInfos;
    }

    public interface OnItemClickListener {
        void itemClick(int id);
    }

    public interface OnPhoneClickListener {
        void callPhone(String phoneNum);
    }

    public void setPhoneClickListener(OnPhoneClickListener phoneClickListener) {
        this.onPhoneClickListener = phoneClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent so its layout params resolve, but attachToRoot is
        // false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.schedule_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ScheduleListModel.SupervisorInfo supervisorInfo = supervisorInfoList.get(position);
        holder.tvSupervisorName.setText(supervisorInfo.getName());
        String num = String.valueOf(supervisorInfo.getCount());
        // Only the number sits inside the font tag, so Html.fromHtml colors just the count; for
        // example, a count of 3 shows the label with a colored 3.
        String fomatText = "当日监理数： <font color='#18BB5D'>" + num + "</font>单";
        holder.tvSupervisorNum.setText(Html.fromHtml(fomatText));
        // The id and mobile are copied into final locals so each click listener reports the entry
        // its row was bound for; a recycled holder gets fresh listeners on its next bind.
        final int id = supervisorInfo.getId();
        final String phoneNum = supervisorInfo.getMobile();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(id);
                }
            }
        });
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhoneClickListener != null) {
                    onPhoneClickListener.callPhone(phoneNum);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when CollectionUtil.isEmpty holds for the list, otherwise the list's size.
        return CollectionUtil.isEmpty(supervisorInfoList) ? 0 : supervisorInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvSupervisorName;
        TextView tvSupervisorNum;
        ImageView ivPhone;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSupervisorName = (TextView) itemView.findViewById(R.id.tv_supervisor_name);
            tvSupervisorNum = (TextView) itemView.findViewById(R.id.tv_supervisor_num);
            ivPhone = (ImageView) itemView.findViewById(R.id.image_phone);
        }
    }

}
