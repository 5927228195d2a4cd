/*
 * Presenter that loads an attention detail record, saves edited attention, preparation and
 * purchase text with sharing requested, and fetches share details, passing results to an attached
 * AttentionView. Each request builds a string map, sends it through OkHttpUtils and decodes the
 * reply via a TypeReference inside a ResponseCallback subclass. A callback forwards data only when
 * the view is still attached and the error code equals Constant.successCode. A single
 * LoadingDialog field is shared: getAttentionDetail creates and shows it, saveAndShareAttention
 * shows it again only if it exists, and callbacks close it through dismissDialog. attachView must
 * come first, because every request reads the view's context.
 */
package com.talrodex.supervisor.presenter;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.basemvp.BasePresenter;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.model.AttentionDetailModel;
import com.talrodex.supervisor.model.ShareDetailModel;
import com.talrodex.supervisor.view.AttentionView;
import com.talrodex.utils.Constant;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AttentionDetailPresenter implements BasePresenter<AttentionView> {
    private AttentionView attentionView;
    private LoadingDialog dialog;
    private String accessToken, id;

    @Override
    public void attachView(AttentionView view) {
        attentionView = view;
    }

    @Override
    public void detachView() {
        // Callbacks check for a null view before calling it, so results that arrive after detach
        // are dropped. The request methods themselves read the view's context and need it
        // attached.
        attentionView = null;
    }

    public void getAttentionDetail(String accessToken, String id) {

        // With no network nothing is sent: a dialog from an earlier call, if still showing, is
        // closed and a no-network toast appears.
        if (CommonUtils.isNetworkAvailable(attentionView.getMyContext())) {
            // Created here, so a later saveAndShareAttention finds a dialog to show again.
            dialog = new LoadingDialog(attentionView.getMyContext());
            dialog.show();
            Map<String, String> attentionMap = new HashMap<>();
            attentionMap.put("accessToken", accessToken);
            attentionMap.put("id", id);
            // The anonymous TypeReference subclass keeps the generic type, so the reply can be
            // decoded as APIResponse<AttentionDetailModel>, the type AttentionDetailCallback casts
            // it to.
            OkHttpUtils.get().url(ApiConfig.GET_ATTENTION_DETAIL).params(attentionMap).build().execute(new AttentionDetailCallback(attentionView.getMyContext(), new TypeReference<APIResponse<AttentionDetailModel>>() {
            }));

        } else {
            dismissDialog();
            ToastUtils.showToast(attentionView.getMyContext(), attentionView.getMyContext().getResources().getString(R.string.no_network));
        }

    }

    /**
     * Sends type "1" with no network check and no dialog. A successful reply reaches
     * postAndShareAttention, the same view method the save path uses.
     */
    public void shareAttentionAgain(String accessToken, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("id", id);
        map.put("type", "1");
        OkHttpUtils.get().url(ApiConfig.GET_SHARE_DETAIL).params(map).build().execute(new shareCallback(attentionView.getMyContext(), new TypeReference<APIResponse<ShareDetailModel>>() {
        }));

    }

    /**
     * The three texts are read from the view before the network check and posted with shareFlag
     * "true". The dialog appears only if getAttentionDetail has already created it.
     */
    public void saveAndShareAttention(String accessToken, String id) {
        String attentionContent = attentionView.getAttentionContent();
        String prepareContent = attentionView.getPrepareContent();
        String buyContent = attentionView.getBuyContent();
        Map<String, String> saveMap = new HashMap<>();
        saveMap.put("accessToken", accessToken);
        saveMap.put("id", id);
        saveMap.put("attentionItems", attentionContent);
        saveMap.put("prepareItems", prepareContent);
        saveMap.put("buyItems", buyContent);
        saveMap.put("shareFlag", "true");
        if (CommonUtils.isNetworkAvailable(attentionView.getMyContext())) {
            if (dialog != null) {
                dialog.show();
            }
            OkHttpUtils.post().url(ApiConfig.SAVE_ATTENTION).params(saveMap).build().execute(new SaveAttentionCallback(attentionView.getMyContext(), new TypeReference<APIResponse<ShareDetailModel>>() {
            }));
        } else {
            // Uses a literal message here, where getAttentionDetail uses the R.string.no_network
            // resource.
            ToastUtils.showToast(attentionView.getMyContext(), "请检查网络连接");
        }

    }

    private class shareCallback extends ResponseCallback {
        public shareCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ShareDetailModel> result = (APIResponse<ShareDetailModel>) response;
            // A null result or a non-success code is dropped without any message to the user.
            if (result != null) {
                if (attentionView != null && Constant.successCode.equals(result.getErrorCode())) {
                    attentionView.postAndShareAttention(result.getData());
                }
            }
        }
    }


    private class SaveAttentionCallback extends ResponseCallback {
        public SaveAttentionCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ShareDetailModel> result = (APIResponse<ShareDetailModel>) response;
            // dismissDialog sits inside the null check, so it runs only when a result was decoded.
            if (result != null) {
                dismissDialog();
                if (attentionView != null && Constant.successCode.equals(result.getErrorCode())) {
                    attentionView.postAndShareAttention(result.getData());
                }

            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            dismissDialog();
        }
    }

    /**
     * Does nothing when no dialog has been created or it is not showing, so callbacks can call it
     * without checks of their own.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class AttentionDetailCallback extends ResponseCallback {
        public AttentionDetailCallback(Context context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<AttentionDetailModel> result = (APIResponse<AttentionDetailModel>) response;
            // The dialog is closed before the view check, so it goes away even when the view has
            // detached or the code is not a success.
            dismissDialog();
            if (attentionView != null && Constant.successCode.equals(result.getErrorCode())) {
                attentionView.setData(result);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            dismissDialog();
        }
    }
}
