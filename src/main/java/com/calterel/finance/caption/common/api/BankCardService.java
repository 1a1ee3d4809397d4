/*
 * Retrofit declarations, each returning an RxJava Observable of the ResponseData wrapper. They
 * read a user's bound card, bind a card from a JSON body map, and list the banks.
 */
package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.BankBean;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.finance.common.network.response.ResponseData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface BankCardService {

    /**
     * userId goes in the query string; in the answer, bit 0 of status tells whether a card is
     * bound.
     */
    @GET("bank-card/detail")
    Observable<ResponseData<BankInfoBean>> getBankInfo(@Query("userId") String userId);

    /**
     * params: userId, realName, bankCode, bankCardNo, mobileNo.
     */
    @POST("bank-card/bind")
    Observable<ResponseData<BankInfoBean>> bindBankCard(@Body Map<String, Object> params);

    @GET("bank/list")
    Observable<ResponseData<List<BankBean>>> listBanks();
}
