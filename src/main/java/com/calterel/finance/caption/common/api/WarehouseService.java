/*
 * Retrofit calls for a fleet's warehouses: a paged list by carteamId, and one body-map post that
 * creates a warehouse or, given a warehouseId, changes it. Both return RxJava Observables of
 * ResponseData.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface WarehouseService {

    /**
     * page and size are int query parameters, and the whole page arrives as one WarehouseBean.
     */
    @GET("warehouse/list")
    Observable<ResponseData<WarehouseBean>> getWarehouseList(@Query("carteamId") String carteamId,
                                                             @Query("page") int page, @Query("size") int size);

    /**
     * params: carteamId, warehouseName, warehouseRegionCode, warehouseAddress,
     * warehouseDetailAddress, longitude, latitude; with warehouseId it changes that warehouse.
     */
    @POST("warehouse/create")
    Observable<ResponseData<BaseBean>> createWarehouse(@Body Map<String, Object> params);
}
