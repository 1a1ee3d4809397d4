package com.finance.common.util;

import java.text.DecimalFormat;

/**
 * Display formats of amounts.
 */
public class MiscUtils {

    /**
     * Whole units with thousands separators: 3000 gives "3,000".
     */
    public static String formatCount(long count) {
        // Grouping and decimal marks follow the default locale. Negative numbers keep their minus
        // sign.
        return new DecimalFormat("#,##0").format(count);
    }

    /**
     * Money with thousands separators and two decimals: 1500 gives "1,500.00".
     */
    public static String formatMoney(double money) {
        // Rounding is half-even, so 0.125 gives "0.12".
        return new DecimalFormat("#,##0.00").format(money);
    }
}
