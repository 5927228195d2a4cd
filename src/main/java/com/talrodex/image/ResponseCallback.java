/*
 * Base for network callbacks that read the whole response body, parse it with fastjson into the
 * model class given at construction or through setModelClass, and show a toast for some failures.
 * Subclasses supply onResponse; onCache does nothing.
 */
package com.talrodex.image;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldavel.finance.commonlibrary.api.callback.Callback;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback extends Callback {

    private Context mContext;
    private Class modelClass;

    public Class getModelClass() {
        return modelClass;
    }

    public void setModelClass(Class modelClass) {
        this.modelClass = modelClass;
    }

    public ResponseCallback(Context context, Class model) {
        super();
        this.mContext = context;
        this.modelClass = model;
    }

    public ResponseCallback() {

    }

    @Override
    public void onCache(Object source) {

    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {

        // The body is read once as a whole string, so it cannot be read again after this call.
        String string = response.body().string();
        return JSON.parseObject(string, this.modelClass);
    }

    /**
     * Error回调方法
     */
    @Override
    public void onError(Request request, Exception e) {
        // Only two message shapes raise a toast: one containing both braces and "404", or one
        // without braces containing "Failed to connect". Every other error, and a null message,
        // passes silently.
        if (e.getMessage() != null) {
            if (e.getMessage().contains("{") && e.getMessage().contains("}")) {
                if (e.getMessage().contains("404")) {

                    ToastUtils.showToast(mContext, "服务器访问错误！");
                }
            } else if (e.getMessage().contains("Failed to connect")) {
                ToastUtils.showToast(mContext, "网络不给力哦，请重新尝试");
            }
        }
    }

}
