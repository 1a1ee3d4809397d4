/*
 * Carries one page of warehouses: the page number, the total count across pages and this page's
 * rows. Each WarehouseInfoBean holds an id, a name, two address texts, a region code, numeric
 * coordinates and a choose flag.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * One page of the fleet's warehouses.
 */
public class WarehouseBean extends BaseBean {
    private int page;
    private int totalCount;
    private List<WarehouseInfoBean> list;

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<WarehouseInfoBean> getList() {
        return list;
    }

    public static class WarehouseInfoBean extends BaseBean {
        private int id;
        private String name;
        private String address;
        private String detailedAddress;
        private String regionCode;
        /**
         * The coordinates are doubles, so a missing value reads as 0.0 rather than null and cannot
         * be told apart from a real zero.
         */
        private double latitude;
        private double longitude;
        /**
         * Besides id, this is the only settable field; it starts false and changes only through
         * setChoose.
         */
        private boolean choose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
