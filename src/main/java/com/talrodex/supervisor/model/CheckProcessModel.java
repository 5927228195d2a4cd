/*
 * Response wrapper around a list of inspection records, each a CheckProcessItem; the list is null
 * until set.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 验收记录列表
 */
public class CheckProcessModel {
    private List<CheckProcessItem> data;

    public List<CheckProcessItem> getData() {
        return data;
    }

    public void setData(List<CheckProcessItem> data) {
        this.data = data;
    }
}
