/*
 * Shows a day's schedule for users whose stored role is Constant.MASTER, driven by an NCalendar.
 * Picking a date shows that date, sets appointDate and currentMonth, and requests the supervisor
 * list for the day. When the month differs from the last one fetched, it also requests the days of
 * that month that have tasks and marks them as points on the calendar. ScheduleListCallback
 * refills the supervisorInfos list that the adapter shares, then refreshes the adapter. Tapping a
 * phone number stores it in mobile, checks the CALL_PHONE permission and dials; tapping an item
 * opens SupervisorDetailActivity with the selected date.
 */
package com.talrodex.customer.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.customer.model.ScheduleListModel;
import com.talrodex.customer.model.TaskPlanModel;
import com.talrodex.customer.view.adapter.Scheduledapter;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisormaster.view.SupervisorDetailActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.dnzcalendar.calendar.NCalendar;
import com.caldavel.finance.dnzcalendar.listener.OnCalendarChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.joda.time.DateTime;

public class ScheduleFragment extends Fragment implements OnCalendarChangedListener, View.OnClickListener {

    private NCalendar scrollCalendar;
    private RecyclerView recyclerView;
    private Scheduledapter scheduledapter;
    /**
     * The adapter is built on this same list instance, so the callbacks change it in place rather
     * than replacing it; a new list would leave the adapter showing old data.
     */
    private List<ScheduleListModel.SupervisorInfo> supervisorInfos = new ArrayList<>();
    private TextView textDate,tvDateTime;
    /**
     * appointDate is the selected day as yyyyMMdd. currentMonth is that day's yyyyMM. month is the
     * last month whose task points were requested.
     */
    private String accessToken,appointDate,month,currentMonth;
    private LoadingDialog loadingDialog;
    /**
     * Holds the tapped number across the asynchronous permission request, so that
     * onRequestPermissionsResult can still dial it.
     */
    private String mobile;

    /**
     * Read from PreferenceUtils; only the Constant.MASTER value lets calendar changes and onResume
     * trigger network loads.
     */
    private int role;
    private ImageView ivNextMonth,ivLastMonth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        role = PreferenceUtils.getInstance(getActivity()).getRole();
        scrollCalendar = (NCalendar) view.findViewById(R.id.scroll_ncalendar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivNextMonth = (ImageView) view.findViewById(R.id.iv_nextmonth);
        ivLastMonth = (ImageView) view.findViewById(R.id.iv_lastMonth);
        tvDateTime = (TextView) view.findViewById(R.id.tv_dateTime);
        ivNextMonth.setOnClickListener(this);
        ivLastMonth.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ttttt===","onActivityCreated");
        // Runs after onCreateView, so recyclerView and scrollCalendar are already bound when
        // initData uses them.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ttttt===","resume进来了");

        // Role and token are read again on every resume, so a change made while the fragment was
        // hidden is used by the next requests.
        role = PreferenceUtils.getInstance(getActivity()).getRole();
        accessToken = PreferenceUtils.getInstance(getActivity()).getAccessToken();
        if (role == Constant.MASTER) {
            getScheduleData();
        }
    }

    private void initData() {
        role = PreferenceUtils.getInstance(getActivity()).getRole();
        accessToken = PreferenceUtils.getInstance(getActivity()).getAccessToken();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        scheduledapter = new Scheduledapter(getActivity(), supervisorInfos);
        recyclerView.setAdapter(scheduledapter);
        //头部日期视图
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_recycle_header, null);
        textDate = (TextView) view.findViewById(R.id.tv_date_monthday);

        //日历选择监听
        scrollCalendar.setOnCalendarChangedListener(this);
        scheduledapter.setPhoneClickListener(new Scheduledapter.OnPhoneClickListener() {
            @Override
            public void callPhone(String phone) {
                // Saves the number first, because the dial may happen later in
                // onRequestPermissionsResult rather than right here.
                mobile = phone;
                isHavePermission();
            }
        });
        scheduledapter.setOnItemClickListener(new Scheduledapter.OnItemClickListener() {
            @Override
            public void itemClick(int id) {
                Intent intent = new Intent(getActivity(), SupervisorDetailActivity.class);
                // Passes the date of the last calendar selection in yyyyMMdd form, together with
                // the item id turned into a string.
                intent.putExtra("appointDate", appointDate);
                intent.putExtra("superviseId", String.valueOf(id));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取日程列表信息
     */
    private void getScheduleData() {
        // Without a network, only a toast is shown: no loading dialog appears and no request is
        // sent.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // The dialog is shown only if it isn't already up; ScheduleListCallback dismisses it
            // on success, on an error code, or in onError.
            loadingDialog = LoadingDialog.getDefault(getActivity());
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            Map<String, String> map = new HashMap<>();
            map.put("accessToken", accessToken);
            map.put("appointDate", appointDate + "");
            // Sends a GET with accessToken and appointDate as parameters; the TypeReference tells
            // the callback to parse the body as APIResponse<ScheduleListModel>.
            OkHttpUtils.get().url(ApiConfig.SCHEDULE_LIST).
                    params(map).
                    build().
                    execute(new ScheduleListCallback(getActivity(), new TypeReference<APIResponse<ScheduleListModel>>() {}));
        } else {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_network));
        }

    }


    /**
     * 判断是否有打电话权限
     */
    private void isHavePermission() {
        // Below API 23 the permission is granted at install time, so there is no runtime check and
        // the call goes straight to callPhone.
        if (Build.VERSION.SDK_INT >= 23) {
            int phoneCallStatus = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (phoneCallStatus != PackageManager.PERMISSION_GRANTED) {
                // Asks for CALL_PHONE under Constant.REQUEST_CODE, the same code that
                // onRequestPermissionsResult compares against.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        Constant.REQUEST_CODE);
            } else {
                callPhone(mobile);
            }
        } else {
            callPhone(mobile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success is judged by checking the permission state again, not by reading grantResults.
        // Any other requestCode also falls into the settings toast branch.
        if (requestCode == Constant.REQUEST_CODE && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(getActivity(), "授权成功");
            callPhone(mobile);
        } else {
            ToastUtils.showToast(getActivity(), "请您去系统设置-应用管理里把相关权限开启");

        }
    }

    private void callPhone(String phoneNum) {
        // For example, the number 123 becomes the URI tel:123.
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Checked again because starting ACTION_CALL without CALL_PHONE throws a
        // SecurityException.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }


    /**
     * 日历监听事件
     */
    @Override
    public void onCalendarChanged(DateTime dateTime) {
        // For any role other than Constant.MASTER, calendar changes are ignored entirely: no text
        // is updated and no request is sent.
        if (role == Constant.MASTER) {
            // Builds the header text from year, month and day, each followed by its Chinese unit
            // character.
            tvDateTime.setText(dateTime.getYear()+"年"+dateTime.getMonthOfYear()+"月"+dateTime.getDayOfMonth()+"日");
            appointDate = dateTime.toLocalDate().toString("yyyyMMdd");
            currentMonth = dateTime.toLocalDate().toString("yyyyMM");
            getScheduleData();
            // month starts out null, so the first selection always fetches task points; later days
            // in the same month skip that request.
            if (!currentMonth.equals(month)) {
                getTaskDate();
            }
            // Updated only after the comparison, so the check above compares the new month against
            // the previous one.
            month = currentMonth;
        }
    }


    /**
     * Handles the response to the month task request. It marks calendar points only when the error
     * code equals Constant.successCode and the list of days is not empty; otherwise the points
     * already on the calendar stay as they are.
     */
    class getTaskDateCallback extends ResponseCallback {
        public getTaskDateCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<TaskPlanModel> responseData = (APIResponse<TaskPlanModel>) response;
            if (responseData != null) {
                if (responseData.getErrorCode().equals(Constant.successCode)) {
                    // The server sends each task day as a Long timestamp; setTaskPointList turns
                    // them into strings.
                    List<Long> data = responseData.getData().getCalendar();
                    if (!CollectionUtil.isEmpty(data)) {
                        setTaskPointList(data);
                    }
                }
            }

        }

    }

    /**
     * 对后台返回的日历当前月有预约订单的任务点默认选中
     */
    private void setTaskPointList(List<Long> longList) {
        List<String> apointList = new ArrayList<>();
        // Each timestamp is formatted with CommonUtils.getFormatDateDay, and the server's order is
        // kept.
        for (int i = 0; i < longList.size(); i++) {
            String formatDateDay = CommonUtils.getFormatDateDay(longList.get(i));
            apointList.add(formatDateDay);
        }
        scrollCalendar.setPoint(apointList);
    }

    /**
     * 获取一月之内哪天有任务点和任务项
     */
    private void getTaskDate() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        // Sends the month in yyyyMM form under the key appointDate, which is the same key the
        // daily request uses for a full date.
        map.put("appointDate", currentMonth+"");
        OkHttpUtils.get().url(ApiConfig.CURRENT_MONTH_TASK).
                params(map).build().
                execute(new getTaskDateCallback(getActivity(), new TypeReference<APIResponse<TaskPlanModel>>() {}));
    }

    @Override
    public void onClick(View v) {
        // Only the two month arrows register this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_nextmonth:
                scrollCalendar.toNextPager();//切换到下一个月
                break;
            case R.id.iv_lastMonth:
                scrollCalendar.toLastPager();//切换到上一个月
                break;
            default:
                break;
        }
    }

    /**
     * Handles the response to the daily list request and ends the loading dialog that
     * getScheduleData showed.
     */
    class ScheduleListCallback extends ResponseCallback {
        public ScheduleListCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ScheduleListModel> responseData = (APIResponse<ScheduleListModel>) response;
            if (responseData != null) {
                if (responseData.getErrorCode().equals(Constant.successCode)) {
                    List<ScheduleListModel.SupervisorInfo> supervisorInfoList = responseData.getData().getData();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Clears the list before adding, so an empty or missing result empties the
                    // shown list instead of leaving the previous day's entries.
                    supervisorInfos.clear();
                    if (!CollectionUtil.isEmpty(supervisorInfoList)) {
                        supervisorInfos.addAll(supervisorInfoList);
                    }
                    // The adapter already holds supervisorInfos, so telling it the data changed is
                    // enough to redraw the list.
                    scheduledapter.notifyDataSetChanged();
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }


            }

        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // On a network or parse failure the dialog is dismissed and the list keeps its
            // previous contents.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }
}
