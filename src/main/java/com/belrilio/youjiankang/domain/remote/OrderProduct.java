/*
 * Data holder for an orderable product, with its discount and sale price kept as text.
 */
package com.belrilio.youjiankang.domain.remote;

public class OrderProduct{
    public String code;
    public String name;
    public String type;


    public String addtionItemDiscount;
    public String salePrice;
}
