package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * A marital status with the relationships allowed for the first and the second emergency contact.
 */
public class MarryStatusBean extends BaseBean {
    private OneBean maritalStatus;
    private RelationshipsBean relationships;

    public OneBean getMaritalStatus() {
        return maritalStatus;
    }

    public RelationshipsBean getRelationships() {
        return relationships;
    }

    /**
     * A coded choice: its code and its text.
     */
    public static class OneBean extends BaseBean {
        /**
         * code identifies the choice and desc is only its text, so compare by code.
         */
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class RelationshipsBean extends BaseBean {
        /**
         * one lists the relationships allowed for the first emergency contact, and two those for
         * the second.
         */
        private List<OneBean> one;
        private List<OneBean> two;

        public List<OneBean> getOne() {
            return one;
        }

        public List<OneBean> getTwo() {
            return two;
        }
    }
}
