/*
 * Lets the user set or change one project's appointment time. It loads the appointment details,
 * shows a month calendar with marked task days and the selected day's existing plans, and submits
 * a start and end time. onCreate reads the token and intent extras, wires up the plan list and the
 * calendar listener, and then requests the details. Each calendar change stores the selected date,
 * refetches the marked days only when the month differs, and always refetches that day's plans.
 * Picked times are kept as HH:mm strings and turned into epoch millis by makeTime against the
 * shown date, then handed to TodayPlanAdapter. That adapter's static showDialogTip flags decide
 * whether submitting first asks for confirmation.
 */
package com.talrodex.supervisor.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.TaskPlanModel;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.AppointDetailModel;
import com.talrodex.supervisor.model.CheckItemEnum;
import com.talrodex.supervisor.model.ProjectInfo;
import com.talrodex.supervisor.model.ScheduleDetailModel;
import com.talrodex.supervisor.view.adapter.TodayPlanAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.ConvertUtils;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.customview.BaseDialog;
import com.talrodex.utils.customview.FlowLayout;
import com.talrodex.utils.customview.wheelpicker.TimePicker;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.dnzcalendar.calendar.MonthCalendar;
import com.caldavel.finance.dnzcalendar.listener.OnMonthCalendarChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.joda.time.DateTime;

/**
 * 监理预约日历界面
 */

public class AddBookTimeActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_dateTime)
    TextView tvDateTime;
    @Bind(R.id.iv_phone)
    ImageView ivPhone;
    @Bind(R.id.tv_supervisor_type)
    TextView tvSupervisorType;
    @Bind(R.id.ll_project_type)
    FlowLayout llProjectType;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.monthCalendar)
    MonthCalendar monthCalendar;
    @Bind(R.id.tv_top)
    TextView tvTop;
    @Bind(R.id.tv_begin_time)
    TextView tvBeginTime;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.rlv_today_plan)
    RecyclerView rlvTodayPlan;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.tv_plan_num)
    TextView tvPlanNum;
    @Bind(R.id.no_data)
    TextView tvNoData;

    /**
     * The selected day as yyyyMMdd, set by the calendar listener and sent with the day-plan
     * request.
     */
    private String appointDate;
    /**
     * Epoch millis of the chosen start and end on the selected day, computed in makeTime; 0 means
     * that end had no time to compute from.
     */
    private long appointStart;
    private long appointEnd;
    /**
     * month is the last month whose marked days were requested, and currentMonth is the month of
     * the newest selection; both use yyyyMM. month starts out null, so the first selection always
     * triggers getTaskDate.
     */
    private String month, currentMonth;
    private String status;
    private String accessToken;
    private LoadingDialog dialog;
    private String appointId;
    private String projectId;
    /**
     * Backing list for the day-plan RecyclerView. ScheduleInfoCallback refills it in place rather
     * than assigning a new list.
     */
    private List<ScheduleDetailModel.AppointList> taskList = new ArrayList<>();
    TodayPlanAdapter planAdapter;
    /**
     * The chosen times as HH:mm text. They stay empty until filled from the server's existing
     * appointment or from the picker, and both makeTime and showTimePicker read them.
     */
    private String beginTimeFlag;
    private String endTimeFlag;
    /**
     * Ties the CALL_PHONE permission request to its result in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 0x1001;
    public static boolean isShowDialog;
    /**
     * Phone number from the appointment details; it stays null until that response arrives.
     */
    private String mobile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_time);
        ButterKnife.bind(this);
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // Order matters: the intent extras must be read before getData uses projectId, and
        // initView must create planAdapter before any day-plan response tries to notify it.
        getIntentData();
        initView();
        initCalendarData();
        getData();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    private void getIntentData() {
        status = getIntent().getStringExtra(Constant.STATUS);
        appointId = getIntent().getStringExtra(Constant.APPOINT_ID);
        projectId = getIntent().getStringExtra(Constant.PROJECT_ID);
        // The title is set only for the two known status values; any other or missing status
        // leaves the title unchanged.
        if (!TextUtils.isEmpty(status)) {
            if (Constant.CREATE_BOOK_TIME.equals(status)) {
                initTitle(getResources().getString(R.string.text_book_time));
            } else if (Constant.MODIFY_BOOK_TIME.equals(status)) {
                initTitle(getResources().getString(R.string.text_modify_time));
            }
        }

    }

    /**
     * 预约详情数据请求
     */
    private void getData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Without a projectId nothing is requested and no loading dialog appears. The dialog
            // shown here is dismissed by AppointInfoCallback.
            if (!TextUtils.isEmpty(projectId)) {
                dialog = new LoadingDialog(this);
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("accessToken", accessToken);
                map.put("projectId", projectId + "");
                OkHttpUtils.get().url(ApiConfig.BOOK_INFO).params(map).build().execute(new AppointInfoCallback(this, new TypeReference<APIResponse<AppointDetailModel>>() {
                }));
            }
        } else {
            // dialog can still be null at this point, because it is created only when a request is
            // made.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtils.showToast(this, getResources().getString(R.string.no_network));
        }

    }

    /**
     * 当日计划数据请求
     */
    private void getCurrentDayPlan() {
        // Fetches the plans already booked on appointDate; ScheduleInfoCallback fills in the list
        // and the count.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("appointDate", appointDate + "");
        OkHttpUtils.get().url(ApiConfig.CURRENT_DAY_PLAN).params(map).build().execute(new ScheduleInfoCallback(this, new TypeReference<APIResponse<ScheduleDetailModel>>() {
        }));
    }

    /**
     * 预约详情回调
     */
    class AppointInfoCallback extends ResponseCallback {
        public AppointInfoCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            // Cast back to the generic response type named by the TypeReference passed in getData.
            APIResponse<AppointDetailModel> apiResponse = (APIResponse) response;
            if (apiResponse != null) {
                // Both success and error codes dismiss the loading dialog, and only a non-success
                // code shows the server's message.
                if (apiResponse.getErrorCode().equals(Constant.successCode)) {
                    AppointDetailModel data = apiResponse.getData();
                    if (data != null) {
                        setAppointInfoView(data);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast(AddBookTimeActivity.this, apiResponse.getErrorMsg());
                }
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 设置预约详情界面
     */
    private void setAppointInfoView(AppointDetailModel data) {
        tvAddress.setText(data.getUserAddress());
        tvName.setText(data.getUserName());
        //预约类型设置
        String supervisorTypeStr;
        // A projectType of 0 selects the single_supervisor string; every other value selects
        // all_supervisor.
        if (data.getProjectType() == 0) {
            supervisorTypeStr = getResources().getString(R.string.single_supervisor);
        } else {
            supervisorTypeStr = getResources().getString(R.string.all_supervisor);
        }
        tvSupervisorType.setText(supervisorTypeStr);
        //电话设置
        mobile = data.getUserMobile();
        // 节点预约时间段设置
        long startDate = data.getAppointStart();
        long endDate = data.getAppointEnd();
        // Existing times are applied only when both ends are non-zero. Each formatted time is
        // split on ':' and its first two parts kept. For example, if the formatted start begins
        // "09:30", beginTimeFlag becomes "09:30" and the label reads 上午09:30, which also presets
        // the picker.
        if (startDate != 0 && endDate != 0) {
            String startTiem = CommonUtils.getFormatDatesTime(startDate);
            String endTime = CommonUtils.getFormatDatesTime(endDate);
            String[] beginTime = startTiem.split(":");
            String[] endTimes = endTime.split(":");
            beginTimeFlag = beginTime[0] + ":" + beginTime[1];
            setToTimeView(beginTime[0], beginTime[1], tvBeginTime);
            endTimeFlag = endTimes[0] + ":" + endTimes[1];
            setToTimeView(endTimes[0], endTimes[1], tvEndTime);
        }
        //节点信息设置
        List<ProjectInfo.CheckItem> checkItemList = data.getCheckItemList();
        // The flow layout is made visible only when check items exist; otherwise its visibility
        // stays as the layout set it.
        if (!CollectionUtil.isEmpty(checkItemList)) {
            llProjectType.setVisibility(View.VISIBLE);
            addCheckItemView(checkItemList);
        }
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rlvTodayPlan.setLayoutManager(mLayoutManager);
        // The adapter is constructed with taskList, and ScheduleInfoCallback refills that same
        // list before notifying the adapter.
        planAdapter = new TodayPlanAdapter(this, taskList);
        rlvTodayPlan.setAdapter(planAdapter);
    }

    private void initCalendarData() {
        monthCalendar.setDefaultSelect(true);
        monthCalendar.setOnMonthCalendarChangedListener(new OnMonthCalendarChangedListener() {
            @Override
            public void onMonthCalendarChanged(DateTime dateTime) {
                // The label shows the LocalDate's ISO text, yyyy-MM-dd. makeTime later parses this
                // text together with the chosen HH:mm, so this format and CommonUtils.toDate must
                // agree.
                tvDateTime.setText(dateTime.toLocalDate().toString());
                appointDate = dateTime.toLocalDate().toString("yyyyMMdd");
                currentMonth = dateTime.toLocalDate().toString("yyyyMM");
                // Marked days are fetched once per month. Moving within the same month skips the
                // request, while moving to another month, or making the first selection while
                // month is still null, fetches again.
                if (!currentMonth.equals(month)) {
                    getTaskDate();
                }
                month = currentMonth;
                // The day's plan list is refetched on every selection, whether or not the month
                // changed.
                getCurrentDayPlan();
            }
        });
    }

    /**
     * 获取项目月份任务时间
     */
    private void getTaskDate() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        // Here the server receives the month, yyyyMM, under the appointDate key, whereas the
        // day-plan request sends yyyyMMdd under the same key.
        map.put("appointDate", currentMonth + "");
        OkHttpUtils.get().url(ApiConfig.CURRENT_MONTH_TASK).params(map).build().execute(new getTaskDateCallback(this, new TypeReference<APIResponse<TaskPlanModel>>() {
        }));
    }

    /**
     * 获取任务日期返回
     */
    class getTaskDateCallback extends ResponseCallback {
        public getTaskDateCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<TaskPlanModel> apiResponse = (APIResponse) response;
            // Marks are replaced only on success with a non-empty list, so an empty month leaves
            // whatever points the calendar already shows.
            if (apiResponse != null && apiResponse.getErrorCode().equals(Constant.successCode)) {
                List<Long> taskPlanModels = apiResponse.getData().getCalendar();
                if (!CollectionUtil.isEmpty(taskPlanModels)) {
                    setTaskPointList(taskPlanModels);
                }
            }
        }
    }

    /**
     * 当日计划返回
     */
    class ScheduleInfoCallback extends ResponseCallback {
        public ScheduleInfoCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ScheduleDetailModel> apiResponse = (APIResponse) response;
            if (apiResponse != null && apiResponse.getErrorCode().equals(Constant.successCode)) {
                List<ScheduleDetailModel.AppointList> appointList = apiResponse.getData().getAppointList();
                // The no-data label appears only for an empty or missing list.
                if (!CollectionUtil.isEmpty(appointList)) {
                    tvNoData.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // The count comes from the server's total, not from the list size, and is inserted
                // into the current_day_num format string.
                int total = apiResponse.getData().getTotal();
                String formatText = String.format(getResources().getString(R.string.current_day_num), total);
                tvPlanNum.setText(formatText);
                taskList.clear();
                taskList.addAll(appointList);
                planAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置任务日期点
     */
    private void setTaskPointList(List<Long> taskPlanModels) {
        List<String> apointList = new ArrayList<>();
        // Each timestamp becomes a day string through CommonUtils.getFormatDateDay, and the
        // calendar receives these strings as the days to mark.
        for (int i = 0; i < taskPlanModels.size(); i++) {
            long aLong = taskPlanModels.get(i);
            String day = CommonUtils.getFormatDateDay(aLong);
            apointList.add(day);
        }
        monthCalendar.setPointList(apointList);
    }

    /**
     * 设置节点项的view
     */
    private void addCheckItemView(List<ProjectInfo.CheckItem> checkItems) {
        // Cleared first, so a repeated details response does not append a second row of tags.
        llProjectType.removeAllViews();
        int size = checkItems.size();
        for (int i = 0; i < size; i++) {
            TextView view = new TextView(this);
            // Each item becomes a pill: 16dp high with a 10dp top margin and 7dp side padding,
            // showing centred white 11sp text on a rounded background whose colour depends on the
            // item's icon value.
            LinearLayout.LayoutParams nodeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(this, 16));
            nodeParam.setMargins(0, CommonUtils.dip2px(this, 10), 0, CommonUtils.dip2px(this, 0));
            view.setLayoutParams(nodeParam);
            view.setText(checkItems.get(i).getName());
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(11);
            view.setPadding(CommonUtils.dip2px(this, 7), 0, CommonUtils.dip2px(this, 7), 0);
            GradientDrawable drawable = new GradientDrawable();
            // The icon string is compared with CheckItemEnum constant names. Icons in the same
            // branch share a colour, and any unmatched or null icon falls through to the grey
            // default.
            if (CheckItemEnum.startEnd.toString().equals(checkItems.get(i).getIcon())) {//施工开始与结束
                drawable.setColor(Color.parseColor("#472da9"));
            } else if (CheckItemEnum.installProcess.toString().equals(checkItems.get(i).getIcon())) {//安装过程
                drawable.setColor(Color.parseColor("#91bdb1"));
            } else if (CheckItemEnum.waterTest.toString().equals(checkItems.get(i).getIcon())) {//水路试验
                drawable.setColor(Color.parseColor("#ec5874"));
            } else if (CheckItemEnum.hydropowerEnd.toString().equals(checkItems.get(i).getIcon())
                    || CheckItemEnum.startFinish.toString().equals(checkItems.get(i).getIcon())) {//水电结束交底 || 开工交底
                drawable.setColor(Color.parseColor("#f05907"));
            } else if (CheckItemEnum.startWood.toString().equals(checkItems.get(i).getIcon())//木工开始交底
                    || CheckItemEnum.finishWood.toString().equals(checkItems.get(i).getIcon())) {//木工完成交底
                drawable.setColor(Color.parseColor("#8f6857"));
            } else if (CheckItemEnum.startBricklayer.toString().equals(checkItems.get(i)//瓦工开始交底
                    .getIcon()) || CheckItemEnum.finishBricklayer.toString().equals(checkItems.get(i).getIcon())) {//瓦工完成
                drawable.setColor(Color.parseColor("#6e5762"));
            } else if (CheckItemEnum.oilBase.toString().equals(checkItems.get(i).getIcon()) || CheckItemEnum.finishOil.toString().equals(checkItems.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#04ba89"));
            } else {
                drawable.setColor(Color.parseColor("#B4B4B4"));
            }
            // GradientDrawable takes this radius in pixels, not dp.
            drawable.setCornerRadius(32);
            view.setBackgroundDrawable(drawable);
            llProjectType.addView(view);
            // A 4dp dot separates neighbouring tags, so n items produce 2n−1 children; three items
            // give tag, dot, tag, dot, tag. The 16dp top margin puts the dot's centre at
            // 16+2=18dp, the same as a tag's centre at 10+8=18dp, so the dot lines up with the
            // tags' middle.
            if (i < size - 1) {
                TextView tvCircle = new TextView(this);
                LinearLayout.LayoutParams circleParam = new LinearLayout.LayoutParams(CommonUtils.dip2px(this, 4), CommonUtils.dip2px(this, 4));
                circleParam.setMargins(CommonUtils.dip2px(this, 6), CommonUtils.dip2px(this, 16),
                        CommonUtils.dip2px(this, 6), CommonUtils.dip2px(this, 0));
                tvCircle.setLayoutParams(circleParam);
                tvCircle.setBackgroundResource(R.drawable.shape_gray_circle);
                llProjectType.addView(tvCircle);
            }
        }
    }


    @OnClick({R.id.iv_phone, R.id.iv_nextmonth, R.id.iv_lastMonth, R.id.tv_begin_time, R.id.tv_end_time, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                // Before API 23, CALL_PHONE is granted at install, so the call starts at once. On
                // newer systems a missing grant triggers a request, whose result arrives in
                // onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this
                                , new String[]{Manifest.permission.CALL_PHONE}
                                , REQUEST_CODE);
                    } else {
                        callPhone(mobile);
                    }
                } else {
                    callPhone(mobile);
                }
                break;
            case R.id.iv_nextmonth:
                monthCalendar.toNextPager();
                break;
            case R.id.iv_lastMonth:
                monthCalendar.toLastPager();
                break;
            case R.id.tv_begin_time:
                // The flag tells showTimePicker which stored time to preset and which to
                // overwrite: 1 for the start, 2 for the end.
                showTimePicker(tvBeginTime, 1);
                break;
            case R.id.tv_end_time:
                showTimePicker(tvEndTime, 2);
                break;
            case R.id.btn_sure:
                postBookTimeServer();
                break;
        }
    }

    private void postBookTimeServer() {
        String beginTimeTxt = tvBeginTime.getText().toString();
        String endTimeTxt = tvEndTime.getText().toString();
        // makeTime runs before the checks so that appointStart and appointEnd reflect the current
        // date label and chosen times.
        makeTime();
        // The checks read the labels, not the HH:mm fields; setToTimeView fills a label in the
        // same step as its field, whether the value comes from the server or the picker.
        if (TextUtils.isEmpty(tvBeginTime.getText().toString())) {
            ToastUtils.showToast(this, "请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
            ToastUtils.showToast(this, "请选择结束时间");
            return;
        }
        // Equal times are rejected. A start and end both at 10:00 give equal millis and fail,
        // while 09:00 to 10:00 passes.
        if (appointEnd <= appointStart) {
            ToastUtils.showToast(this, "结束时间需晚于开始时间");
            return;

        }
        // If any entry in the adapter's static showDialogTip collection is true, the user must
        // confirm before posting; otherwise the request goes out directly.
        if (TodayPlanAdapter.showDialogTip.contains(true)) {
            showTipDialog();
        } else {
            postData();
        }
    }

    private void showTipDialog() {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_close_tip, null);
        // A local dialog, separate from the loading-dialog field of the same name.
        final BaseDialog dialog = new BaseDialog();
        dialog.showCustomDialog(this, dialogView, 0.64f, Gravity.CENTER, R.style.time_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) dialogView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_close_tip);
        tvTip.setText("当前预约时间存在冲突，确认提交吗");
        // 确认提交
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                postData();
            }
        });
        // 关闭弹层
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    private void makeTime() {
        String dateTime = tvDateTime.getText().toString();
        // With no start time, appointStart becomes 0 and appointEnd keeps its previous value. With
        // a start but no end, appointEnd becomes 0 and appointStart keeps its previous value. Both
        // are recomputed only when both times exist.
        if (TextUtils.isEmpty(beginTimeFlag)) {
            appointStart = 0;
            return;

        }
        if (TextUtils.isEmpty(endTimeFlag)) {
            appointEnd = 0;
            return;
        }
        // The date label and the HH:mm are joined with a space, for example the label's yyyy-MM-dd
        // text plus " 09:30", and CommonUtils.toDate parses the result into epoch millis.
        appointStart = CommonUtils.toDate(dateTime + " " + beginTimeFlag).getTime();
        appointEnd = CommonUtils.toDate(dateTime + " " + endTimeFlag).getTime();
    }

    private void postData() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        // The times are sent as decimal epoch millis. No status is included, so create and modify
        // send the same fields to one endpoint.
        map.put("projectId", projectId + "");
        map.put("appointStart", appointStart + "");
        map.put("appointEnd", appointEnd + "");
        OkHttpUtils.post().url(ApiConfig.CREATE_OR_MODIFY_BOOKTIME).params(map).build().execute(new CreateBookTimeCallback(this, new TypeReference<APIResponse>() {
        }));
    }

    class CreateBookTimeCallback extends ResponseCallback {

        public CreateBookTimeCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse apiResponse = (APIResponse) response;
            // A null response returns without any message.
            if (apiResponse == null) return;
            if (apiResponse.getErrorCode().equals(Constant.successCode)) {
                ToastUtils.showToast(AddBookTimeActivity.this, "创建成功");
                Intent intent = new Intent(AddBookTimeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The static refreshSupervisorList flag is raised before MainActivity is started
                // and this screen finishes.
                DNZApplication.refreshSupervisorList = true;
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showToast(AddBookTimeActivity.this, apiResponse.getErrorMsg());
            }
        }
    }

    //自定义时间选择器
    public void showTimePicker(final TextView view, final int flag) {
        TimePicker picker = new TimePicker(this, 3);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setRangeStart(0, 0);//00:00 00分
        picker.setRangeEnd(23, 59);//23点59分
        int hour = 0;
        int minute = 0;
        // 1设置开始 2设置结束
        if (flag == 1) {
            if (!TextUtils.isEmpty(beginTimeFlag)) {
                String[] startBegin = beginTimeFlag.split(":");
                if (startBegin.length >= 2) {
                    hour = Integer.parseInt(startBegin[0]);
                    minute = Integer.parseInt(startBegin[1]);
                }
            } else {
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            }

        } else if (flag == 2) {
            if (!TextUtils.isEmpty(endTimeFlag)) {
                String[] endBegin = endTimeFlag.split(":");
                if (endBegin.length >= 2) {
                    hour = Integer.parseInt(endBegin[0]);
                    minute = Integer.parseInt(endBegin[1]);
                }
            } else {
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            }

        }

        picker.setSelectedItem(hour, minute);
        picker.setTopLineVisible(false);
        picker.setTextPadding(ConvertUtils.toPx(this, 15));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if (flag == 1) {
                    beginTimeFlag = hour + ":" + minute;
                } else if (flag == 2) {
                    endTimeFlag = hour + ":" + minute;
                }
                setToTimeView(hour, minute, view);
                // Each pick recomputes the millis, hands them to the adapter and redraws it, so
                // the plan rows are re-evaluated against the new range. Until both ends are set,
                // one of the two values is 0 or still holds its earlier value.
                makeTime();
                planAdapter.setBeginAndEndTime(appointStart, appointEnd);
                planAdapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }

    private void setToTimeView(String hour, String minute, TextView view) {
        // Only the prefix depends on the hour: below 12 gets 上午, and 12 or above gets 下午. The hour
        // keeps its 24-hour digits, so "13" and "05" show 下午13:05. Integer.valueOf throws on a
        // non-numeric hour.
        int i = Integer.valueOf(hour);
        if (i < 12) {
            view.setText("上午" + hour + ":" + minute);
        } else {
            view.setText("下午" + hour + ":" + minute);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success is judged by checking the permission again rather than reading grantResults. A
        // denial, or any other request code, shows the settings hint.
        if (requestCode == REQUEST_CODE && PermissionChecker.checkSelfPermission(AddBookTimeActivity.this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
            ToastUtils.showToast(this, "授权成功");
            callPhone(mobile);
        } else {
            ToastUtils.showToast(this, "请您去系统设置-应用管理里把相关权限开启");
        }
    }

    /**
     * 进入到电话拨打界面
     */
    private void callPhone(String phoneNum) {
        // ACTION_CALL dials immediately and requires CALL_PHONE, so the intent is started only
        // when that permission is held; otherwise nothing happens.
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
}
