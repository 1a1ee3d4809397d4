package com.finance.common.util;

import android.view.View;

public class ViewUtils {
    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result.
     */
    public static <T extends View> T findView(View parentView, int viewId) {
        return (T) parentView.findViewById(viewId);
    }
}
