// Stand-in for AMap's search SDK PoiSearch (a search server). A keyword search answers from the
// stand-in place list (Places): the places of the query's city whose name, address or city
// contains the keyword, paged by page size and page number (from 1). The answer comes on the
// main looper; no match gives an empty page.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, search(query)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        ArrayList<PoiItem> page = new ArrayList<>();
        int skip = Math.max(query.pageNum - 1, 0) * query.pageSize;
        for (Places.Place place : Places.all()) {
            // The query's type is ignored here, while AMap's service also filters by it as a place
            // category.
            if (page.size() < query.pageSize && Places.inCity(place, query.city) && Places.matches(place, query.keyword)
                    && skip-- <= 0) {
                page.add(place.toPoiItem());
            }
        }
        return page;
    }
}
