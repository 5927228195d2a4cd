/*
 * Abstract fluent builder for one HTTP request: subclasses implement chained setters for url, tag,
 * headers and params, each returning the builder, and build turns the collected state into a
 * RequestCall.
 */
package com.caldavel.finance.commonlibrary.api.builder;

import com.caldavel.finance.commonlibrary.api.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract  class OkHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public OkHttpRequestBuilder()
    {
        // Headers start as an empty insertion-ordered map, so header order is kept as added, while
        // params stays null until a subclass assigns it.
        headers = new LinkedHashMap<>();
    }

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);

}
