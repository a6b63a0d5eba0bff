package com.belrilio.youjiankang.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers: empty checks, trimming, number and mobile checks, MD5 and hex conversion.
 */
public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotTrimEmpty(String str) {
        return !isTrimEmpty(str);
    }

    /**
     * The trimmed text; "" for null.
     */
    public static String getTrimStr(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * A new list of the trimmed entries, without the blank ones; empty for null.
     */
    public static List<String> getTrimList(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (String str : list) {
                if (isNotTrimEmpty(str)) {
                    result.add(str.trim());
                }
            }
        }
        return result;
    }

    /**
     * Mainland China mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * Digits only.
     */
    public static boolean isIntegerString(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    /**
     * Unsigned decimal number such as "12" or "3.5".
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str.
     */
    public static String encodeByMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return bytesToHexString(digest.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex text of the bytes; null for null or no bytes.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(src.length * 2);
        for (byte b : src) {
            int v = b & 0xFF;
            if (v < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(v));
        }
        return builder.toString();
    }

    /**
     * Bytes of a hex text (either case); null for null or empty text.
     */
    public static byte[] StringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        int length = hexString.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexString.charAt(i * 2), 16);
            int low = Character.digit(hexString.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
