/*
 * Pairs BaseModel with a single AccountInfo payload held in the data field.
 */
package com.talrodex.customer.model;

public class AccountInfoModel extends BaseModel {
    private AccountInfo data;

    public AccountInfo getData() {
        return data;
    }

    public void setData(AccountInfo data) {
        this.data = data;
    }
}
