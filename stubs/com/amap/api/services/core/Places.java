// Part of the stand-in for AMap's search service (a server): the small place list that the
// stand-in GeocodeSearch, PoiSearch and Inputtips answer from, and the matching they share.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds, once and lazily under a lock, a fixed list of 21 places in three cities, which the
 * search classes filter by city, by keyword or by distance (nearest first), where the real search
 * service queries AMap's servers across the whole country.
 */
public final class Places {

    public static final class Place {
        public final String name;
        public final String address;
        public final LatLonPoint point;
        public final String city;
        public final String cityCode;
        public final String adCode;

        Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            address = f[1];
            point = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            city = f[4];
            cityCode = f[5];
            adCode = f[6];
        }

        public PoiItem toPoiItem() {
            return new PoiItem(point, name, address);
        }
    }

    // name | address | latitude | longitude | city | city code | area (district) code
    private static final String[] ROWS = {
            "武林广场|拱墅区武林广场1号|30.2716|120.1640|杭州市|0571|330105",
            "杭州东站|上城区天城路1号|30.2906|120.2126|杭州市|0571|330102",
            "浙江大学玉泉校区|西湖区浙大路38号|30.2636|120.1229|杭州市|0571|330106",
            "西溪湿地国家公园|西湖区天目山路518号|30.2725|120.0651|杭州市|0571|330106",
            "传化物流基地|萧山区宁围街道新华路288号|30.2287|120.2871|杭州市|0571|330109",
            "杭州萧山国际机场|萧山区空港大道|30.2295|120.4344|杭州市|0571|330109",
            "余杭物流园|余杭区仓前街道文一西路1500号|30.2885|119.9905|杭州市|0571|330110",
            "滨江物流中心|滨江区江南大道3888号|30.2087|120.2123|杭州市|0571|330108",
            "人民广场|黄浦区人民大道120号|31.2304|121.4737|上海市|021|310101",
            "东方明珠广播电视塔|浦东新区世纪大道1号|31.2397|121.4998|上海市|021|310115",
            "上海虹桥站|闵行区申贵路1500号|31.1942|121.3208|上海市|021|310112",
            "徐家汇美罗城|徐汇区肇嘉浜路1111号|31.1940|121.4372|上海市|021|310104",
            "外高桥保税物流园区|浦东新区港建路1号|31.3566|121.5966|上海市|021|310115",
            "上海浦东国际机场|浦东新区启航路900号|31.1443|121.8083|上海市|021|310115",
            "嘉定物流园|嘉定区兴邦路1111号|31.3753|121.2500|上海市|021|310114",
            "天安门广场|东城区东长安街|39.9087|116.3975|北京市|010|110101",
            "北京西站|丰台区莲花池东路118号|39.8949|116.3218|北京市|010|110106",
            "北京南站|丰台区永外大街车站路12号|39.8652|116.3786|北京市|010|110106",
            "中关村|海淀区中关村大街27号|39.9834|116.3162|北京市|010|110108",
            "国贸大厦|朝阳区建国门外大街1号|39.9087|116.4590|北京市|010|110105",
            "首都国际机场|顺义区首都机场路|40.0799|116.6031|北京市|010|110113",
    };

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            for (String row : ROWS) {
                all.add(new Place(row));
            }
        }
        return all;
    }

    /** A city given by name (with or without 市), city code or area code; empty means anywhere. */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        return trimCity(city).equals(trimCity(place.city)) || city.equals(place.cityCode)
                || city.equals(place.adCode);
    }

    private static String trimCity(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** The name, address or city contains the keyword; an empty keyword matches nothing. */
    public static boolean matches(Place place, String keyword) {
        return keyword != null && !keyword.isEmpty() && (place.name.contains(keyword)
                || place.address.contains(keyword) || place.city.contains(keyword));
    }

    /** Great-circle distance in meters. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The places within radius meters of center, nearest first. */
    public static List<Place> nearby(final LatLonPoint center, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (distance(center, place.point) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(center, a.point), distance(center, b.point));
            }
        });
        return found;
    }
}
