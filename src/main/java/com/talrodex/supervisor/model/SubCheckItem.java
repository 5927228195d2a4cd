/*
 * Serializable holder for one check item's id, name, trouble count and total and finished item
 * counts. It also keeps an expand flag and a list of nested ThirdCheckItemBean entries, each with
 * an id, name and status. Values are only stored and returned.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

public class SubCheckItem implements Serializable {
    private int checkItemId;
    private String name;
    private int troubles;
    private int totalCheckItem;
    private int finishCheckItem;
    /**
     * The field is public as well as wrapped by isExpand/setExpand, so code may set it directly;
     * it starts false.
     */
    public boolean isExpand;

    public int getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(int checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTroubles() {
        return troubles;
    }

    public void setTroubles(int troubles) {
        this.troubles = troubles;
    }

    public int getTotalCheckItem() {
        return totalCheckItem;
    }

    public void setTotalCheckItem(int totalCheckItem) {
        this.totalCheckItem = totalCheckItem;
    }

    public int getFinishCheckItem() {
        return finishCheckItem;
    }

    public void setFinishCheckItem(int finishCheckItem) {
        this.finishCheckItem = finishCheckItem;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * This is an ordinary field even though it sits after the accessors. It stays null until
     * setCheckItem stores the caller's list, which is not copied.
     */
    private List<ThirdCheckItemBean> checkItem;

    public List<ThirdCheckItemBean> getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(List<ThirdCheckItemBean> checkItem) {
        this.checkItem = checkItem;
    }

    /**
     * Being static, it needs no enclosing SubCheckItem and serializes on its own. Its
     * package-private fields can be reached from this package without the accessors.
     */
    public static class ThirdCheckItemBean implements Serializable {
        int checkItemId;
        String name;
        int status;

        public int getCheckItemId() {
            return checkItemId;
        }

        public void setCheckItemId(int checkItemId) {
            this.checkItemId = checkItemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
