/*
 * Blood pressure card: raw cardContent plus a typed object with mission and record ids, progress
 * text, SBP and DBP numbers and heartrate.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardBloodPressureEntity extends CardBaseEntity {
    public String cardContent;
    public BloodPressureContent cardContentObject;

    public class BloodPressureContent implements Serializable {
        public long missionId;
        public long BPRecordId;
        public String progress;
        public int SBPNumber;
        public int DBPNumber;
        public int heartrate;
    }
}
