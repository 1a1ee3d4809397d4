// Stand-in for AMap's search SDK Tip: one suggestion for typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String name;
    private final String address;
    private final LatLonPoint point;
    private final String adcode;

    Tip(String name, String address, LatLonPoint point, String adcode) {
        this.name = name;
        this.address = address;
        this.point = point;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getAdcode() {
        return adcode;
    }
}
