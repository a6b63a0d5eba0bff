/*
 * Pairs a date string with a count that is held as text, unlike in OrderDate.
 */
package com.belrilio.youjiankang.domain.remote;

public class OrderEnableDate {
    public String date;
    public String count;
}
