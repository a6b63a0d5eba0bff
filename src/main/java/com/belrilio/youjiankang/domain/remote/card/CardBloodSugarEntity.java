/*
 * Blood sugar card: raw cardContent plus a typed object with ids, progress, a float reading and
 * its int type.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardBloodSugarEntity extends CardBaseEntity {
    /**
     * Values run 0, 3, 4; no constant for 1 or 2 is defined here.
     */
    public static final int TYPE_FASTING = 0;
    public static final int TYPE_AFTER_MEAL = 3;
    public static final int TYPE_RANDOM = 4;
    public String cardContent;
    public BloodSugarContent cardContentObject;

    public class BloodSugarContent implements Serializable {
        public long missionId;
        public long BGRecordId;
        public String progress;
        public float BGNumber;
        public int BGType;
    }
}
