/*
 * Shows one project's supervision log and lets the user write, restore, submit or review it: an
 * in-door time, three text fields, log photos and a tree of check items. onCreate reads the role
 * and the intent ids and builds two lists. getCheckDetailData then sends two or four GET requests,
 * and their callbacks fill the views and count successes in judgeNetSuccess until the main layout
 * appears. Check edits come back through onActivityResult into checksMap and notifyAdapter, which
 * patches the counters in the flattened checkList. Photos live in three parallel lists fed from
 * ImageStoreUtils static fields. Submitting uploads every image, swaps in the returned paths and
 * posts the record, while saveModel and getDataFromSP keep a serialized draft per projectId in
 * SharedPreferences.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.CustomerTotalCheckModel;
import com.talrodex.customer.view.adapter.DiaryDetailAdapter;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.UploadImageUtil;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.ApprovalHistoryModel;
import com.talrodex.supervisor.model.CheckItemEnum;
import com.talrodex.supervisor.model.CheckProcessItem;
import com.talrodex.supervisor.model.Checks;
import com.talrodex.supervisor.model.DailyRecordDetail;
import com.talrodex.supervisor.model.MasterChecksModel;
import com.talrodex.supervisor.model.ProjectInfo;
import com.talrodex.supervisor.model.SupervisorLogSaveModel;
import com.talrodex.supervisor.model.TotalCheckItemModel;
import com.talrodex.supervisor.view.adapter.CheckDetailAdapter;
import com.talrodex.supervisor.view.adapter.LogPhotoAdapter;
import com.talrodex.supervisormaster.view.ApprovalOpinionActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.crash.CrashHandler;
import com.talrodex.utils.customview.BaseDialog;
import com.talrodex.utils.customview.FlowLayout;
import com.talrodex.utils.customview.timespicker.CustomDatePicker;
import com.talrodex.utils.listener.NoticeListener;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.DateUtils;
import com.caldavel.finance.commonlibrary.utils.FileUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * The view fields below are assigned by SupervisorLogActivity$$ViewBinder during ButterKnife.bind
 * in onCreate, so no view field may be touched before that call.
 */
public class SupervisorLogActivity extends BaseActivity {
    @Bind(R.id.iv_adress)
    ImageView ivAdress;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_time_location)
    TextView tvTimeLocation;
    @Bind(R.id.ll_label)
    LinearLayout llLabel;
    @Bind(R.id.tv_comments)
    TextView tvComments;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Bind(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @Bind(R.id.tv_add_photo)
    TextView tvAddPhoto;
    @Bind(R.id.xrv_log_photo)
    XRecyclerView xrvLogPhoto;
    @Bind(R.id.xrv_check_detail)
    XRecyclerView xrvCheckDetail;
    @Bind(R.id.btn_storage)
    Button btnStorage;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.iv_check_photo)
    ImageView ivApproval;
    @Bind(R.id.ll_adress)
    LinearLayout llAdress;
    @Bind(R.id.ll_reason_layout)
    LinearLayout llReasonLayout;
    @Bind(R.id.ll_customer_layout)
    LinearLayout llCustomerLayout;
    @Bind(R.id.tv_in_door_time)
    TextView tvInDoorTime;
    @Bind(R.id.ll_history_layout)
    LinearLayout llHistoryLayout;
    @Bind(R.id.iv_face_time)
    ImageView ivDownFaceTime;
    //监理主管只能查看的布局
    @Bind(R.id.rl_supervisor_layout)
    LinearLayout rlSupervisorLayout;
//监理主管布局
    @Bind(R.id.rl_supervisor_master)
    LinearLayout rlSupervisorMaster;
    @Bind(R.id.btn_servicesTime)
    Button btnServicesTime;
    @Bind(R.id.btn_status)
    Button btnStatus;
    @Bind(R.id.rl_project_info)
    RelativeLayout rlProjectInfo;
    @Bind(R.id.rl_photo_layout)
    RelativeLayout rlPhotoLayout;
    @Bind(R.id.ll_all_loyout)
    LinearLayout llAllLayout;
    @Bind(R.id.ll_project_type)
    FlowLayout llProjectType;
    @Bind(R.id.et_work_done_content)
    EditText etWorkDoneContent;
    @Bind(R.id.et_no_work_content)
    EditText etNoWorkContent;
    @Bind(R.id.et_else_content)
    EditText etElseContent;
    /**
     * Shows adapterImageList in a three-column grid. Each place that changes that list calls
     * notifyDataSetChanged on this adapter afterwards.
     */
    LogPhotoAdapter logPhotoAdapter;
    /**
     * Only created for non-master roles. masterCheckDetailAdapter takes its place for masters, so
     * code that reaches this field runs only on the non-master path or checks it for null.
     */
    CheckDetailAdapter checkDetailAdapter;
    /**
     * Flattened check tree holding three entry types in order: a top-level DataBean, then each of
     * its SubCheckData, then that sub's ThirdCheckData entries when the sub's point is 1.
     * notifyAdapter depends on this order to find an item's parents by walking backward.
     */
    List<Object> checkList = new ArrayList<>();
    /**
     * Holds the master role's flattened rows, which createList appends and DiaryDetailAdapter
     * displays.
     */
    List<MasterChecksModel> masterCheckList = new ArrayList<>();
    /**
     * 当前的accesstoken
     */
    private String accessToken;
    /**
     * 记录id
     */
    private String dailyRecordId;
    /**
     * 项目id
     */
    private String projectId;
    /**
     * 验收进度详情列表
     */
    private List<TotalCheckItemModel.DataBean> checkItemData;

    /**
     * 当前点击的验收项id
     */
    private int checkItemId;
    /**
     * 监理记录详情
     */
    private DailyRecordDetail dailyRecordDetailData;
    /**
     * 从h5拿到的预约id
     */
    private String appointId;
    /**
     * 从h5拿过来的预约时间
     */
    private String appointDate;

    /**
     * 区别是不是监理主管的角色
     */
    private boolean is_supervisor = false;
    /**
     * Request code of the check screens, whatever item is clicked. The clicked item stays in
     * checkItemId, which onActivityResult uses as the checksMap key.
     */
    public int CHECK_REQUEST_CODE = 100;
    /**
     * Request code of the photo screen. It never equals CHECK_REQUEST_CODE.
     */
    public final int ADD_PHOTO_CODE = 101;
    /**
     * imageList holds each log photo's file path, which is uploaded and submitted;
     * adapterImageList holds its URL for display; logPhotoList holds the ImageInfo passed to the
     * preview and upload screens. The fills below add to all three in the same order.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> adapterImageList = new ArrayList<>();
    /**
     * Rebuilt from checksMap values in postToServer. After upload it holds server paths, and it is
     * sent as the JSON "checks" parameter.
     */
    private List<Checks> checks = new ArrayList<>();
    private List<ImageInfo> logPhotoList = new ArrayList<>();
    /**
     * Key is the checkItemId of the edited item, so a later result for the same item replaces the
     * earlier one. Entries also come from a restored draft and are written back into every draft.
     */
    private Map<Integer, Checks> checksMap = new HashMap<>();
    /**
     * Staging list that createList clears and refills before its contents are appended to
     * masterCheckList.
     */
    private List<MasterChecksModel> masterChecksModelList=new ArrayList<>();
    /**
     * 主管监理
     */
    private DiaryDetailAdapter masterCheckDetailAdapter;
    /**
     * 进入数据成功的标志
     */
    private int netFlag;
    /**
     * The number of successful responses judgeNetSuccess needs before it shows the main layout: 4
     * for an existing record, 2 for a new one.
     */
    private int requestNum;
    /**
     * Kept in a field as well as handed to CrashHandler, so the listener object stays tied to this
     * activity.
     */
    private NoticeListener noticeListener;
    /**
     * The draft restored by getDataFromSP. saveModel builds its own local instance and does not
     * write to this field.
     */
    private SupervisorLogSaveModel logSaveModel;
    /**
     * Created and shown at the start of getCheckDetailData. It is dismissed either by the last
     * expected success or by any failed response.
     */
    private LoadingDialog loadingDialog;
    private UploadImageUtil uploadImageUtil;
    /**
     * Built in initData with the current year as its range, and opened from the rl_select_time
     * click.
     */
    private CustomDatePicker datePicker;
    /**
     * Holds the dialog of showAlertDialog so its button listener can dismiss it. showTip and
     * showCloseDialog use local dialogs of their own.
     */
    private BaseDialog dialogTip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The calls below run in a required order. The layout must be set before ButterKnife.bind
        // can find views. The role and intent ids must be read before initView picks an adapter
        // and passes projectId to it. initData must come last, because the callbacks of its
        // requests fill the adapters that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_log);
        initListener();
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        ButterKnife.bind(this);
        getAccountRole();
        initTitle(getResources().getString(R.string.supervisor_log));
        getIdFromH5();
        initView();
        initData();
    }

    /**
     * Registers a listener that CrashHandler can call. Each saveInfo call logs the passed text and
     * stores a draft built from the current screen through saveModel.
     */
    private void initListener() {
        noticeListener = new NoticeListener() {
            @Override
            public void saveInfo(String ex) {
                Log.i("testdnz", ex);
                saveModel();
            }
        };
        CrashHandler.setListener(noticeListener);
    }

    private void getAccountRole() {
        // Only a role equal to Constant.MASTER turns on the master flow; every other value is
        // treated as a regular supervisor.
        int role = PreferenceUtils.getInstance(this).getRole();
        is_supervisor = role == Constant.MASTER;
    }

    private void initView() {
        //照片流列表
        initPhotoRecleView();
        initCheckDetailRecleView();
    }

    /**
     * Locks the form: photos can't be added, the time row stops responding, and the three text
     * fields are disabled. setDataToVIew calls it for masters at every record status and for other
     * roles when the status is 0 or 2.
     */
    private void initViewShow() {
        rlSupervisorLayout.setVisibility(View.GONE);
        ivDownFaceTime.setVisibility(View.GONE);
        tvAddPhoto.setVisibility(View.GONE);
        rlSelectTime.setClickable(false);
        etElseContent.setEnabled(false);
        etNoWorkContent.setEnabled(false);
        etWorkDoneContent.setEnabled(false);
    }

    /**
     * 接收tag为checkBean的事件，刷新日志照片
     *
     * @param checkBean Checks对象
     */
    @Subscriber(tag = "checkBean")
    public void getCheckBean(Checks checkBean) {
        setLogPhotoFlag();
    }


    /**
     * The whole tree arrives in one response, so pull-to-refresh and load-more are turned off.
     * Masters get DiaryDetailAdapter over masterCheckList; other roles get CheckDetailAdapter over
     * checkList plus a click handler that opens the check screens.
     */
    private void initCheckDetailRecleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrvCheckDetail.setLayoutManager(linearLayoutManager);
        xrvCheckDetail.setPullRefreshEnabled(false);
        xrvCheckDetail.setLoadingMoreEnabled(false);
        if (is_supervisor) {
            masterCheckDetailAdapter = new DiaryDetailAdapter(this, masterCheckList,Integer.parseInt(projectId));
            xrvCheckDetail.setAdapter(masterCheckDetailAdapter);
        } else {
            checkDetailAdapter = new CheckDetailAdapter(this, checkList, accessToken, projectId);
            xrvCheckDetail.setAdapter(checkDetailAdapter);
            checkDetailAdapter.setOnItemClickListener(new CheckDetailAdapter.OnItemClickListener() {
                @Override
                public void onClick(TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData thirdCheckItemBean, int position) {
                    if (thirdCheckItemBean != null) {
                        // Stored in the field before the launch because onActivityResult has no
                        // other way to know which item its result belongs to, and uses this value
                        // as the checksMap key.
                        checkItemId = thirdCheckItemBean.getCheckItemId();
                        int status = thirdCheckItemBean.getStatus();
                        CheckProcessItem processItem = ImageStoreUtils.checkProcessMap.get(String.valueOf(checkItemId));
                        // Records whether the server already has a result for this item. A status
                        // of 0 stores false. A nonzero status stores true only when no local entry
                        // exists in checkProcessMap; with a local entry, the map is left alone.
                        // For example, status 1 with no local process stores true.
                        if (status != 0) {
                            if (processItem == null) {
                                ImageStoreUtils.serverCheckedMap.put(String.valueOf(checkItemId), true);
                            }
                        } else {
                            ImageStoreUtils.serverCheckedMap.put(String.valueOf(checkItemId), false);
                        }
                        Intent intent;
                        // A record status of 0 or 2 opens CheckLogActivity, and these are the same
                        // statuses for which setDataToVIew locks the form. Any other status, or a
                        // new record with no loaded detail, opens AddCheckDetailActivity.
                        if (dailyRecordDetailData != null) {
                            int dailyStatus = dailyRecordDetailData.getDailyStatus();
                            if (dailyStatus == 0 || dailyStatus == 2) {
                                intent = new Intent(SupervisorLogActivity.this, CheckLogActivity.class);
                            } else {
                                intent = new Intent(SupervisorLogActivity.this, AddCheckDetailActivity.class);
                            }
                        } else {
                            intent = new Intent(SupervisorLogActivity.this, AddCheckDetailActivity.class);
                        }

                        intent.putExtra(Constant.PROJECT_ID, projectId);
                        intent.putExtra(Constant.DAILY_RECORD_ID, dailyRecordId);
                        intent.putExtra(Constant.THIRD_ITEM_BEAN, thirdCheckItemBean);
                        intent.putExtra(Constant.CHECK_ITEM_ID, "" + checkItemId);
                        intent.putExtra(Constant.THIRD_ITEM_NAME, thirdCheckItemBean.getName());
                        intent.putExtra(Constant.DAILY_RECORD_DETAIL_DATA, dailyRecordDetailData);
                        // Every item uses the same request code; the item is identified afterwards
                        // through checkItemId.
                        startActivityForResult(intent, CHECK_REQUEST_CODE);
                    }
                }
            });
        }
    }

    private void showTip(final int checkItemId) {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_close_tip, null);
        final BaseDialog dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(this, contentView, 0.64F, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        TextView tvTip = (TextView) contentView.findViewById(R.id.tv_close_tip);
        tvTip.setText(getResources().getString(R.string.show_status_tip));
        btnSure.setText(getResources().getString(R.string.see_check_process));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                Intent intent = new Intent(SupervisorLogActivity.this, CheckLogActivity.class);
                intent.putExtra(Constant.PROJECT_ID, projectId);
                intent.putExtra(Constant.DAILY_RECORD_ID, dailyRecordId);
                intent.putExtra(Constant.CHECK_ITEM_ID, "" + checkItemId);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });

    }


    private void initPhotoRecleView() {

        // Tapping a photo previews logPhotoList at that index. The load-more hook opens the photo
        // list with editing off and no result expected, so nothing returns from that screen.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        logPhotoAdapter = new LogPhotoAdapter(this, adapterImageList);
        xrvLogPhoto.setLayoutManager(gridLayoutManager);
        xrvLogPhoto.setPullRefreshEnabled(false);
        xrvLogPhoto.setLoadingMoreEnabled(false);
        xrvLogPhoto.setAdapter(logPhotoAdapter);
        logPhotoAdapter.setOnImageClickListener(new LogPhotoAdapter.OnImageClickListener() {
            @Override
            public void clickImage(int position) {
                Intent intent = new Intent(SupervisorLogActivity.this, PreviewDelActivity.class);
                intent.putExtra("images", (Serializable) logPhotoList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        logPhotoAdapter.setOnLoadMore(new LogPhotoAdapter.OnLoadMore() {
            @Override
            public void goToPhotoList() {
                Intent intent = new Intent(SupervisorLogActivity.this, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_SHOW_LOG, false);
                intent.putExtra(Constant.IS_EDIT, false);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) logPhotoList);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // The in-door time defaults to now. appointDate "0" also means now; any other non-empty
        // value is read as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm". A draft or
        // record detail loaded later overwrites this text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String time = sdf.format(new Date().getTime());
        if ("0".equals(appointDate)) {
            time = sdf.format(new Date().getTime());
        } else if (!TextUtils.isEmpty(appointDate)) {
            time = sdf.format(Long.valueOf(appointDate));
        }
        tvInDoorTime.setText(time);
        // The picker only allows times within the current calendar year, and its handler writes
        // the chosen text straight back to tvInDoorTime.
        String mStartTime = DateUtils.formatDate(DateUtils.getCurrYearFirst());
        String mEndTime = DateUtils.formatDate(DateUtils.getCurrYearLast());
        datePicker
                = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int id) {
                tvInDoorTime.setText(time);
            }
        }, mStartTime, mEndTime);
        datePicker.showSpecificTime(true);
        datePicker.setIsLoop(true);
        // Runs after the picker is built, so a click on the time row always finds datePicker set.
        getCheckDetailData();
    }

    /**
     * 从H5传过来的一些id
     */
    private void getIdFromH5() {
        // A missing or empty extra leaves projectId or dailyRecordId null. A null dailyRecordId
        // marks a new record: two requests, restoring the draft, submitting without an id, and the
        // confirm dialog on back.
        String projectIdExtra = getIntent().getStringExtra(Constant.PROJECT_ID);
        String recordIdExtra = getIntent().getStringExtra(Constant.RECORD_ID);
        this.appointId = getIntent().getStringExtra(Constant.APPOINT_ID);
        this.appointDate = getIntent().getStringExtra(Constant.APPOINT_DATE);
        if (!TextUtils.isEmpty(projectIdExtra)) {
            projectId = projectIdExtra;
        }
        if (!TextUtils.isEmpty(recordIdExtra)) {
            dailyRecordId = recordIdExtra;
        }
    }

    /**
     * 获取详情界面数据：监理记录详情、历史记录、项目信息和验收项列表
     */
    private void getCheckDetailData() {

        // History stays hidden unless LogHistoryCallback receives a non-empty list.
        llHistoryLayout.setVisibility(View.GONE);
        tvHistory.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // requestNum is set before any request is sent, so every callback's judgeNetSuccess
        // compares against the right total. The four requests are detail, history, project info
        // and check list.
        if (!TextUtils.isEmpty(dailyRecordId)) {
            requestNum = 4;
            Map<String, String> map = new HashMap<>();
            map.put("accessToken", accessToken);
            map.put("dailyRecordId", "" + dailyRecordId);
            OkHttpUtils.get().url(ApiConfig.GET_DAILY_RECORD_DETAIL).params(map).build().execute(new DailyRocordDetailCallback(this, new TypeReference<APIResponse<DailyRecordDetail>>() {
            }));
            // Only the first page of 10 is requested, and setToHoistoryView shows just its first
            // entry.
            int pageNum = 1;
            int pageSize = 10;
            Map<String, String> histroyMap = new HashMap<>();
            histroyMap.put("accessToken", accessToken);
            histroyMap.put("dailyRecordId", "" + dailyRecordId);
            histroyMap.put("pageNum", "" + pageNum);
            histroyMap.put("pageSize", "" + pageSize);
            OkHttpUtils.get().url(ApiConfig.DAILY_RECORD_HISTORY).params(histroyMap).build().execute(new LogHistoryCallback(this, new TypeReference<APIResponse<ApprovalHistoryModel>>() {
            }));
        } else {
            // A new record has only project info and the check list to wait for, and its saved
            // draft is restored at once, before those responses arrive.
            requestNum = 2;
            getDataFromSP();
        }
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("accessToken", accessToken);
        infoMap.put("projectId", "" + projectId);
        OkHttpUtils.get().url(ApiConfig.PROJECT_INFO).params(infoMap).build().execute(new ProjectInfoCallback(this, new TypeReference<APIResponse<ProjectInfo>>() {
        }));
        // The master list is requested by dailyRecordId; the regular list is requested by
        // projectId.
        if (is_supervisor) {
            Map<String, String> checkMap = new HashMap<>();
            checkMap.put("accessToken", accessToken);
            checkMap.put("dailyRecordId", dailyRecordId);
            OkHttpUtils.get().url(ApiConfig.COSTOMER_PROJECT_DAILY).params(checkMap).build().execute(new MasterTotalCheckItemCallback(this, new TypeReference<CustomerTotalCheckModel>() {
            }));

        } else {
            Map<String, String> checkMap = new HashMap<>();
            checkMap.put("accessToken", accessToken);
            checkMap.put("projectId", "" + projectId);
            OkHttpUtils.get().url(ApiConfig.GET_TOTAL_CHECK).params(checkMap).build().execute(new TotalCheckItemCallback(this, new TypeReference<TotalCheckItemModel>() {
            }));

        }
    }

    /**
     * Restores the draft stored under projectId. It fills the text fields and time, rebuilds the
     * three photo lists, merges saved process entries into the shared
     * ImageStoreUtils.checkProcessMap, and merges saved checks into checksMap. A value that fails
     * to deserialize leaves logSaveModel null, and nothing is restored.
     */
    private void getDataFromSP() {
        String object = getObject();
        if (this.getObject() != null) {
            logSaveModel = deSerialization(object);
            if (logSaveModel != null) {
                etWorkDoneContent.setText(logSaveModel.getFinishSummary());
                etNoWorkContent.setText(logSaveModel.getUnCheckAttention());
                etElseContent.setText(logSaveModel.getOtherAttention());
                tvInDoorTime.setText(logSaveModel.getCheck_time());

                List<ImageInfo> images = logSaveModel.getImages();
                // Unlike setDataToVIew, this takes each photo's path and URL directly from the
                // saved ImageInfo and appends the same object to logPhotoList.
                if (!CollectionUtil.isEmpty(images)) {
                    rlPhotoLayout.setVisibility(View.VISIBLE);
                    imageList.clear();
                    adapterImageList.clear();
                    for (int i = 0; i < images.size(); i++) {
                        imageList.add(images.get(i).getFilePath());
                        adapterImageList.add(images.get(i).getUrl());
                        logPhotoList.add(images.get(i));
                    }
                    if (logPhotoAdapter == null) {
                        logPhotoAdapter = new LogPhotoAdapter(this, adapterImageList);
                    }
                    logPhotoAdapter.notifyDataSetChanged();
                    tvAddPhoto.setText(getResources().getString(R.string.text_edit));
                }

                if (logSaveModel != null) {
                    final Map<String, CheckProcessItem> saveCheckProcessMap = logSaveModel.getCheckProcessMap();
                    // The restored entries go into a static map shared with the click handler,
                    // where they decide whether serverCheckedMap is touched for an item.
                    if (!saveCheckProcessMap.isEmpty()) {
                        for (Map.Entry<String, CheckProcessItem> entry : saveCheckProcessMap.entrySet()) {
                            ImageStoreUtils.checkProcessMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Putting the saved checks in checksMap makes a submit include them even if
                    // the user never reopens those items.
                    final Map<Integer, Checks> saveChecksMap = logSaveModel.getChecks();
                    if (!saveChecksMap.isEmpty()) {
                        for (Map.Entry<Integer, Checks> entry : saveChecksMap.entrySet()) {
                            System.out.println("Key = " + String.valueOf(entry.getKey()) + ", Value = " + String.valueOf(entry.getValue()));
                            checksMap.put(entry.getKey(), entry.getValue());
                        }

                        // The check list hasn't arrived yet at this point, so notifyAdapter would
                        // find checkItemData empty and change nothing. The replay of each restored
                        // check is deferred to whenever the adapter calls onSave. The default
                        // position 0 is only used if the item isn't found.
                        if (checkDetailAdapter != null) {
                            checkDetailAdapter.setOnSaveListener(new CheckDetailAdapter.OnSaveListener() {
                                @Override
                                public void onSave() {
                                    for (Map.Entry<Integer, Checks> entry : saveChecksMap.entrySet()) {
                                        System.out.println("Key = " + String.valueOf(entry.getKey()) + ", Value = " + String.valueOf(entry.getValue()));
                                        notifyAdapter(entry.getKey(), entry.getValue(), 0);

                                    }
                                }
                            });
                        }
                    }

                }
            }
        }
    }


    /**
     * 判断所有网络请求是否都已成功
     */
    private void judgeNetSuccess() {
        // Counts one success and shows the main layout once the count reaches requestNum. For
        // example, with 4 requests the first three calls hide the layout and the fourth dismisses
        // the dialog and shows it. A failed response dismisses the dialog without counting, so
        // that load never reaches the total.
        synchronized (this) {
            netFlag++;
        }
        if (netFlag >= requestNum) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            llAllLayout.setVisibility(View.VISIBLE);
        } else {
            llAllLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the submit response. On an error code or a null response it only shows a toast with
     * the server message or a fixed fallback text.
     */
    class CreatSupervisorLogCallback extends ResponseCallback {

        public CreatSupervisorLogCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse result = (APIResponse) response;
            if (result == null || !result.getErrorCode().equals(Constant.successCode)) {
                ToastUtils.showToast(SupervisorLogActivity.this, result == null ? "提交失败" : result.getErrorMsg());

            } else {
                // On success, clears both shared static maps so the next log starts empty, and
                // overwrites this project's draft. It then deletes the app's external cache
                // folder, sets the flag that asks the supervisor list to refresh, and opens
                // MainActivity in a new task with the project id.
                ImageStoreUtils.checkProcessMap.clear();
                ImageStoreUtils.serverCheckedMap.clear();
                saveObject("");
                File fileDir = getExternalCacheDir();
                if (fileDir != null && fileDir.exists()) {
                    FileUtils.delFolder(fileDir.getAbsolutePath());
                }
                ToastUtils.showToast(SupervisorLogActivity.this, "提交成功");
                Intent intent = new Intent(SupervisorLogActivity.this, MainActivity.class);
                intent.putExtra(Constant.PROJECT_ID, projectId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DNZApplication.refreshSupervisorList = true;
                startActivity(intent);
            }
        }
    }

    /**
     * Stores the regular check tree and flattens it through makeList. The success is counted
     * before flattening, so a success can be counted even if makeList then finds no data.
     */
    class TotalCheckItemCallback extends ResponseCallback {

        public TotalCheckItemCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            TotalCheckItemModel detailAPIResponse = (TotalCheckItemModel) response;
            if (detailAPIResponse == null || !detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                judgeNetSuccess();
                checkItemData = detailAPIResponse.getData();
                makeList();
            }
        }

    }

    /**
     * The master counterpart of TotalCheckItemCallback; it passes the returned tree to createList.
     */
    class MasterTotalCheckItemCallback extends ResponseCallback {

        public MasterTotalCheckItemCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            CustomerTotalCheckModel detailAPIResponse = (CustomerTotalCheckModel) response;
            if (detailAPIResponse == null || !detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                judgeNetSuccess();
                List<CustomerTotalCheckModel.DataBean> masterCheckItemData = detailAPIResponse.getData();
                createList(masterCheckItemData);
            }
        }

    }

    /**
     * Turns the three-level tree into rows, with one MasterChecksModel per node flagged first,
     * second or third. Example: one top item whose two subs hold 3 and 1 items gives 7 rows in the
     * order top, sub, item, item, item, sub, item. An empty or null list changes neither
     * masterCheckList nor the adapter.
     */
    private void createList(List<CustomerTotalCheckModel.DataBean> masterCheckItemData) {
        masterChecksModelList.clear();
        if (!CollectionUtil.isEmpty(masterCheckItemData)) {
            for (int i = 0; i < masterCheckItemData.size(); i++) {
                MasterChecksModel checksModel=new MasterChecksModel();
                checksModel.setCheckItemId(masterCheckItemData.get(i).getCheckItemId());
                checksModel.setFirstCheckName(masterCheckItemData.get(i).getName());
                checksModel.setFinishCheckItem(masterCheckItemData.get(i).getFinishCheckItem());
                checksModel.setTotalCheckItem(masterCheckItemData.get(i).getTotalCheckItem());
                checksModel.setTroubles(masterCheckItemData.get(i).getTroubles());
                checksModel.setFirst(true);
                masterChecksModelList.add(checksModel);
                int secondSize = masterCheckItemData.get(i).getSubmenu().size();
                List<CustomerTotalCheckModel.DataBean.SubData> submenu = masterCheckItemData.get(i).getSubmenu();
                for (int j = 0; j < secondSize; j++) {
                    MasterChecksModel secondChecksModel=new MasterChecksModel();
                    secondChecksModel.setSecondCheckItemId(submenu.get(j).getCheckItemId());
                    secondChecksModel.setSecondCheckName(submenu.get(j).getName());
                    secondChecksModel.setSecondFinishCheckItem(submenu.get(j).getFinishCheckItem());
                    secondChecksModel.setSecondTotalCheckItem(submenu.get(j).getTotalCheckItem());
                    secondChecksModel.setSecondTroubles(submenu.get(j).getTroubles());
                    secondChecksModel.setSecond(true);
                    masterChecksModelList.add(secondChecksModel);
                    int thirdSize = submenu.get(j).getCheckItem().size();
                    List<CustomerTotalCheckModel.DataBean.SubData.ThirdBean> checkItem = submenu.get(j).getCheckItem();
                    for (int k = 0; k < thirdSize; k++) {
                        MasterChecksModel thirdChecksModel=new MasterChecksModel();
                        thirdChecksModel.setThirdCheckItemId(checkItem.get(k).getCheckItemId());
                        thirdChecksModel.setThirdCheckName(checkItem.get(k).getName());
                        thirdChecksModel.setStatus(checkItem.get(k).getStatus());
                        thirdChecksModel.setDescription(checkItem.get(k).getDescription());
                        thirdChecksModel.setEffect(checkItem.get(k).getEffect());
                        thirdChecksModel.setAdvice(checkItem.get(k).getAdvice());
                        thirdChecksModel.setImages(checkItem.get(k).getImages());
                        thirdChecksModel.setThird(true);
                        masterChecksModelList.add(thirdChecksModel);
                    }
                }
            }
            // The rows are appended to the adapter's list instead of replacing it, and the adapter
            // is refreshed only here, inside the non-empty branch.
            masterCheckList.addAll(masterChecksModelList);
            masterCheckDetailAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Stores the record detail that the click handler and dealBack read for its status, then fills
     * the form. A null body is counted as a success but leaves the form as it was.
     */
    class DailyRocordDetailCallback extends ResponseCallback {

        public DailyRocordDetailCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<DailyRecordDetail> detailAPIResponse = (APIResponse<DailyRecordDetail>) response;
            if (detailAPIResponse == null || !detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                judgeNetSuccess();
                dailyRecordDetailData = detailAPIResponse.getData();
                if (dailyRecordDetailData != null) {
                    setDataToVIew();
                }
            }
        }

    }

    /**
     * A null project body is counted as a success and hides the project block.
     */
    class ProjectInfoCallback extends ResponseCallback {

        public ProjectInfoCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ProjectInfo> projectInfoResponse = (APIResponse<ProjectInfo>) response;
            if (projectInfoResponse == null || !projectInfoResponse.getErrorCode().equals(Constant.successCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                judgeNetSuccess();
                ProjectInfo project = projectInfoResponse.getData();
                if (project != null) {
                    setProjectInfoView(project);
                } else {
                    rlProjectInfo.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * A null body is counted as a success and leaves history hidden from getCheckDetailData.
     */
    class LogHistoryCallback extends ResponseCallback {

        public LogHistoryCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ApprovalHistoryModel> approvalResponse = (APIResponse<ApprovalHistoryModel>) response;
            if (approvalResponse == null || !approvalResponse.getErrorCode().equals(Constant.successCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                judgeNetSuccess();
                ApprovalHistoryModel data = approvalResponse.getData();
                if (data != null) {
                    List<ApprovalHistoryModel.ApprovalData> approvalList = data.getData();
                    setToHoistoryView(approvalList);
                }

            }
        }

    }

    /**
     * 设置项目的基本布局
     *
     * @param projectInfo
     */
    private void setProjectInfoView(ProjectInfo projectInfo) {
        tvLocation.setText(projectInfo.getAddress());
        String status = null;
        // Status 1 means the work is done; any other value shows the in-progress text. projectType
        // 0 selects the single-supervision text, and any other value the full-supervision text.
        // The button joins the two with a space.
        if (projectInfo.getStatus() == 1) {
            status = getResources().getString(R.string.text_work_done);
        } else {
            status = getResources().getString(R.string.text_working);
        }
        String projectType = null;
        if (projectInfo.getProjectType() == 0) {
            projectType = getResources().getString(R.string.single_supervisor);
        } else {
            projectType = getResources().getString(R.string.all_supervisor);
        }
        btnStatus.setText(CommonUtils.concatString(projectType, getString(R.string.space), status));
        // Type 0 formats text_project_info with totalTimes and then serviceTimes; other types
        // format text_meet_up with serviceTimes alone.
        btnServicesTime.setText(projectInfo.getProjectType() == 0 ? String.format(getString(R.string.text_project_info), projectInfo.getTotalTimes(), projectInfo.getServiceTimes()) : String.format(getString(R.string.text_meet_up), projectInfo.getServiceTimes()));
        List<ProjectInfo.CheckItem> checkItemList = projectInfo.getCheckItemList();
        // An empty or null list skips addCheckItemView, so pills from an earlier call would stay.
        if (!CollectionUtil.isEmpty(checkItemList)) {
            addCheckItemView(checkItemList);
        }
    }

    /**
     * 巡查节点的布局添加
     *
     * @param checkItemList
     */
    private void addCheckItemView(List<ProjectInfo.CheckItem> checkItemList) {
        // Rebuilds the flow layout as one rounded label per check item, with a small dot between
        // neighbours. Three items give five children: label, dot, label, dot, label.
        llProjectType.removeAllViews();
        int size = checkItemList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(SupervisorLogActivity.this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    CommonUtils.dip2px(SupervisorLogActivity.this, 16F));
            lp1.setMargins(0, CommonUtils.dip2px(SupervisorLogActivity.this, 10F), 0, CommonUtils.dip2px(SupervisorLogActivity.this, 0F));
            textView.setLayoutParams(lp1);
            textView.setText(checkItemList.get(i).getName());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(11);
            textView.setPadding(CommonUtils.dip2px(SupervisorLogActivity.this, 7f), 0,
                    CommonUtils.dip2px(SupervisorLogActivity.this, 7f), 0);
            GradientDrawable drawable = new GradientDrawable();
            // The icon string is compared with enum constant names. Several pairs of constants
            // share one color, and an icon that matches none of them gets the last, fallback
            // color.
            if (CheckItemEnum.startEnd.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#472da9"));
            } else if (CheckItemEnum.installProcess.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#91bdb1"));
            } else if (CheckItemEnum.waterTest.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#ec5874"));
            } else if (CheckItemEnum.hydropowerEnd.toString().equals(checkItemList.get(i).getIcon()) || CheckItemEnum.startFinish.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#f05907"));
            } else if (CheckItemEnum.startWood.toString().equals(checkItemList.get(i).getIcon()) || CheckItemEnum.finishWood.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#8f6857"));
            } else if (CheckItemEnum.startBricklayer.toString().equals(checkItemList.get(i).getIcon()) || CheckItemEnum.finishBricklayer.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#6e5762"));
            } else if (CheckItemEnum.oilBase.toString().equals(checkItemList.get(i).getIcon()) || CheckItemEnum.finishOil.toString().equals(checkItemList.get(i).getIcon())) {
                drawable.setColor(Color.parseColor("#04ba89"));
            } else {
                drawable.setColor(Color.parseColor("#B4B4B4"));
            }
            drawable.setCornerRadius(32F);
            textView.setBackgroundDrawable(drawable);
            llProjectType.addView(textView);
            // The last item gets no dot after it, which is why there are size minus 1 dots.
            if (i < size - 1) {
                TextView grayCircle = new TextView(SupervisorLogActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(SupervisorLogActivity.this, 4F), CommonUtils.dip2px(SupervisorLogActivity.this, 4F));
                layoutParams.setMargins(CommonUtils.dip2px(SupervisorLogActivity.this, 6F),
                        CommonUtils.dip2px(SupervisorLogActivity.this, 16F), CommonUtils.dip2px(SupervisorLogActivity.this, 6F), CommonUtils.dip2px(SupervisorLogActivity.this, 0F));
                grayCircle.setLayoutParams(layoutParams);
                grayCircle.setBackgroundResource(R.drawable.shape_gray_circle);
                llProjectType.addView(grayCircle);
            }

        }
    }

    /**
     * 历史信息布局
     *
     * @param approvalList
     */
    private void setToHoistoryView(List<ApprovalHistoryModel.ApprovalData> approvalList) {
        // Only the first entry of the returned page is shown. A blank message hides the reason
        // row.
        if (!CollectionUtil.isEmpty(approvalList)) {
            llHistoryLayout.setVisibility(View.VISIBLE);
            tvHistory.setVisibility(View.VISIBLE);
            ApprovalHistoryModel.ApprovalData approvalData = approvalList.get(0);
            if (TextUtils.isEmpty(approvalData.getMessage())) {
                llReasonLayout.setVisibility(View.GONE);
            } else {
                llReasonLayout.setVisibility(View.VISIBLE);
                tvReason.setText(approvalData.getMessage());
            }
            tvTime.setText(CommonUtils.getFormatDate(approvalData.getCheckTime()));
            // Status 0 means waiting, 1 not passed and 2 passed, matching the SUPERVISOR_STATUS
            // values that the pass and no-pass buttons send. Any other status leaves the previous
            // text and icon in place.
            switch (approvalData.getStatus()) {
                case 0:
                    tvComments.setText(getResources().getString(R.string.wait_approval));
                    ivApproval.setImageResource(R.drawable.img_submit);
                    break;
                case 1:
                    tvComments.setText(getResources().getString(R.string.approval_no_pass));
                    ivApproval.setImageResource(R.drawable.img_failture);
                    break;
                case 2:
                    tvComments.setText(getResources().getString(R.string.approval_pass));
                    ivApproval.setImageResource(R.drawable.img_pass);
                    break;
            }

        } else {
            llHistoryLayout.setVisibility(View.GONE);
            tvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 填充监理记录详情数据，包括文字内容、进门时间和照片流，并按记录状态设置界面是否可编辑
     */
    private void setDataToVIew() {
        // Fills the form from the loaded record, replaces the photo lists, and then locks or
        // unlocks the form by role and record status.
        if (dailyRecordDetailData != null) {
            etWorkDoneContent.setText(dailyRecordDetailData.getFinishSummary());
            etNoWorkContent.setText(dailyRecordDetailData.getUnCheckAttention());
            etElseContent.setText(dailyRecordDetailData.getOtherAttention());
            // Replaces the time set by initData or the draft with the record's own check time.
            tvInDoorTime.setText(CommonUtils.getFormatDate(dailyRecordDetailData.getCheckTime()));
            List<DailyRecordDetail.SuperLogImage> images = dailyRecordDetailData.getImages();
            if (!CollectionUtil.isEmpty(images)) {
                rlPhotoLayout.setVisibility(View.VISIBLE);
                imageList.clear();
                adapterImageList.clear();
                for (int i = 0; i < images.size(); i++) {
                    imageList.add(images.get(i).getPath());
                    adapterImageList.add(images.get(i).getUrl());

                    ImageInfo imageInfo = new ImageInfo();
                    String url = images.get(i).getUrl();
                    imageInfo.setUrl(url);
                    // The file path is taken as the text between the first and second "=" of the
                    // URL. For example, "…?path=a/b.jpg" splits into two parts and gives
                    // "a/b.jpg". A URL without "=" leaves the path unset.
                    if (url != null && !"".equals(url)) {
                        String[] split = url.split("=");
                        if (split.length >= 2) {
                            imageInfo.setFilePath(split[1]);
                        }
                    }
                    logPhotoList.add(imageInfo);
                }
                if (logPhotoAdapter == null) {
                    logPhotoAdapter = new LogPhotoAdapter(this, adapterImageList);
                }
                logPhotoAdapter.notifyDataSetChanged();
                tvAddPhoto.setText(getResources().getString(R.string.text_edit));
            }
            int dailyStatus = dailyRecordDetailData.getDailyStatus();
            // Masters always get the locked form, and the pass/no-pass block is visible only while
            // the status is 0. Other roles are locked at status 0 or 2 and stay editable
            // otherwise.
            if (is_supervisor) {
                if (dailyStatus == 0) {
                    rlSupervisorMaster.setVisibility(View.VISIBLE);
                    initViewShow();
                } else {
                    rlSupervisorMaster.setVisibility(View.GONE);
                    initViewShow();
                }
            } else {
                //非监理主管角色
                if (dailyStatus == 0 || dailyStatus == 2) {
                    initViewShow();
                }
            }

        }
    }

    /**
     * 制作详情列表
     */
    private void makeList() {
        // Flattens checkItemData into checkList. Example: one top item with sub A (point 1, three
        // items) and sub B (point 0, two items) gives six entries: top, A, item, item, item, B. A
        // null or empty tree leaves checkList and the adapter untouched.
        if (!CollectionUtil.isEmpty(checkItemData)) {
            for (int i = 0; i < checkItemData.size(); i++) {
                List<TotalCheckItemModel.DataBean.SubCheckData> subItemList = checkItemData.get(i).getSubItemList();
                checkList.add(checkItemData.get(i));
                for (int j = 0; j < subItemList.size(); j++) {
                    List<TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData> thirdCheckDataList = subItemList.get(j).getCheckItemList();
                    checkList.add(subItemList.get(j));
                    for (int k = 0; k < thirdCheckDataList.size(); k++) {
                        // Items of a sub whose point is not 1 never enter checkList. notifyAdapter
                        // then can't find them, and they keep the default position. isExpand is
                        // set only when the sub has at least one item.
                        if (subItemList.get(j).getPoint() == 1) {
                            subItemList.get(j).isExpand = true;
                            checkList.add(thirdCheckDataList.get(k));
                        }
                    }

                }
            }
            checkDetailAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_history, R.id.btn_pass, R.id.btn_no_pass, R.id.rl_select_time, R.id.tv_add_photo, R.id.btn_storage, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Shared click handler wired by the ViewBinder for seven ids. tv_add_photo opens the photo
        // editor for a result; submit validates first; storage saves a draft. The two approval
        // buttons send SUPERVISOR_STATUS 1 (not passed) or 2 (passed) to ApprovalOpinionActivity.
        switch (view.getId()) {
            case R.id.tv_add_photo:
                Intent intent = new Intent(this, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_EDIT, true);
                intent.putExtra(Constant.IS_SHOW_LOG, false);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable)logPhotoList );
                // The edited photo list doesn't come back in the result Intent. onActivityResult
                // reads it from ImageStoreUtils.uploadPath instead.
                startActivityForResult(intent, ADD_PHOTO_CODE);
                break;
            case R.id.btn_submit:
                checkEmpty();
                break;
            case R.id.btn_storage:
                saveModel();
                break;
            case R.id.tv_history:
                //查看历史意见
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                intentHistory.putExtra(Constant.PROJECT_ID, projectId);
                intentHistory.putExtra(Constant.DAILY_RECORDID, dailyRecordId);
                startActivity(intentHistory);
                break;
            case R.id.btn_no_pass:
                Intent intentNoPass = new Intent(this, ApprovalOpinionActivity.class);
                intentNoPass.putExtra(Constant.SUPERVISOR_STATUS, 1);
                intentNoPass.putExtra(Constant.DAILY_RECORDID, dailyRecordId);
                intentNoPass.putExtra(Constant.PROJECT_ID, projectId);
                intentNoPass.putExtra(Constant.WHERE, Constant.DAILY_RECORD_PAGE);
                startActivity(intentNoPass);
                break;
            case R.id.btn_pass:
                Intent intentPass = new Intent(this, ApprovalOpinionActivity.class);
                intentPass.putExtra(Constant.SUPERVISOR_STATUS, 2);
                intentPass.putExtra(Constant.DAILY_RECORDID, dailyRecordId);
                intentPass.putExtra(Constant.PROJECT_ID, projectId);
                intentPass.putExtra(Constant.WHERE, Constant.DAILY_RECORD_PAGE);
                startActivity(intentPass);
                break;
            case R.id.rl_select_time:
                // Opens the picker at the time currently shown, so the text must stay in the
                // picker's date format.
                datePicker.show(tvInDoorTime.getText().toString(), 0);
                break;
        }

    }

    /**
     * Snapshots the current screen as a draft under projectId: the time text, the three text
     * fields, logPhotoList, checksMap and the shared checkProcessMap. If serialization fails, null
     * is stored, which SharedPreferences treats as removing the key.
     */
    private void saveModel() {
        SupervisorLogSaveModel logSaveModel = new SupervisorLogSaveModel();
        logSaveModel.setCheck_time(tvInDoorTime.getText().toString());
        logSaveModel.setFinishSummary(etWorkDoneContent.getText().toString());
        logSaveModel.setOtherAttention(etElseContent.getText().toString());
        logSaveModel.setUnCheckAttention(etNoWorkContent.getText().toString());
        logSaveModel.setImages(logPhotoList);
        logSaveModel.setChecks(checksMap);
        logSaveModel.setCheckProcessMap(ImageStoreUtils.checkProcessMap);
        saveObject(serialize(logSaveModel));
    }

    /**
     * At least one log photo is required. If no check was edited, an existing record is still
     * posted, but a new record only gets the reminder dialog and nothing is sent.
     */
    private void checkEmpty() {
        if (CollectionUtil.isEmpty(imageList)) {
            ToastUtils.showToast(SupervisorLogActivity.this, getResources().getString(R.string.log_photo_tip));
        } else {
            if (checksMap.isEmpty()) {
                if (TextUtils.isEmpty(dailyRecordId)) {
                    showAlertDialog();
                } else {
                    postToServer();
                }
            } else {
                postToServer();
            }
        }
    }

    private void postToServer() {
        // The upload list holds the log photos first, then each check's images in checksMap
        // iteration order. uploadSuccessed depends on this same order to map the returned paths
        // back to their places.
        checks.clear();
        if (!checksMap.isEmpty()) {
            for (Map.Entry<Integer, Checks> entry : checksMap.entrySet()) {
                System.out.println("Key = " + String.valueOf(entry.getKey()) + ", Value = " + String.valueOf(entry.getValue()));
                checks.add(entry.getValue());
            }
        }
        List<ImageInfo> uploadImageList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFilePath(imageList.get(i));
            // The URL is built as UPLOAD_FILE_DOWNLOAD + "?path=" + path, the same form that
            // setDataToVIew splits on "=" to recover the path.
            String urlPre = ApiConfig.UPLOAD_FILE_DOWNLOAD + "?path=";
            imageInfo.setUrl(urlPre + imageList.get(i));
            uploadImageList.add(imageInfo);
        }
        for (int i = 0; i < checks.size(); i++) {
            List<String> images = checks.get(i).getImages();
            if (!CollectionUtil.isEmpty(images)) {
                for (int j = 0; j < images.size(); j++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setFilePath(images.get(j));
                    String urlPre = ApiConfig.UPLOAD_FILE_DOWNLOAD + "?path=";
                    imageInfo.setUrl(urlPre + images.get(j));
                    uploadImageList.add(imageInfo);
                }
            }
        }
        // Submits directly only when there is nothing at all to upload; otherwise submitRecord
        // waits for the upload callback.
        if (CollectionUtil.isEmpty(uploadImageList)) {
            submitRecord();
        } else {
            uploadImageUtil = new UploadImageUtil(this);
            uploadImageUtil.setRealUploadList(uploadImageList);
            uploadImageUtil.setUploadImages();
            uploadImageUtil.setUploadSuccessListener(new UploadImageUtil.UploadSuccessListener() {
                @Override
                public void uploadSuccessed(List<String> pathList) {
                    // The returned paths are assigned by position. Example: 2 log photos and one
                    // check with 3 images give 5 paths. Paths 0 and 1 replace imageList, and m
                    // then starts at 2 so paths 2 to 4 replace the check's images. An empty path
                    // list leaves the record unsent.
                    if (!CollectionUtil.isEmpty(pathList)) {
                        int m = imageList.size();
                        for (int i = 0; i < imageList.size(); i++) {
                            imageList.set(i, pathList.get(i));
                        }
                        for (int i = 0; i < checks.size(); i++) {
                            List<String> images = checks.get(i).getImages();
                            for (int j = 0; j < images.size(); j++) {
                                // The m guard stops the replacement once the returned list runs
                                // out, so any remaining check images keep their old paths.
                                if (m < pathList.size()) {
                                    images.set(j, pathList.get(m));
                                    m++;
                                }
                            }
                        }
                        submitRecord();
                    }
                }
            });
        }
    }

    private void submitRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("projectId", "" + projectId);
        // Without a record id the server receives no dailyRecordId parameter. appointId is chosen
        // by whether appointDate is empty: an empty date sends "0" and otherwise the appointment
        // id from the intent is sent.
        if (!TextUtils.isEmpty(dailyRecordId)) {
            map.put("dailyRecordId", "" + dailyRecordId);
        }
        if (TextUtils.isEmpty(appointDate)) {
            map.put("appointId", "0");
        } else {
            map.put("appointId", appointId);
        }
        map.put("finishSummary", etWorkDoneContent.getText().toString());
        map.put("unCheckAttention", etNoWorkContent.getText().toString());
        map.put("otherAttention", etElseContent.getText().toString());
        // The shown time text is parsed back to a Date and sent as epoch milliseconds. images and
        // checks go as JSON arrays holding the paths returned by the upload.
        map.put("checkTime", "" + CommonUtils.toDate(tvInDoorTime.getText().toString()).getTime());
        map.put("images", JSON.toJSONString(imageList));
        map.put("checks", JSON.toJSONString(checks));
        OkHttpUtils.post().url(ApiConfig.CREATE_DAILY_RECORD).params(map).build().execute(new CreatSupervisorLogCallback(this, new TypeReference<APIResponse>() {
        }));
    }

    /**
     * Shown when a new record is submitted with no edited checks. Its only button dismisses it,
     * and nothing is sent.
     */
    private void showAlertDialog() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_supervisor_log, null);
        dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(this, contentView, 0.64F, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });

    }

    /**
     * Asks before leaving an editable log. Confirming clears the shared checkProcessMap and closes
     * the screen without calling saveModel; cancelling only dismisses the dialog.
     */
    private void showCloseDialog() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_close_tip, null);
        final BaseDialog dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(this, contentView, 0.64F, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                ImageStoreUtils.checkProcessMap.clear();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled check screen is handled like a completed one.
        // Waiting log photos are merged first. A returned Checks is then stored under checkItemId
        // and its counters are patched, while a missing Intent or a missing bean changes nothing.
        if (requestCode == CHECK_REQUEST_CODE) {
            if (data != null) {
                setLogPhotoFlag();
                Checks checkBean = (Checks) data.getSerializableExtra(Constant.CHECK_BEAN);
                if (checkBean != null) {
                    checksMap.put(checkItemId, checkBean);
                    notifyAdapter(checkItemId, checkBean, 0);
                }
            }

        } else if (requestCode == ADD_PHOTO_CODE) {
            // Rebuilds all three photo lists from ImageStoreUtils.uploadPath whatever the result,
            // so the grid always mirrors that shared list. An empty list hides the photo block and
            // sets the label back to "add".
            logPhotoList.clear();
            ArrayList<ImageInfo> uploadPath = ImageStoreUtils.uploadPath;
            logPhotoList.addAll(uploadPath);
            if (!CollectionUtil.isEmpty(logPhotoList)) {
                rlPhotoLayout.setVisibility(View.VISIBLE);
                imageList.clear();
                adapterImageList.clear();
                for (int i = 0; i < logPhotoList.size(); i++) {
                    imageList.add(logPhotoList.get(i).getFilePath());
                    adapterImageList.add(logPhotoList.get(i).getUrl());
                }
                logPhotoAdapter.notifyDataSetChanged();
                tvAddPhoto.setText(getResources().getString(R.string.text_edit));
            } else {
                rlPhotoLayout.setVisibility(View.GONE);
                imageList.clear();
                adapterImageList.clear();
                logPhotoAdapter.notifyDataSetChanged();
                tvAddPhoto.setText(getResources().getString(R.string.text_add));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends photos waiting in the shared setLogImageList to all three lists, then empties the
     * shared list so the next event or result doesn't add them again.
     */
    private void setLogPhotoFlag() {
        ArrayList<ImageInfo> setLogImageList = ImageStoreUtils.setLogImageList;
        if (!CollectionUtil.isEmpty(setLogImageList)) {
            rlPhotoLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < setLogImageList.size(); i++) {
                logPhotoList.add(setLogImageList.get(i));
                adapterImageList.add(setLogImageList.get(i).getUrl());
                imageList.add(setLogImageList.get(i).getFilePath());
            }
            logPhotoAdapter.notifyDataSetChanged();
        }
        ImageStoreUtils.setLogImageList.clear();
    }

    /**
     * 更新验收项的状态及其上级的完成数和问题数，并刷新列表
     *
     * @param checkItemId 验收档案id
     * @param check       验收详情对象
     * @param position    未找到验收项时使用的默认位置
     */
    private void notifyAdapter(int checkItemId, Checks check, int position) {
        // Does nothing until the check tree has loaded. When no ThirdCheckData matches, position
        // keeps the caller's value; with 0 that entry is a top-level DataBean, and the method
        // changes nothing.
        if (!CollectionUtil.isEmpty(checkItemData)) {
            Log.d("SupervisorLogActivity:", "" + checkList.size());
            Log.d("checkItemId:", "" + checkItemId);
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i) instanceof TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) {
                    if (checkItemId == ((TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) checkList.get(i)).getCheckItemId()) {
                        position = i;
                        break;
                    }
                }
            }

            if (checkList.get(position) instanceof TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) {
                TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData thirdBean = (TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) checkList.get(position);
                boolean isSecondItem = true;
                // Walks backward from the item. The first SubCheckData reached is its parent, and
                // isSecondItem keeps any earlier subs unchanged. The first DataBean reached is its
                // top item, after which the loop stops. Other item entries passed on the way are
                // skipped.
                for (int i = position - 1; i >= 0; i--) {
                    // An unchanged status leaves every counter as it is. Statuses 2 and 3 count as
                    // troubles; 1 and 4 do not.
                    if (thirdBean.getStatus() == check.getStatus()) {
                        break;
                    }
                    // Moving from 0 raises the finished count of the sub and the top by one each,
                    // and also raises their trouble counts when the new status is 2 or 3. Example:
                    // status 0 to 2 with a sub at 3 finished and 1 trouble leaves it at 4 and 2.
                    if (thirdBean.getStatus() == 0) {
                        if (checkList.get(i) instanceof TotalCheckItemModel.DataBean.SubCheckData) {
                            if (isSecondItem) {
                                isSecondItem = false;
                                TotalCheckItemModel.DataBean.SubCheckData subCheck = (TotalCheckItemModel.DataBean.SubCheckData) checkList.get(i);
                                subCheck.setFinishCnt(subCheck.getFinishCnt() + 1);
                                int troubles = subCheck.getTroubleCnt();
                                if (check.getStatus() == 2 || check.getStatus() == 3) {
                                    subCheck.setTroubleCnt(troubles + 1);
                                }
                            }
                        } else if (checkList.get(i) instanceof TotalCheckItemModel.DataBean) {
                            TotalCheckItemModel.DataBean totalBean = (TotalCheckItemModel.DataBean) checkList.get(i);
                            totalBean.setFinishCnt(totalBean.getFinishCnt() + 1);
                            int totalTroubles = totalBean.getTroubleCnt();
                            if (check.getStatus() == 2 || check.getStatus() == 3) {
                                totalBean.setTroubleCnt(totalTroubles + 1);
                            }
                            break;
                        }

                    } else if (thirdBean.getStatus() == 1 || thirdBean.getStatus() == 4) {
                        if (checkList.get(i) instanceof TotalCheckItemModel.DataBean.SubCheckData) {
                            if (isSecondItem) {
                                isSecondItem = false;
                                TotalCheckItemModel.DataBean.SubCheckData subCheck = (TotalCheckItemModel.DataBean.SubCheckData) checkList.get(i);
                                int troubles = subCheck.getTroubleCnt();
                                if (check.getStatus() == 2 || check.getStatus() == 3) {
                                    subCheck.setTroubleCnt(troubles + 1);
                                }
                            }
                        } else if (checkList.get(i) instanceof TotalCheckItemModel.DataBean) {
                            TotalCheckItemModel.DataBean totalBean = (TotalCheckItemModel.DataBean) checkList.get(i);
                            int totalTroubles = totalBean.getTroubleCnt();
                            if (check.getStatus() == 2 || check.getStatus() == 3) {
                                totalBean.setTroubleCnt(totalTroubles + 1);
                            }
                            break;
                        }

                    } else {
                        // Moving from 2 or 3 to 1 or 4 lowers the trouble counts, but never below
                        // zero. Moving between 2 and 3 changes nothing.
                        if (thirdBean.getStatus() == 2 || thirdBean.getStatus() == 3) {
                            if (checkList.get(i) instanceof TotalCheckItemModel.DataBean.SubCheckData) {
                                if (isSecondItem) {
                                    isSecondItem = false;
                                    TotalCheckItemModel.DataBean.SubCheckData subCheck = (TotalCheckItemModel.DataBean.SubCheckData) checkList.get(i);
                                    int troubles = subCheck.getTroubleCnt();
                                    if (check.getStatus() == 1 || check.getStatus() == 4) {
                                        if (troubles >= 1) {
                                            subCheck.setTroubleCnt(troubles - 1);
                                        }
                                    }
                                }
                            } else if (checkList.get(i) instanceof TotalCheckItemModel.DataBean) {
                                TotalCheckItemModel.DataBean totalBean = (TotalCheckItemModel.DataBean) checkList.get(i);
                                int totalTroubles = totalBean.getTroubleCnt();
                                if (check.getStatus() == 1 || check.getStatus() == 4) {
                                    if (totalTroubles >= 1) {
                                        totalBean.setTroubleCnt(totalTroubles - 1);
                                    }
                                }
                                break;
                            }

                        }

                    }
                }
                // The item's status is updated only after the comparisons above, because they all
                // read its old status.
                thirdBean.setStatus(check.getStatus());
                checkDetailAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * 序列化某些对象的方法
     *
     * @param logSaveModel
     * @return
     */
    private String serialize(SupervisorLogSaveModel logSaveModel) {
        // Java serialization needs every object in the model, including the saved maps and
        // ImageInfo lists, to be Serializable. Decoding the bytes as ISO-8859-1 maps each byte to
        // one character, and URL-encoding then gives a plain ASCII string that SharedPreferences
        // can store. Any IOException returns null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String serStr = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(logSaveModel);
            serStr = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
            oos.close();
            baos.close();
            Log.d("serial", "serialize str =" + serStr);
        } catch (IOException e) {
            e.printStackTrace();
            serStr = null;
        }
        return serStr;
    }

    /**
     * 反序列化某些对象的方法
     *
     * @param str
     * @return
     */
    private SupervisorLogSaveModel deSerialization(String str) {
        // Reverses serialize: URL-decode, turn the characters back into the same bytes through
        // ISO-8859-1, then read the object. Any failure is logged and returns null, so callers
        // must check for null.
        SupervisorLogSaveModel logSaveModel = null;
        try {
            String redStr = URLDecoder.decode(str, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            logSaveModel = (SupervisorLogSaveModel) ois.readObject();
            ois.close();
            bais.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logSaveModel;
    }
    /**
     * 按项目id保存序列化后的对象
     */
    void saveObject(String str) {
        // The draft is kept under the projectId key in the "model" preferences file (mode 0,
        // private), so each project has one draft. apply writes in the background. Every call
        // shows the "stored" toast, including the call that clears the draft after a submit and
        // the saves from onStop.
        SharedPreferences sp = getSharedPreferences("model", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(projectId, str);
        edit.apply();
        ToastUtils.showToast(SupervisorLogActivity.this, getResources().getString(R.string.already_storage));
    }

    /**
     * 获取之前保存的对象
     */
    String getObject() {
        // Returns null when this project has never been saved.
        SharedPreferences sp = getSharedPreferences("model", 0);
        return sp.getString(projectId, null);
    }

    @Override
    protected void onLeftClick() {
        // The base class's handling runs first, and dealBack then decides whether to close or ask.
        super.onLeftClick();
        dealBack();

    }

    private void dealBack() {
        // Masters always close at once. Other roles close at once for record status 0 or 2. Status
        // 1, or a new record with no loaded detail, shows the confirm dialog, and any other status
        // leaves the screen open.
        if (is_supervisor) {
            finish();
        } else {
            if (dailyRecordDetailData != null) {
                if (dailyRecordDetailData.getDailyStatus() == 0 || dailyRecordDetailData.getDailyStatus() == 2) {
                    finish();
                } else if (dailyRecordDetailData.getDailyStatus() == 1) {
                    showCloseDialog();
                }
            } else {
                showCloseDialog();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the screen can only close through
            // dealBack's choices.
            dealBack();
            //拦截事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Drops the activity's lists and map. It also clears UploadImageUtil's static instance and
        // dialog so an upload helper created here doesn't outlive the screen.
        super.onDestroy();
        checks = null;
        imageList = null;
        logPhotoList = null;
        checksMap.clear();
        checksMap = null;

        if (uploadImageUtil != null) {
            uploadImageUtil.dialog = null;
            UploadImageUtil.sUploadImageUtil = null;
            uploadImageUtil = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop==", "onStopjinlaile");
        // Saves a draft when the application flag says it went to the background, so an unfinished
        // log can be restored the next time this project is opened.
        if (DNZApplication.isBackground) {
            saveModel();
        }
    }

}
