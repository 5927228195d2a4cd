/*
 * Sends one prepared OkHttp Request asynchronously on the shared client and reports the outcome to
 * a Callback. Responses outside the 2xx range, network failures and parse exceptions all become
 * errors. Both errors and parsed results are posted to the main looper, so onResponse and onError
 * run on the UI thread, while parseNetworkResponse runs on OkHttp's worker thread.
 */
package com.caldavel.finance.commonlibrary.api.request;

import android.os.Handler;
import android.os.Looper;

import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.api.callback.Callback;
import com.caldavel.finance.commonlibrary.utils.NetLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次待发送的请求，execute 后异步执行，结果回到主线程。
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        NetLogUtils.d(request.method() + " " + request.url());
        // enqueue returns at once; the inner onFailure and onResponse run later on an OkHttp
        // thread.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The error body is read into the exception message, so the server's reply
                        // shows up in the log and in onError.
                        String body = response.body() != null ? response.body().string() : "";
                        sendFailResult(callback, new IOException("request failed, response code is : "
                                + response.code() + ", body : " + body));
                        return;
                    }
                    // Parsing runs before the finally block closes the response, so
                    // parseNetworkResponse must read the body here, and the result it hands on
                    // must not depend on the open response.
                    final Object result = callback.parseNetworkResponse(response);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendFailResult(callback, e);
                } finally {
                    // Closing in finally releases the response on every path, including the error
                    // and parse-failure paths.
                    response.close();
                }
            }
        });
    }

    private void sendFailResult(final Callback callback, final Exception e) {
        NetLogUtils.e(request.url() + " : " + e.getMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
