package com.calterel.finance.caption.warehousemanage.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of single characters, for the city and contact indexes.
 */
public class PinyinUtils {

    /**
     * The format is shared by every call. It is set once in the static block and never changed
     * after.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The upper-case pinyin of a Chinese character (its first reading, e.g. 北 gives "BEI"); any
     * other character comes back as itself.
     */
    public static String getPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                // Characters with several readings give only the first, which need not be the one
                // used in a given name.
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        // Characters with no reading come back as they are, e.g. 'A' gives "A".
        return String.valueOf(c);
    }
}
