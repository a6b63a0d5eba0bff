/*
 * Holds one advertisement entry: an id, image, link target and description.
 */
package com.belrilio.youjiankang.domain.remote;

public class Advertisement {
    public int id;
    public String img;
    public String url;
    public String desc;
}
