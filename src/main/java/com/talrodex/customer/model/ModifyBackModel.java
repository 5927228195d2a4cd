package com.talrodex.customer.model;

/**
 * 修改密码接口的 data，调用方只读 errorCode 和 errorMsg。
 */
public class ModifyBackModel {
}
