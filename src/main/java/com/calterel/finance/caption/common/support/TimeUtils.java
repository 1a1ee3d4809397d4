package com.calterel.finance.caption.common.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's clock: the device clock plus the difference measured when the server last told
 * its time (DataReporter passes it on from the server info).
 */
public class TimeUtils {
    /**
     * Zero until the server time is set, so until then the device clock is used as is.
     */
    private static long offsetMillis;

    public static void setServerTimeMillis(long serverMillis) {
        // Example: server 1,000,600 against device 1,000,000 gives an offset of 600, added to
        // every later reading.
        offsetMillis = serverMillis - System.currentTimeMillis();
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    /**
     * Today on the server, as yyyy-MM-dd.
     */
    public static String getServerDate() {
        // Locale.CHINA sets only the locale; the day is counted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(getServerTimeMillis()));
    }
}
