/*
 * Plain data holder for one reservation entry, with fields only and no behavior.
 */
package com.belrilio.youjiankang.domain.remote;

public class Reservation {

    public int rid;
    public String imgUrl;
    public String title;
    public String description;
    public int state;
    public String time;

}
