/*
 * Pairs BaseModel with a single RegisterInfoModel payload held in the data field.
 */
package com.talrodex.customer.model;

public class RegisterModel extends BaseModel {
    private RegisterInfoModel data;

    public RegisterInfoModel getData() {
        return data;
    }

    public void setData(RegisterInfoModel data) {
        this.data = data;
    }
}
