/*
 * Holds one attention-item detail record as plain fields with getters and setters and no checks.
 * Because it is Serializable, it can be carried in an Intent or Bundle extra. Unset strings read
 * back as null and unset numbers as 0.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;

/**
 * @desc 关注事项详情实体
 */

public class AttentionDetailModel implements Serializable {

    /**
     * id and itemId are separate ints, and nothing here links one to the other.
     */
    private int id;
    private int itemId;
    /**
     * shareStatus and shareTime are stored as given; nothing here checks their range or derives
     * one from the other.
     */
    private int shareStatus;
    private String title;
    private String attentionItems;//前期关注项
    private String prepareItems;//前期准备项
    private String buyItems;//采购挂钩项
    private String itemName;
    private String userName;
    private String superviseName;
    private long shareTime;


    /**
     * Accessors read and write the fields directly, so a setter keeps the very String reference it
     * receives.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttentionItems() {
        return attentionItems;
    }

    public void setAttentionItems(String attentionItems) {
        this.attentionItems = attentionItems;
    }

    public String getPrepareItems() {
        return prepareItems;
    }

    public void setPrepareItems(String prepareItems) {
        this.prepareItems = prepareItems;
    }

    public String getBuyItems() {
        return buyItems;
    }

    public void setBuyItems(String buyItems) {
        this.buyItems = buyItems;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSuperviseName() {
        return superviseName;
    }

    public void setSuperviseName(String superviseName) {
        this.superviseName = superviseName;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }
}
