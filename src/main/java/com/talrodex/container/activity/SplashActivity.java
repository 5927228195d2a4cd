/*
 * Splash screen that fades in an image over two seconds, then opens MainActivity and finishes
 * itself. When a stored access token is present and the stored role equals Constant.CURRENT_ROLE,
 * it also refreshes cached account data in a chain. Message 1 on mHandler fetches book info, and
 * BookCallBack saves it to PreferenceUtils. If the assignment status equals
 * Constant.ASSIGN_STATUS, BookCallBack sends message 2, which fetches interview info for the
 * bookId just saved. Navigation is driven only by the animation, so it does not wait for either
 * request.
 */
package com.talrodex.container.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.customer.model.BookModel;
import com.talrodex.customer.model.CustomerInterviewDetail;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/*******
 * @description: 启动页，渐显动画结束后进入主界面；已登录时同步当前bookId及面试信息
 */
public class SplashActivity extends Activity {
    ImageView iv_adimg;
    String accessToken;

    /**
     * Both network steps start through this main-thread Handler. Message 2 is sent only from
     * BookCallBack, so the interview request always follows a successful book response.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取bookId
                    attainBookId();
                    break;
                case 2://获取详细信息
                    interViewInfo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        iv_adimg = (ImageView) findViewById(R.id.iv_adimg);
        // Alpha goes from 0.1 to 1.0 over 2000 ms; onAnimationEnd is the only place that leaves
        // the splash.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(2000);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                SplashActivity.this.finish();
            }

        });

        iv_adimg.setAnimation(alphaAnimation);
        iv_adimg.setVisibility(View.VISIBLE);

        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // The sync runs only when the token is non-empty and the stored role equals
        // Constant.CURRENT_ROLE; otherwise no request is made.
        if (!accessToken.equals("") &&PreferenceUtils.getInstance(this).getRole() == Constant.CURRENT_ROLE) {//已经登录
            if (null != mHandler) {
                mHandler.sendEmptyMessage(1);
            }
        }
    }


    /***
     * @description:获取当前bookId
     */
    private void attainBookId() {
        Map<String, String> map = new HashMap<>();
        // The log writes a mask in place of the token value.
        Tools.logShow("1222333333","token:"+(accessToken.isEmpty() ? "" : "***"));
        // Reads the token again from preferences rather than using the accessToken field.
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        OkHttpUtils.get()
                .url(ApiConfig.SUPERVISE_BOOK_INFO)
                .params(map)
                .build()
                .execute(new BookCallBack(this, new TypeReference<APIResponse<BookModel>>() {
                }));
    }

    /**
     * @description:获取当前bookId所对应的面试信息
     */
    private void interViewInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        // The bookId comes from preferences, written by BookCallBack just before message 2 was
        // sent; appending an empty string turns the stored value into a parameter string.
        map.put("bookId", PreferenceUtils.getInstance(this).getBookId() + "");

        OkHttpUtils.get()
                .url(ApiConfig.INTERVIEW_INFO)
                .params(map)
                .build()
                .execute(new InterviewInfoCallback(this, new TypeReference<APIResponse<CustomerInterviewDetail>>() {
                }));
    }

    private class InterviewInfoCallback extends ResponseCallback {
        public InterviewInfoCallback(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<CustomerInterviewDetail> infoResponse = (APIResponse<CustomerInterviewDetail>) response;
            if (Constant.successCode.equals(infoResponse.getErrorCode())) {
                CustomerInterviewDetail infoData = infoResponse.getData();
                if (null != infoData) {
                    // Preferences change only on a success code with non-null data; otherwise
                    // previously cached statuses and project id remain.
                    int examineStatus = infoData.getExamineStatus();//用户的审核状态
                    int interviewStatus = infoData.getInterviewStatus();//用户面试的通过状态
                    PreferenceUtils.getInstance(SplashActivity.this).setHeaderStatus(examineStatus);
                    PreferenceUtils.getInstance(SplashActivity.this).setInterviewStatus(interviewStatus);
                    PreferenceUtils.getInstance(SplashActivity.this).setProjectId(infoData.getProjectId());
                }

            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // Errors are left to ResponseCallback's handling, and cached preferences stay
            // untouched.
            super.onError(request, e);

        }
    }


    class BookCallBack extends ResponseCallback {
        public BookCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse<BookModel> model = (APIResponse<BookModel>) object;
            // A null response goes straight to the else branch without calling getErrorCode; a
            // non-success code also lands there.
            if (null != model && model.getErrorCode().equals(Constant.successCode)) {
                BookModel models = model.getData();
                if (null != models) {
                    // The numeric id is stored as a string, which interViewInfo later reads back
                    // as its bookId parameter.
                    PreferenceUtils.getInstance(SplashActivity.this).setBookId(models.getId() + "");
                    PreferenceUtils.getInstance(SplashActivity.this).setBookStatus(models.getBookFlag());
                    PreferenceUtils.getInstance(SplashActivity.this).setBookAssignStatus(models.getAssignStatus());
                    PreferenceUtils.getInstance(SplashActivity.this).setCTime(models.getcTime());
                    // Interview info is fetched only for books whose assignment status equals
                    // Constant.ASSIGN_STATUS.
                    if (models.getAssignStatus() == Constant.ASSIGN_STATUS) {
                        if (null != mHandler) {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            } else {
                // A failed or null response clears the stored bookId. A successful response with
                // null data instead leaves it unchanged.
                PreferenceUtils.getInstance(SplashActivity.this).setBookId("");
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // A transport error does not clear the bookId, unlike a non-success response.
            super.onError(request, e);

        }
    }


}
