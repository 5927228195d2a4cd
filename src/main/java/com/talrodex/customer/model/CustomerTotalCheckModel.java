/*
 * Models a three-level check summary response: an error code and message plus a list of top-level
 * DataBean groups, each holding SubData groups, each holding ThirdBean items. Groups at the first
 * two levels carry a name, id, trouble count and total and finished counts, plus a public isExpand
 * flag for display state that starts false. Leaf items carry a status, text for advice,
 * description and effect, and a list of CheckLogImage. All counts are stored as given; nothing
 * sums child values into a parent or checks finished against total.
 */
package com.talrodex.customer.model;

import com.talrodex.supervisor.model.CheckLogImage;

import java.io.Serializable;
import java.util.List;

public class CustomerTotalCheckModel implements Serializable {

    private String errorCode;
    private String errorMsg;
    /**
     * Null until set; code walking the tree should check each list level, since submenu, checkItem
     * and images can each be null too.
     */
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

    /**
     * Static nested, so a DataBean is built without a CustomerTotalCheckModel instance; its other
     * fields are package-private, reachable directly within this package as well as through the
     * accessors.
     */
    public static class DataBean {

        //默认不展开
        public boolean isExpand;
        int checkItemId;
        String name;
        int troubles;
        /**
         * For example, totalCheckItem 10 and finishCheckItem 4 can be stored alongside a submenu
         * whose own totals differ; the values are not derived from the children.
         */
        int totalCheckItem;
        int finishCheckItem;
        List<SubData> submenu;

        public List<SubData> getSubmenu() {
            return submenu;
        }

        public void setSubmenu(List<SubData> submenu) {
            this.submenu = submenu;
        }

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

        /**
         * Writes the same public field that can also be assigned directly, so both paths stay in
         * step.
         */
        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        /**
         * Second level of the tree; it mirrors DataBean's fields but holds leaf ThirdBean items in
         * checkItem instead of a submenu.
         */
        public static class SubData {

            /**
             * Public with no accessor pair here, so expansion state at this level is read and
             * written only through the field itself.
             */
            public boolean isExpand;
            int checkItemId;
            String name;
            int troubles;
            int totalCheckItem;
            int finishCheckItem;
            List<ThirdBean> checkItem;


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

            public List<ThirdBean> getCheckItem() {
                return checkItem;
            }

            public void setCheckItem(List<ThirdBean> checkItem) {
                this.checkItem = checkItem;
            }

            /**
             * Leaf check item; id, name and status are package-private while advice, description,
             * effect and images are private and reachable only through accessors.
             */
            public static class ThirdBean {

                int checkItemId;
                String name;
                /**
                 * Any int is accepted; no set of allowed status values is enforced here.
                 */
                int status;
                private String advice;
                private String description;
                private String effect;

                private List<CheckLogImage> images;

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
    }
}
