/*
 * Three-level region tree: province, then city, then district, each level with its own id and
 * name.
 */
package com.finance.common.data.bean;

import java.util.List;

/**
 * A province with its cities and their districts, as the region list serves them.
 */
public class RegionInfoBean extends BaseBean {
    /**
     * There is no setter or constructor, so these fields are filled only by reflection-based
     * deserialization; until then ids are 0 and names and lists are null.
     */
    private int id;
    private String name;
    /**
     * Callers should expect null here when the source data has no cities; getDistricts has the
     * same case.
     */
    private List<CitiesBean> cities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean extends BaseBean {
        private int id;
        private String name;
        private List<DistrictsBean> districts;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DistrictsBean> getDistricts() {
            return districts;
        }

        public static class DistrictsBean extends BaseBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
