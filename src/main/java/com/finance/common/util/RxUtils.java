/*
 * Composes Rx observables for network calls: flatMap with ResponseToObservable unwraps each
 * response, the chain is bound to the activity's lifecycle, and the work is subscribed on the io
 * scheduler and observed on the Android main thread.
 */
package com.finance.common.util;

import com.finance.common.network.function.ResponseToObservable;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.trello.rxlifecycle.LifecycleProvider;

import rx.Observable;

/**
 * Rx工具类
 */
public class RxUtils {

    public static <T> Observable.Transformer<T, T> ioMainTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> lifecycleTransformer(LifecycleProvider lifecycle) {
        // bindToLifecycle ends the stream at the lifecycle event that matches the point where it
        // was bound.
        return lifecycle.bindToLifecycle();
    }

    public static <T> Observable<ResponseData<T>> bindActivityResponse(final Observable<ResponseData<T>> responseData, BaseActivity activity) {
        return responseData.flatMap(new ResponseToObservable<T>()).compose(lifecycleTransformer(activity)).compose(ioMainTransformer());
    }
}
