/*
 * Declares a contract for starting an activity for a result and for exposing the hosting
 * BaseActivity.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.content.Intent;

import com.finance.common.ui.base.BaseActivity;

public interface ActivityLauncher {

    void launchForResult(Intent intent, int requestCode);
    BaseActivity getHostActivity();
}
