package com.finance.common.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {
    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result.
     */
    public static <T extends View> T findView(View parentView, int viewId) {
        return (T) parentView.findViewById(viewId);
    }

    /**
     * Sizes a full-width view (such as a step/status bar) to at least the screen's width.
     */
    public static void setup(Context context, View view) {
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Does nothing; calling it makes the class load early.
     */
    public static void noOp() {
    }
}
