// Stand-in for AMap's search SDK GeocodeSearch (a search server). Reverse geocoding answers from
// the stand-in place list (Places): the nearest place within 50 km gives the city, area code and
// address, and the places within the query's radius, nearest first, are the pois. Farther than
// that from every place, the address is empty. The answer comes on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Coordinates in AMap's own (GCJ-02) system, the one the place list uses. */
    public static final String AMAP = "autonavi";

    private static final double CITY_RANGE_M = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The query's coordinate type is never read, and the code is always success.
                    // AMap's service converts GPS points and reports failed requests.
                    listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : Places.nearby(query.point, query.radius)) {
            pois.add(place.toPoiItem());
        }
        List<Places.Place> near = Places.nearby(query.point, CITY_RANGE_M);
        if (near.isEmpty()) {
            return new RegeocodeAddress(null, null, null, pois);
        }
        Places.Place nearest = near.get(0);
        return new RegeocodeAddress(nearest.city + nearest.address, nearest.city, nearest.adCode, pois);
    }
}
