/*
 * Holds one contract as read-only data: its name, date range, status code, picture URLs and the
 * delivery lines it covers, each line a TasksInfoBean. No setter or constructor is declared, so
 * the fields are filled only by reflection, as a JSON mapper does, and otherwise keep Java
 * defaults (null, 0).
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * A contract with its pictures and its delivery lines (tasks).
 */
public class ContractDetailBean extends BaseBean {
    private String name;
    private String beginDate;
    private String endDate;
    private int status;
    /**
     * The getter hands out this list itself, not a copy, so a caller's changes show in the bean.
     */
    private List<String> contractImages;
    private List<TasksInfoBean> tasksInfo;

    public String getName() {
        return name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getContractImages() {
        return contractImages;
    }

    public List<TasksInfoBean> getTasksInfo() {
        return tasksInfo;
    }

    public static class TasksInfoBean extends BaseBean {
        private String taskId;
        private String taskName;
        private String warehouseName;
        private int pointsNum;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public int getPointsNum() {
            return pointsNum;
        }
    }
}
