/*
 * Lists one day's appointments with name, address and an "HH:mm-HH:mm" time. Each row is checked
 * against a range set through setBeginAndEndTime. On each bind, the overlap result goes to the
 * static AddBookTimeActivity.isShowDialog and is appended to the static showDialogTip. The time
 * turns red-orange on overlap and green otherwise. The range must be set before rows bind for the
 * colours and flags to reflect it. If either bound is 0, no row is treated as overlapping.
 */
package com.talrodex.supervisor.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.ScheduleDetailModel;
import com.talrodex.supervisor.view.AddBookTimeActivity;
import com.caldavel.finance.dnzcalendar.utils.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayPlanAdapter extends RecyclerView.Adapter<TodayPlanAdapter.MyViewHolder> {
    private List<ScheduleDetailModel.AppointList> appointLists = new ArrayList<>();
    /**
     * Compared directly with the appointment times, so these use the same millisecond values. A
     * value of 0 means no range is chosen.
     */
    private long theBeginTime, theEndTime;
    private Context context;
    /**
     * This list is static and is cleared when the first row binds, then each bound row adds one
     * entry, so it holds the result of every row.
     */
    public static List<Boolean> showDialogTip = new ArrayList<>();

    /**
     * The list is kept by reference, and getItemCount needs it to be non-null.
     */
    public TodayPlanAdapter(Context context, List<ScheduleDetailModel.AppointList> appointLists) {
        this.context = context;
        this.appointLists = appointLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recycle_item_today_plan, parent, false));
    }

    public void setBeginAndEndTime(long theBeginTime, long theEndTime) {
        this.theBeginTime = theBeginTime;
        this.theEndTime = theEndTime;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ScheduleDetailModel.AppointList appointList = appointLists.get(position);
        holder.tvBookAddress.setText(appointList.getUserAddress());
        holder.tvBookName.setText(appointList.getUserName());
        // Uses the device's default time zone. SimpleDateFormat formats a Number as epoch
        // milliseconds.
        SimpleDateFormat s = new SimpleDateFormat("HH:mm");
        String beginDate = s.format(Long.valueOf(appointList.getAppointStart()));
        String endDate = s.format(Long.valueOf(appointList.getAppointEnd()));
        holder.tvBookTime.setText(beginDate + "-" + endDate);
        // Clearing happens only when position 0 binds. Later binds append in whatever order
        // RecyclerView binds, so after scrolling the list can hold repeats or miss rows that never
        // bound.
        if (position == 0) {
            showDialogTip.clear();
        }
        // Either bound being 0 counts as no range chosen.
        if (theBeginTime == 0 || theEndTime == 0) {
            AddBookTimeActivity.isShowDialog = false;
            holder.tvBookTime.setTextColor(Color.parseColor("#18BB5D"));
        } else {
            // 所选时间段与已有预约重叠
            if (!(theEndTime < appointList.getAppointStart() || theBeginTime > appointList.getAppointEnd())) {
                // Both ranges are treated as closed. Example: a chosen range of 10:00-11:00
                // against an appointment of 11:00-12:00 fails both tests, because 11:00 is not
                // before 11:00. Touching ends therefore count as an overlap.
                AddBookTimeActivity.isShowDialog = true;
                holder.tvBookTime.setTextColor(Color.parseColor("#ee5d36"));
            } else {
                AddBookTimeActivity.isShowDialog = false;
                holder.tvBookTime.setTextColor(Color.parseColor("#18BB5D"));
            }
        }
        // isShowDialog is overwritten by each row, so after binding it reflects only the last row
        // bound. The list keeps the earlier results.
        showDialogTip.add(AddBookTimeActivity.isShowDialog);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only logs the captured position.
                MyLog.d("position:::::" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return appointLists.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName, tvBookTime, tvBookAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvBookName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBookTime = (TextView) itemView.findViewById(R.id.tv_book_time);
            tvBookAddress = (TextView) itemView.findViewById(R.id.text_address);
        }
    }
}
