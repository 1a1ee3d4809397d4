package com.finance.common.util;

import android.content.Context;

import com.calterel.common.core.SdkInitializer;

/**
 * The application context, as set by SdkInitializer.init.
 */
public class ContextHolder {
    /**
     * This holds no reference itself. It returns whatever SdkInitializer keeps.
     */
    public static Context getContext() {
        return SdkInitializer.getContext();
    }
}
