/*
 * Parses each HTTP response body with fastjson into the type given by a TypeReference, shows a
 * toast for some transport errors, and sends the user to LoginActivity when a parsed response
 * carries error code "20099". parseNetworkResponse produces the object that onResponse then casts,
 * so both depend on the same TypeReference.
 */
package com.talrodex.utils.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.view.activity.LoginActivity;
import com.caldavel.finance.commonlibrary.api.callback.Callback;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback extends Callback {
    private Context mContext;
    /**
     * The no-argument constructor leaves this null, so setModelClass must be called before a
     * response is parsed; the value is handed straight to fastjson.
     */
    private TypeReference modelClass;

    public TypeReference getModelClass() {
        return modelClass;
    }

    public void setModelClass(TypeReference modelClass) {
        this.modelClass = modelClass;
    }

    public ResponseCallback(Context context,TypeReference modelClass) {
        mContext = context;
        this.modelClass = modelClass;
    }

    public ResponseCallback() {
        // Without a caller's context the re-login screen is started from the application's.
        mContext = DNZApplication.getGlobalContext();
    }


    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        // string() reads the whole body into memory and consumes it, so the body cannot be read
        // again afterwards.
        String json=response.body().string();
        // onResponse casts this result to APIResponse, so the TypeReference must describe
        // APIResponse or a subtype, or the cast fails.
        return JSON.parseObject(json, this.modelClass);
    }


    @Override
    public void onError(Request request, Exception e) {
        // Messages lacking a brace get the retry toast only when they contain "Failed to connect".
        // Messages with both braces get the server-error toast only when they contain "404". Every
        // other error, and any null message, is ignored silently.
        if(e.getMessage()!=null){
            if(!e.getMessage().contains("{") || !e.getMessage().contains("}")){
                if(e.getMessage().contains("Failed to connect")){
                    ToastUtils.showToast(mContext,"网络不给力哦，请重新尝试");

                }
            }else if(e.getMessage().contains("404")){
                ToastUtils.showToast(mContext,"服务器访问错误！");
            }
        }

    }

    @Override
    public void onCache(Object object) {

    }

    @Override
    public void onResponse(Object object) {
        APIResponse response = (APIResponse)object;
        // A null response skips the check. Calling equals on the constant also copes with a null
        // error code.
        if(response != null && "20099".equals(response.getErrorCode())){
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            // NEW_TASK lets this start an activity when mContext is the application context from
            // the no-argument constructor.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


}
