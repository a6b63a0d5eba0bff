/*
 * Share card: typed content with article id, title text, summary, thumbnail and landing page url.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardShareEntity extends CardBaseEntity {
    public String cardContent;
    public ShareContent cardContentObject;

    public class ShareContent implements Serializable {
        public long articleId;
        public String content;
        public String summary;
        public String thumbImgUrl;
        public String landingPageUrl;
    }
}
