/*
 * Data holder for an order channel's code, name, phone, address and working time.
 */
package com.belrilio.youjiankang.domain.remote;

/**
 * 订购渠道信息
 */
public class OrderChannel{
    public String code;
    public String name;

    public String phoneNumber;
    public String address;
    public String workTime;
}
