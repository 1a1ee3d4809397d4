/*
 * Adds string helpers to BaseStringUtils: MD5 hex hashing, Base64-wrapped Java serialization,
 * single-span colour and size styling for a TextView, an eleven-digit phone number check,
 * character masking and amount parsing.
 */
package com.finance.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.TextView;

import com.calterel.common.util.BaseStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类</br>
 */
public class StringUtils extends BaseStringUtils {
   public static String md5(String string) {
        String result = null;
        if (string != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest of non-ASCII text
                // depends on it.
                digest.update(string.getBytes());
                result = toHexString(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable the result is the decimal hashCode instead, so callers
                // cannot rely on a 32-character hex value.
                result = String.valueOf(string.hashCode());
            }
        }
        return result;
    }
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255: byte -1 gives "ff", and 10 gives
            // "a", which is padded to "0a" below.
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            if (hexString.length() == 1) {
                hex.append('0');
            }
            hex.append(hexString);
        }
        return hex.toString();
    }
    public static String serialize(Serializable object) {
        try {
            ByteArrayOutputStream boa = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(boa);
            oos.writeObject(object);
            // Base64.DEFAULT inserts line breaks into long output; any exception gives null.
            return new String(Base64.encode(boa.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }
    public static Object deserialize(String object) {
        try {
            // Reverses serialize; null input and bad data both give null, since the
            // NullPointerException is caught as well.
            byte[] raw = Base64.decode(object.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 设置TextView某字体的颜色。
     *
     * @param inputString 字符串
     * @param textView    需要设置的tv
     * @param start       开始位置
     * @param end         结束位置
     * @param color       颜色
     */
    public static void applyColorSpan(String inputString, TextView textView, int start, int end, int color) {
        SpannableString ss = new SpannableString(inputString);
        // SPAN_INCLUSIVE_EXCLUSIVE includes start and excludes end, and text inserted at start
        // also takes the colour.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
    /**
     * 设置TextView某字体字号大小
     * @param inputString 字符串
     * @param textView  需要设置的tv
     * @param start   开始位置
     * @param end     结束位置
     * @param size    多大等级的字体
     */
    public static void applyAbsoluteSizeSpan(String inputString, TextView textView, int start, int end, int size) {
        SpannableString ss = new SpannableString(inputString);
        // The single-argument AbsoluteSizeSpan treats size as pixels.
        ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
    /**
     * 判断是否是电话号码
     */
    public static boolean isPhoneNumber(String num) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(num)) {
            // Accepts exactly 11 digits with a leading 1, for example "13800000000"; spaces or a
            // "+86" prefix fail.
            String expression = "^1\\d{10}$";
            Pattern p = Pattern.compile(expression);
            Matcher m = p.matcher(num);
            isValid = m.matches();

        }
        return isValid;
    }

    public static String maskString(int start, int end, char maskChar, String str) {
        // Returns null for empty input or when end is not inside the string. Both bounds are
        // inclusive: maskString(3, 6, '*', "13812345678") gives "138****5678".
        if (TextUtils.isEmpty(str) || str.length() <= end) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);

            if (i >= start && i <= end) {
                sb.append(maskChar);
            } else {
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    /**
     * A whole amount typed by the user, thousands separators and spaces ignored: "3,000" gives
     * 3000; 0 when it is not a number.
     */
    public static int parseAmount(String amount) {
        return amount == null ? 0 : toInt(amount.replace(",", "").replace(" ", ""));
    }
}
