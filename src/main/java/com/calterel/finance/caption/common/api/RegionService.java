/*
 * Two parameterless Retrofit GETs returning RxJava Observables: the nested region list as
 * RegionInfoBean items, and the city list.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.CityListInfoBean;
import com.finance.common.data.bean.RegionInfoBean;
import com.finance.common.network.response.ResponseData;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

public interface RegionService {

    /**
     * Provinces with their cities and districts.
     */
    @GET("region/list")
    Observable<ResponseData<List<RegionInfoBean>>> getRegionList();

    /**
     * Answers one CityListInfoBean that holds all cities together with the hot ones.
     */
    @GET("region/cities")
    Observable<ResponseData<CityListInfoBean>> getCityList();
}
