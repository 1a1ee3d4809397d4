package com.finance.common.util;

public class NumberUtils {

    /**
     * Number of decimal digits: 25 gives 2, 0 gives 1, -7 gives 1.
     */
    public static int getDigitCount(long number) {
        // The sign is dropped first, so only the digits are counted.
        return String.valueOf(Math.abs(number)).length();
    }
}
