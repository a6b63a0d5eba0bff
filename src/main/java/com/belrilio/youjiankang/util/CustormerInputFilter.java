package com.belrilio.youjiankang.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for number fields (height, weight, waistline).
 */
public class CustormerInputFilter {

    /**
     * Allows one decimal point at most and no more than the given number of digits after it; an
     * edit that would break this is refused.
     */
    public static class FloatFilter implements InputFilter {

        private final int decimalDigits;

        public FloatFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (start == end) {
                return null; // deleting is always allowed
            }
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int point = result.indexOf('.');
            if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > decimalDigits)) {
                return "";
            }
            return null;
        }
    }

    /**
     * Limits the text to the given number of characters.
     */
    public static class LengthFilter extends InputFilter.LengthFilter {

        public LengthFilter(int max) {
            super(max);
        }
    }
}
