/*
 * Serializable name and acceptance-standard description of one check item, with plain accessors
 * and no checks.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;

/**
 * 验收项详情
 */
public class CheckItemDetailModel implements Serializable {
    private String name;
    private String description;//验收标准

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
