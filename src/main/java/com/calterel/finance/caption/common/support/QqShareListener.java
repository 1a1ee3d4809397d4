/*
 * Turns the result the QQ SDK reports for a share into one toast for success, failure or cancel;
 * the response object and the error's details are never read, so every error shows the same
 * message.
 */
package com.calterel.finance.caption.common.support;

import com.finance.common.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.calterel.finance.caption.R;

/**
 * Tells the user how a share to QQ ended.
 */
public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(ToastUtils.getResString(R.string.share_success));
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showToast(ToastUtils.getResString(R.string.share_failed));
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(ToastUtils.getResString(R.string.share_canceled));
    }
}
