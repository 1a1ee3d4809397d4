/*
 * Maps the ID-card OCR answer: getInfo gives an InfoBean whose fields each wrap the recognised
 * text in a FieldBean, so reading a value takes two steps, as in getInfo().getName().getText().
 * The birth date comes as three separate fields: year, month and day.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The ID-card OCR answer: each recognised field comes with its text.
 */
public class LFIdCardResult extends BaseBean {
    /**
     * Stays null unless filled, so check it before reaching into the fields.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends BaseBean {
        /**
         * Each FieldBean may itself be null when that field was not filled, so guard every step of
         * the chain.
         */
        private FieldBean name;
        private FieldBean sex;
        private FieldBean nation;
        private FieldBean year;
        private FieldBean month;
        private FieldBean day;
        private FieldBean address;
        private FieldBean idNum;
        private FieldBean authority;
        private FieldBean validity;

        public FieldBean getName() {
            return name;
        }

        public FieldBean getSex() {
            return sex;
        }

        public FieldBean getNation() {
            return nation;
        }

        public FieldBean getYear() {
            return year;
        }

        public FieldBean getMonth() {
            return month;
        }

        public FieldBean getDay() {
            return day;
        }

        public FieldBean getAddress() {
            return address;
        }

        public FieldBean getIdNum() {
            return idNum;
        }

        public FieldBean getAuthority() {
            return authority;
        }

        public FieldBean getValidity() {
            return validity;
        }
    }

    public static class FieldBean extends BaseBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
