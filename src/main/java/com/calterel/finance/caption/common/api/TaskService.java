package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.EventBean;
import com.calterel.finance.caption.common.bean.TaskInfoBean;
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
 * The delivery lines (tasks) of a contract.
 */
public interface TaskService {

    /**
     * params: carteamId, contractId, taskName, the warehouse (warehouseId, or warehouseName,
     * warehouseAddress, warehouseDetailAddress, warehouseRegionCode, longitude, latitude) and
     * taskPoints.
     */
    @POST("task/create")
    Observable<ResponseData<BaseBean>> createTask(@Body Map<String, Object> params);

    /**
     * The create params with taskId in place of contractId.
     */
    @POST("task/update")
    Observable<ResponseData<BaseBean>> updateTask(@Body Map<String, Object> params);

    /**
     * A task is addressed by carteamId plus taskId here, in delete and in update. contractId is
     * sent only on create.
     */
    @GET("task/detail")
    Observable<ResponseData<TaskInfoBean>> getTaskDetail(@Query("carteamId") String carteamId,
                                                         @Query("taskId") String taskId);

    /**
     * Form-encoded fields, unlike create and update, whose params go as a map in the body.
     */
    @FormUrlEncoded
    @POST("task/delete")
    Observable<ResponseData<BaseBean>> deleteTask(@Field("carteamId") String carteamId, @Field("taskId") String taskId);

    /**
     * The fleet's delivery events of a date (yyyy-MM-dd).
     */
    @GET("task/events")
    Observable<ResponseData<EventBean>> getEventList(@Query("carteamId") String carteamId, @Query("date") String date);
}
