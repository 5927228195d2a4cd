/*
 * Holds one account's id, role, mobile and name as an OrmLite-mapped row of the account_info
 * table, with a plain getter and setter for each field.
 */
package com.talrodex.customer.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 账户信息，ACCOUNT_INFO 接口返回，注册后存入本地数据库。
 */
@DatabaseTable(tableName = "account_info")
public class AccountInfo {

    /**
     * OrmLite uses this as the row's identity for lookups, updates and deletes by id, so two
     * stored accounts cannot share an id.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int role;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
