/*
 * Card entity that extends CardBaseEntity. It holds the card content as raw text alongside an
 * AppointmentContent object with the vid, product, unit and date.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardAppointmentEntity extends CardBaseEntity {

    /**
     * This is a non-static inner class, so creating one needs an existing CardAppointmentEntity
     * instance.
     */
    public class AppointmentContent implements Serializable{
        public String vid;
        public String checkProductName;
        public String checkUnitName;
        public String bespeakDate;
    }

    public String cardContent;
    public AppointmentContent cardContentObject;
}
