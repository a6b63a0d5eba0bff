/*
 * Holder for a product code, name, type and an add-on discount value.
 */
package com.belrilio.youjiankang.domain.remote.check;

public class CheckProduct {
    public String code;
    public String name;
    public String type;
    public float additionItemDiscount;

}
