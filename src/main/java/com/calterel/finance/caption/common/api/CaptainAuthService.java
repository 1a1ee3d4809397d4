package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.AuthDetailBean;
import com.calterel.finance.caption.common.bean.BusinessInfoBean;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The fleet captain's qualification and business info.
 */
public interface CaptainAuthService {

    /**
     * params: userId, carteamType (1 company: regionCode, address, carNum and the licence picture
     * lists; 2 private: carNum and driverLicenses).
     */
    @POST("captain/certification")
    Observable<ResponseData<BaseBean>> submitCertification(@Body Map<String, Object> params);

    /**
     * Shares its path with submitCertification. An AuthDetailBean with null certification means
     * nothing was submitted yet.
     */
    @GET("captain/certification")
    Observable<ResponseData<AuthDetailBean>> getCertification(@Query("userId") String userId);

    /**
     * One BusinessInfoBean per item to complete. Read its status to tell finished, in progress and
     * failed apart.
     */
    @GET("captain/business-info")
    Observable<ResponseData<List<BusinessInfoBean>>> getBusinessInfoCompletionList(@Query("userId") String userId);

    /**
     * Sends an SMS asking the person at mobile to fill in the business info.
     */
    @FormUrlEncoded
    @POST("captain/business-info/assign")
    Observable<ResponseData<BaseBean>> smsAssignOthers(@Field("userId") String userId, @Field("mobile") String mobile);
}
