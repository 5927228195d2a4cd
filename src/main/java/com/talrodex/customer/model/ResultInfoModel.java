package com.talrodex.customer.model;

/**
 * 图片验证码校验接口的 data，调用方只读 errorCode 和 errorMsg。
 */
public class ResultInfoModel {
}
