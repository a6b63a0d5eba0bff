/*
 * Invite card: raw cardContent plus a typed object with the invite id, message, thumbnail and
 * text.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardInviteInfoEntity extends CardBaseEntity {
    public String cardContent;
    public InviteInfoContent cardContentObject;

    public class InviteInfoContent implements Serializable {
        public long inviteId;
        public String inviteMessage;
        public String thumbImgUrl;
        public String content;
    }
}
