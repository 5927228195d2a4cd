/*
 * Serializable data holder for a check item's description, effect, advice and images. It also
 * holds the names, ids and counts of a first, second and third check level, a status code and
 * three level flags. There are only fields with plain getters and setters and no logic, so no
 * value is checked, derived or kept in step with another. Whoever fills an instance must set
 * related fields together.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole object go through Java serialization, for example as an
 * Android Intent extra. That works only if the images list and each CheckLogImage in it can be
 * serialized too.
 */
public class MasterChecksModel implements Serializable {
    /**
     * Int fields stay 0 and object fields stay null until set, so a 0 here cannot be told apart
     * from an id or count that was never filled in.
     */
    private int checkItemId;
    private String description;
    private String effect;
    private String advice;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through this model.
     */
    private List<CheckLogImage> images;
    /**
     * The first level has a name and counts but no id field of its own, unlike the second and
     * third levels.
     */
    private String firstCheckName;
    private int troubles;
    private int totalCheckItem;
    private int finishCheckItem;
    private int secondCheckItemId;
    private String secondCheckName;
    private int secondTroubles;
    private int secondTotalCheckItem;
    private int secondFinishCheckItem;
    /**
     * The third level keeps only an id and a name, with no troubles or item counts.
     */
    private int thirdCheckItemId;
    private String thirdCheckName;
    private int status;

    /**
     * The accessors are named isFirst/setFirst and so on, so JavaBean-style tools see these as
     * properties named first, second and third; all three start false.
     */
    private boolean isFirst;
    private boolean isSecond;
    private boolean isThird;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public List<CheckLogImage> getImages() {
        return images;
    }

    public void setImages(List<CheckLogImage> images) {
        this.images = images;
    }

    public int getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(int checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getFirstCheckName() {
        return firstCheckName;
    }

    public void setFirstCheckName(String firstCheckName) {
        this.firstCheckName = firstCheckName;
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

    public int getSecondCheckItemId() {
        return secondCheckItemId;
    }

    public void setSecondCheckItemId(int secondCheckItemId) {
        this.secondCheckItemId = secondCheckItemId;
    }

    public String getSecondCheckName() {
        return secondCheckName;
    }

    public void setSecondCheckName(String secondCheckName) {
        this.secondCheckName = secondCheckName;
    }

    public int getSecondTroubles() {
        return secondTroubles;
    }

    public void setSecondTroubles(int secondTroubles) {
        this.secondTroubles = secondTroubles;
    }

    public int getSecondTotalCheckItem() {
        return secondTotalCheckItem;
    }

    public void setSecondTotalCheckItem(int secondTotalCheckItem) {
        this.secondTotalCheckItem = secondTotalCheckItem;
    }

    public int getSecondFinishCheckItem() {
        return secondFinishCheckItem;
    }

    public void setSecondFinishCheckItem(int secondFinishCheckItem) {
        this.secondFinishCheckItem = secondFinishCheckItem;
    }

    public int getThirdCheckItemId() {
        return thirdCheckItemId;
    }

    public void setThirdCheckItemId(int thirdCheckItemId) {
        this.thirdCheckItemId = thirdCheckItemId;
    }

    public String getThirdCheckName() {
        return thirdCheckName;
    }

    public void setThirdCheckName(String thirdCheckName) {
        this.thirdCheckName = thirdCheckName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isSecond() {
        return isSecond;
    }

    public void setSecond(boolean second) {
        isSecond = second;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean third) {
        isThird = third;
    }


}
