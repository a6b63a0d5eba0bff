/*
 * Pairs a date string with an integer count.
 */
package com.belrilio.youjiankang.domain.remote;

public class OrderDate {
    public int count;
    public String date;
}
