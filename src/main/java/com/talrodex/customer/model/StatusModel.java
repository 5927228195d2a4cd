package com.talrodex.customer.model;

/**
 * 重置密码接口的 data，调用方只读 errorCode 和 errorMsg。
 */
public class StatusModel {
}
