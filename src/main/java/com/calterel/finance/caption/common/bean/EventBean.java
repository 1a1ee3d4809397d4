/*
 * Carries a list of delivery records, each a ListBean with its id, task and driver names, a status
 * text and a checked-status code; only getters are declared.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * Delivery records; ListBean is one delivery.
 */
public class EventBean extends BaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseBean {
        private String id;
        private String taskName;
        private String driverName;
        private String statusCn;
        /**
         * An int code with no text partner, unlike statusCn; its values are not defined in this
         * class.
         */
        private int checkedStatus;

        public String getId() {
            return id;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public int getCheckedStatus() {
            return checkedStatus;
        }
    }
}
