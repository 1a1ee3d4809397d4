/*
 * Delivery task record with times, names, counts, status codes and receipt image URLs as listed
 * below, mapped to plain fields with a getter and setter each and no logic between them.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

public class EventInfoBean extends BaseBean {
    /**
     * arriveWarehouseAt : 到仓时间
     * checkedAt : 复核时间
     * checkedReason : 复核不通过原因
     * checkedStatus : 复核状态
     * deliveryDate : 配送日期
     * deliveryFinishAt : 配送完成时间
     * driverName : 司机
     * expectArriveWarehouseTime : 预计到仓时间
     * id : 配送任务id
     * receiptAt : 上传时间
     * receiptCount : 小票数量
     * receiptUrls : 小票图片地址
     * regions : 片区
     * spotChecked : 是否抽检
     * spotCheckedStatus : 抽检状态
     * status : 配送状态
     * taskName : 任务名称
     * warehouseName : 所属仓库名称
     */

    private String arriveWarehouseAt;
    /**
     * Primitive int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String taskName;
    /**
     * Dates and times here and in the other String time fields are kept as received, with no
     * parsing, validation or timezone handling.
     */
    private String deliveryDate;
    private String driverName;
    private String warehouseName;
    private String regions;
    private String expectArriveWarehouseTime;
    /**
     * Numeric status code; the meaning of each value is not defined in this class.
     */
    private int status;
    /**
     * Stored separately from receiptUrls; nothing here keeps this count equal to the list size.
     */
    private int receiptCount;
    private String receiptAt;
    private String deliveryFinishAt;
    /**
     * Review status as an int code, 0 when unset, like the other int status fields.
     */
    private int checkedStatus;
    private String checkedAt;
    /**
     * Free text paired with checkedStatus; the class does not require it to be set when a review
     * fails.
     */
    private String checkedReason;
    /**
     * Yes or no value stored as an int rather than a boolean, so callers compare numbers and an
     * unset value reads as 0.
     */
    private int spotChecked;
    private int spotCheckedStatus;
    /**
     * Null when never set; it is not replaced with an empty list.
     */
    private List<String> receiptUrls;

    public String getArriveWarehouseAt() {
        return arriveWarehouseAt;
    }

    public void setArriveWarehouseAt(String arriveWarehouseAt) {
        this.arriveWarehouseAt = arriveWarehouseAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public String getExpectArriveWarehouseTime() {
        return expectArriveWarehouseTime;
    }

    public void setExpectArriveWarehouseTime(String expectArriveWarehouseTime) {
        this.expectArriveWarehouseTime = expectArriveWarehouseTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReceiptCount() {
        return receiptCount;
    }

    public void setReceiptCount(int receiptCount) {
        this.receiptCount = receiptCount;
    }

    public String getReceiptAt() {
        return receiptAt;
    }

    public void setReceiptAt(String receiptAt) {
        this.receiptAt = receiptAt;
    }

    public String getDeliveryFinishAt() {
        return deliveryFinishAt;
    }

    public void setDeliveryFinishAt(String deliveryFinishAt) {
        this.deliveryFinishAt = deliveryFinishAt;
    }

    public int getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(int checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public String getCheckedAt() {
        return checkedAt;
    }

    public void setCheckedAt(String checkedAt) {
        this.checkedAt = checkedAt;
    }

    public String getCheckedReason() {
        return checkedReason;
    }

    public void setCheckedReason(String checkedReason) {
        this.checkedReason = checkedReason;
    }

    public int getSpotChecked() {
        return spotChecked;
    }

    public void setSpotChecked(int spotChecked) {
        this.spotChecked = spotChecked;
    }

    public int getSpotCheckedStatus() {
        return spotCheckedStatus;
    }

    public void setSpotCheckedStatus(int spotCheckedStatus) {
        this.spotCheckedStatus = spotCheckedStatus;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<String> getReceiptUrls() {
        return receiptUrls;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list affect this
     * bean.
     */
    public void setReceiptUrls(List<String> receiptUrls) {
        this.receiptUrls = receiptUrls;
    }
}
