/*
 * Holds a customer's name and phone from an interview record; being Serializable lets it be put
 * into an Intent extra or a Bundle.
 */
package com.talrodex.customer.model;

import java.io.Serializable;

/**
 * 面谈记录中的客户信息
 */
public class CustomerUserInfo implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
