/*
 * Adds a typed data field to BaseModel, so one class can wrap responses whose data differ in type.
 */
package com.talrodex.utils.api;

import com.talrodex.customer.model.BaseModel;

/**
 * 接口返回的统一格式：{"errorCode", "errorMsg", "data"}
 */
public class APIResponse<T> extends BaseModel {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
