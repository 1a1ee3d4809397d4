/*
 * Shows a two-button confirm dialog whose title puts the permission name into the permission_tip
 * string; the settings button opens the system settings screen and the cancel button does nothing.
 */
package com.finance.common.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.finance.common.R;
import com.finance.common.ui.widget.dialog.ConfirmDialog;

public class PermissionUtils {
    public static void showPermissionDialog(final Activity activity, String permission) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(String.format(activity.getResources().getString(R.string.permission_tip), permission));
        dialog.setButtonTexts(R.string.cancel, R.string.setting);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                openAppSettings(activity);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });

        dialog.show();
    }

    public static void openAppSettings(Activity activity) {
        // Settings.ACTION_SETTINGS opens the device's main settings list.
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
