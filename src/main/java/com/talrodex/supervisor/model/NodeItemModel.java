/*
 * Serializable holder for an item name with its planned start, actual start and planned finish,
 * each a long that reads 0 until set.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;

public class NodeItemModel implements Serializable {
    /**
     * NodeFollowPresenter requests this model from the node detail service and passes the decoded
     * response to its view.
     */
    private long planStart;
    private String itemName;
    private long actualStart;

    private long planFinish;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getPlanStart() {
        return planStart;
    }

    public void setPlanStart(long planStart) {
        this.planStart = planStart;
    }

    public long getActualStart() {
        return actualStart;
    }

    public void setActualStart(long actualStart) {
        this.actualStart = actualStart;
    }

    public long getPlanFinish() {
        return planFinish;
    }

    public void setPlanFinish(long planFinish) {
        this.planFinish = planFinish;
    }
}
