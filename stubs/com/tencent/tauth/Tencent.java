// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent. Mobile QQ cannot be reached here, so a
// share behaves as the SDK documents it for a device without QQ: it tells the user that QQ is not
// installed and the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code the listener gets when mobile QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    static final String NOT_INSTALLED_MESSAGE = "你未安装手机QQ，无法进行分享，请下载安装最新版手机QQ。";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(NOT_INSTALLED_MESSAGE)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, NOT_INSTALLED_MESSAGE, "appId " + appId));
        }
    }

    /**
     * Reads the result mobile QQ hands back to onActivityResult. No result (QQ never ran or the
     * user went back) counts as cancelled.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            listener.onCancel();
            return false;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode == 0) {
            listener.onComplete(data.getStringExtra("key_response"));
        } else {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
        }
        return true;
    }
}
