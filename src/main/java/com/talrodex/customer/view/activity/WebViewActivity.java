/*
 * Shows a web page in a WebView under a native title bar whose title, share icon and back control
 * depend on the "fromWhere" extra. For the two report modes it builds the page URL from the stored
 * access token and the intent's ids, then loads it through Tools.getextraHeaders after the WebView
 * and Chrome clients are installed. The share icon calls getShareDetai, whose ShareDetailCallback
 * passes the server's url, title and content to shareWechat. One loading dialog is shown at start
 * and may be dismissed by a finished page, progress reaching 100, the retry runnable or onDestroy.
 * Web history is stepped back before the screen closes.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.ShareDetailModel;
import com.talrodex.supervisor.view.CheckLogActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.UmengShareUtil;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class WebViewActivity extends Activity {
    WebView webview ;
    LinearLayout ll_layout;
    TextView tv_center;
    ImageView ivRight;
    RelativeLayout rl_no_network,rl_rigist_goback;
    Button btn_again;
    ProgressBar myProgressBar;
    /**
     * Mode key compared with Constant values in onCreate, both back handlers and getShareDetai; an
     * unmatched or missing value takes the plain branch with the separate back button.
     */
    private String from;
    /**
     * nodeId is only set in node-report mode, while recordId is read in every mode; url is the
     * page loaded at the end of onCreate and reloaded by retry.
     */
    private String accessToken, nodeId, recordId, url;
    /**
     * Shared by the page callbacks, the retry runnable and onDestroy; onDestroy nulls it only when
     * it was still showing.
     */
    LoadingDialog loadingDialog = null;
    /**
     * Created on the first share and reused for later shares from this screen.
     */
    private UmengShareUtil shareUtil;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);
        EventBus.getDefault().register(this);

        ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
        tv_center = (TextView)findViewById(R.id.tv_center);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        rl_no_network = (RelativeLayout) findViewById(R.id.rl_no_network);
        rl_rigist_goback = (RelativeLayout) findViewById(R.id.rl_rigist_goback);
        btn_again = (Button) findViewById(R.id.btn_again);
        webview = (WebView)findViewById(R.id.webview);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        loadingDialog = new LoadingDialog(this);// 实际上是dialog
        loadingDialog.show();
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here.
        from = intent.getExtras().getString("fromWhere");
        url = intent.getStringExtra("url");
        String projectId = intent.getStringExtra(Constant.PROJECT_ID);
        recordId = intent.getStringExtra(Constant.RECORD_ID);
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();

        // Only toggles which view is visible; the page load at the end of onCreate still runs, and
        // onPageFinished shows the WebView again.
        if (CommonUtils.isNetworkAvailable(this)) {
            webview.setVisibility(View.VISIBLE);
            rl_no_network.setVisibility(View.GONE);
        } else {
            webview.setVisibility(View.INVISIBLE);
            rl_no_network.setVisibility(View.VISIBLE);
        }
        //设置布局以及title
        if (Constant.TEAM.equals(from)) {
            // The two plain titled modes load the url passed in the intent unchanged.
            tv_center.setText("监理团队");
            ll_layout.setVisibility(View.VISIBLE);
            rl_rigist_goback.setVisibility(View.GONE);
        } else if (Constant.QEUSTION.equals(from)) {
            tv_center.setText("监理问答");
            ll_layout.setVisibility(View.VISIBLE);
            rl_rigist_goback.setVisibility(View.GONE);
         } else if (Constant.REPORT.equals(from)) {
            tv_center.setText("监理报告");
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.image_share);
            // Replaces the passed url. Values are concatenated without encoding, so recordId 12
            // and projectId 7 give
            // ...shareReport?access_token=<token>&dailyRecordId=12&projectId=7.
            url = "https://m.app.example/#/shareReport?access_token="+accessToken+ "&dailyRecordId="+recordId+"&projectId="+projectId;
            ll_layout.setVisibility(View.VISIBLE);
            rl_rigist_goback.setVisibility(View.GONE);
        } else if (Constant.NODE_REPORT.equals(from)) {
            tv_center.setText("工期跟踪报告");
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.image_share);
            nodeId = intent.getStringExtra(Constant.ID);
            // Same pattern with the node id: nodeId 5 gives
            // ...durationReport?access_token=<token>&id=5.
            url = "https://m.app.example/#/durationReport?access_token="+accessToken+ "&id="+nodeId;
            ll_layout.setVisibility(View.VISIBLE);
            rl_rigist_goback.setVisibility(View.GONE);
        } else {
            // Untitled mode: the title bar is hidden and the alternate back button closes the
            // screen directly, without stepping back in history or posting an event.
            ll_layout.setVisibility(View.GONE);
            rl_rigist_goback.setVisibility(View.VISIBLE);
        }
        //返回
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web history is consumed before the screen closes. Going back restores the
                // share icon and the report title on the report page.
                if (webview.canGoBack()) {
                    webview.goBack();
                    if (Constant.REPORT.equals(from)) {
                        ivRight.setVisibility(View.VISIBLE);
                        tv_center.setText("监理报告");
                    }
                } else{
                    // Posts the string "2" on Constant.EVENTBUS_TAG before closing; a successful
                    // share posts an empty string on the same tag instead.
                    EventBus.getDefault().post("2", Constant.EVENTBUS_TAG);
                    finish();
                }
            }
        });
        //点击重试
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                    // Retry reloads the page this screen opened with (the built URL on report
                    // pages), and only when a network is available.
                    // The loading dialog is closed by the runnable after 3 s whether or not
                    // anything loaded.
                    Tools.getextraHeaders(webview, url);
                }
                // Started even without a network, so the dialog shown above is still closed after
                // the delay.
                new Thread(runable).start();
            }
        });
        //分享
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is only made visible in the two report modes, so getShareDetai normally
                // runs with one of their ids set.
                getShareDetai();
            }
        });
        //返回按钮
        rl_rigist_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript settings are applied before any client is set and before the load at the end
        // of onCreate.
        Tools.setJsSettings(webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached by navigating inside the
                // WebView.
                Tools.saveToLocalStorage(webview);
                // The dialog may already have been closed by onProgressChanged at 100, so
                // isShowing guards a second dismiss. The page is reshown either way.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                webview.setVisibility(View.VISIBLE);
                rl_no_network.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the three markers keeps the WebView from loading those URLs;
                // other URLs get the default decision. Markers are checked in order, so a URL
                // containing both goBackNative and getCheckItemLog only closes the screen.
                boolean isShouldOverrideUrlLoading = true;
                String tag = "goBackNative";
                String clickItem = "clickCheckItem";
                String tagwooden = "getCheckItemLog";
                if (url.contains(tag)) {
                    finish();
                } else if(url.contains(tagwooden)){
                    // Takes everything after the last '=': ".../getCheckItemLog?id=35" gives "35".
                    // A URL with no '=' gives lastIndexOf -1, so the whole URL is used.
                    String id = url.substring(url.lastIndexOf("=")+1);
                    Intent intents = new Intent(WebViewActivity.this,CheckLogActivity.class);
                    // The project id comes from preferences, not from the intent's PROJECT_ID
                    // extra; appending "" turns the stored value into a String.
                    intents.putExtra(Constant.PROJECT_ID, PreferenceUtils.getInstance(WebViewActivity.this).getProjectId()+ "");
                    intents.putExtra(Constant.CHECK_ITEM_ID, id);
                    startActivity(intents);

                } else if(url.contains(clickItem)){
                    // Only native chrome changes here; the back handlers restore the share icon
                    // and report title, but only in daily-report mode.
                    ivRight.setVisibility(View.GONE);
                    tv_center.setText("检查日志");

                }else {
                    isShouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                }
                return isShouldOverrideUrlLoading;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading, and no message
                // is shown.
                handler.cancel();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
             @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar disappears only at exactly 100; every lower value shows it and sets its
                // secondary progress, not its primary progress.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                 } else {
                    myProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    myProgressBar.setSecondaryProgress(newProgress);//设置进度值
                }
            }
        });
        // First load; the retry button repeats this call with the same url.
        Tools.getextraHeaders(webview, url);
    }

    /**
     * Sends the token, plus an id and a type that depend on the mode: type "4" with recordId for
     * daily reports and "2" with nodeId for node reports. Other modes send only the token.
     */
    private void getShareDetai(){
        Map<String,String> map = new HashMap<>();
        map.put("accessToken",accessToken);
        if(Constant.REPORT.equals(from)){
            map.put("id",recordId);
            map.put("type","4");
        }else if(Constant.NODE_REPORT.equals(from)){
            map.put("id",nodeId);
            map.put("type","2");
        }
        // Asynchronous; the result arrives in ShareDetailCallback, which starts the share itself.
        OkHttpUtils.get().url(ApiConfig.GET_SHARE_DETAIL).params(map).build()
                .execute(new ShareDetailCallback(this, new TypeReference<APIResponse<ShareDetailModel>>(){}));
    }

    private void shareWechat(String title, String content, String url) {
        if(shareUtil == null) {
            shareUtil = new UmengShareUtil(WebViewActivity.this);
        }
        shareUtil.share(title, content, url, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful share posts an empty string on the shared event tag and closes the
                // screen.
                Toast.makeText(WebViewActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("",Constant.EVENTBUS_TAG);
                finish();

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors and cancels only show a toast and leave the screen open for another
                // attempt.
                Toast.makeText(WebViewActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(WebViewActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inner class, so it can reach this activity's shareWechat and show toasts on it.
     */
    class ShareDetailCallback extends ResponseCallback {

        public ShareDetailCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            // The base callback handles the response first; this override only acts on a non-null
            // response.
            super.onResponse(response);
            APIResponse<ShareDetailModel> detailAPIResponse = (APIResponse<ShareDetailModel>) response;
            if (detailAPIResponse != null) {
                if (detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                    ShareDetailModel data = detailAPIResponse.getData();
                    if (data != null) {
                        // Appended with '&', so it extends the query string already in the
                        // returned url: ".../r?id=9" becomes ".../r?id=9&source=share".
                        String url = data.getUrl() + "&source=share";
                        String title = data.getTitle();
                        String content = data.getContent();
                        shareWechat(title, content, url);
                    }
                } else {
                    // Any non-success code shows the server's message instead of sharing; a
                    // success with null data does nothing.
                    ToastUtils.showToast(WebViewActivity.this, detailAPIResponse.getErrorMsg());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of onCreate.
        EventBus.getDefault().unregister(this);
        if (webview != null) {
            if (webview.getParent() != null) {
                ((ViewGroup) webview.getParent()).removeView(webview);
                webview.destroy(); // 释放WebView中占用的内存
                webview = null;
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 重试后3秒关闭加载框
    Runnable runable = new Runnable() {

        @Override
        public void run() {
            try {
                // Sleeps on its own thread; finally dismisses even if the sleep is interrupted,
                // unless onDestroy has cleared the dialog meanwhile.
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Copies the field into a local so the null check and the dismiss use the same
                // reference.
                LoadingDialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of screens started by the share SDK back to it, so its share listener can
        // be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()
                ) {
            webview.goBack();
            if (Constant.REPORT.equals(from)) {
                ivRight.setVisibility(View.VISIBLE);
                tv_center.setText("监理报告");
            }
            ret = true;

        } else {
            ret = super.onKeyDown(keyCode, event);

        }
        return ret;
    }

}
