/*
 * Retrofit calls that manage a fleet's contracts. They give a paged list by carteamId and a detail
 * by contractId, create and update contracts from JSON body maps, and delete one by form fields.
 * Each returns an RxJava Observable of ResponseData. Create answers only the new contract's id as
 * a string, not the full record.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.ContractDetailBean;
import com.calterel.finance.caption.common.bean.ContractListBean;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ContractService {

    @GET("contract/list")
    Observable<ResponseData<ContractListBean>> getContractList(@Query("carteamId") String carteamId,
                                                               @Query("page") int page, @Query("size") int size);

    @GET("contract/detail")
    Observable<ResponseData<ContractDetailBean>> getContractDetail(@Query("contractId") String contractId);

    /**
     * params: carteamId, name, contractBeginDate, contractEndDate, contractUrls. Answers the new
     * contract's id.
     */
    @POST("contract/create")
    Observable<ResponseData<String>> createContract(@Body Map<String, Object> params);

    /**
     * The create params plus contractId.
     */
    @POST("contract/update")
    Observable<ResponseData<BaseBean>> updateContract(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("contract/delete")
    Observable<ResponseData<BaseBean>> deleteContract(@Field("carteamId") String carteamId,
                                                      @Field("contractId") String contractId);
}
