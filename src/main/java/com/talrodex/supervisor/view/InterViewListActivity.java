package com.talrodex.supervisor.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;

import java.io.File;

public class InterViewListActivity extends AppCompatActivity {

    private static final String QUESTION_MARK = "?";
    private WebView mWebView;
    private ProgressBar progressBar;
    private String accessToken;
    private int role;
    /**
     * The last address parameter parsed from a link, as a [key, value] array. It stays null until
     * a link carrying an address is handled.
     */
    private String[] splitAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_list);
        mWebView = (WebView) findViewById(R.id.wv_interview_list);
        progressBar = (ProgressBar) findViewById(R.id.map_progress_bar);
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // The role must be read before initWebview, because loadWebview picks the page from it.
        getRole();
        initWebview();
    }

    private void getRole() {
        role = PreferenceUtils.getInstance(this).getRole();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("=====newIntent====", "jiushiwo");
        // A new intent reloads the page with the stored role and token.
        loadWebview();
    }

    private void initWebview() {
        Tools.setJsSettings(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is shown on the bar's secondary track. The bar hides at 100 and shows
                // again when a later load reports less.
                progressBar.setSecondaryProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled;
                // interviewId comes first and the address, when the link carries one, second.
                // Index 1 of each "=" split holds the value. Without an address, splitAddress
                // keeps whatever the last address-bearing link set, as for approval links.
                if (url.startsWith("dnz://submitInterview?interviewId=")) {
                    String[] hrefParams = url.substring(url.indexOf(QUESTION_MARK) + 1).split("&");
                    String[] splitInterviewId = hrefParams[0].split("=");
                    if (hrefParams.length >= 2) {
                        String addressSplit = hrefParams[1];
                        splitAddress = addressSplit.split("=");
                    }
                    gotoSubmitInterview(splitInterviewId);
                    handled = true;
                } else if (url.startsWith("dnz://submitInterview?bookId=")) {
                    String[] hrefParams = url.substring(url.indexOf(QUESTION_MARK) + 1).split("&");
                    // Book links need three parameters: the id, a flag, then the address. Flag "1"
                    // opens the submit screen and "0" opens the no-visit screen. Other flags, or
                    // fewer parameters, open nothing but still count as handled.
                    if (hrefParams.length >= 3) {
                        String[] splitBookId = hrefParams[0].split("=");
                        String[] flag = hrefParams[1].split("=");
                        String address = hrefParams[2];
                        splitAddress = address.split("=");
                        if(flag[1].equals("1")){
                            gotoSubmitInterview(splitBookId);
                        }else if (flag[1].equals("0")){
                            gotoNoVist(splitBookId);
                        }
                    }
                    handled = true;
                }else if(url.startsWith("dnz://approvalInterview?id=")){
                    // The query is split on "=" alone, so the whole ["id", value] pair is passed
                    // on, and splitAddress is left unchanged.
                    String[] hrefParams = url.substring(url.indexOf(QUESTION_MARK) + 1).split("=");
                    gotoSubmitInterview(hrefParams);
                    handled = true;
                } else{
                    // goBackNative closes the activity. Any other link loads into the same
                    // WebView, and the return value then comes from the default handler.
                    if (url.startsWith("dnz://goBackNative")) {
                        finish();
                    } else {
                        mWebView.loadUrl(url);
                    }
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of continuing.
                handler.cancel();
            }
        });
        loadWebview();
    }

    private void loadWebview() {
        String urlPath = "";
        // Role 1 and the master role each get their own page with the token in the query. The
        // resulting path is handed to Tools.getextraHeaders with the WebView.
        if(role == 1) {
            urlPath = "https://m.app.example/#/interviewList?access_token=" + accessToken;
        }else if(role == Constant.MASTER){
            urlPath = "https://m.app.example/#/directorInterview?access_token=" + accessToken;
        }
        Tools.getextraHeaders(mWebView, urlPath);
    }

    private void gotoNoVist(String[] intervidSplit) {
        // Passes the whole split id array (key at 0, value at 1) under ID and splitAddress under
        // ADDRESS; a null array opens nothing.
        if (intervidSplit != null) {
            Intent noVisitIntent = new Intent(this, InterviewNoVisitActivity.class);
            noVisitIntent.putExtra(Constant.ID, intervidSplit);
            noVisitIntent.putExtra(Constant.ADDRESS, splitAddress);
            startActivity(noVisitIntent);
        }
    }

    private void gotoSubmitInterview(String[] splitInterviewId) {
        if (splitInterviewId != null) {
            // Takes the same extras as the no-visit launcher. Submit and approval links both lead
            // here.
            Intent submitInterviewIntent = new Intent(this, SubmitInterviewActivity.class);
            submitInterviewIntent.putExtra(Constant.ID, splitInterviewId);
            submitInterviewIntent.putExtra(Constant.ADDRESS, splitAddress);
            startActivity(submitInterviewIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web history and finishes only when there is none left; either
            // way the key counts as handled.
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void clearWebviewCache() {
        File file =  getCacheDir();
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                item.deleteOnExit();
            }
            file.delete();
        }

        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

}
