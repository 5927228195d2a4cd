/*
 * Describes a house by address, floor area and layout, all kept as strings. Area is therefore not
 * numeric here, and any parsing or unit handling is left to whoever reads it.
 */
package com.talrodex.supervisor.model;

/**
 * 房屋信息
 */
public class Host {
    private String address;
    private String houseArea;//房屋面积
    private String houseSpecification;//房屋规格

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHouseSpecification() {
        return houseSpecification;
    }

    public void setHouseSpecification(String houseSpecification) {
        this.houseSpecification = houseSpecification;
    }
}
