/*
 * Card whose typed content holds an int type, a completion flag and text.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardEmptyEntity extends CardBaseEntity {
    public String cardContent;
    public EmptyContent cardContentObject;

    public class EmptyContent implements Serializable {
        public int type;
        public boolean isCompleted;
        public String content;
    }
}
