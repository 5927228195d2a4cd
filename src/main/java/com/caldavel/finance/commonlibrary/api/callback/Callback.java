/*
 * Defines the steps a request's result goes through: parsing on the network thread, then delivery
 * of either the success or the error. onCache has an empty default, so subclasses override it only
 * when they need it.
 */
package com.caldavel.finance.commonlibrary.api.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调。parseNetworkResponse 在工作线程执行，其返回值交给 onResponse；
 * onResponse 与 onError 在主线程回调。
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    public void onCache(T response) {
    }
}
