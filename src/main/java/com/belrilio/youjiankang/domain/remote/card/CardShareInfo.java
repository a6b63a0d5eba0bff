/*
 * Url, thumbnail and title attached to any card through CardBaseEntity.shareInfo.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardShareInfo implements Serializable {
    public String url;
    public String thumbnail;
    public String title;
}
