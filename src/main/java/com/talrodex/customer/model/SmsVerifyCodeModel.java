package com.talrodex.customer.model;

/**
 * 短信验证码校验接口的 data，调用方只读 errorCode 和 errorMsg。
 */
public class SmsVerifyCodeModel {
}
