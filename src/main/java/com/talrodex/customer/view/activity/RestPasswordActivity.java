/*
 * Finishes a password reset. The phone number and SMS code arrive as intent extras, and the user
 * types a new password twice. After local validation the password is posted together with them. On
 * success the reset-success screen is started; any other reply shows a fixed failure toast.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.StatusModel;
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
 * Extends the plain Activity, not BaseActivity as the other settings screens here do.
 */
public class RestPasswordActivity extends Activity {

    @Bind(R.id.et_new_password)
    EditText et_new_password;
    @Bind(R.id.et_confirm_password)
    EditText et_confirm_password;

    String phoneNumber;
    String veryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        // Joins the addForgotPasswordActivity group; nothing in this class finishes the screen
        // after a successful reset.
        DNZApplication.addForgotPasswordActivity(this);
        // Both extras are read once here. If the starting intent omits them they are null, and
        // they are still put into the request map.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        veryCode = getIntent().getStringExtra("VeryCode");
    }

    @OnClick({R.id.rl_rigist_goback, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_rigist_goback:
                finish();
                break;
            case R.id.btn_submit:
                String newPassWord = et_new_password.getText().toString();
                String confirmPassWord = et_confirm_password.getText().toString();
                // Checks run in order and stop at the first failure: empty new, new length outside
                // 6 to 24, empty confirm, confirm length outside 6 to 24, then mismatch. For
                // example, new "abcdef" with confirm "abcdeg" passes every length check and stops
                // at the mismatch toast. Only identical entries of 6 to 24 characters reach the
                // request.
                if (newPassWord.equals("")) {
                    ToastUtils.showToast(this, "请输入新密码");
                } else if (newPassWord.length() < 6 || newPassWord.length() > 24) {
                    ToastUtils.showToast(this, "请输入6到24位的密码");
                } else if (confirmPassWord.equals("")) {
                    ToastUtils.showToast(this, "请输入确认密码");
                }else if (confirmPassWord.length() < 6 || confirmPassWord.length() > 24) {
                    ToastUtils.showToast(this, "请输入6到24位的密码");
                }else if (!newPassWord.equals(confirmPassWord)){
                    ToastUtils.showToast(this,"两次输入的密码不一致");
                }else {
                    requestModifyPassword();
                }
                break;
        }

    }

    private void requestModifyPassword() {
        Map<String, String> map = new HashMap<>();
        // mobile and smsCaptcha come from the intent extras captured in onCreate. The password
        // comes from the new field, which is already known to equal the confirm field.
        map.put("mobile", phoneNumber);
        map.put("password", et_new_password.getText().toString());
        map.put("smsCaptcha", veryCode);
        OkHttpUtils.post().url(ApiConfig.CHPWD).params(map).headers(Tools.getHeader()).build().execute(new MyCallBack(this, new TypeReference<APIResponse<StatusModel>>() {
        }));

    }

    class MyCallBack extends ResponseCallback {
        public MyCallBack(Activity activity, TypeReference type) {
            super(activity, type);
        }

        @Override
        public void onResponse(Object o) {
            super.onResponse(o);

            APIResponse<StatusModel> model = (APIResponse<StatusModel>) o;
            // Unlike the modify screen, every non-success reply, including a null model, shows the
            // same fixed toast instead of the server's message.
            if (model != null && model.getErrorCode().equals(Constant.successCode)) {
                Intent intent = new Intent();
                intent.setClass(RestPasswordActivity.this, ResetPasswordSuccessfulActivity.class);
                startActivity(intent);
            } else {
                ToastUtils.showToast(RestPasswordActivity.this, "修改密码失败,请重新尝试");
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }
}
