/*
 * Reports the submitted emergency contacts with their review result: a status code with a failure
 * reason, the marital status as a coded choice, and the contacts split into two lists, one and
 * two, which pair with the two relationship lists of MarryStatusBean. Each contact has a name, a
 * mobile, a coded relationship and picture URLs.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * The submitted emergency contacts. Status: 0 under review, 1 passed, 2 failed (see failCause).
 */
public class RelationShipDetailBean extends BaseBean {
    private int status;
    private String failCause;
    /**
     * Reuses MarryStatusBean.OneBean, so code and desc read the same as in the status choices.
     */
    private MarryStatusBean.OneBean maritalStatus;
    private ContactsBean contacts;

    public int getStatus() {
        return status;
    }

    public String getFailCause() {
        return failCause;
    }

    public MarryStatusBean.OneBean getMaritalStatus() {
        return maritalStatus;
    }

    public ContactsBean getContacts() {
        return contacts;
    }

    public static class ContactsBean extends BaseBean {
        /**
         * Each group is a list; an empty or null list means that group has no contact, so check it
         * before get(0).
         */
        private List<ContactsDetailBean> one;
        private List<ContactsDetailBean> two;

        public List<ContactsDetailBean> getOne() {
            return one;
        }

        public List<ContactsDetailBean> getTwo() {
            return two;
        }
    }

    public static class ContactsDetailBean extends BaseBean {
        private String name;
        private String mobile;
        private MarryStatusBean.OneBean relationship;
        private ImagesBean images;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public MarryStatusBean.OneBean getRelationship() {
            return relationship;
        }

        public ImagesBean getImages() {
            return images;
        }
    }

    /**
     * Picture URLs of the first contact: the ID card and the marriage certificate.
     */
    public static class ImagesBean extends BaseBean {
        private String idcard;
        private String wedding;

        public String getIdcard() {
            return idcard;
        }

        public String getWedding() {
            return wedding;
        }
    }
}
