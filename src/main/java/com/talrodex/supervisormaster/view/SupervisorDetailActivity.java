/*
 * Shows supervision details in a WebView and handles links with the dnz scheme natively. onCreate
 * reads appointDate and superviseId, switches between the web view and a no-network panel by
 * connectivity, then initSupervisorView sets up progress and link handling and builds the page URL
 * with the access token and both ids. Progress and page-finished callbacks close the loading
 * dialog and hide the bar. A call link stores the number; if the phone permission is missing it is
 * requested first, and onRequestPermissionsResult dials once it is granted.
 */
package com.talrodex.supervisormaster.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

public class SupervisorDetailActivity  extends AppCompatActivity {


    private ProgressBar myProgressBar;
    private WebView supervisorWebview;
    private LoadingDialog loadingDialog;
    /**
     * Both come from the intent extras; a missing extra appears as the text null in the page URL.
     */
    private String superviseId,appointDate;
    private String accessToken;
    private RelativeLayout rl_no_network;
    /**
     * Request code for the phone permission, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 4097;
    /**
     * Number from the last call link, kept so the permission result can dial it.
     */
    private String mobile;
    /**
     * Host of the initial URL; isSupervisionPage accepts call links only from pages on this host.
     */
    private String pageHost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the interview list layout, which holds the web view, the progress bar and the
        // no-network panel.
        setContentView(R.layout.activity_interview_list);
        getIntentData();
        myProgressBar = (ProgressBar) findViewById(R.id.map_progress_bar);
        supervisorWebview = (WebView) findViewById(R.id.wv_interview_list);
        rl_no_network = (RelativeLayout) findViewById(R.id.rl_no_network);

        if (CommonUtils.isNetworkAvailable(this)) {
            supervisorWebview.setVisibility(View.VISIBLE);
            rl_no_network.setVisibility(View.GONE);
        }else {
            // INVISIBLE keeps the web view in the layout, and initSupervisorView still runs while
            // offline.
            supervisorWebview.setVisibility(View.INVISIBLE);
            rl_no_network.setVisibility(View.VISIBLE);

        }
        initSupervisorView();
    }

    private void getIntentData() {
        appointDate = getIntent().getStringExtra("appointDate");
        superviseId = getIntent().getStringExtra("superviseId");
    }

    /**
     * 处理加载进度条的显示
     * @param newProgress
     */
    private void dealProgressShow(int newProgress) {
        // Progress 100 means loaded: the dialog closes and the bar hides; any lower value, for
        // example 40, shows the bar with its secondary progress at 40.
        if (newProgress == 100) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            myProgressBar.setVisibility(View.GONE);
        }else {
            myProgressBar.setVisibility(View.VISIBLE);
            myProgressBar.setSecondaryProgress(newProgress);
        }
    }

    /**
     * 初始化监理页面的web数据
     */
    private void initSupervisorView() {
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        Tools.setJsSettings(supervisorWebview);
        loadingDialog = new LoadingDialog(this) ;
        // Shown at once; closed either by progress 100 or in onPageFinished, whichever comes
        // first.
        loadingDialog.show();
        supervisorWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                dealProgressShow(newProgress);
            }
        });

        supervisorWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写私有协议及峻工拨打电话的操作
                if (url.startsWith("dnz://goBackNative")) {
                    // Closes this screen.
                    finish();
                }else if (url.startsWith("dnz://gologin")) {
                    Intent intent = new Intent();
                    intent.setClass(SupervisorDetailActivity.this, LoginActivity.class);
                    // Opens the login screen for a result under the request code defined by
                    // ServerFragment.
                    startActivityForResult(intent, ServerFragment.REQUEST_CODE_FORM_LOGIN_SERVER);
                }else if (url.startsWith("dnz://callPhone?num=")) {
                    // Call links are honoured only while the current page is on the initial host
                    // over https.
                    if (isSupervisionPage(view)) {
                        mobile = url.substring(url.lastIndexOf("=") + 1);
                        // Runtime permission checks exist only from Android 6.0 on; older versions
                        // dial directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionChecker.checkSelfPermission(SupervisorDetailActivity.this,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // The answer comes back in onRequestPermissionsResult with
                                // REQUEST_CODE.
                                ActivityCompat
                                        .requestPermissions(SupervisorDetailActivity.this,
                                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            } else {
                                callPhone(mobile);
                            }
                        }else {
                            callPhone(mobile);
                        }
                    }
                }
                else {
                    // Any other link is loaded in this same web view by hand, so true is passed
                    // back and the web view does not load it a second time.
                    supervisorWebview.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                myProgressBar.setVisibility(View.GONE);
                // The web view is made visible and the offline panel hidden only when the dialog
                // is still open at this point.
                if (loadingDialog != null &&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    supervisorWebview.setVisibility(View.VISIBLE);
                    rl_no_network.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }
        });

        // Token, date and id sit after the '#' fragment, which browsers do not send to the server,
        // so the page's own script reads them.
        String urlPath = "https://m.supervision-app.example/#/supervisionDetails?access_token="+accessToken+"&appointDate="+appointDate+"&superviseId="+superviseId;
        // Host taken from the same URL, for comparison in isSupervisionPage.
        pageHost = Uri.parse(urlPath).getHost();
        Tools.getextraHeaders(supervisorWebview,urlPath) ;
    }

    /**
     * True only when the web view's current URL uses https, case-insensitive, on the host stored
     * in pageHost; the same host over http gives false, and a null URL or host gives false.
     */
    private boolean isSupervisionPage(WebView view) {
        String current = view.getUrl();
        if (current == null || pageHost == null) {
            return false;
        }
        Uri currentUri = Uri.parse(current);
        return "https".equalsIgnoreCase(currentUri.getScheme())
                && pageHost.equalsIgnoreCase(currentUri.getHost());
    }
    /**
     * 处理权限申请回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Checks the permission again rather than reading grantResults, then dials the number
            // stored from the call link.
            if (PermissionChecker.checkSelfPermission(SupervisorDetailActivity.this,
                    Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(SupervisorDetailActivity.this, "授权成功");
                callPhone(mobile);
            }
        }
    }

    /**
     * 拨打电话
     * @param phoneNum
     */
    private void callPhone(String phoneNum) {
        // The number is added after tel:, so 12345 becomes tel:12345.
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Dials only with the phone permission; without it nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

}
