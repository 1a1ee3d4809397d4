package com.calterel.finance.caption.common.support;

public class StringFormatter {

    /**
     * Splits the text into groups of four with a space between: "6222020212345" gives
     * "6222 0202 1234 5". Null gives "".
     */
    public static String groupByFour(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes before every fourth character after the first, never at the end:
            // "12345678" gives "1234 5678".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }
}
