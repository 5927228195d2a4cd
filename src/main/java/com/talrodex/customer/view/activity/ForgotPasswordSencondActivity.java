/*
 * Second step of password recovery. The screen takes the phone number, image captcha and captcha
 * token from the intent, shows where the SMS code went, and starts a 60-second countdown on the
 * resend button. Clicks go through onViewClicked. Resend posts the stored captcha data again
 * through requstSMSInfo, and the next step posts the typed code through verifyCodeInfo, whose
 * success opens RestPasswordActivity. The countdown field is shared between a background thread
 * and runnables posted to the main thread. It returns to 60 when a countdown ends, and SmsCallBack
 * checks that before starting another.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.ResultInfoModel;
import com.talrodex.customer.model.SmsVerifyCodeModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 描述：忘记密码第二步，验证短信验证码
 */
public class ForgotPasswordSencondActivity extends Activity {


    /**
     * 完成
     */
    @Bind(R.id.btn_next_step)
    public Button btn_next_step;

    /**
     * 短信验证码
     */
    @Bind(R.id.et_message_code)
    public EditText et_message_code;

    /**
     * 提示信息
     */
    @Bind(R.id.tv_notice)
    public TextView tv_notice;

    /**
     * 获取短信验证码
     */
    @Bind(R.id.btn_get_verify_code)
    public Button btn_get_verify_code;

    private Handler mHandler;

    /**
     * Set in onCreate from the intent extras of the same names; a missing extra leaves null here,
     * not the empty default.
     */
    String phoneNumber="";

    String verifyCode="";
    String image_token="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_second);
        ButterKnife.bind(this);
        DNZApplication.addForgotPasswordActivity(this);
        phoneNumber=getIntent().getStringExtra("phoneNumber");
        verifyCode=getIntent().getStringExtra("verifyCode");
        image_token=getIntent().getStringExtra("image_token");
        tv_notice.setText("短信验证码已发送至"+phoneNumber);
        // Created on the main thread, so runnables posted from CountdownRunnable run on the UI
        // thread. It must exist before the thread at the next line starts, since run() posts to it.
        mHandler = new Handler();
        // The countdown starts as soon as the screen opens, before any resend is requested here.
        new Thread(new CountdownRunnable()).start();

    }

    @OnClick({R.id.rl_rigist_goback, R.id.btn_next_step, R.id.btn_get_verify_code})
    public void onViewClicked(View view) {
        // All three bound clicks arrive here and are told apart by view id.
        switch (view.getId()) {
            //返回
            case R.id.rl_rigist_goback:
                finish();
                break;
            //完成
            case R.id.btn_next_step:
                // Only an empty field is rejected locally; any other text, spaces included, goes
                // to the server for checking.
                if (et_message_code.getText().toString().equals("")){
                    ToastUtils.showToast(ForgotPasswordSencondActivity.this,"请输入短信验证码");
                }else{
                    verifyCodeInfo();
                }
                break;
            //获取验证码
            case R.id.btn_get_verify_code:
                requstSMSInfo();
                break;
        }
    }

    /**
     * Asks for a new SMS code with the image captcha that the previous step verified.
     */
    private void requstSMSInfo() {
        // The resend repeats the image captcha and token received in onCreate; no new captcha is
        // entered on this screen.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        map.put("token", image_token);
        map.put("captcha", verifyCode);
        OkHttpUtils.post().url(ApiConfig.IMAGE_VERIFY_RESET).params(map).headers(Tools.getHeader()).build()
                .execute(new SmsCallBack(ForgotPasswordSencondActivity.this, new TypeReference<APIResponse<ResultInfoModel>>() {
                }));
    }

    class SmsCallBack extends ResponseCallback {

        public SmsCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            // The base class handles the response first; if ret is null, neither branch below
            // runs.
            super.onResponse(response);
            APIResponse<ResultInfoModel> ret = (APIResponse<ResultInfoModel>) response;
            // Only a sent code restarts the notice and the countdown; a countdown still running
            // goes on.
            if (ret != null && ret.getErrorCode().equals(Constant.successCode)) {
                tv_notice.setText("短信验证码已发送至" + phoneNumber);
                // countdown reads 60 only when no countdown thread is mid-run, because run()
                // resets it after its loop. A resend during a countdown therefore does not start a
                // second thread decrementing the same field.
                if (countdown == 60) new Thread(new CountdownRunnable()).start();
            } else if (ret != null) {
                ToastUtils.showToast(ForgotPasswordSencondActivity.this, ret.getErrorMsg());
            }
        }
    }

    /**
     * 验证验证码
     */
    private void verifyCodeInfo() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("mobile", phoneNumber);
        // The code is sent exactly as typed, without trimming.
        parms.put("smsCaptcha", et_message_code.getText().toString());
        OkHttpUtils
                .post()
                .url(ApiConfig.SMS_RESET_PASSWORD)
                .params(parms)
                .headers(Tools.getHeader())
                .build()
                .execute(new MyCallBack(ForgotPasswordSencondActivity.this, new TypeReference<APIResponse<SmsVerifyCodeModel>>() {
                }));
    }

    class MyCallBack extends ResponseCallback {

        public MyCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<SmsVerifyCodeModel> ret = (APIResponse<SmsVerifyCodeModel>) response;
            if (ret != null &&ret.getErrorCode().equals(Constant.successCode)) {
                Intent it=new Intent();
                it.putExtra("phoneNumber",phoneNumber);
                // RestPasswordActivity receives the entered code under the key VeryCode, next to
                // the phone number; this screen is not finished, so it stays beneath the new one.
                it.putExtra("VeryCode",et_message_code.getText().toString());
                it.setClass(ForgotPasswordSencondActivity.this,RestPasswordActivity.class);
                startActivity(it);
            } else if (ret != null) {
                ToastUtils.showToast(ForgotPasswordSencondActivity.this, ret.getErrorMsg());
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // Adds nothing beyond the base class's error handling.
            super.onError(request, e);
        }
    }

    /**
     * 倒计时更改页面
     */
    private volatile int countdown = 60;
    /**
     * Counts countdown down from its current value about once a second on a background thread.
     * Each step posts a runnable that reads countdown when it runs, not when it was posted. Values
     * 59 to 1 show the number, 0 shows the retry label, and 60 shows the initial label. Example:
     * from 60, the first pass shows 59, and after 60 passes and about 60 seconds the value is 0.
     */
    class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            // volatile makes each decrement from this thread visible to the runnables on the main
            // thread.
            while (countdown > 0) {
                --countdown;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //改变值
                        btn_get_verify_code.setText(countdown + "");
                        if (countdown == 0 || countdown == 60) {
                            if (countdown == 0) {
                                btn_get_verify_code.setText("重新获取");
                                btn_get_verify_code.setTextColor(getResources().getColor(R.color.font_color));
                            } else {
                                btn_get_verify_code.setText("获取验证码");
                                btn_get_verify_code.setTextColor(getResources().getColor(R.color.verycode_color));
                            }
                        } else {
                            btn_get_verify_code.setTextColor(getResources().getColor(R.color.font_color));
                        }
                    }
                });
                try {
                    // An interrupt only cuts one wait short; the catch prints it and the loop
                    // carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reset so the next CountdownRunnable started counts down the full 60 again.
            countdown = 60;
        }
    }
}
