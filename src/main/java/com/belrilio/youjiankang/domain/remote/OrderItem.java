/*
 * Serializable summary of one order: its vid, name, period and an int bespeakStatus. Five int
 * STATUS_ constants are declared alongside that field.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public String vid;
    public String orderName;
    public String orderBeginDate;
    public String orderEndDate;
    public int bespeakStatus;

    public static final int STATUS_NONE_ORDER = 0;
    public static final int STATUS_NONE_REPORT = 1;
    public static final int STATUS_HAVE_REPORT = 2;
    public static final int STATUS_HAVING_ORDER = 3;
    public static final int STATUS_HAD_ORDER = 4;
}
