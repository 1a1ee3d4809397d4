/*
 * Maps one-to-one onto the STATISTICS_BEAN columns, in the same order. Unlike the BaseBean types,
 * it is not Serializable.
 */
package com.finance.common.data.bean;

/**
 * One page event kept for upload: which page or action, by which user, when, and whether it was
 * uploaded. Stored by StatisticsBeanDao.
 */
public class StatisticsBean {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back in. A null id is
     * also what makes the DAO treat a bean as unsaved.
     */
    private Long id;
    /**
     * Primitive, so it maps to a NOT NULL column and an unset value is stored as 0.
     */
    private long timestamp;
    private String eventId;
    private String page;
    /**
     * Stored as 1 for true and 0 for false; a new bean starts at false.
     */
    private boolean updateFlag;
    private String userId;
    private String remark;

    /**
     * Needed by the DAO, which creates an empty bean and then fills it from a cursor.
     */
    public StatisticsBean() {
    }

    /**
     * Parameters follow the column order, id first; pass a null id for a row that is not yet
     * stored.
     */
    public StatisticsBean(Long id, long timestamp, String eventId, String page, boolean updateFlag,
                          String userId, String remark) {
        this.id = id;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.page = page;
        this.updateFlag = updateFlag;
        this.userId = userId;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public boolean getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
