/*
 * Retrofit calls for the marriage-and-contacts step: they load the relationship options, load a
 * user's saved details, and submit both in one JSON body map. Each returns an RxJava Observable of
 * ResponseData, and the request is made only once that Observable is subscribed.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.MarryStatusBean;
import com.calterel.finance.caption.common.bean.RelationShipDetailBean;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Marital status and emergency contacts.
 */
public interface ContactAuthService {

    /**
     * Takes no parameters; the answer is a list of MarryStatusBean entries.
     */
    @GET("contact-auth/relationships")
    Observable<ResponseData<List<MarryStatusBean>>> getRelationshipList();

    /**
     * userId is sent as a query parameter.
     */
    @GET("contact-auth/detail")
    Observable<ResponseData<RelationShipDetailBean>> getContactAuthDetail(@Query("userId") String userId);

    /**
     * params: userId, maritalStatus (code), contacts (list of RelationShipUpladDataBean).
     */
    @POST("contact-auth/submit")
    Observable<ResponseData<BaseBean>> submitContactAuth(@Body Map<String, Object> params);
}
