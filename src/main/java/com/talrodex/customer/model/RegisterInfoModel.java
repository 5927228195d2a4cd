/*
 * Carries the access_token and msg returned by login or registration, as plain fields with getters
 * and setters named after them.
 */
package com.talrodex.customer.model;

/**
 * 登录、注册返回
 */
public class RegisterInfoModel {
    private String access_token;
    private String msg;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
