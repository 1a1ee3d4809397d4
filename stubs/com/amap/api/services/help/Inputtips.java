// Stand-in for AMap's search SDK Inputtips (a search server). Tips answer from the stand-in place
// list (Places): places whose name, address or city contains the typed text, limited to the
// query's city or with that city's first. The answer comes on the main looper; no match (or no
// text) gives an empty list.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is always success here; AMap's service passes its own error code
                    // when a request fails.
                    listener.onGetInputtips(tips(query), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static List<Tip> tips(InputtipsQuery query) {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (Places.matches(place, query.keyword)) {
                Tip tip = new Tip(place.name, place.address, place.point, place.adCode);
                (Places.inCity(place, query.city) ? inCity : elsewhere).add(tip);
            }
        }
        if (!query.cityLimit) {
            inCity.addAll(elsewhere);
        }
        return inCity;
    }
}
