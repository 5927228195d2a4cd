/*
 * Serializable holder for one record's id, flag, long timestamp and assignment status, read and
 * written through plain accessor pairs with no validation.
 */
package com.talrodex.customer.model;

import java.io.Serializable;

public class BookModel implements Serializable{

    private int id;

    private int bookFlag;
    private long cTime;
    private int assignStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookFlag() {
        return bookFlag;
    }

    public void setBookFlag(int bookFlag) {
        this.bookFlag = bookFlag;
    }

    /**
     * The accessor names keep the lowercase c after get and set, so getcTime and setcTime pair
     * with the cTime field.
     */
    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public int getAssignStatus() {
        return assignStatus;
    }

    public void setAssignStatus(int assignStatus) {
        this.assignStatus = assignStatus;
    }
}
