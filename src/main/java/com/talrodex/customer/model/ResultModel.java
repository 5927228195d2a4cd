/*
 * Pairs BaseModel with a single ResultInfoModel payload held in the data field.
 */
package com.talrodex.customer.model;

public class ResultModel extends BaseModel {
    private ResultInfoModel data;

    public ResultInfoModel getData() {
        return data;
    }

    public void setData(ResultInfoModel data) {
        this.data = data;
    }
}
