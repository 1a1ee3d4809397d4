package com.finance.common.network.function;

import com.finance.common.network.HttpException;
import com.finance.common.network.response.ResponseData;

import rx.Observable;
import rx.functions.Func1;

/**
 * Passes a successful response on; any other code becomes an HttpException with the server's
 * message.
 */
public class ResponseToObservable<T> implements Func1<ResponseData<T>, Observable<ResponseData<T>>> {
    @Override
    public Observable<ResponseData<T>> call(ResponseData<T> response) {
        // This checks the code in the envelope, not the HTTP status. An error here ends the chain
        // before any subscriber sees the data.
        if (response.getCode() != ResponseData.SUCCESS) {
            return Observable.error(new HttpException(response.getCode(), response.getMsg()));
        }
        return Observable.just(response);
    }
}
