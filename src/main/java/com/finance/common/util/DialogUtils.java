/*
 * Builds MessageDialog instances in two preset ways: a one-button prompt with a fallback title and
 * fixed top image that dismisses itself, and a two-button dialog whose defaultStyle flag picks the
 * default layout or left-aligned title and text.
 */
package com.finance.common.util;

import android.content.Context;
import android.view.Gravity;

import com.finance.common.R;
import com.finance.common.ui.widget.dialog.MessageDialog;

public class DialogUtils {

    public static MessageDialog createDialog(Context context, String title, String content, String button) {
        MessageDialog dialog = new MessageDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle(R.string.prompt);
        }
        dialog.setTopImage(R.drawable.dialog_prompt);
        dialog.setContentText(content);
        dialog.showConfirmOnly(button);
        dialog.setAutoDismiss(true);
        return dialog;
    }

    public static MessageDialog createDialog(Context context, String title, String content, int topImageResId, boolean defaultStyle, String leftButton, String rightButton,
                                      MessageDialog.OnConfirmListener listener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setListener(listener);

        // In this variant a null title is left unset, unlike the one-button variant, which falls
        // back to the prompt string.
        if (title != null) {
            if (defaultStyle) {
                dialog.setTitle(title);
            } else {
                dialog.setTitleText(title, Gravity.LEFT);
            }
        }
        if (defaultStyle) {
            dialog.setContentText(content);
        } else {
            dialog.setContentText(content, Gravity.LEFT);
        }
        dialog.setTopImage(topImageResId);
        // setButtonTexts takes the right label first and the left second, the reverse of this
        // method's parameter order.
        dialog.setButtonTexts(rightButton, leftButton);
        return dialog;
    }
}
