/*
 * Runs a phone-number registration screen: the user enters a phone number, passes an image captcha
 * in a dialog to have a code sent by SMS or by voice call, then submits phone, password and code.
 * Requests go through OkHttpUtils with ResponseCallback subclasses, and a successful registration
 * chains account info, book info and interview info through the handler field's message codes,
 * storing results in PreferenceUtils. The access token in PreferenceUtils is shared state: the
 * captcha response writes it, the code request sends it, and registration replaces it. A
 * background CountdownRunnable drives the resend button label through mHandler.
 */
package com.talrodex.customer.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.customer.model.BookModel;
import com.talrodex.customer.model.CustomerInterviewDetail;
import com.talrodex.customer.model.RegisterInfoModel;
import com.talrodex.customer.model.ResultInfoModel;
import com.talrodex.customer.model.VerifyImageCodeModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 类名称：RegisterActivity<br/>
 */
public class RegisterActivity extends Activity {

    /**
     * These public fields are filled by RegisterActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @Bind(R.id.et_phone_number)
    public EditText et_phone_number;
    @Bind(R.id.et_password)
    public EditText et_password;
    @Bind(R.id.btn_number_right)
    public Button btn_number_right;
    @Bind(R.id.btn_get_verify_code)
    public Button btn_get_verify_code;
    @Bind(R.id.tv_agree_agreement)
    public TextView tv_agree_agreement;
    @Bind(R.id.tv_show_hide_password)
    public TextView tv_show_hide_password;
    @Bind(R.id.et_message_code)
    public TextView et_message_code;

    /**
     * These dialog widgets are reassigned each time alertDialog builds a captcha dialog, so
     * callbacks and handler code always act on the most recently built dialog.
     */
    private EditText etVerify;
    private ImageView ivVerifycode;
    private Button btnRefresh;
    private Activity context;
    private ProgressBar progressBar;
    private Button btnOk;
    private RelativeLayout rlImage;
    private TextView tvError;
    /**
     * The current captcha dialog; MySmsVerifyCallBack dismisses it once a code has been sent, and
     * the dialog's close button cancels it.
     */
    Dialog dialog;
    /**
     * Bound to the main looper in onCreate so CountdownRunnable, which runs on its own thread, can
     * post button label changes to the UI thread.
     */
    private Handler mHandler;
    /**
     * Seconds left in the SMS resend countdown; 60 means no countdown is running. The
     * CountdownRunnable thread writes it, and the runnables that thread posts to the UI thread read
     * it.
     */
    private volatile int countdown = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before any use of the view fields, including the text watcher added
        // just below.
        ButterKnife.bind(this);
        context = this;

        et_phone_number.addTextChangedListener(mTextWatcher);

        String str = "注册即同意 <font color='#19B846'>《带你装注册协议》</font>";
        tv_agree_agreement.setText(Html.fromHtml(str));

        mHandler = new Handler(getMainLooper());

        // Registers the screen with DNZApplication's login activities; the callbacks below call
        // exitloginActivities at each end of the post-registration chain.
        DNZApplication.addLoginTasksActivity(this);
    }

    @OnClick({R.id.rl_rigist_goback, R.id.btn_regist, R.id.btn_get_verify_code, R.id.tv_show_hide_password, R.id.tv_agree_agreement})
    public void onViewClicked(View view) {
        // One handler serves all five clicks bound by the binder; the view id picks the action.
        switch (view.getId()) {
            case R.id.rl_rigist_goback:
                finish();
                break;
            case R.id.btn_get_verify_code:
                // The phone number is checked here first, so the captcha dialog only opens for a
                // number that CommonUtils.verifyNumber accepts.
                String phoneNumber = et_phone_number.getText().toString();
                if (phoneNumber.equals("")) {
                    ToastUtils.showToast(this, getResources().getString(R.string.phone_number_not_null));
                } else if (!CommonUtils.verifyNumber(phoneNumber)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.input_correct_phone_number));
                } else {
                    alertDialog();
                }

                break;
            case R.id.tv_show_hide_password:
                // The label doubles as the state: when it reads the hide_password text the
                // password is currently visible, so it is masked and the label flips to
                // show_password, and the reverse in the else branch.
                if (tv_show_hide_password.getText().toString().equals(getResources().getString(R.string.hide_password))) {
                    tv_show_hide_password.setText(getResources().getString(R.string.show_password));
                    // The caret position is read before the input type changes and set again
                    // afterwards so the cursor stays where the user left it.
                    int pos = et_password.getSelectionStart();
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_password.setSelection(pos);
                } else {
                    tv_show_hide_password.setText(getResources().getString(R.string.hide_password));
                    int pos = et_password.getSelectionStart();
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_password.setSelection(pos);
                }
                break;
            case R.id.tv_agree_agreement:
                Intent intent = new Intent();
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_regist:
                gotoRegist();
                break;
        }

    }

    private void alertDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_request_image, null);
        // A new dialog is created on every call, both from the get-code button and from the choice
        // dialog after a countdown, replacing the previous dialog and widget references.
        dialog = new AlertDialog.Builder(this).create();
        // Back presses do not close the dialog; only the close button or a successful code request
        // removes it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Clearing these flags lets the captcha EditText in the custom content view take focus and
        // bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Button btnClose = (Button) layout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        etVerify = (EditText) layout.findViewById(R.id.et_verify_code);
        Tools.popSoftkeyboardInAlertDialog(this, etVerify);
        tvError = (TextView) layout.findViewById(R.id.tv_error);
        tvError.setVisibility(View.GONE);
        btnOk = (Button) layout.findViewById(R.id.btn_ok);
        ivVerifycode = (ImageView) layout.findViewById(R.id.iv_verify_code);
        btnRefresh = (Button) layout.findViewById(R.id.btn_refresh);
        progressBar = (ProgressBar) layout.findViewById(R.id.pb_verify_code);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh text is emptied so only the progress bar shows while a new image
                // loads.
                btnRefresh.setText("");
                progressBar.setVisibility(View.VISIBLE);
                requestInfo();
            }
        });
        rlImage = (RelativeLayout) layout.findViewById(R.id.rl_code_image);
        // Tapping the image area also loads a new captcha, without changing the refresh button's
        // text.
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                requestInfo();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty captcha only shows a toast; otherwise the global Constant.CURRENT_STATE
                // decides whether the SMS or the voice-call endpoint is used, and with neither
                // value nothing is sent.
                if (etVerify.getText().toString().equals("")) {
                    ToastUtils.showToast(RegisterActivity.this, "请输入右侧图形验证码");
                } else {
                    if (Constant.CURRENT_STATE == Constant.GET_VERYCODE_BY_SMS) {
                        requstSMSInfo();
                    } else if (Constant.CURRENT_STATE == Constant.GET_VERYCODE_BY_PHONE) {
                        requestPhoneInfo();
                    }
                }
            }
        });
        // The dialog starts with the image hidden and the refresh button shown; requestInfo then
        // shows the progress bar until VerigyImageCallBack swaps in the image or the retry state.
        ivVerifycode.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        requestInfo();
    }

    /**
     * Fetches a new image captcha; the response handler decides which of image, refresh button and
     * progress bar stay visible.
     */
    private void requestInfo() {
        progressBar.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url(ApiConfig.VERIFY_IMAGE).build()
                .execute(new VerigyImageCallBack(context, new TypeReference<APIResponse<VerifyImageCodeModel>>() {
                }));
    }

    private void requstSMSInfo() {
        Map<String, String> map = new HashMap();
        String captcha = etVerify.getText().toString();
        map.put("mobile", et_phone_number.getText().toString());
        // The token sent here is the one VerigyImageCallBack stored with the last captcha image,
        // pairing the typed captcha with that image.
        map.put("token", PreferenceUtils.getInstance(this).getAccessToken());
        map.put("captcha", captcha);
        OkHttpUtils.post().url(ApiConfig.IMAGE_VERIFY).params(map).headers(Tools.getHeader()).build()
                .execute(new MySmsVerifyCallBack(context, new TypeReference<APIResponse<ResultInfoModel>>() {
                }));
    }

    /**
     * Same parameters as requstSMSInfo, sent to the voice-call endpoint; both share
     * MySmsVerifyCallBack, so success and failure are handled alike.
     */
    private void requestPhoneInfo() {
        Map<String, String> map = new HashMap();
        String captcha = etVerify.getText().toString();
        map.put("mobile", et_phone_number.getText().toString());
        map.put("token", PreferenceUtils.getInstance(this).getAccessToken());
        map.put("captcha", captcha);
        OkHttpUtils.post().url(ApiConfig.IMAGE_PHONE_VERIFY).params(map).headers(Tools.getHeader()).build()
                .execute(new MySmsVerifyCallBack(context, new TypeReference<APIResponse<ResultInfoModel>>() {
                }));
    }

    /**
     * 验证手机号与密码并注册
     */
    private void gotoRegist() {
        // Checks run in order and stop at the first failure with a toast, so only one message
        // shows per tap.
        String phoneNumber = et_phone_number.getText().toString();
        String password = et_password.getText().toString();
        String verifyCode = et_message_code.getText().toString();
        if (phoneNumber.equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.phone_number_not_null));
            return;
        }
        if (!CommonUtils.verifyNumber(phoneNumber)) {
            ToastUtils.showToast(this, getResources().getString(R.string.input_correct_phone_number));
            return;
        }

        if (password.equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.password_not_null));
            return;
        }

        // Bounds are inclusive: a 5-character password is rejected, 6 and 24 are accepted, 25 is
        // rejected.
        if (password.length() < 6 || password.length() > 24) {
            ToastUtils.showToast(this, "请输入6到24位的密码");
            return;
        }

        if (verifyCode.equals("")) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        requesetRegist();
    }

    /**
     * 请求注册
     */
    private void requesetRegist() {
        // Reads the fields again instead of taking values from gotoRegist, so whatever the views
        // hold at submit time is sent.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_phone_number.getText().toString());
        map.put("password", et_password.getText().toString());
        map.put("smsCaptcha", et_message_code.getText().toString());
        OkHttpUtils.post().url(ApiConfig.REGISTER).params(map).headers(Tools.getHeader()).build()
                .execute(new RegisterCallBack(context, new TypeReference<APIResponse<RegisterInfoModel>>() {
                }));
    }

    /**
     * Second step after registration, started by handler message 1 once the account role matches.
     */
    private void attainBookId() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        OkHttpUtils.get().url(ApiConfig.SUPERVISE_BOOK_INFO).params(map).build()
                .execute(new BookInfoCallBack(this, new TypeReference<APIResponse<BookModel>>() {
                }));
    }

    /**
     * Third step, started by handler message 2; it sends the book id that BookInfoCallBack stored
     * as a string.
     */
    private void interViewInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        map.put("bookId", PreferenceUtils.getInstance(this).getBookId() + "");
        OkHttpUtils.get().url(ApiConfig.INTERVIEW_INFO).params(map).build()
                .execute(new InterviewInfoCallback(this, new TypeReference<APIResponse<CustomerInterviewDetail>>() {
                }));
    }

    /**
     * 获取用户角色的接口
     */
    private void gotoGetAccountInfo() {
        // First step after a successful registration, started by handler message 0 with the token
        // RegisterCallBack just saved.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        OkHttpUtils.get().url(ApiConfig.ACCOUNT_INFO).params(map).build()
                .execute(new AccountInfoCallBack(this, new TypeReference<APIResponse<AccountInfo>>() {
                }));
    }

    // 注册
    class RegisterCallBack extends ResponseCallback {

        public RegisterCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse<RegisterInfoModel> model = (APIResponse<RegisterInfoModel>) object;
            // A null response does nothing here, leaving the screen as it is; a non-success code
            // only shows the server's error message.
            if (model != null) {
                if (model.getErrorCode().equals(Constant.successCode)) {
                    RegisterInfoModel infoModel = model.getData();
                    // The new access token must be stored before message 0 is sent, because
                    // gotoGetAccountInfo reads it from PreferenceUtils.
                    PreferenceUtils.getInstance(DNZApplication.getGlobalContext())
                            .setAccessToken(infoModel.getAccess_token());
                    PreferenceUtils.getInstance(DNZApplication.getGlobalContext()).setMobile(
                            et_phone_number.getText().toString());
                    if (handler != null) {
                        // The toast below uses the message from the response data, shown after the
                        // next request has been queued.
                        handler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(RegisterActivity.this, infoModel.getMsg());
                } else {
                    ToastUtils.showToast(RegisterActivity.this, model.getErrorMsg());
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }

    class BookInfoCallBack extends ResponseCallback {

        public BookInfoCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse<BookModel> model = (APIResponse<BookModel>) object;
            // On success the book id, status, assign status and time are stored, and only an
            // assign status equal to Constant.ASSIGN_STATUS continues to the interview request;
            // every other outcome closes the login activities.
            if (model != null && model.getErrorCode().equals(Constant.successCode)) {
                BookModel models = model.getData();
                if (models != null) {
                    PreferenceUtils.getInstance(RegisterActivity.this).setBookId(models.getId() + "");
                    PreferenceUtils.getInstance(RegisterActivity.this).setBookStatus(models.getBookFlag());
                    PreferenceUtils.getInstance(RegisterActivity.this).setBookAssignStatus(
                            models.getAssignStatus());
                    PreferenceUtils.getInstance(RegisterActivity.this).setCTime(models.getcTime());
                    if (models.getAssignStatus() == Constant.ASSIGN_STATUS) {
                        if (handler != null)
                            handler.sendEmptyMessage(2);
                    } else {
                        DNZApplication.exitloginActivities();
                    }
                } else {
                    DNZApplication.exitloginActivities();
                }
            } else {
                // On a failed or unsuccessful response the stored book id is emptied before the
                // login activities are closed.
                PreferenceUtils.getInstance(RegisterActivity.this).setBookId("");
                DNZApplication.exitloginActivities();
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // A network error also ends the chain by closing the login activities.
            DNZApplication.exitloginActivities();
        }
    }

    class AccountInfoCallBack extends ResponseCallback {

        public AccountInfoCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse<AccountInfo> model = (APIResponse<AccountInfo>) object;
            if (model != null && model.getErrorCode().equals(Constant.successCode)) {
                AccountInfo infoModel = model.getData();
                // The role is stored before it is compared, so it is kept even when it does not
                // match Constant.CURRENT_ROLE and the chain ends.
                PreferenceUtils.getInstance(RegisterActivity.this).setRole(infoModel.getRole());
                if (infoModel.getRole() == Constant.CURRENT_ROLE) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    DNZApplication.exitloginActivities();
                }

                // The account is saved to the local database after the flow decision; any
                // exception is caught and printed, so a database failure does not change which
                // step runs next.
                try {
                    RuntimeExceptionDao<AccountInfo, Integer> infos = DNZApplication.getDBHlper(
                            RegisterActivity.this).getRuntimeExceptionDao(AccountInfo.class);
                    infos.create(infoModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DNZApplication.exitloginActivities();
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            DNZApplication.exitloginActivities();
        }

    }

    /**
     * 获取邀约状态
     */

    private class InterviewInfoCallback extends ResponseCallback {

        public InterviewInfoCallback(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);

        }

        @Override
        public void onResponse(Object response) {
            // Last step of the chain: examine status, interview status and project id are stored
            // when present, and the login activities are closed on success, failure or error
            // alike.
            super.onResponse(response);
            APIResponse<CustomerInterviewDetail> infoResponse = (APIResponse<CustomerInterviewDetail>) response;
            if (infoResponse != null && Constant.successCode.equals(infoResponse.getErrorCode())) {
                CustomerInterviewDetail infoData = infoResponse.getData();
                if (infoData != null) {
                    int examineStatus = infoData.getExamineStatus();
                    int interviewStatus = infoData.getInterviewStatus();
                    PreferenceUtils.getInstance(RegisterActivity.this).setHeaderStatus(examineStatus);
                    PreferenceUtils.getInstance(RegisterActivity.this).setInterviewStatus(interviewStatus);
                    PreferenceUtils.getInstance(RegisterActivity.this).setProjectId(infoData.getProjectId());
                }
            }
            DNZApplication.exitloginActivities();
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            DNZApplication.exitloginActivities();
        }

    }

    class VerigyImageCallBack extends ResponseCallback {

        public VerigyImageCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @SuppressWarnings("unchecked")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse<VerifyImageCodeModel> model = (APIResponse<VerifyImageCodeModel>) object;
            // A null response or non-success code leaves the dialog's image, refresh button and
            // progress bar unchanged.
            if (model != null) {
                if (model.getErrorCode().equals(Constant.successCode)) {
                    // Missing data or an empty captcha string falls back to the retry state, with
                    // the refresh button labelled for another tap.
                    if (model.getData() == null || model.getData().getCaptcha().equals("")) {
                        ivVerifycode.setVisibility(View.GONE);
                        btnRefresh.setVisibility(View.VISIBLE);
                        btnRefresh.setText("点击刷新");
                        progressBar.setVisibility(View.GONE);
                    } else {
                        String captcha = model.getData().getCaptcha();
                        // The captcha string is passed through CommonUtils.getSplit before
                        // CommonUtils.stringToBitmap turns it into the image.
                        captcha = CommonUtils.getSplit(captcha);
                        Bitmap bitmap = CommonUtils.stringToBitmap(captcha);
                        // The token returned with the image overwrites the stored access token;
                        // the next SMS or voice request sends it back with the typed captcha.
                        PreferenceUtils.getInstance(RegisterActivity.this).setAccessToken(model.getData().getToken());
                        Drawable drawable = new BitmapDrawable(bitmap);
                        ivVerifycode.setVisibility(View.VISIBLE);
                        ivVerifycode.setBackgroundDrawable(drawable);
                        btnRefresh.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // On a network error the dialog returns to the same retry state as an empty captcha.
            ivVerifycode.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setText("点击刷新");
            progressBar.setVisibility(View.GONE);
        }

    }

    class MySmsVerifyCallBack extends ResponseCallback {

        public MySmsVerifyCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            // Any earlier error text in the dialog is hidden as soon as a response arrives.
            tvError.setVisibility(View.GONE);
            APIResponse<ResultInfoModel> model = (APIResponse<ResultInfoModel>) object;
            if (model != null) {
                if (model.getErrorCode().equals(Constant.successCode)) {
                    ToastUtils.showToast(RegisterActivity.this, model.getErrorMsg());
                    // The countdown runs on its own thread, and the dialog closes once the code
                    // has been sent. A code sent again while it runs keeps the running countdown.
                    if (countdown == 60) new Thread(new CountdownRunnable()).start();
                    dialog.dismiss();
                } else {
                    // A rejected captcha shows the server's message and, through handler message
                    // 3, loads a new image so the user can try again.
                    ToastUtils.showToast(RegisterActivity.this, model.getErrorMsg());
                    if (handler != null){
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            // A network error also loads a new captcha image through message 3, without a toast
            // from this class.
            if (handler != null){
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Turns each finished step into the next request: 0 after registration, 1 after a matching
     * role, 2 after an assigned book, 3 after a failed code request. Created during construction,
     * so it uses the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    gotoGetAccountInfo();
                    break;
                case 1:
                    attainBookId();
                    break;
                case 2:
                    interViewInfo();
                    break;
                case 3:
                    requestInfo();
                    break;
            }

        }

    };

    /**
     * Updates the code button's look on every edit of the phone number.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A number accepted by verifyNumber shows btn_number_right and switches the code
            // button to the font_color colour; any other text hides it and uses verycode_color.
            if (CommonUtils.verifyNumber(s.toString())) {
                btn_number_right.setVisibility(View.VISIBLE);
                btn_get_verify_code.setTextColor(getResources().getColor(R.color.font_color));
                // The label is reset only while no message code has been entered.
                if (et_message_code.getText().toString().equals("")) {
                    btn_get_verify_code.setText("获取验证码");
                }
            } else {
                btn_number_right.setVisibility(View.GONE);
                btn_get_verify_code.setTextColor(getResources().getColor(R.color.verycode_color));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Counts the resend button down from 60 to 0 at one step per second on its own thread, then
     * offers the next action on the UI thread and resets countdown to 60 so another code can start
     * a new run.
     */
    class CountdownRunnable implements Runnable {

        @Override
        public void run() {


            // The countdown also ends once the screen is closing.
            while (countdown > 0 && !isFinishing()) {
                // Starting from 60, the first pass shows 59; after 60 passes and about 60 seconds
                // countdown reaches 0 and the loop ends.
                countdown--;
                // The posted runnable reads countdown when it runs on the UI thread, which may
                // already be a later value than the one just written.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        btn_get_verify_code.setText(countdown + "");
                        if (countdown == 0 || countdown == 60) {
                            btn_get_verify_code.setText("获取验证码");
                        }
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs once after the loop, whether it ended at 0 or because the screen was finishing.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A closing screen is offered nothing more.
                    if (isFinishing()) return;
                    btn_get_verify_code.setText(countdown + "");
                    // This runnable may run before or after countdown is reset to 60 at the end of
                    // run, so both 0 and 60 are treated as finished.
                    if (countdown == 0 || countdown == 60) {
                        btn_get_verify_code.setText("获取验证码");
                        // With no code entered yet the user chooses between SMS and a voice call;
                        // each choice sets Constant.CURRENT_STATE and reopens the captcha dialog,
                        // so the OK button uses that endpoint.
                        if (et_message_code.getText().toString().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                            builder.setMessage("尝试通过电话语音获取验证码");

                            builder.setNegativeButton("继续使用短信",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Constant.CURRENT_STATE = Constant.GET_VERYCODE_BY_SMS;
                                            alertDialog();
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setPositiveButton("使用电话",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Constant.CURRENT_STATE = Constant.GET_VERYCODE_BY_PHONE;
                                            alertDialog();
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // With a code already entered, the button simply offers to send again.
                            btn_get_verify_code.setTextColor(getResources().getColor(R.color.font_color));
                            btn_get_verify_code.setText("重新发送");
                        }
                    }
                }
            });
            // Resetting to 60 marks that no countdown is running, which MySmsVerifyCallBack checks
            // before starting another thread.
            countdown = 60;
        }
    }
}
