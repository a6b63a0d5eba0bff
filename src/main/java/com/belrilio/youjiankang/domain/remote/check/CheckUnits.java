/*
 * Holder for a unit's code, name, phone number, address and working hours.
 */
package com.belrilio.youjiankang.domain.remote.check;

public class CheckUnits {
    public String code;
    public String name;
    public String phoneNumber;
    public String address;
    public String workTime;
}
