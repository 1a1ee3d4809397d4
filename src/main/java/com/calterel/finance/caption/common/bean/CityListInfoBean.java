/*
 * Data holder for the answer of RegionService.getCityList, with getters only.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * All cities, and the hot ones shown first.
 */
public class CityListInfoBean extends BaseBean {
    private List<City> cities;
    private List<City> hotCities;

    public List<City> getCities() {
        return cities;
    }

    public List<City> getHotCities() {
        return hotCities;
    }

    /**
     * City extends BaseIndexTagBean, so a city can be passed wherever that type is expected.
     */
    public static class City extends BaseIndexTagBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
