/*
 * Debounces taps with one shared static timestamp: each call records the current time and returns
 * true only if it came within the window (default 500 ms) after the previous call.
 */
package com.finance.common.util;

public class ClickUtils {
    private static long lastClickTime;
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    // 距上次调用的间隔小于during毫秒时返回true
    public static boolean isFastClick(long during) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < during) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


}
