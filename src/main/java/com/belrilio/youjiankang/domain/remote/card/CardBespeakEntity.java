/*
 * Booking card: a raw cardContent string beside a typed object with the unit, product, vid and
 * booking date.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

/**
 * 预约卡片
 */
public class CardBespeakEntity  extends CardBaseEntity {
    public String cardContent;
    public BespeakContent cardContentObject;

    public class BespeakContent implements Serializable {
        public String checkUnitName;
        public String checkProductName;
        public String vid;
        public String bespeakDate;
    }
}
