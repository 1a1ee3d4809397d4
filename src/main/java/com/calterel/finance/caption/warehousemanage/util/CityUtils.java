/*
 * Prepares a city list for an index bar. sortCities tags each city with the uppercase first pinyin
 * letter of its name's first character, replaces that tag with "★" for cities whose names appear
 * in the hot list, then sorts. buildIndexLetters collects the distinct tags in list order.
 */
package com.calterel.finance.caption.warehousemanage.util;

import com.calterel.finance.caption.common.bean.CityListInfoBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityUtils {

    public static void sortCities(CityListInfoBean cityList) {
        // A null bean, null list or empty list is left untouched.
        if (cityList == null || cityList.getCities() == null || cityList.getCities().size() == 0) {
            return;
        }

        //添加indexTag
        for (int i = 0; i < cityList.getCities().size(); i++) {
            CityListInfoBean.City city = cityList.getCities().get(i);
            // An empty city name makes substring throw StringIndexOutOfBoundsException.
            String pinyin = PinyinUtils.getPinyin(city.getName().substring(0, 1).charAt(0));
            String indexTag = pinyin.substring(0, 1).toUpperCase();
            // The tag is set only for A to Z. A pinyin starting with "s" gives "S", while a result
            // starting with a digit leaves the tag unchanged.
            if (indexTag.matches("[A-Z]")) {
                city.setIndexTag(indexTag);
            }

            // hot cities are tagged with a star so they sort first
            if (cityList.getHotCities() != null && cityList.getHotCities().size() > 0) {
                for (int j = 0; j < cityList.getHotCities().size(); j++) {
                    if (city.getName().equals(cityList.getHotCities().get(j).getName())) {
                        city.setIndexTag("★");
                    }
                }
            }
        }

        //排序
        Collections.sort(cityList.getCities(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCities((CityListInfoBean.City)o1, (CityListInfoBean.City)o2);
            }

            public int compareCities(CityListInfoBean.City city1, CityListInfoBean.City city2) {
                if ("★".equals(city1.getIndexTag()) && "★".equals(city2.getIndexTag())) {
                    return 0;
                }
                if ("★".equals(city1.getIndexTag())) {
                    return -1;
                } else if ("★".equals(city2.getIndexTag())) {
                    return 1;
                }
                return city1.getIndexTag().compareTo(city2.getIndexTag());
            }
        });
    }

    /**
     * Works on the list as passed, so a sorted list gives tags in display order: tags ★, ★, A, B,
     * B produce "★AB". Each tag is one character, so the contains check tests membership.
     */
    public static String buildIndexLetters(List<CityListInfoBean.City> cities) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cities.size(); i++) {
            if (!builder.toString().contains(cities.get(i).getIndexTag())) {
                builder.append(cities.get(i).getIndexTag());
            }
        }
        return builder.toString();
    }


}
