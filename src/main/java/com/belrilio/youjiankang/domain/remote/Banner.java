/*
 * Holds one banner entry with its id, title, image address and link.
 */
package com.belrilio.youjiankang.domain.remote;

public class Banner {
    public long bannerId;
    public String title;
    public String bannerImageUrl;
    public String url;
}
