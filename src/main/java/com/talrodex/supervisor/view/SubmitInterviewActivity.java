/*
 * Shows one interview record so it can be filled in, kept as a local draft, submitted, or
 * approved. onCreate binds the views, sets both time labels to the current minute and hides the
 * customer and approval sections. It then reads the user's role and the id pair from the launching
 * Intent. With an interviewId it loads the record and its approval trace from the server and may
 * lock the form. With only a bookId it loads the booking and restores any draft stored in
 * SharedPreferences under that bookId. The photo lists, state flags and infoData are shared by
 * click handlers, picture results and network callbacks, and postToServer reads them once
 * checkEmpty passes.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.Host;
import com.talrodex.supervisor.model.ImageList;
import com.talrodex.supervisor.model.InterviewDetail;
import com.talrodex.supervisor.model.InterviewInfo;
import com.talrodex.supervisor.model.UserInfo;
import com.talrodex.supervisormaster.model.InterViewHistory;
import com.talrodex.supervisormaster.view.ApprovalOpinionActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.customview.BaseDialog;
import com.talrodex.utils.customview.timespicker.CustomDatePicker;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.DateUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 预约面访界面
 */

public class SubmitInterviewActivity extends BaseActivity {

    @Bind(R.id.ll_layout)
    LinearLayout llLayout;
    @Bind(R.id.ll_reason_layout)
    LinearLayout llReasonLayout;
    @Bind(R.id.ll_approval_layout)
    LinearLayout llApprovalLayout;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @Bind(R.id.img_arrow_right)
    ImageView imgArrowRight;
    @Bind(R.id.tv_interviw_time)
    TextView tvInterviwTime;
    @Bind(R.id.iv_face_time)
    ImageView ivFaceTime;
    @Bind(R.id.et_contract_num)
    EditText etContractNum;
    @Bind(R.id.et_room_space)
    EditText etRoomSpace;
    @Bind(R.id.et_room_model)
    EditText etRoomModel;
    @Bind(R.id.et_payment)
    EditText etPayment;
    @Bind(R.id.tv_room_upload)
    TextView tvRoomUpload;
    @Bind(R.id.iv_arrow_right_room)
    ImageView ivArrowRightRoom;
    @Bind(R.id.tv_contract_upload)
    TextView tvContractUpload;
    @Bind(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @Bind(R.id.rl_appoint_layout)
    RelativeLayout rlAppointLayout;
    @Bind(R.id.rl_face_layout)
    RelativeLayout rlFaceLayout;
    @Bind(R.id.rl_roominfo_layout)
    RelativeLayout rlRoominfoLayout;
    @Bind(R.id.rl_contract_layout)
    RelativeLayout rlContractLayout;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.btn_storage)
    Button btnStorage;
    @Bind(R.id.tv_work_state)
    TextView tvWorKState;
    @Bind(R.id.tv_interview_state)
    TextView tvInterviewState;
    @Bind(R.id.iv_avator)
    ImageView ivAvator;
    @Bind(R.id.tv_customer_name)
    TextView tvCustomerName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.iv_check_photo)
    ImageView ivCheckPhoto;
    @Bind(R.id.tv_comments)
    TextView tvComments;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Bind(R.id.ll_customer_layout)
    LinearLayout llCustomerLayout;
    @Bind(R.id.rl_work_state)
    RelativeLayout rlWorkState;
    @Bind(R.id.rl_Supervisor)
    RelativeLayout rlSupervisor;
    @Bind(R.id.btn_no_pass)
    Button btnNoPass;
    @Bind(R.id.btn_pass)
    Button btnPass;
    @Bind(R.id.rl_supervisor_master)
    RelativeLayout rlSupervisorMaster;
    @Bind(R.id.iv_work_state)
    ImageView ivWorkState;
    @Bind(R.id.iv_interview_state)
    ImageView ivInterviewState;
    @Bind(R.id.rl_interview_state)
    RelativeLayout rlInterviewState;
    /**
     * A single picker is shared by the appointment and interview rows; the flag passed to show
     * comes back in handle and decides which label receives the chosen time.
     */
    private CustomDatePicker datePicker;
    /**
     * Picker flags: the appointment row calls show with APPOINTTIME and the interview row with
     * INTERVIEWTIME, and handle compares against the same values.
     */
    private static int APPOINTTIME = 2, INTERVIEWTIME = 3;
    /**
     * accessToken comes from preferences in getAccountRole. interviewId and bookId come from the
     * launching Intent. bookId is later replaced by the loaded record's value and also serves as
     * the draft key in SharedPreferences.
     */
    private String accessToken, interviewId, bookId, addressRoom;
    /**
     * isEdit starts true and is only ever set to false, by judgeIsEdit; is_Supervisor is true when
     * the stored role equals Constant.MASTER.
     */
    private boolean isEdit = true, is_Supervisor, is_show_log;
    /**
     * One dialog instance is shared by both state pickers, and every option listener in them
     * dismisses this instance.
     */
    private BaseDialog dialog = new BaseDialog();
    //已完工和未开工的标志位，默认值0
    private int workStateFlag = 0;

    /**
     * ALL_SIGNED and NO_COOPERATION are the values of interviewStateFlag and are also sent as the
     * approval status by the pass and reject buttons; the two image codes identify picture-screen
     * results in onActivityResult.
     */
    private final static int ALL_SIGNED = 1, NO_COOPERATION = 2, ROOM_IMAGE_CODE = 11, CONTRACT_IMAGE_CODE = 12;
    /**
     * Values of workStateFlag, which are also sent as projectStatus and kept in drafts.
     */
    private final static int NO_WORK = 0, WORK_DONE = 1;

    //成交面访成功（1）、面访失败（2）
    private int interviewStateFlag = 1, interviewStatus;
    /**
     * The image lists hold the path strings that checkEmpty tests and postToServer joins. The
     * photo lists hold the ImageInfo objects handed to the picture screen. Each pair is cleared
     * and rebuilt together.
     */
    private ArrayList<String> roomImageList = new ArrayList<>();
    private ArrayList<String> contractImageList = new ArrayList<>();

    private List<ImageInfo> roomPhotoList = new ArrayList<>();
    private List<ImageInfo> contractPhotoList = new ArrayList<>();

    /**
     * infoData stays null until InterviewInfoCallback receives a success response; judgeIsEdit
     * skips its check and dealBack asks for confirmation while it is null.
     */
    private InterviewDetail infoData;
    private APIResponse<InterviewDetail> infoResponse;




    /**
     * Order matters. Views must be bound before any is touched. initView hides the approval
     * section and history link before getAccountRole, which shows them again for an existing
     * interview; calling initView last would hide them for good.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_interview);
        ButterKnife.bind(this);
        initTitle(getResources().getString(R.string.title_interview));
        initData();
        initView();
        getAccountRole();
    }


    /**
     * 获取账户的角色
     */
    private void getAccountRole() {
        // The token is read before getDataFromInteviewList runs because every request built there
        // sends it.
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        int role = PreferenceUtils.getInstance(this).getRole();
        is_Supervisor = role == Constant.MASTER;
        getDataFromInteviewList();
    }


    /**
     * 获取面访列表带过来的bookId或者面访列表的id
     */
    private void getDataFromInteviewList() {
        // Both extras are two-element arrays of key and value; for example {"interviewId", "57"}
        // sets interviewId to "57". The keys "interviewId" and "id" both select an existing
        // interview and "bookId" selects a booking. Any other key or a shorter array leaves both
        // ids null.
        String[] idPair = getIntent().getStringArrayExtra(Constant.ID);
        String[] address = getIntent().getStringArrayExtra(Constant.ADDRESS);

        if(idPair != null) {
            if (idPair.length >= 2) {
              if(idPair[0].equals("bookId")) {
                  bookId = idPair[1];
              } else if(idPair[0].equals("interviewId")) {
                  interviewId = idPair[1];
              } else if(idPair[0].equals("id")) {
                  interviewId = idPair[1];
              }
            }
        }

        // address[1] is URL-decoded as UTF-8, so "Room%201" shows as "Room 1". This text can later
        // be replaced by a restored draft or by an address from a server response.
        if(address != null) {
            if(address.length >= 2) {
                try {
                    addressRoom = URLDecoder.decode(address[1],"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                etAddress.setText(addressRoom);
            }
        }

        // A non-empty interviewId means an existing record: the approval section and history link
        // are shown, and both the record and its approval trace are fetched. Otherwise the booking
        // is fetched by bookId and any local draft is restored.
        if(!TextUtils.isEmpty(interviewId)) {
            //审批界面
            llApprovalLayout.setVisibility(View.VISIBLE);
            tvHistory.setVisibility(View.VISIBLE);
            getDataFromServer();
        } else {
           //通过bookId获取数据
            Map<String,String> map = new HashMap<>();
            map.put("accessToken",accessToken);
            map.put("bookId", bookId);
            OkHttpUtils.get().url(ApiConfig.INTERVIEW_INFO)
                    .params(map)
                    .build()
                    .execute(new InterviewInfoCallback(this,
                            new TypeReference<APIResponse<InterviewDetail>>() {
                            }));
            // Both the draft and the booking response handler write the address and appointment
            // time, so whichever of them runs last decides those two fields.
            getDataFromSP();
        }
    }

    /**
     * 审批界面把部分界面不显示，输入框和选择项不可编辑
     */
    private void initViewShow() {
        // Locks the form for review: the inputs are disabled, the picker arrows hidden and the
        // four picker rows made non-clickable, so onViewClicked no longer gets taps from them. The
        // room and contract picture rows stay clickable, and isEdit decides whether the picture
        // screen allows changes there.
        rlSupervisor.setVisibility(View.GONE);
        etAddress.setEnabled(false);
        etContractNum.setEnabled(false);
        etRoomSpace.setEnabled(false);
        etRoomModel.setEnabled(false);
        etPayment.setEnabled(false);

        ivInterviewState.setVisibility(View.GONE);
        imgArrowRight.setVisibility(View.GONE);
        ivFaceTime.setVisibility(View.GONE);
        ivWorkState.setVisibility(View.GONE);

        rlInterviewState.setClickable(false);
        rlAppointLayout.setClickable(false);
        rlFaceLayout.setClickable(false);
        rlWorkState.setClickable(false);

    }

    /**
     * 从服务器获取该条面访数据
     */
    private void getDataFromServer() {
        // Sends two independent requests. The record fills the form through InterviewInfoCallback
        // and the trace fills the approval section through InterviewHistoryCallback, in whichever
        // order the replies arrive.
        Map<String,String> map = new HashMap<>();
        map.put("accessToken",accessToken);
        map.put("interviewId",""+interviewId);
        OkHttpUtils.get().url(ApiConfig.INTERVIEW_INFO)
                .params(map)
                .build()
                .execute(new InterviewInfoCallback(this,
                        new TypeReference<APIResponse<InterviewDetail>>() {
                        }));

        /**
         * 获取面访列表的审批历史
         */
        Map<String,String> historyMap = new HashMap<>();
        historyMap.put("accessToken",""+accessToken);
        historyMap.put("type","0");
        historyMap.put("rId",""+interviewId);
        OkHttpUtils.get().url(ApiConfig.INTERVIEW_TRACE)
                .params(historyMap)
                .build()
                .execute(new InterviewHistoryCallback(this,
                        new TypeReference<APIResponse<List<InterViewHistory>>>() {
                                }));
    }

    private void initView() {
        // This is the starting state for every entry: the customer card, approval section and
        // history link stay hidden until a loaded record or the interviewId branch shows them.
        llCustomerLayout.setVisibility(View.GONE);
        llApprovalLayout.setVisibility(View.GONE);
        tvHistory.setVisibility(View.GONE);
    }

    /**
     * Asks before leaving an editable form: the confirm button closes the dialog and finishes the
     * activity, while the cancel button or a tap outside only closes the dialog.
     */
    private void showAlertDialog() {
        final LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_close_tip, null);
        final BaseDialog dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(this, dialogContent, 0.64f, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) dialogContent.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) dialogContent.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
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

    private void initData() {
        //初始化时间的成默认时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Both time labels start at the current minute in yyyy-MM-dd HH:mm, so a form saved or
        // submitted without opening the picker carries the current time.
        String now = sdf.format(new Date());
        tvAppointTime.setText(now);
        tvInterviwTime.setText(now);

        //通过时间选择框选择预约时间
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int flag) {
                if(flag == APPOINTTIME) {
                    tvAppointTime.setText(time);
                } else if(flag == INTERVIEWTIME) {
                    tvInterviwTime.setText(time);
                }
            }
        }, DateUtils.formatDate(DateUtils.getCurrYearFirst()), DateUtils.formatDate(DateUtils.getCurrYearLast())); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        datePicker.showSpecificTime(true); // 显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * 从SP取之前存储的数据
     */
    private void getDataFromSP() {
        // An empty string from getObject means there is no draft for this bookId; getObject is
        // read twice, once to test and once to decode.
        if (!TextUtils.isEmpty(getObject())) {
            InterviewInfo interviewInfo = deSerialization(getObject());
            // deSerialization returns null on any caught failure, so an unreadable draft leaves
            // the form as it was.
            if (interviewInfo != null) {
                tvAppointTime.setText(CommonUtils.getFormatDate(interviewInfo.getdTime()));
                tvInterviwTime.setText(CommonUtils.getFormatDate(interviewInfo.getMeetTime()));
                etAddress.setText(interviewInfo.getAddress());
                etRoomSpace.setText(String.valueOf(interviewInfo.getHouseArea()));
                etPayment.setText(String.valueOf(interviewInfo.getLivePayAmount()));
                etRoomModel.setText(interviewInfo.getHouseSpecification());
                etContractNum.setText(interviewInfo.getAgreementNo());
                // Any projectStatus other than NO_WORK is shown as done, and any interviewStatus
                // other than ALL_SIGNED as failed. The flags below are set the same way, so the
                // labels agree with the values sent on submit.
                tvWorKState.setText(interviewInfo.getProjectStatus() == NO_WORK ? getResources().getString(R.string.no_work) : getResources().getString(R.string.work_done));
                tvInterviewState.setText(interviewInfo.getInterviewStatus() == ALL_SIGNED ? getResources().getString(R.string.success_signed) : getResources().getString(R.string.appoint_failure));
                workStateFlag = interviewInfo.getProjectStatus() == NO_WORK ? NO_WORK : WORK_DONE;
                interviewStateFlag = interviewInfo.getInterviewStatus() == ALL_SIGNED ? ALL_SIGNED : NO_COOPERATION;
                // The draft's own lists become the photo lists, and each path list is rebuilt from
                // getFilePath of every entry; an empty list only switches the label to not
                // uploaded.
                roomPhotoList = interviewInfo.getRoomBookImages();
                contractPhotoList = interviewInfo.getContractImages();

                if(!CollectionUtil.isEmpty(roomPhotoList)) {
                    roomImageList.clear();
                    for (int i = 0; i < roomPhotoList.size(); i++) {
                        roomImageList.add(roomPhotoList.get(i).getFilePath());
                    }
                    tvRoomUpload.setText(getResources().getString(R.string.already_upload));
                    tvRoomUpload.setTextColor(getResources().getColor(R.color.success_color));
                } else {
                    tvRoomUpload.setText(getResources().getString(R.string.un_upload));
                    tvRoomUpload.setTextColor(getResources().getColor(R.color.red_color));
                }
                if(!CollectionUtil.isEmpty(contractPhotoList)) {
                    contractImageList.clear();
                    for (int i = 0; i < contractPhotoList.size(); i++) {
                        contractImageList.add(contractPhotoList.get(i).getFilePath());
                    }
                    tvContractUpload.setText(getResources().getString(R.string.already_upload));
                    tvContractUpload.setTextColor(getResources().getColor(R.color.success_color));
                } else {
                    tvContractUpload.setText(getResources().getString(R.string.un_upload));
                    tvContractUpload.setTextColor(getResources().getColor(R.color.red_color));
                }

            }

        }
    }

    /**
     * This is the single click entry for all eleven views the binder wires up; each case is chosen
     * by view id.
     */
    @OnClick({R.id.btn_submit, R.id.rl_appoint_layout, R.id.btn_storage, R.id.tv_history, R.id.rl_face_layout, R.id.rl_work_state, R.id.rl_interview_state, R.id.rl_roominfo_layout, R.id.rl_contract_layout, R.id
            .btn_no_pass, R.id
            .btn_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                checkEmpty();
                break;
            case R.id.rl_appoint_layout:
                // The picker opens at the label's current time and falls back to the current
                // minute when the label is empty.
                String appointTime = tvAppointTime.getText().toString();
                //获取系统当前时间
                if(TextUtils.isEmpty(appointTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    datePicker.show(now, APPOINTTIME);
                } else {
                    datePicker.show(appointTime, APPOINTTIME);
                }
                break;

            case R.id.btn_storage:
                // Saves a draft without any validation, so a partly filled form can be stored.
                saveModel();
                break;
            case R.id.tv_history:
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                intentHistory.putExtra(Constant.INERTVIEW_ID,interviewId);
                startActivity(intentHistory);
                break;

            case R.id.rl_face_layout:
                String faceTime = tvInterviwTime.getText().toString();
                //获取系统当前时间
                if(TextUtils.isEmpty(faceTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    datePicker.show(now, INTERVIEWTIME);
                } else {
                    datePicker.show(faceTime, INTERVIEWTIME);
                }
                break;

            case R.id.rl_work_state:
                showStateDialog();
                break;

            case R.id.rl_interview_state:
                showInterviewStateDialog();
                break;

            case R.id.rl_roominfo_layout:
                // judgeIsEdit runs before the Intent is built so the picture screen receives the
                // current lock state; its result comes back in onActivityResult under
                // ROOM_IMAGE_CODE.
                judgeIsEdit();
                Intent intentRoom = new Intent(this, UploadPicturesActivity.class);
                intentRoom.putExtra(Constant.IS_EDIT,isEdit);
                intentRoom.putExtra(Constant.IS_SHOW_LOG,false);
                intentRoom.putExtra(Constant.IMAGE_LIST, (Serializable) roomPhotoList);
                startActivityForResult(intentRoom,ROOM_IMAGE_CODE);
                break;

            case R.id.rl_contract_layout:
                judgeIsEdit();
                Intent intentContract = new Intent(this, UploadPicturesActivity.class);
                intentContract.putExtra(Constant.IS_EDIT,isEdit);
                intentContract.putExtra(Constant.IS_SHOW_LOG,false);
                intentContract.putExtra(Constant.IMAGE_LIST, (Serializable) contractPhotoList);
                startActivityForResult(intentContract,CONTRACT_IMAGE_CODE);
                break;
            case R.id.btn_no_pass:
                // Reject opens the opinion screen with NO_COOPERATION as the approval status, and
                // pass uses ALL_SIGNED; both carry interviewId and mark this page as the caller.
                Intent intentNoPass = new Intent(this,ApprovalOpinionActivity.class);
                intentNoPass.putExtra(Constant.APPROVAL_STATUS,NO_COOPERATION);
                intentNoPass.putExtra(Constant.INERTVIEW_ID,interviewId);
                intentNoPass.putExtra(Constant.WHERE,Constant.INTERVIEW_PAGE);
                startActivity(intentNoPass);
                break;

            case R.id.btn_pass:
                Intent intentPass = new Intent(this,ApprovalOpinionActivity.class);
                intentPass.putExtra(Constant.APPROVAL_STATUS,ALL_SIGNED);
                intentPass.putExtra(Constant.INERTVIEW_ID,interviewId);
                intentPass.putExtra(Constant.WHERE,Constant.INTERVIEW_PAGE);
                startActivity(intentPass);
                break;

            default:
                break;

        }
    }

    /**
     * 判断图片是否可以编辑
     */
    private void judgeIsEdit() {
        //主管进入，或状态是未审批和已审批时不可编辑
        if(infoData != null) {
            // Locks pictures when the record's examineStatus is 0 or 1, or when the user is a
            // supervisor. Nothing sets isEdit back to true, and with no loaded record the check is
            // skipped and isEdit keeps its value.
            int examineStatus = infoData.getExamineStatus();
            if (examineStatus == 0 || examineStatus == 1 || is_Supervisor) {
               this.isEdit = false;
            }
        }

    }
    /**
     * Bottom sheet for the work state: the option matching workStateFlag is tinted, and
     * clickListener wires both options to update the flag and the label together.
     */
    public void showStateDialog() {
        View view = View.inflate(this, R.layout.work_state_dialog, null);
        TextView tvNoWork = (TextView) view.findViewById(R.id.tv_noWork);
        TextView tvWorkDone = (TextView) view.findViewById(R.id.tv_workDone);
        dialog.showCustomDialog(this, view, 1.0f, Gravity.BOTTOM, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(true);
        //设置默认的选项
        switch (workStateFlag) {
            case NO_WORK:
                tvNoWork.setTextColor(getResources().getColor(R.color.dialog_text_check_blue));
                break;

            case WORK_DONE:
                tvWorkDone.setTextColor(getResources().getColor(R.color.dialog_text_check_blue));
                break;
        }

        clickListener(tvNoWork, tvWorkDone);

    }

    /**
     * 点击监听事件
     * @param tvNoWork
     * @param tvWorkDone
     */
    private void clickListener(TextView tvNoWork, TextView tvWorkDone) {
        // Each option sets workStateFlag and the label in one step, because saveModel reads the
        // label while postToServer reads the flag.
        tvNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workStateFlag = NO_WORK;
                tvWorKState.setText(getResources().getString(R.string.no_work));
                dialog.dismiss();
            }
        });

        tvWorkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workStateFlag = WORK_DONE;
                tvWorKState.setText(getResources().getString(R.string.work_done));
                dialog.dismiss();
            }
        });
    }


    /**
     * Reuses the work-state layout with its two options relabeled, so here tvNoWork stands for
     * ALL_SIGNED and tvWorkDone for NO_COOPERATION.
     */
    public void showInterviewStateDialog() {
        View view = View.inflate(this, R.layout.work_state_dialog, null);
        TextView tvNoWork = (TextView) view.findViewById(R.id.tv_noWork);
        TextView tvWorkDone = (TextView) view.findViewById(R.id.tv_workDone);
        tvNoWork.setText(getResources().getString(R.string.success_signed));
        tvWorkDone.setText(getResources().getString(R.string.appoint_failure));
        dialog.showCustomDialog(this, view, 1.0f, Gravity.BOTTOM, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(true);
        //设置默认的选项
        switch (interviewStateFlag) {
            case ALL_SIGNED:
                tvNoWork.setTextColor(getResources().getColor(R.color.dialog_text_check_blue));
                break;

            case NO_COOPERATION:
                tvWorkDone.setTextColor(getResources().getColor(R.color.dialog_text_check_blue));
                break;
        }
        stateClickListener(tvNoWork, tvWorkDone);
    }

    private void stateClickListener(TextView tvNoWork, TextView tvWorkDone) {
        // Same pairing as in clickListener: the flag and the label change together, then the
        // shared dialog closes.
        tvNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interviewStateFlag = ALL_SIGNED;
                tvInterviewState.setText(getResources().getString(R.string.success_signed));
                dialog.dismiss();
            }
        });

        tvWorkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interviewStateFlag = NO_COOPERATION;
                tvInterviewState.setText(getResources().getString(R.string.appoint_failure));
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存
     */
    private void saveModel() {
        // Builds a draft from what the screen shows; the two times are parsed from the labels and
        // stored as epoch milliseconds through Date.getTime.
        InterviewInfo interviewInfo = new InterviewInfo();
        interviewInfo.setAddress(etAddress.getText().toString());
        interviewInfo.setdTime(CommonUtils.toDate(tvAppointTime.getText().toString()).getTime());
        interviewInfo.setMeetTime(CommonUtils.toDate(tvInterviwTime.getText().toString()).getTime());
        // Statuses are taken from the label text. A label equal to the no_work string gives
        // NO_WORK and anything else gives WORK_DONE. A label other than success_signed gives
        // NO_COOPERATION.
        interviewInfo.setProjectStatus(getResources().getString(R.string.no_work).equals(tvWorKState.getText().toString()) ? NO_WORK : WORK_DONE);
        interviewInfo.setInterviewStatus(!getResources().getString(R.string.success_signed).equals(tvInterviewState.getText().toString()) ? NO_COOPERATION : ALL_SIGNED);
        interviewInfo.setAgreementNo(etContractNum.getText().toString());
        interviewInfo.setHouseArea(etRoomSpace.getText().toString());
        // Area and payment are stored as typed, so the draft keeps the payment without the ×100
        // conversion done on submit.
        interviewInfo.setLivePayAmount(etPayment.getText().toString());
        interviewInfo.setHouseSpecification(etRoomModel.getText().toString());
        interviewInfo.setRoomBookImages(roomPhotoList);
        interviewInfo.setContractImages(contractPhotoList);
        // The draft is stored under bookId; if serialize fails, the value written is null.
        saveObject(serialize(interviewInfo));
    }


    /**
     * 序列化也就是将该对象转换为字节序列（二进制）
     */
    private String serialize(InterviewInfo interviewInfo) {
        // Writes the object with Java serialization and maps each byte to one char through
        // ISO-8859-1, whose 256 byte values each map to a single char, so the mapping reverses
        // exactly. The text is then URL-encoded as UTF-8 to store it as a preferences string. An
        // IOException gives null.
        String str = null;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(interviewInfo);
            str = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
            oos.close();
            baos.close();
            Log.d("serial", "serialize str =" + str);
        } catch (IOException e) {
            e.printStackTrace();
            str = null;
        }

        return str;
    }

    /**
     * 将之前序列化后保存到SharedPreferences的String反序列化成面访信息对象
     */
    private InterviewInfo deSerialization(String str) {
        // Reverses serialize: URL-decode, turn the chars back into bytes with ISO-8859-1, then
        // read the object. Any caught exception is printed and null is returned.
        InterviewInfo interviewInfo = null;
        try {
            String redStr = URLDecoder.decode(str, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    redStr.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            interviewInfo = (InterviewInfo) ois.readObject();
            ois.close();
            bais.close();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return interviewInfo;
    }


    void saveObject(String str) {
        // Drafts live in the private preferences file "model", one entry per bookId; a null bookId
        // makes the key the text "null". apply finishes writing in the background, so the toast
        // can appear before the write is done.
        SharedPreferences sp = getSharedPreferences("model", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(""+bookId,str);
        edit.apply();
        ToastUtils.showToast(this,getResources().getString(R.string.already_storage));
    }

    String getObject() {
        // Returns an empty string when no draft exists for this bookId.
        SharedPreferences sp = getSharedPreferences("model", MODE_PRIVATE);
        return sp.getString(""+bookId,"");
    }

    /**
     * 校验输入，金额须为数字且最多保留两位小数
     */
    private void checkEmpty() {
        // Payment must be 1 to 8 digits, optionally followed by a point and 1 or 2 digits. "1200"
        // and "12.5" pass, while "12.345", "123456789" and "1,200" fail. matches needs the whole
        // string to fit one alternative.
        String pattern = "^\\d{1,8}$|^\\d{1,8}\\.[0-9]{1,2}$|0\\.[0-9]{1,2}$";
        // Fields are checked in a fixed order; the first empty or invalid one shows its tip and
        // stops, and postToServer runs only when every check passes.
        if(TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.text_room_tip));
        } else if(TextUtils.isEmpty(tvInterviwTime.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.face_time_tip));
        } else if(TextUtils.isEmpty(etContractNum.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.contract_num_tip));
        } else if(TextUtils.isEmpty(tvWorKState.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.work_state_tip));
        } else if(TextUtils.isEmpty(tvInterviewState.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.interview_state_tip));
        }else if(TextUtils.isEmpty(etRoomSpace.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.room_space_tip));
        } else if(TextUtils.isEmpty(etRoomModel.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.room_model_tip));
        } else if(TextUtils.isEmpty(etPayment.getText().toString())) {
            ToastUtils.showToast(this,getResources().getString(R.string.payment_tip));
        } else if(!etPayment.getText().toString().matches(pattern)) {
            ToastUtils.showToast(this,getResources().getString(R.string.text_payment_tip));
        } else if(CollectionUtil.isEmpty(roomImageList)) {
            ToastUtils.showToast(this,getResources().getString(R.string.check_one_photo_tip));
        } else if(CollectionUtil.isEmpty(contractImageList)) {
            ToastUtils.showToast(this,getResources().getString(R.string.check_one_contract_image));
        } else{
            postToServer();
        }
        return;
    }

    /**
     * 提交数据到服务器
     */
    private void postToServer() {
        // Converts the payment before the map is built; if parsing fails, paymentFen keeps its
        // previous value.
        formatYuanToFen();
        StringBuilder roomUrl = new StringBuilder();
        // Joins paths with commas and no trailing comma: {"a", "b"} gives "a,b".
        for(int i = 0; i < roomImageList.size(); i++) {
            if(i == roomImageList.size() - 1) {
                roomUrl.append(roomImageList.get(i));
            } else {
                roomUrl.append(roomImageList.get(i) + ",");
            }
        }
        StringBuilder contractUrl = new StringBuilder();
        for(int i = 0; i < contractImageList.size(); i++) {
            if(i == contractImageList.size() - 1) {
                contractUrl.append(contractImageList.get(i));
            } else {
                contractUrl.append(contractImageList.get(i) + ",");
            }
        }

        Map<String,String> map = new HashMap<>();
        // interviewId is sent only when this screen was opened for an existing interview; bookId
        // is always sent, as text.
        if(!TextUtils.isEmpty(interviewId)) {
            map.put("interviewId",""+interviewId);
        }
        map.put("bookId", "" + bookId);
        map.put("accessToken", accessToken);
        // Both times are sent as epoch milliseconds parsed from the labels.
        map.put("dTime", "" + CommonUtils.toDate(tvAppointTime.getText().toString()).getTime());
        map.put("meetTime","" + CommonUtils.toDate(tvInterviwTime.getText().toString()).getTime());
        map.put("agreementNo",etContractNum.getText().toString());
        map.put("livePayAmount", paymentFen);
        // The flags are sent, not the labels. They change only through the state dialogs,
        // setDataToView and getDataFromSP.
        map.put("projectStatus", "" + workStateFlag);
        map.put("interviewStatus", "" + interviewStateFlag);
        map.put("address",etAddress.getText().toString());
        map.put("houseArea",etRoomSpace.getText().toString());
        map.put("houseSpecification",etRoomModel.getText().toString());
        map.put("roomBookImages",roomUrl.toString());
        map.put("contractImages",contractUrl.toString());
        // The reply is handled by CreaterInterViewInfo.
        OkHttpUtils.post().url(ApiConfig.CREAT_INTERVIEW)
                .params(map)
                .build()
                .execute(new CreaterInterViewInfo(this,
                        new TypeReference<APIResponse>() {
                        }));



    }

    /**
     * Payment multiplied by 100, as whole-number text; only formatYuanToFen writes it.
     */
    private String paymentFen;

    /**
     * 服务器需要接收分为结算
     */
    private void formatYuanToFen() {
        double temp ;
        Number number;
        try {
            // Parses with the device's default locale, multiplies by 100 and formats with no
            // grouping and no fraction digits, which rounds half-even. "0.29" gives
            // 28.999999999999996 after the multiply and still formats as "29". Without grouping,
            // 123456 stays "123456" rather than "123,456".
            NumberFormat format = NumberFormat.getInstance();
            number = format.parse(etPayment.getText().toString());
            temp =number.doubleValue();
            temp = temp * 100;
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(0);
            paymentFen = format.format(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setDataToTraceView(InterViewHistory historyData) {
        // Shows the newest trace entry. The remark row appears only when a remark exists, followed
        // by the time and a text and icon for examineStatus 0, 1 or 2. Any other status leaves the
        // text and icon unchanged.
        if(TextUtils.isEmpty(historyData.getRemark())) {
            llReasonLayout.setVisibility(View.GONE);
        } else {
            llReasonLayout.setVisibility(View.VISIBLE);
            tvReason.setText(historyData.getRemark());
        }
        tvTime.setText(CommonUtils.getFormatDate(historyData.getcTime()));
        switch (historyData.getExamineStatus()) {
            case 0:
                tvComments.setText(getResources().getString(R.string.wait_approval));
                ivCheckPhoto.setImageResource(R.drawable.img_submit);
                break;

            case 1:
                tvComments.setText(getResources().getString(R.string.approval_pass));
                ivCheckPhoto.setImageResource(R.drawable.img_pass);
                break;

            case 2:
                tvComments.setText(getResources().getString(R.string.approval_no_pass));
                ivCheckPhoto.setImageResource(R.drawable.img_failture);
                break;
        }
    }

    /**
     * 服务器返回数据后赋值给界面
     */
    private void setDataToView() {
        // Replaces bookId with the record's, so later drafts and submissions use the record's
        // booking.
        bookId = ""+infoData.getBookId();
        UserInfo userInfo = infoData.getUserInfo();
        tvCustomerName.setText(userInfo.getName());
        tvPhone.setText(userInfo.getPhone());

        Host host = infoData.getHost();
        if(host != null) {
            etAddress.setText(host.getAddress());
            etRoomSpace.setText(host.getHouseArea());
            etRoomModel.setText(host.getHouseSpecification());
        }


        tvAppointTime.setText(CommonUtils.getFormatDate(infoData.getdTime()));
        tvInterviwTime.setText(CommonUtils.getFormatDate(infoData.getMeetTime()));
        etContractNum.setText(infoData.getAgreementNo());
        // The amount arrives multiplied by 100 and is divided back with BigDecimal to exactly two
        // decimals: 1234 becomes "12.34" and 500 becomes "5.00".
        String yuan = new BigDecimal(infoData.getLivePayAmount()).
                divide(new BigDecimal(100)).
                setScale(2).
                toString();
        Log.d("!!!!!",yuan);
        etPayment.setText(yuan);

        // A status value other than these two leaves both the label and its flag as they were.
        if(infoData.getProjectStatus() == NO_WORK) {
            tvWorKState.setText(getResources().getString(R.string.no_work));
            workStateFlag = NO_WORK;
        } else if(infoData.getProjectStatus() == WORK_DONE){
            workStateFlag = WORK_DONE;
            tvWorKState.setText(getResources().getString(R.string.work_done));
        }

        if(infoData.getInterviewStatus() == ALL_SIGNED) {
            tvInterviewState.setText(getResources().getString(R.string.success_signed));
            interviewStateFlag = ALL_SIGNED;
        } else if(infoData.getInterviewStatus() == NO_COOPERATION) {
            interviewStateFlag = NO_COOPERATION;
            tvInterviewState.setText(getResources().getString(R.string.appoint_failure));
        }

        int examineStatus = infoData.getExamineStatus();

        // Supervisors always get the locked form, with the approve and reject row shown only while
        // examineStatus is 0. Other users are locked at status 0 or 1 and can edit at any other
        // status.
        if(is_Supervisor) {
            //主管审批的情况
            if(examineStatus == 0) {
                rlSupervisorMaster.setVisibility(View.VISIBLE);
                initViewShow();
            } else {
                rlSupervisorMaster.setVisibility(View.GONE);
                initViewShow();
            }
        } else {
            //管家进入审批详情页面,未审批和已审批不能编辑
            if(examineStatus == 0 || examineStatus == 1) {
                initViewShow();
            }
        }
        List<ImageList> roomBookImages = infoData.getRoomBookImages();
        List<ImageList> contractImages = infoData.getContractImages();
        // Pictures are replaced only when both lists are non-empty; otherwise all four lists keep
        // their earlier contents. Each ImageInfo gets only the URL for display, while the path
        // list gets the path sent on submit.
        if(!CollectionUtil.isEmpty(roomBookImages) && !CollectionUtil.isEmpty(contractImages)) {
            roomPhotoList.clear();
            contractPhotoList.clear();
            roomImageList.clear();
            contractImageList.clear();
            for (int i = 0; i < roomBookImages.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(roomBookImages.get(i).getUrl());
                roomPhotoList.add(imageInfo);
                roomImageList.add(roomBookImages.get(i).getPath());

            }
            for (int i = 0; i < contractImages.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(contractImages.get(i).getUrl());
                contractPhotoList.add(imageInfo);
                contractImageList.add(contractImages.get(i).getPath());
            }

            tvRoomUpload.setText(getResources().getString(R.string.already_upload));
            tvRoomUpload.setTextColor(getResources().getColor(R.color.success_color));
            tvContractUpload.setText(getResources().getString(R.string.already_upload));
            tvContractUpload.setTextColor(getResources().getColor(R.color.success_color));
        }


    }

    /**
     * Sends the title bar's left action through the same exit rules as the back key.
     */
    @Override
    protected void onLeftClick() {
        dealBack();
    }

    /**
     * Supervisors and records at status 0 or 1 leave at once. A record at status 2, or no record
     * yet, asks first. Any other status does nothing. The booking path sets its record to status
     * 2, so a loaded booking always asks.
     */
    private void dealBack() {
        //主管进来
        if(is_Supervisor) {
            finish();
        } else if(infoData != null) {
            if(infoData.getExamineStatus() == 0 || infoData.getExamineStatus() == 1) {
                finish();
            } else if(infoData.getExamineStatus() == 2) {
                showAlertDialog();
            }
        } else {
            showAlertDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picture results are read from the static ImageStoreUtils.uploadPath, whatever the
        // resultCode. The lists are cleared first, so the returned set replaces the previous one
        // instead of adding to it.
        switch (requestCode) {
            case ROOM_IMAGE_CODE:
                roomPhotoList.clear();
                roomImageList.clear();
                ArrayList<ImageInfo> uploadPath = ImageStoreUtils.uploadPath;
                roomPhotoList.addAll(uploadPath);
                setToRoomList(roomPhotoList,0);
                break;
            case CONTRACT_IMAGE_CODE:
                contractPhotoList.clear();
                contractImageList.clear();
                ArrayList<ImageInfo> contractUploadPath = ImageStoreUtils.uploadPath;
                contractPhotoList.addAll(contractUploadPath);
                setToRoomList(contractPhotoList,1);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * where 0 rebuilds the room path list and 1 the contract list from getFilePath of each entry;
     * an empty result clears that path list and marks it not uploaded.
     */
    private void setToRoomList(List<ImageInfo> uploadPhotoList,int where) {
        if(!CollectionUtil.isEmpty(uploadPhotoList)) {
            for (int i = 0; i < uploadPhotoList.size(); i++) {
                ImageInfo imageInfo = uploadPhotoList.get(i);
                if(where == 0) {
                    roomImageList.add(imageInfo.getFilePath());
                    tvRoomUpload.setText(getString(R.string.already_upload));
                    tvRoomUpload.setTextColor(getResources().getColor(R.color.success_color));
                } else {
                    contractImageList.add(imageInfo.getFilePath());
                    tvContractUpload.setText(getString(R.string.already_upload));
                    tvContractUpload.setTextColor(getResources().getColor(R.color.success_color));
                }
            }
        } else {
            if(where == 0) {
                roomImageList.clear();
                tvRoomUpload.setText(getString(R.string.un_upload));
                tvRoomUpload.setTextColor(getResources().getColor(R.color.red_color));
            }else {
                contractImageList.clear();
                tvContractUpload.setText(getString(R.string.un_upload));
                tvContractUpload.setTextColor(getResources().getColor(R.color.red_color));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true so the activity does not close by default;
        // dealBack decides whether to finish or ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出逻辑
            dealBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the submission reply: the success code opens the interview list without finishing
     * this activity, and the failure code shows the server's message. Any other code is ignored.
     */
    private class CreaterInterViewInfo extends ResponseCallback {

        public CreaterInterViewInfo(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            APIResponse submitResponse = (APIResponse) response;
            if(Constant.successCode.equals(submitResponse.getErrorCode())) {
                Intent intent = new Intent(SubmitInterviewActivity.this, InterViewListActivity.class);
                startActivity(intent);
            } else if(Constant.failtureCode.equals(submitResponse.getErrorCode())) {
                ToastUtils.showToast(SubmitInterviewActivity.this,submitResponse.getErrorMsg());
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // Errors are left entirely to ResponseCallback's own handling.
            super.onError(request, e);
        }
    }

    /**
     * 从面访列表跳转进来查询面访审批状态
     */
    private class InterviewHistoryCallback extends ResponseCallback {

        public InterviewHistoryCallback(Activity activity,TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            // Only the first trace entry is displayed. An empty trace hides the approval section
            // and history link again, and a non-success code changes nothing.
            APIResponse<List<InterViewHistory>> infoResponse =
                    (APIResponse) response;
            if (Constant.successCode.equals(infoResponse.getErrorCode())) {
                List<InterViewHistory> historyResponses= infoResponse.getData();
                if(!CollectionUtil.isEmpty(historyResponses)) {
                    InterViewHistory historyData = historyResponses.get(0);
                    setDataToTraceView(historyData);
                } else {
                    llApprovalLayout.setVisibility(View.GONE);
                    tvHistory.setVisibility(View.GONE);
                }
            }
        }

    }

    private class InterviewInfoCallback extends ResponseCallback{
        public InterviewInfoCallback(Activity activity,TypeReference typeReference) {
            super(activity,typeReference);
        }

        @Override
        public void onResponse(Object response) {

            // The reply is kept in infoResponse and its data in infoData, which judgeIsEdit and
            // dealBack read later.
            infoResponse = (APIResponse<InterviewDetail>) response;
            if (Constant.successCode.equals(infoResponse.getErrorCode())) {
                infoData= infoResponse.getData();
                if(infoData != null) {
                    //若通过bookId过来的界面，提交提示客户的模块不显示
                    if (!TextUtils.isEmpty(interviewId)) {
                        llCustomerLayout.setVisibility(View.VISIBLE);
                        setDataToView();
                    } else {
                        if (infoData.getHost() != null) {
                            etAddress.setText(infoData.getHost().getAddress());
                        }
                        // The booking path fills only the address and appointment time, and forces
                        // examineStatus to 2 so dealBack asks before leaving and judgeIsEdit keeps
                        // pictures editable.
                        infoData.setExamineStatus(2);
                        // A dTime of 0 means no appointment time, so the current minute is shown
                        // instead.
                        if(infoData.getdTime() != 0) {
                            tvAppointTime.setText(CommonUtils.getFormatDate(infoData.getdTime()));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                            String now = sdf.format(new Date());
                            tvAppointTime.setText(now);
                        }

                    }
                }
            }
        }
    }
}
