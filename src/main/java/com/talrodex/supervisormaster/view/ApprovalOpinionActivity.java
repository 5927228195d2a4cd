/*
 * Screen where a supervisor types an opinion and submits a decision. onCreate binds the view,
 * reads the caller's extras and the stored access token, and makes the right title view a submit
 * button. postData chooses the request by the origin page: an interview page posts the interview
 * decision, a daily record page posts the record decision, and any other origin sends nothing.
 * Each request has its own callback that, on success, leaves for a different screen and, on the
 * failure code, shows the server message.
 */
package com.talrodex.supervisormaster.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.InterViewListActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : 审批意见
 */
public class ApprovalOpinionActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder; null before that and
     * after unbind.
     */
    @Bind(R.id.et_approval_opinion)
    EditText etApprovalOpinion;

    /**
     * Decision sent as examineResult for interviews; 0 when the extra is absent.
     */
    private int status;
    /**
     * Decision sent as status for daily records; 0 when the extra is absent.
     */
    private int supervisorStatus;
    private String interviewId;
    private String dailyRecordId;
    private String projectId;
    private String accessToken;
    /**
     * Compared with the interview and daily record page constants to pick the request in postData.
     */
    private String fromWhere;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_opinion);
        // Must follow setContentView, since the binder looks the view up in the inflated layout.
        ButterKnife.bind(this);
        getDataFromTopPage();
        initTitle(getResources().getString(R.string.approval_opinion));
        setRightView(getResources().getString(R.string.btn_submit));
        // Each tap sends a new request with the current text.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
    }

    /**
     * 获取上一页面传递的数据
     */
    private void getDataFromTopPage() {
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        status = getIntent().getIntExtra(Constant.APPROVAL_STATUS,0);
        supervisorStatus = getIntent().getIntExtra(Constant.SUPERVISOR_STATUS,0);
        interviewId = getIntent().getStringExtra(Constant.INERTVIEW_ID);
        dailyRecordId = getIntent().getStringExtra(Constant.DAILY_RECORDID);
        projectId = getIntent().getStringExtra(Constant.PROJECT_ID);
        fromWhere = getIntent().getStringExtra(Constant.WHERE);
    }

    private void postData() {
        // Sent as typed, including when empty.
        String opinion = etApprovalOpinion.getText().toString();
        if (Constant.INTERVIEW_PAGE.equals(fromWhere)) {
            Map<String,String> map = new HashMap<>();
            map.put("accessToken",accessToken);
            // String concatenation turns a missing interview id into the text null rather than
            // failing.
            map.put("rId",interviewId+"");
            map.put("examineResult",status+"");
            map.put("remark",opinion);
            OkHttpUtils.post().url(ApiConfig.APPROVAL_RESPONSE).params(map).build()
                    .execute(new ApprovalCallBack(this,new TypeReference<APIResponse>() {}));
        }else if (Constant.DAILY_RECORD_PAGE.equals(fromWhere)) {
            // The daily record request uses other field names than the interview one and sends
            // supervisorStatus, not status.
            Map<String,String> recordMap = new HashMap<>();
            recordMap.put("accessToken",accessToken);
            recordMap.put("dailyRecordId",dailyRecordId);
            recordMap.put("status",supervisorStatus+"");
            recordMap.put("message",opinion);
            OkHttpUtils.post().url(ApiConfig.DAILY_RECORD_APPROVAL).params(recordMap).build()
                    .execute(new RecordCallBack(this,new TypeReference<APIResponse>() {}));
        }
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    /**
     * Handles the daily record result; on success it opens MainActivity as a new task, passes the
     * project id only when one was given, and leaves this activity open.
     */
    private class RecordCallBack extends ResponseCallback {

        public RecordCallBack(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            // The base callback runs first; then the response is cast to APIResponse and its error
            // code checked.
            super.onResponse(response);
            APIResponse dataResponse = (APIResponse) response;
            if (Constant.successCode.equals(dataResponse.getErrorCode())) {
                Intent intent = new Intent(ApprovalOpinionActivity.this, MainActivity.class);
                if (!TextUtils.isEmpty(projectId)){
                    intent.putExtra(Constant.PROJECT_ID, projectId);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Set before the new screen starts, so the flag is already raised when it loads.
                DNZApplication.refreshSupervisorList = true;
                startActivity(intent);
            }else if (Constant.failtureCode.equals(dataResponse.getErrorCode())) {
                ToastUtils.showToast(ApprovalOpinionActivity.this,dataResponse.getErrorMsg());
            }
        }
    }

    /**
     * Handles the interview result. On success it goes back to the interview list, opened anew,
     * and closes this screen; the failure code shows the server's message as a toast.
     */
    private class ApprovalCallBack extends ResponseCallback {

        public ApprovalCallBack(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse dataResponse = (APIResponse) response;
            if (Constant.successCode.equals(dataResponse.getErrorCode())) {
                Intent intent = new Intent(ApprovalOpinionActivity.this,InterViewListActivity.class);
                // CLEAR_TOP makes an existing list instance in the task come forward with
                // everything above it removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else if (Constant.failtureCode.equals(dataResponse.getErrorCode())) {
                ToastUtils.showToast(ApprovalOpinionActivity.this,dataResponse.getErrorMsg());
            }
        }
    }
}
