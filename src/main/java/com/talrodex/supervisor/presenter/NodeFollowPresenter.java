/*
 * Presenter that fetches a node's detail and saves a follow-up report for it, passing successful
 * replies to an attached NodeFollowView. Each request builds a string map, sends it through
 * OkHttpUtils and handles the reply in a ResponseCallback subclass. That callback closes the
 * loading dialog and forwards the whole APIResponse only when the view is attached and the error
 * code equals Constant.successCode. Neither request checks the network first, and both read the
 * view's context, so attachView must be called before them.
 */
package com.talrodex.supervisor.presenter;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.basemvp.BasePresenter;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.NodeFollowDetailModel;
import com.talrodex.supervisor.model.NodeItemModel;
import com.talrodex.supervisor.view.NodeFollowView;
import com.talrodex.utils.Constant;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class NodeFollowPresenter implements BasePresenter<NodeFollowView> {
    private NodeFollowView followView;
    private LoadingDialog dialog;

    @Override
    public void attachView(NodeFollowView view) {
        followView = view;
    }

    @Override
    public void detachView() {
        followView = null;
    }


    /**
     * Every value is sent as text. actualStart goes through CommonUtils.toDateDay and is sent as
     * the number from its getTime(). Appending "" turns delayFlag into text and makes a null
     * content arrive as the four letters "null".
     */
    public void saveNodeFollowInfo(String accessToKen, NodeFollowDetailModel detailModel) {
        Map<String, String> attentionMap = new HashMap<>();
        attentionMap.put("accessToken", accessToKen);
        attentionMap.put("id", detailModel.getId());
        attentionMap.put("projectId", detailModel.getProjectId());
        attentionMap.put("actualStart", "" + CommonUtils.toDateDay(detailModel.getActualStart()).getTime());
        attentionMap.put("totalFinishRate", detailModel.getTotalFinishRate());
        attentionMap.put("planFinishRate", detailModel.getPlanFinishRate());
        attentionMap.put("actualFinishRate", detailModel.getActualFinishRate());
        attentionMap.put("delayFlag", detailModel.getDelayFlag() + "");
        attentionMap.put("delayEffect", detailModel.getDelayEffect());
        attentionMap.put("content", detailModel.getContent() + "");
        // The TypeReference names APIResponse with no data type, matching the raw cast in
        // saveCallback, so the reply carries no typed payload.
        OkHttpUtils.post().url(ApiConfig.SAVE_NODE_REPORT).params(attentionMap).build().execute(new saveCallback(followView.getMyContext(), new TypeReference<APIResponse>() {
        }));
    }

    private class saveCallback extends ResponseCallback {
        public saveCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse result = (APIResponse) response;
            // Closed before the view check, so the dialog goes away whether or not the save
            // succeeded or the view is still attached.
            dismissDialog();
            if (followView != null && Constant.successCode.equals(result.getErrorCode())) {
                followView.saveFollowReport(result);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            dismissDialog();
        }
    }


    /**
     * Sends only the token and node id. NodeDetailCallback decodes the data as NodeItemModel.
     */
    public void getNodeDetail(String accessToken, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("id", id);
        OkHttpUtils.get().url(ApiConfig.GET_NODE_DETAIL).params(map).build().execute(new NodeDetailCallback(followView.getMyContext(), new TypeReference<APIResponse<NodeItemModel>>() {
        }));

    }

    private class NodeDetailCallback extends ResponseCallback {
        public NodeDetailCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<NodeItemModel> result = (APIResponse<NodeItemModel>) response;
            dismissDialog();
            if (followView != null && Constant.successCode.equals(result.getErrorCode())) {
                followView.setData(result);
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            dismissDialog();
        }
    }

    /**
     * Does nothing when the dialog field is null or not showing, so both callbacks can call it
     * unconditionally.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
