/*
 * Fetches banner data for an attached home view and hands successful responses back to it.
 * getBannerData sends a GET to the banner endpoint with a callback carrying a TypeReference for
 * APIResponse of BannerModel, and the callback passes the result to the view. The presenter and
 * its inner callback share one view reference, which attachView sets and detachView clears.
 */
package com.talrodex.customer.presenter;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.basemvp.BasePresenter;
import com.talrodex.customer.model.BannerModel;
import com.talrodex.customer.view.HomeFragmentView;
import com.talrodex.utils.Constant;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

import okhttp3.Request;

public class HomeFragmentPresenter implements BasePresenter<HomeFragmentView> {

    private HomeFragmentView homeFragmentView;

    @Override
    public void attachView(HomeFragmentView view) {
        homeFragmentView = view;
    }

    @Override
    public void detachView() {
        homeFragmentView = null;
    }

    /**
     * Must run after attachView and before detachView, because the request's context is taken from
     * the view at call time.
     */
    public void getBannerData() {
        OkHttpUtils.get()
                .url(ApiConfig.BANNER_DATA)
                .build()
                .execute(new BannerInfoCallback(homeFragmentView.getMyContext(), new TypeReference<APIResponse<BannerModel>>() {
                }));
    }

    /**
     * Non-static inner class, so it reads the presenter's current view when the response arrives;
     * a detach before then suppresses the update.
     */
    private class BannerInfoCallback extends ResponseCallback {

        public BannerInfoCallback(Context activity, TypeReference c) {
            super(activity, c);
        }

        /**
         * Base handling runs first. The view is updated only while attached, for a non-null
         * response whose error code equals Constant.successCode; any other outcome leaves the view
         * unchanged.
         */
        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<BannerModel> infoResponse = (APIResponse<BannerModel>) response;
            if (homeFragmentView != null && infoResponse != null && Constant.successCode.equals(infoResponse.getErrorCode())) {
                homeFragmentView.setData(infoResponse);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // Adds nothing beyond the base handling; the view is not told about failures.
            super.onError(request, e);
        }
    }
}
