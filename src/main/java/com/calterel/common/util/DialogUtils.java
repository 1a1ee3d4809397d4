/*
 * Thin pass-throughs for dialog code: strings and screen sizes delegate to BaseToastUtils, and
 * colours are read from the resources of SdkInitializer's context, so init must have run first.
 */
package com.calterel.common.util;

import android.content.res.ColorStateList;

import com.calterel.common.core.SdkInitializer;

/**
 * Resource and screen values for dialogs, read through the context SdkInitializer keeps.
 */
public class DialogUtils {

    public static String getString(int resId) {
        return BaseToastUtils.getResString(resId);
    }

    public static ColorStateList getButtonColor(int colorRes) {
        // Returns the full colour state list, per-state colours included, while getTitleColor
        // resolves a single colour int.
        return SdkInitializer.getContext().getResources().getColorStateList(colorRes);
    }

    public static int getTitleColor(int colorRes) {
        return SdkInitializer.getContext().getResources().getColor(colorRes);
    }

    public static int getScreenWidth() {
        return BaseToastUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return BaseToastUtils.getScreenHeight();
    }
}
