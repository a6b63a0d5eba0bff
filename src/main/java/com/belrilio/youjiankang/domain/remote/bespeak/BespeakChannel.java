/*
 * Plain holder for a booking channel's code, name, phone, address and hours.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

public class BespeakChannel {
    public String code;
    public String name;
    public String phoneNumber;
    public String address;
    public String workTime;
}
