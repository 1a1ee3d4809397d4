package com.calterel.common.util;

/**
 * String helpers shared by the common libraries.
 */
public class BaseStringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The decimal number in text, trimmed; 0 when text is empty or not a number.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first: " 42 " gives 42. "4.2", or a value past int
            // range, gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
