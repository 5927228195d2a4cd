/*
 * Hosts the tab fragment and, on each creation, asks the server whether a newer app version
 * exists, showing an update dialog when the reply carries the success code. Permission results
 * that were requested through this activity go on to the visible fragments. Requests that a
 * fragment made itself are left to the framework's routing.
 */
package com.talrodex.container.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.TypeReference;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.appUpdate.model.AppVersionInfoModel;
import com.caldavel.finance.commonlibrary.appUpdate.model.VersionUpdateManager;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.container.fragment.ContentFragment;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;

/**
 * 主界面，承载底部tab页（ContentFragment）；启动时检查新版本
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_container, new ContentFragment())
                    .commit();
        }
        // Runs on every onCreate, including after a recreation, so the check can happen more than
        // once.
        checkVersion();
    }

    /**
     * 版本检查，有新版本时弹出更新框（下载地址为完整地址，不再拼接服务器域名）
     */
    private void checkVersion() {
        // Sends the installed version name as the version parameter; the callback parses the reply
        // body into an APIResponse of AppVersionInfoModel using the type reference.
        OkHttpUtils.get().url(ApiConfig.APP_VERSION_UPDATE)
                .addParams("version", DNZApplication.getAppVersionName(this)).build()
                .execute(new ResponseCallback(this, new TypeReference<APIResponse<AppVersionInfoModel>>() {
                }) {
                    @Override
                    public void onResponse(Object object) {
                        // Lets the base callback handle the reply first; the cast depends on that
                        // callback producing the type given above.
                        super.onResponse(object);
                        APIResponse<AppVersionInfoModel> response = (APIResponse<AppVersionInfoModel>) object;
                        // A null response or any code other than the success code shows no dialog.
                        if (response != null && Constant.successCode.equals(response.getErrorCode())) {
                            new VersionUpdateManager(MainActivity.this, "", getString(R.string.app_name), null)
                                    .showUpdateDialog(response.getData(), R.drawable.shape_dialog_bg,
                                            R.drawable.selector_btn_green, R.drawable.shape_btn_gray, R.color.black);
                        }
                    }
                });
    }

    /**
     * The tabs ask for permissions through ActivityCompat with this activity, so the answer comes
     * here and goes on to the tab shown. A fragment's own request (index in the high bits) is
     * routed by super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shift keeps only the high bits: code 5 shifts to 0 and is forwarded here, while
        // 0x10005 shifts to 1 and is left to the routing in super.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Every fragment whose user-visible hint is true receives the result, so more than
                // one fragment can get it.
                if (fragment.getUserVisibleHint()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
