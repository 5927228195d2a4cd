/*
 * Collects the address, tag, headers and parameters in fields inherited from OkHttpRequestBuilder;
 * build() then turns them into an OkHttp Request wrapped in a RequestCall. The post flag is fixed
 * at construction by OkHttpUtils.get() or post(). It decides whether parameters go into the query
 * string or into a form body. The address passes through OkHttpUtils.mapUrl first, so a server
 * override applies to every request built here.
 */
package com.caldavel.finance.commonlibrary.api.builder;

import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.api.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求的参数拼接到地址的查询串上（地址可已带有 ?），POST 请求的参数以表单提交。
 */
public class RequestBuilder extends OkHttpRequestBuilder {

    private final boolean post;

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    @Override
    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public RequestBuilder addHeader(String key, String val) {
        // On first use, addHeader and addParams create an insertion-ordered map. After
        // headers(map) or params(map), they write into the caller's own map object instead.
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // HttpUrl.get parses the mapped address, and an address it cannot parse stops build with
        // an exception.
        HttpUrl.Builder urlBuilder = HttpUrl.get(OkHttpUtils.mapUrl(url)).newBuilder();
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string, so key "page" with a null value gives
                // "page=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (post) {
                    formBuilder.add(entry.getKey(), value);
                } else {
                    // addQueryParameter appends after any query already in the address, so an
                    // address ending "?a=1" plus b=2 ends up "?a=1&b=2".
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A POST with no parameters still sends an empty form body.
        return new RequestCall(post ? builder.post(formBuilder.build()).build() : builder.get().build());
    }
}
