package com.belrilio.youjiankang.util;

import java.util.Calendar;

/**
 * Chinese resident ID card numbers. 18 characters: 6-digit area, birth date yyyyMMdd, 3-digit
 * sequence (odd = male, even = female), check character (0-9 or X). Older 15-digit numbers hold
 * the birth date as yyMMdd (19yy) and have no check character.
 */
public class IDCardUtils {

    public enum Sex {
        MALE, FAMALE, UNKNOWN
    }

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a well-formed number: 18 characters with a real birth date not in the future and a
     * matching check character, or 15 digits with a real birth date.
     */
    public static boolean isIDCardRight(String idCard) {
        if (idCard == null) {
            return false;
        }
        idCard = idCard.trim();
        if (idCard.length() == 18) {
            if (!idCard.substring(0, 17).matches("\\d{17}")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11] && isBirthDateValid(idCard);
        }
        return idCard.length() == 15 && idCard.matches("\\d{15}") && isBirthDateValid(idCard);
    }

    private static boolean isBirthDateValid(String idCard) {
        int year = getYear(idCard);
        int month = getMonth(idCard);
        int day = getDay(idCard);
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        return !birth.after(Calendar.getInstance());
    }

    /**
     * Birth date "yyyy-MM-dd", or "" if the number is too short to hold one.
     */
    public static String getDate(String idCard) {
        String birth = getBirth(idCard);
        if (birth == null) {
            return "";
        }
        return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
    }

    public static int getYear(String idCard) {
        return parse(getBirth(idCard), 0, 4);
    }

    public static int getMonth(String idCard) {
        return parse(getBirth(idCard), 4, 6);
    }

    public static int getDay(String idCard) {
        return parse(getBirth(idCard), 6, 8);
    }

    /**
     * Sex from the sequence digit (2nd last of 18, last of 15): odd male, even female; UNKNOWN if
     * the number has another length or that character is no digit.
     */
    public static Sex getSex(String idCard) {
        if (idCard == null) {
            return Sex.UNKNOWN;
        }
        idCard = idCard.trim();
        char c;
        if (idCard.length() == 18) {
            c = idCard.charAt(16);
        } else if (idCard.length() == 15) {
            c = idCard.charAt(14);
        } else {
            return Sex.UNKNOWN;
        }
        if (!Character.isDigit(c)) {
            return Sex.UNKNOWN;
        }
        return (c - '0') % 2 == 1 ? Sex.MALE : Sex.FAMALE;
    }

    /** The 8 characters yyyyMMdd of the birth date, null for other lengths. */
    private static String getBirth(String idCard) {
        if (idCard == null) {
            return null;
        }
        idCard = idCard.trim();
        if (idCard.length() == 18) {
            return idCard.substring(6, 14);
        }
        if (idCard.length() == 15) {
            return "19" + idCard.substring(6, 12);
        }
        return null;
    }

    private static int parse(String birth, int start, int end) {
        if (birth == null) {
            return 0;
        }
        try {
            return Integer.parseInt(birth.substring(start, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
