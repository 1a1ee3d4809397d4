/*
 * Two Retrofit calls for the report flow: getRedirectUrl fetches the authorisation page as
 * BankReportBean.h5Url, and startReport posts the user id as a form field.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.BankReportBean;
import com.finance.common.network.response.ResponseData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The online-bank report, authorised by the user on a web page.
 */
public interface BankReportService {

    @GET("bank-report/redirect-url")
    Observable<ResponseData<BankReportBean>> getRedirectUrl(@Query("userId") String userId,
                                                            @Query("eBankAuth") int eBankAuth);

    @FormUrlEncoded
    @POST("bank-report/start")
    Observable<ResponseData<BankReportBean>> startReport(@Field("userId") String userId);
}
