package com.calterel.finance.caption.common.api;

import com.calterel.finance.caption.common.bean.LFIdCardResult;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * ID-card OCR: the scanned card data goes up as the "file" part; the answer is the bare result.
 */
public interface IdCardOcrService {

    /**
     * Multipart with three parts. The result comes back without the ResponseData wrapper the other
     * services use.
     */
    @Multipart
    @POST("ocr/idcard")
    Observable<LFIdCardResult> parseIdCardOcr(@Part MultipartBody.Part apiId, @Part MultipartBody.Part apiSecret,
                                              @Part MultipartBody.Part file);
}
