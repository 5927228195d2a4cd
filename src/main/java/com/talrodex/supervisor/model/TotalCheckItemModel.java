/*
 * Holds the check-item overview response, an error code and message beside a three-level tree.
 * Each DataBean is a top-level group with an id, a name, counts of finished, total and trouble
 * items, and its SubCheckData children. Each SubCheckData has its own counts, a point flag and
 * ThirdCheckData leaves, and each leaf carries an id, a status, a point flag, three text fields
 * and images. The public isExpand flags keep UI expand state on the data objects themselves, so
 * replacing them with freshly built objects resets every flag to false.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 验收项总览：一级 DataBean，二级 SubCheckData，三级 ThirdCheckData
 */
public class TotalCheckItemModel implements Serializable {

    /**
     * Stored as strings beside data; nothing here ties a failing code to an empty data list, so
     * data still needs its own null check.
     */
    private String errorCode;
    private String errorMsg;
    private List<DataBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        //默认不展开
        public boolean isExpand;
        /**
         * Group id; each ThirdCheckData has a checkItemId field of its own, so a leaf's id is not
         * taken from its group.
         */
        private int checkItemId;
        private String name;
        /**
         * The three counts are stored as received and are never derived from subItemList. If a
         * leaf's status changes locally, a group showing 3 of 5 finished still shows 3 of 5 until
         * new data arrives.
         */
        private int finishCnt;
        private int totalCnt;
        private int troubleCnt;
        private List<SubCheckData> subItemList;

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

        public int getFinishCnt() {
            return finishCnt;
        }

        public void setFinishCnt(int finishCnt) {
            this.finishCnt = finishCnt;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public int getTroubleCnt() {
            return troubleCnt;
        }

        public void setTroubleCnt(int troubleCnt) {
            this.troubleCnt = troubleCnt;
        }

        public List<SubCheckData> getSubItemList() {
            return subItemList;
        }

        public void setSubItemList(List<SubCheckData> subItemList) {
            this.subItemList = subItemList;
        }

        public static class SubCheckData {

            /**
             * Starts false. point is separate, and per its comment a value of 1 marks a group to
             * open by default, so honoring it means copying point == 1 into isExpand in the code
             * that uses this model.
             */
            public boolean isExpand;
            private String name;
            private int finishCnt;
            private int totalCnt;
            private int troubleCnt;
            private int point;//1:默认展开
            /**
             * Leaves of the tree; null until set, so iterate only after a null check.
             */
            private List<ThirdCheckData> checkItemList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getFinishCnt() {
                return finishCnt;
            }

            public void setFinishCnt(int finishCnt) {
                this.finishCnt = finishCnt;
            }

            public int getTotalCnt() {
                return totalCnt;
            }

            public void setTotalCnt(int totalCnt) {
                this.totalCnt = totalCnt;
            }

            public int getTroubleCnt() {
                return troubleCnt;
            }

            public void setTroubleCnt(int troubleCnt) {
                this.troubleCnt = troubleCnt;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public List<ThirdCheckData> getCheckItemList() {
                return checkItemList;
            }

            public void setCheckItemList(List<ThirdCheckData> checkItemList) {
                this.checkItemList = checkItemList;
            }

            /**
             * Serializable on its own, so one leaf can be serialized without its parents; its
             * images are CheckLogImage, which is also Serializable.
             */
            public static class ThirdCheckData implements Serializable {

                private int checkItemId;
                private String name;
                private int status;//0:未验收,1:验收通过,2:验收发现问题,3:问题未解决,4:问题已解决
                private int point;//1:显示圆点
                /**
                 * description, advice and effect match the same-named fields in CheckProcessItem
                 * and Checks, so copying a leaf into a submission goes field by field; the leaf
                 * has no content field to copy.
                 */
                private String description;
                private String advice;
                private String effect;
                /**
                 * Each image is a url/path pair, while Checks stores images as strings, so turning
                 * a leaf into a submission means reducing each CheckLogImage to one string.
                 */
                private List<CheckLogImage> images;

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

                public int getPoint() {
                    return point;
                }

                public void setPoint(int point) {
                    this.point = point;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getAdvice() {
                    return advice;
                }

                public void setAdvice(String advice) {
                    this.advice = advice;
                }

                public String getEffect() {
                    return effect;
                }

                public void setEffect(String effect) {
                    this.effect = effect;
                }

                public List<CheckLogImage> getImages() {
                    return images;
                }

                public void setImages(List<CheckLogImage> images) {
                    this.images = images;
                }
            }
        }
    }
}
