/*
 * Settings screen offering logout and password change. Logout asks for confirmation, then wipes
 * the stored session before opening the login screen. That covers customer data, access token,
 * mobile, role, header and book state, upload settings and every locally stored AccountInfo row.
 * The password row starts ModifyPasswordActivity, which joins the same addSettingActivity group
 * this screen registers into.
 */
package com.talrodex.customer.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.dnz.R;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.lv_left)
    ImageView iv_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_quite)
    RelativeLayout rl_quite;
    @Bind(R.id.rl_modify_password)
    RelativeLayout rl_modify_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tv_center.setText("设置");
        // Registered in the setting group so that ModifyPasswordActivity can pass it to
        // exitSettingActivities after a successful change.
        DNZApplication.addSettingActivity(this);
    }

    @OnClick({R.id.lv_left, R.id.rl_quite, R.id.rl_modify_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lv_left:
                finish();
                break;
            case R.id.rl_quite:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否退出登录?");
                // Cancelling only dismisses the dialog; no stored state is touched.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each preference is reset to its cleared value: empty strings for text, 0
                        // for role and CTime, and -1 for the header, book and assignment statuses.
                        Tools.deleteCustomerMsg(SettingActivity.this);
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setAccessToken("");
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setMobile("");
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setRole(0);
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setHeaderStatus(-1);
                        // The AccountInfo DAO loads all rows and deletes them as one collection.
                        // As a RuntimeExceptionDao it reports database errors as unchecked
                        // exceptions rather than SQLException.
                        RuntimeExceptionDao<AccountInfo, Integer> infos = DNZApplication.getDBHlper(SettingActivity.this)
                                .getRuntimeExceptionDao(AccountInfo.class);
                        infos.delete(infos.queryForAll());
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setBookId("");
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setBookStatus(-1);
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setBookAssignStatus(-1);
                        PreferenceUtils.getInstance(SettingActivity.this)
                                .setCTime(0);
                        PreferenceUtils.getInstance(SettingActivity.this).setUploadPath("");
                        PreferenceUtils.getInstance(SettingActivity.this).setUploadToken("");
                        dialog.dismiss();
                        finish();
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
                break;
            // Opens the change-password screen; this screen stays open beneath it.
            case R.id.rl_modify_password:
                Intent intent = new Intent();
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }
}
