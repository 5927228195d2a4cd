/*
 * Keeps a supervision log draft: the check time, a summary and two attention notes, images,
 * per-item check results keyed by Integer and inspection records keyed by String. It is
 * Serializable so it can be saved, which means every object reachable from it, including
 * ImageInfo, Checks and CheckProcessItem, must be Serializable too.
 */
package com.talrodex.supervisor.model;

import com.talrodex.image.bean.ImageInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监理日志草稿，序列化后存入 SharedPreferences
 */
public class SupervisorLogSaveModel implements Serializable {
    /**
     * The snake_case field has accessors to match (getCheck_time), so under bean naming the
     * property stays check_time.
     */
    private String check_time;
    private String finishSummary;
    private String unCheckAttention;
    private String otherAttention;
    private List<ImageInfo> images;
    /**
     * Starts as an empty HashMap, so a new draft can take entries without a null check, though
     * setChecks can still replace it with null. Putting the same item key again overwrites the
     * earlier result.
     */
    private Map<Integer, Checks> checks = new HashMap<>();
    /**
     * Also starts empty; keys here are Strings, unlike the Integer keys of checks.
     */
    private Map<String, CheckProcessItem> checkProcessMap = new HashMap<>();

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getFinishSummary() {
        return finishSummary;
    }

    public void setFinishSummary(String finishSummary) {
        this.finishSummary = finishSummary;
    }

    public String getUnCheckAttention() {
        return unCheckAttention;
    }

    public void setUnCheckAttention(String unCheckAttention) {
        this.unCheckAttention = unCheckAttention;
    }

    public String getOtherAttention() {
        return otherAttention;
    }

    public void setOtherAttention(String otherAttention) {
        this.otherAttention = otherAttention;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public Map<Integer, Checks> getChecks() {
        return checks;
    }

    public void setChecks(Map<Integer, Checks> checks) {
        this.checks = checks;
    }

    public Map<String, CheckProcessItem> getCheckProcessMap() {
        return checkProcessMap;
    }

    public void setCheckProcessMap(Map<String, CheckProcessItem> checkProcessMap) {
        this.checkProcessMap = checkProcessMap;
    }
}
