/*
 * Holds one add-on item with its price as text, and works out a discounted sale price from that
 * text.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class Addition implements Serializable{
    public String description;
    public String name;
    public String code;
    public String price;

    /**
     * Parses price and multiplies it by discount, so "100" at 0.8 gives 80.0; a price that is not
     * numeric throws NumberFormatException.
     */
    public float getSalePrice(float discount){
        float s = Float.valueOf(price);
        s = s * discount;
        return s;
    }
}
