/*
 * Data holder for a check product's code, name, type and add-on item discount.
 */
package com.belrilio.youjiankang.domain.remote;

/**
 * 产品详情
 */
public class CheckProduct {
    public String code;

    public String name;
    public String type;

    public float additionItemDiscount;
}
