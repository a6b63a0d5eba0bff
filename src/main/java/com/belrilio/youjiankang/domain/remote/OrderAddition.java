/*
 * Data holder for an ordered add-on item, with its price kept as text.
 */
package com.belrilio.youjiankang.domain.remote;

public class OrderAddition{
    public String code;
    public String description;
    public String name;
    public String price;
}
