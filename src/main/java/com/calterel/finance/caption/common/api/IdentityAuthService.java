package com.calterel.finance.caption.common.api;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Real-name verification: the ID card first, then the liveness check.
 */
public interface IdentityAuthService {

    /**
     * params: userId, realName, cardNumber, gender, year, month, day, ethnicity, domicile,
     * issuingAuthority, validityPeriod, frontImg, backImg, headImg.
     */
    @POST("identity/auth")
    Observable<ResponseData<BaseBean>> authIdentity(@Body Map<String, Object> params);

    /**
     * params: userId, cardNumber, livenessImg.
     */
    @POST("identity/liveness")
    Observable<ResponseData<BaseBean>> authLiveness(@Body Map<String, Object> params);
}
