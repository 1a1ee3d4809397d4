/*
 * Holds a task point's display name, set in the constructor, and an optional PointsInfoBean that
 * stays null until setPointsInfo is called.
 */
package com.calterel.finance.caption.taskmanage.model;

import com.calterel.finance.caption.common.bean.TaskInfoBean;

/**
 * A named task point with its optional point information.
 */
public class TaskPointItem {
    private String name;
    private String subtitle;
    private TaskInfoBean.PointsInfoBean pointsInfo;

    public TaskPointItem(String name) {
        this.name = name;
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * TaskInfoAdapter checks this for null before reading the address.
     */
    public TaskInfoBean.PointsInfoBean getPointsInfo() {
        return pointsInfo;
    }

    public void setPointsInfo(TaskInfoBean.PointsInfoBean pointsInfo) {
        this.pointsInfo = pointsInfo;
    }
}
