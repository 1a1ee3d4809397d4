/*
 * A single Retrofit GET with no parameters, emitting the latest app version wrapped in
 * ResponseData as an RxJava Observable.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.LatestVersionBean;
import com.finance.common.network.response.ResponseData;

import retrofit2.http.GET;
import rx.Observable;

public interface AppVersionService {

    @GET("app/version/latest")
    Observable<ResponseData<LatestVersionBean>> getLatestVersion();
}
