package com.belrilio.youjiankang.util;

/**
 * ID card number check; the same rule as {@link IDCardUtils#isIDCardRight(String)}.
 */
public class IDCard {

    public static boolean isIDCardRight(String idCard) {
        return IDCardUtils.isIDCardRight(idCard);
    }
}
