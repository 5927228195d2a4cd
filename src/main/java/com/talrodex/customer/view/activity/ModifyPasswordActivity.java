/*
 * Lets a signed-in user change their password. The screen holds a current and a new password field
 * and keeps the submit text hidden until both are non-empty. Each field can be switched between
 * masked and plain text. On submit the new password's length is checked, then old and new
 * passwords are posted with the stored access token and ModifyPasswordCallBack handles the reply.
 * On success the callback calls DNZApplication.exitSettingActivities, the group that this screen
 * and SettingActivity both register into in onCreate.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.ModifyBackModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Bound to the view with id lv_left; clicking it finishes the activity.
     */
    @Bind(R.id.lv_left)
    ImageView iv_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.et_current_password)
    EditText et_current_password;
    @Bind(R.id.et_new_password)
    EditText et_new_password;
    @Bind(R.id.tv_hide_current_password)
    TextView tv_hide_current_password;
    @Bind(R.id.tv_hide_new_password)
    TextView tv_hide_new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        tv_center.setText("修改密码");
        tv_right.setText("提交");
        // Submit starts hidden and is shown only by the text watchers once both password fields
        // hold text, so the current password is never submitted empty.
        tv_right.setVisibility(View.GONE);
        tv_right.setTextSize(14);
        // Puts this screen in the same setting group that SettingActivity joins;
        // ModifyPasswordCallBack hands that group to exitSettingActivities after a successful
        // change.
        DNZApplication.addSettingActivity(this);
        tv_right.setTextColor(getResources().getColor(R.color.white));
        et_current_password.addTextChangedListener(mTextWatcher);
        et_new_password.addTextChangedListener(mNewTextWatcher);
    }

    /**
     * Each watcher listens to one field but tests both, so editing either password re-evaluates
     * submit's visibility. onTextChanged runs after the edit is applied, so getText already holds
     * the new value.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_current_password.getText().toString().equals("") || et_new_password.getText().toString().equals("")) {
                tv_right.setVisibility(View.GONE);
            } else {
                tv_right.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Applies the same rule as mTextWatcher, attached to the new password field. For example, with
     * current "abc" and new "" submit stays gone; typing one character into new shows it.
     */
    TextWatcher mNewTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_current_password.getText().toString().equals("") || et_new_password.getText().toString().equals("")) {
                tv_right.setVisibility(View.GONE);
            } else {
                tv_right.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.lv_left, R.id.tv_right, R.id.tv_hide_current_password, R.id.tv_hide_new_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lv_left:
                finish();
                break;
            case R.id.tv_right:
                // Only the new password is length-checked, 6 to 24 characters inclusive. A
                // 5-character entry shows the toast and breaks out without a request; a
                // 6-character one goes through. The current password is only known to be
                // non-empty.
                String password = et_new_password.getText().toString();
                if (password.length() < 6 || password.length() > 24) {
                    ToastUtils.showToast(this, "请输入6到24位的密码");
                    break;
                }
                requestModifyPassword();
                break;
            case R.id.tv_hide_current_password:
                showIsHidden(tv_hide_current_password, et_current_password);
                break;
            case R.id.tv_hide_new_password:
                showIsHidden(tv_hide_new_password, et_new_password);
                break;
        }
    }

    /**
     * The toggle's own label holds the state. If it reads the hide_password string, the field
     * switches to masked input and the label to show_password; otherwise the reverse happens. The
     * caret position is read before setInputType and restored after it, so toggling leaves the
     * caret where the user had it.
     */
    private void showIsHidden(TextView tv_hide, EditText et_password) {
        if (tv_hide.getText().toString().equals(getResources().getString(R.string.hide_password))) {
            int pos = et_password.getSelectionStart();
            tv_hide.setText(getResources().getString(R.string.show_password));
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_password.setSelection(pos);
        } else {
            tv_hide.setText(getResources().getString(R.string.hide_password));
            int pos = et_password.getSelectionStart();
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_password.setSelection(pos);

        }

    }

    private void requestModifyPassword() {
        Map<String, String> map = new HashMap<>();
        // The access token comes from stored preferences; oldPassword and password are read from
        // the fields at send time.
        map.put("access_token", PreferenceUtils.getInstance(this).getAccessToken());
        map.put("oldPassword", et_current_password.getText().toString());
        map.put("password", et_new_password.getText().toString());
        // The anonymous TypeReference subclass keeps the APIResponse<ModifyBackModel> type
        // argument at runtime, so the reply can be parsed into that type before onResponse
        // receives it.
        OkHttpUtils.post().url(ApiConfig.CHNAGE_PASSWORD).params(map).headers(Tools.getHeader()).build().execute(new ModifyPasswordCallBack(this, new TypeReference<APIResponse<ModifyBackModel>>() {
        }));
    }

    class ModifyPasswordCallBack extends ResponseCallback {
        public ModifyPasswordCallBack(Activity activity, TypeReference type) {
            super(activity, type);
        }

        @Override
        public void onResponse(Object o) {
            super.onResponse(o);
            APIResponse<ModifyBackModel> model = (APIResponse<ModifyBackModel>) o;
            // The base handler runs first, and the object is then cast to the type given by the
            // TypeReference. A null model shows nothing, and a non-success code shows the server's
            // message. Success exits the setting group and then shows the server's message.
            if (model != null && model.getErrorCode().equals(Constant.successCode)) {
                DNZApplication.exitSettingActivities();
                ToastUtils.showToast(ModifyPasswordActivity.this, model.getErrorMsg());
            } else if (model != null) {
                ToastUtils.showToast(ModifyPasswordActivity.this, model.getErrorMsg());
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }
}
