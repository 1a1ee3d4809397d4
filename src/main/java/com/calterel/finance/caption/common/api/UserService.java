/*
 * Retrofit declarations for the user side. Login, logout, SMS code and password reset are form
 * posts. Profile, certification status and credit are query GETs. The loan flow covers apply, next
 * step, list and detail. Each call returns an RxJava Observable of ResponseData.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.CertifyStatusBean;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.bean.UserCreditBean;
import com.calterel.finance.caption.common.bean.UserInfoBean;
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

/**
 * Account, credit line and loans of the logged-in user.
 */
public interface UserService {

    /**
     * The mobile number, password and userType are sent as form fields in the request body, not in
     * the query string.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseData<LoginBean>> login(@Field("mobile") String mobile, @Field("password") String password,
                                              @Field("userType") String userType);

    /**
     * Only userType is sent; no user id is passed.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<ResponseData<BaseBean>> logout(@Field("userType") String userType);

    /**
     * type "1": the code for resetting the password.
     */
    @FormUrlEncoded
    @POST("user/sms-code")
    Observable<ResponseData<BaseBean>> sendSmsCode(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * Sends password and confirmPassword together with the code that sendSmsCode delivered.
     */
    @FormUrlEncoded
    @POST("user/password/reset")
    Observable<ResponseData<BaseBean>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                     @Field("password") String password,
                                                     @Field("confirmPassword") String confirmPassword);

    /**
     * userId is the only query parameter.
     */
    @GET("user/detail")
    Observable<ResponseData<UserInfoBean>> getUserDetail(@Query("userId") String userId);

    /**
     * Status of the loan material: real name, marriage and contacts, business info.
     */
    @GET("user/certify-status")
    Observable<ResponseData<CertifyStatusBean>> getCertifyStatus(@Query("userId") String userId);

    @GET("user/credit")
    Observable<ResponseData<UserCreditBean>> getCreditInfo(@Query("userId") String userId, @Query("type") String type);

    /**
     * capitalId is sent as an int form field, while amount and term are sent as strings.
     */
    @FormUrlEncoded
    @POST("loan/apply")
    Observable<ResponseData<LoanResponseBean>> startLoan(@Field("userId") String userId, @Field("amount") String amount,
                                                         @Field("term") String term, @Field("capitalId") int capitalId);

    /**
     * Unlike startLoan, the data for this step goes as a JSON body map.
     */
    @POST("loan/next-step")
    Observable<ResponseData<LoanResponseBean>> nextLoanStep(@Body Map<String, Object> params);

    /**
     * status "0" lists all loans, "1" to "4" the loans in that status.
     */
    @GET("loan/list")
    Observable<ResponseData<LoanListBean>> getLoanList(@Query("userId") String userId, @Query("status") String status,
                                                       @Query("page") String page, @Query("size") String size);

    /**
     * Answers a single LoanListBean.ListBean, the type nested in LoanListBean, looked up by
     * loanId.
     */
    @GET("loan/detail")
    Observable<ResponseData<LoanListBean.ListBean>> getLoanDetail(@Query("loanId") String loanId);
}
