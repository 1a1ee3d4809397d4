/*
 * Shows a dialog whose text field is prefilled with the current server address. On OK, the trimmed
 * text is checked with HttpUrl.parse: a valid address is saved through ServerAddress.saveServerIp
 * with a confirming toast, and any other text is refused with an error toast. Cancel closes the
 * dialog without change.
 */
package com.calterel.finance.caption.common.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

import okhttp3.HttpUrl;

/**
 * Developer settings: shows the server address the app talks to and lets it be changed.
 */
public class DeveloperModeDialog {

    public static void show(Activity activity) {
        final EditText input = new EditText(activity);
        input.setId(R.id.server_ip_input);
        // The URI variation only changes the keyboard; the text is still checked on OK.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setHint(R.string.server_address_hint);
        input.setText(ServerAddress.getServerIp());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.developer_mode)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so stray spaces around a pasted address do not fail the parse;
                        // an empty result fails HttpUrl.parse and is refused.
                        String url = input.getText().toString().trim();
                        // Only an http(s) address with a host is saved; Retrofit refuses any other.
                        if (HttpUrl.parse(url) == null) {
                            ToastUtils.showToast(activity.getString(R.string.server_address_invalid));
                            // Returning leaves the saved address unchanged; the dialog still
                            // closes, as AlertDialog buttons do.
                            return;
                        }
                        ServerAddress.saveServerIp(url);
                        ToastUtils.showToast(activity.getString(R.string.server_address_saved));
                    }
                })
                .show();
    }
}
