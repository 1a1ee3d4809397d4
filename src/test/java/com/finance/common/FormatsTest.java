package com.finance.common;

import com.finance.common.util.DateUtils;
import com.finance.common.util.MiscUtils;
import com.finance.common.util.NumberUtils;
import com.finance.common.util.StringUtils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class FormatsTest {

    @Test
    public void amountsCountsAndDates() {
        assertEquals("3,000", MiscUtils.formatCount(3000));
        assertEquals("1,500.00", MiscUtils.formatMoney(150000 / 100));
        assertEquals(2, NumberUtils.getDigitCount(25));
        assertEquals(3000, StringUtils.parseAmount("3,000"));
        assertEquals(0, StringUtils.toInt("abc"));

        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2017, Calendar.MARCH, 5);
        assertEquals(day.getTimeInMillis(), DateUtils.parseDate("2017-03-05"));
        assertEquals(0, DateUtils.parseDate("not a date"));
    }
}
