package com.finance.common.network;

import com.finance.common.R;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.ToastUtils;

import rx.Subscriber;

/**
 * Subscriber for a request made from a BaseActivity: shows the activity's loading dialog while the
 * request runs (unless disableLoading), hands the result to onSuccess, and every error to
 * onFailure as an HttpException.
 */
public abstract class ResponseCallback<T> extends Subscriber<T> {
    private final BaseActivity activity;
    private boolean showLoading = true;

    public ResponseCallback(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Call this before subscribing, because onStart reads the flag when the subscription starts.
     * It returns this so calls can be chained.
     */
    public ResponseCallback<T> disableLoading() {
        showLoading = false;
        return this;
    }

    @Override
    public void onStart() {
        // With a null activity, no dialog is shown or hidden.
        if (showLoading && activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // RxJava ends a stream with either onCompleted or onError, so both paths hide the dialog.
        hideLoading();
        if (e instanceof HttpException) {
            onFailure((HttpException) e);
        } else {
            // Any other error, such as network or parsing, gets the generic network-error text and
            // keeps the original error as its cause.
            onFailure(new HttpException(e, ToastUtils.getResString(R.string.network_error)));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    private void hideLoading() {
        if (showLoading && activity != null) {
            activity.hideLoading();
        }
    }

    protected abstract void onSuccess(T data);

    /**
     * By default the message is shown as a toast. Override this to react to specific codes.
     */
    protected void onFailure(HttpException e) {
        ToastUtils.showToast(e.getErrorMsg());
    }
}
