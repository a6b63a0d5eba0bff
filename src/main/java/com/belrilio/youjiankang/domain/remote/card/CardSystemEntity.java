/*
 * System card: typed content with text and a thumbnail.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardSystemEntity extends CardBaseEntity {
    public String cardContent;
    public SystemContent cardContentObject;

    public class SystemContent implements Serializable {
        public String content;
        public String thumbImgUrl;
    }
}
