/*
 * Holds the errorCode and errorMsg shared by responses; both are strings, so callers compare
 * errorCode as text rather than as a number.
 */
package com.talrodex.customer.model;

/**
 * 接口返回的公共部分，data 由子类给出。
 */
public class BaseModel {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
