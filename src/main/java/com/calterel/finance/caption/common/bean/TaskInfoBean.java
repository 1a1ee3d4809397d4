/*
 * Describes one delivery line: its name, its warehouse by id, name and two address texts, and its
 * delivery points as PointsInfoBean rows. Unlike the outer fields, the point rows have setters, so
 * code can fill or change a point's address, coordinates and region code.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * A delivery line (task): its warehouse and its delivery points.
 */
public class TaskInfoBean extends BaseBean {
    private String name;
    private int warehouseId;
    private String warehouseName;
    private String warehouseAddress;
    private String warehouseDetailedAddress;
    private List<PointsInfoBean> pointsInfo;

    public String getName() {
        return name;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getWarehouseAddress() {
        return warehouseAddress;
    }

    public String getWarehouseDetailedAddress() {
        return warehouseDetailedAddress;
    }

    public List<PointsInfoBean> getPointsInfo() {
        return pointsInfo;
    }

    /**
     * A delivery point; coordinates are kept as text.
     */
    public static class PointsInfoBean extends BaseBean {
        private String pointAddress;
        /**
         * Longitude and latitude are strings, not doubles as in WarehouseBean. Parse them with
         * Double.parseDouble before computing; it throws on null or non-numeric text.
         */
        private String pointLongitude;
        private String pointLatitude;
        /**
         * Has a setter but no getter, so Java code can write this field but not read it back.
         */
        private String regionCode;

        public String getPointAddress() {
            return pointAddress;
        }

        public void setPointAddress(String pointAddress) {
            this.pointAddress = pointAddress;
        }

        public String getPointLongitude() {
            return pointLongitude;
        }

        public void setPointLongitude(String pointLongitude) {
            this.pointLongitude = pointLongitude;
        }

        public String getPointLatitude() {
            return pointLatitude;
        }

        public void setPointLatitude(String pointLatitude) {
            this.pointLatitude = pointLatitude;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
    }
}
