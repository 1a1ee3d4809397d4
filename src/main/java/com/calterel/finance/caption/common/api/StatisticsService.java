package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.ConfigPageBean;
import com.calterel.finance.caption.common.bean.ServerInfoBean;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.data.bean.StatisticsBean;
import com.finance.common.network.response.ResponseData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The heartbeat of DataReporter: the server's time, portal host and upload interval, the app's
 * config pages (FAQ, driver register), and the upload of the usage events StatisticsManager keeps.
 */
public interface StatisticsService {

    @GET("server/info")
    Observable<ResponseData<ServerInfoBean>> getServerInfo();

    /**
     * One bean holds all the config pages, fetched without parameters.
     */
    @GET("app/config")
    Observable<ResponseData<ConfigPageBean>> getConfigPage();

    /**
     * The whole list goes up as one body; an empty list still makes a request.
     */
    @POST("statistics/events")
    Observable<ResponseData<BaseBean>> uploadEvents(@Body List<StatisticsBean> events);
}
