/*
 * A single paged Retrofit GET for a fleet's drivers: carteamId, page and size go in the query
 * string, and the page arrives as one DriverBean.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.DriverBean;
import com.finance.common.network.response.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface DriverService {

    @GET("driver/list")
    Observable<ResponseData<DriverBean>> getDriverList(@Query("carteamId") String carteamId,
                                                       @Query("page") int page, @Query("size") int size);
}
