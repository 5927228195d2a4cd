/*
 * Presenter that loads a project's work plan, uploads an edited plan and shares a plan through
 * UmengShareUtil, reporting to an attached WorkPlanView. getPlanDetail stores the access token and
 * project id in fields that postPlanData and getShareDetai read later, so it must run first or
 * those fields are still null. A successful share-detail reply is passed to the Umeng share tool.
 * A successful share then shows a toast, posts an EventBus event and finishes the view's activity.
 * A LoadingDialog covers only the plan upload, and the upload and share-detail callbacks show the
 * server's message as a toast for a non-success code.
 */
package com.talrodex.supervisor.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.basemvp.BasePresenter;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.PlanDetailModel;
import com.talrodex.supervisor.model.PlanItemDetailModel;
import com.talrodex.supervisor.model.ShareDetailModel;
import com.talrodex.supervisor.view.WorkPlanView;
import com.talrodex.utils.Constant;
import com.talrodex.utils.UmengShareUtil;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class WorkPlanPresenter implements BasePresenter<WorkPlanView> {
    private WorkPlanView workPlanView;
    /**
     * Set only by getPlanDetail and reused by the later upload and share requests.
     */
    private String accessToken;
    private String projectId;
    /**
     * Created on the first share and reused for later shares.
     */
    private UmengShareUtil shareUtil;
    private LoadingDialog dialog;

    @Override
    public void attachView(WorkPlanView view) {
        this.workPlanView = view;
    }

    @Override
    public void detachView() {
        this.workPlanView = null;

    }

    public void getPlanDetail(String accessToken, String projectId) {
        // The fields are stored before the request is sent, so they keep these values even if the
        // load fails.
        this.accessToken = accessToken;
        this.projectId = projectId;
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("projectId", projectId);
        OkHttpUtils.get().url(ApiConfig.GET_PLAN_DETAIL).params(map).build().execute(new PlanDetailCallback(workPlanView.getMyContext(), new TypeReference<APIResponse<PlanDetailModel>>() {
        }));
    }

    public void postPlanData(List<PlanItemDetailModel> planItemDetailModels) {

        // With no network nothing is sent and no dialog is created; only the toast is shown.
        if (CommonUtils.isNetworkAvailable(workPlanView.getActivity())) {

            // Each upload puts the dialog from LoadingDialog.getDefault into the field;
            // CreateWorkPlanCallback closes it.
            dialog = LoadingDialog.getDefault(workPlanView.getMyContext());
            dialog.show();

            Map<String, String> planMap = new HashMap<>();
            planMap.put("accessToken", accessToken);
            // The whole list goes as one JSON string in the planDetail parameter. For example, a
            // two-item list becomes a JSON array of two objects built from each item's bean
            // properties.
            planMap.put("planDetail", JSON.toJSONString(planItemDetailModels));
            planMap.put("projectId", projectId);

            OkHttpUtils.post().url(ApiConfig.CREATE_WORK_PLAN).params(planMap).build().execute(new CreateWorkPlanCallback(workPlanView.getMyContext(), new TypeReference<APIResponse>() {
            }));
        } else {
            ToastUtils.showToast(workPlanView.getMyContext(), workPlanView.getMyContext().getResources().getString(R.string.no_network));
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends type "3", where AttentionDetailPresenter sends "1" to the same share endpoint,
     * together with the stored access token.
     */
    public void getShareDetai(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("id", id);
        map.put("type", "3");
        OkHttpUtils.get().url(ApiConfig.GET_SHARE_DETAIL).params(map).build().execute(new ShareDetailCallback(workPlanView.getMyContext(), new TypeReference<APIResponse<ShareDetailModel>>() {
        }));
    }

    class ShareDetailCallback extends ResponseCallback {
        public ShareDetailCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ShareDetailModel> detailAPIResponse = (APIResponse<ShareDetailModel>) response;
            if (detailAPIResponse != null) {
                // The code is called on the reply's error code, so a decoded reply is expected to
                // carry a non-null code. A non-success code shows the server's message.
                if (detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                    ShareDetailModel data = detailAPIResponse.getData();
                    // On success with no data, nothing is shared and no message appears.
                    if (data != null) {
                        String shareUrl = data.getUrl();
                        String title = data.getTitle();
                        String content = data.getContent();
                        shareWechat(title, content, shareUrl);
                    }

                } else {
                    ToastUtils.showToast(workPlanView.getMyContext(), detailAPIResponse.getErrorMsg());
                }
            }
        }
    }

    /**
     * A new listener is passed on every share, and the outcome comes back through
     * MyUMShareListener.
     */
    private void shareWechat(String title, String content, String shareUrl) {
        if (shareUtil == null) {
            shareUtil = new UmengShareUtil(workPlanView.getActivity());
        }
        shareUtil.share(title, content, shareUrl, new MyUMShareListener());

    }

    private class MyUMShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(workPlanView.getMyContext(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Posts the share media's string form followed by "event" under Constant.EVENTBUS_TAG,
            // then finishes the activity. The view must still be attached here.
            EventBus.getDefault().post(share_media + "event", Constant.EVENTBUS_TAG);
            workPlanView.getActivity().finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The throwable's message follows a literal prefix; a throwable with no message shows
            // the text "null".
            Toast.makeText(workPlanView.getMyContext(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(workPlanView.getMyContext(), " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    }

    private class CreateWorkPlanCallback extends ResponseCallback {
        public CreateWorkPlanCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse result = (APIResponse) response;
            // Closed before the null check, so the dialog goes away even when nothing was decoded.
            dismissDialog();
            if (result != null) {
                if (result.getErrorCode().equals(Constant.successCode)) {
                    // The whole response goes to postWorkPlan, since this request decodes no typed
                    // data.
                    workPlanView.postWorkPlan(result);

                } else {
                    ToastUtils.showToast(workPlanView.getMyContext(), result.getErrorMsg());
                }
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            dismissDialog();
        }
    }

    private class PlanDetailCallback extends ResponseCallback {
        public PlanDetailCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);

        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<PlanDetailModel> result = (APIResponse<PlanDetailModel>) response;
            // No dialog is involved here. Only a non-null result with a success code reaches the
            // view, and a failed request has no handler in this class.
            if (result != null && Constant.successCode.equals(result.getErrorCode())) {
                // The view receives the whole APIResponse, not just its PlanDetailModel data.
                workPlanView.setData(result);
            }
        }
    }
}
