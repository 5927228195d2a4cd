/*
 * Lists tag groups for check items, each TagInfo pairing an int type with its tag strings. Nothing
 * here limits the type values or removes duplicate tags, and either list may be null until set.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 验收项的标签
 */
public class ChecksTagInfoModel {
    private List<TagInfo> tagInfo;

    public List<TagInfo> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(List<TagInfo> tagInfo) {
        this.tagInfo = tagInfo;
    }

    public static class TagInfo {
        private int type;
        private List<String> tags;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
