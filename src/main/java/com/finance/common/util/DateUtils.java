package com.finance.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * Milliseconds of the start of a "yyyy-MM-dd" day in the default time zone; 0 when the text is
     * not such a date.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        try {
            // A new format is made per call because SimpleDateFormat is not thread-safe. Text
            // after a valid date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
