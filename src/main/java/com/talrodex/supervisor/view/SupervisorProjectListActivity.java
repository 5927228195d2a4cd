package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;

/**
 * 项目列表
 * 顾问/主管
 */
public class SupervisorProjectListActivity extends AppCompatActivity {

    private static final String QUESTION_MARK = "?";
    private ProgressBar progressBar;
    private WebView mWebView;
    private String accessToken;
    /**
     * Role 1 selects the consultant pages and Constant.MASTER the director pages; any other value
     * leaves the URL empty.
     */
    private int role;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_list);
        mWebView = (WebView) findViewById(R.id.wv_interview_list);
        progressBar = (ProgressBar) findViewById(R.id.map_progress_bar);
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // Token and role must be read before initWebview, because its last step builds the list
        // URL from them.
        getAccountRole();
        initWebview();
    }

    /**
     * 获取用户角色
     */
    private void getAccountRole() {
        role = PreferenceUtils.getInstance(this).getRole();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent below return this new intent instead of the one that started
        // the activity.
        setIntent(intent);
        mWebView.getSettings().setJavaScriptEnabled(true);
        role = PreferenceUtils.getInstance(this).getRole();
        String projectId = getIntent().getStringExtra(Constant.PROJECT_ID);
        String url = "";
        if (!TextUtils.isEmpty(projectId)) {
            // For role 1, the current page's refresh() script runs on the WebView's queue, and the
            // detail URL gets refresh=1; the director URL does not.
            if (role == 1){   //顾问
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:refresh()");
                    }
                });
                url = "https://m.webapp.example/#/supervisionEngineeringInfo?projectId=" + projectId + "&access_token=" + accessToken+"&refresh=1";
            } else if(role == Constant.MASTER){  //主管
                url = "https://m.webapp.example/#/directorEngineeringInfo?projectId=" + projectId + "&access_token=" + accessToken;
            }
            // Without a project id nothing new is loaded and the current page stays.
            Tools.getextraHeaders(mWebView, url);
        }
    }

    private void initWebview() {
        Tools.setJsSettings(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                super.onProgressChanged(webview, newProgress);
                progressBar.setSecondaryProgress(newProgress);
                // Progress 100 hides the bar, and any lower value shows it again, so the bar
                // reappears when a new load begins.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // 截取url 进行跳转
                if (url.startsWith("dnz://addDailyRecord?id=")) {//跳转到监理日志
                    String[] values = url.substring(url.indexOf(QUESTION_MARK) + 1).split("=");
                    Intent intent = new Intent(SupervisorProjectListActivity.this, SupervisorLogActivity.class);
                    intent.putExtra(Constant.PROJECT_ID, values[1]);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("dnz://getDailyRecordDetail?projectId=")) { // 跳转到监理日志
                    String[] values = url.substring(url.indexOf(QUESTION_MARK) + 1).split("&");
                    if (values.length >= 2) {
                        String[] project = values[0].split("=");
                        String[] record = values[1].split("=");
                        gotoSupervisorLog(project, record);

                    }
                    return true;
                } else if (url.startsWith("dnz://getCheckItemLog?id=")) { // 跳转到盯梢详情
                    String[] values = url.substring(url.indexOf(QUESTION_MARK) + 1).split("&");
                    if (values.length >= 2) {
                        String[] checkItem = values[0].split("=");
                        String[] project = values[1].split("=");
                        gotoCheckLogActivity(checkItem, project);
                    }
                    return true;
                } else if (url.startsWith("dnz://getDailyRecordDetail?id=")) { // 跳转到监理日志 参数顺序不同
                    String[] values = url.substring(url.indexOf(QUESTION_MARK) + 1).split("&");
                    if (values.length >= 2) {
                        String[] project = values[1].split("=");
                        String[] record = values[0].split("=");
                        gotoSupervisorLog(project, record);
                    }
                    return true;
                } else if (url.startsWith("dnz://goBackNative")) { // 跳转之后返回上一个界面
                    // Closes this screen and then returns the super result instead of true.
                    SupervisorProjectListActivity.this.finish();
                } else {
                    // Any other link is loaded in this WebView before the super result is
                    // returned.
                    mWebView.loadUrl(url);
                }
                return super.shouldOverrideUrlLoading(webview, url);
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load.
                handler.cancel();
            }
        });
        webviewLoadUrl();
    }

    private void gotoCheckLogActivity(String[] checkItem, String[] project) {
        Intent intent = new Intent(SupervisorProjectListActivity.this, CheckLogActivity.class);
        // Both extras are the whole key/value arrays taken from the link, such as {"id","3"}, not
        // just the values.
        intent.putExtra(Constant.CHECK_ITEM_ID, checkItem);
        intent.putExtra(Constant.PROJECT_ID, project);
        intent.putExtra(Constant.WHERE, Constant.TROUBLE_TRACK);
        startActivity(intent);
    }

    private void webviewLoadUrl() {
        String url = "";
        // The token is carried in the URL query of either list page.
        if (role == 1){
            url = "https://m.webapp.example/#/engineeringList?access_token=" + accessToken;
        } else if(role == Constant.MASTER) {
            url = "https://m.webapp.example/#/directorEngineering?access_token=" + accessToken;
        }
        Tools.getextraHeaders(mWebView, url);
    }

    private void gotoSupervisorLog(String[] project, String[] record) {
        // Each pair needs a value after '='. For example, "projectId" alone splits into
        // {"projectId"}, which is rejected, so no screen opens.
        if (project != null && project.length >= 2 && record != null && record.length >= 2) {
            Intent intent = new Intent(SupervisorProjectListActivity.this, SupervisorLogActivity.class);
            intent.putExtra(Constant.PROJECT_ID, project[1]);
            intent.putExtra(Constant.RECORD_ID, record[1]);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView history first and closes the activity only when there
            // is no history left; the key is consumed either way.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The role comes from the result extra Constant.Role and defaults to -1, which matches
            // neither page, so the list URL is then empty.
            role = data.getIntExtra(Constant.Role,-1);
            webviewLoadUrl();
        }
    }
}
