/*
 * Carries one page of contracts as a list of ContractInfoBean rows, each with its id, name, task
 * count, status code with a display text, and date range; the fields are only read here.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * One page of the fleet's contracts.
 */
public class ContractListBean extends BaseBean {
    private List<ContractInfoBean> list;

    public List<ContractInfoBean> getList() {
        return list;
    }

    /**
     * Status: 10 running, 20 finished, 40 expired.
     */
    public static class ContractInfoBean extends BaseBean {
        private String id;
        private String name;
        private int taskNum;
        /**
         * Compare this against the codes in the class comment; statusCn is a separate field and is
         * not derived from this code here.
         */
        private int status;
        private String statusCn;
        private String beginDate;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTaskNum() {
            return taskNum;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
