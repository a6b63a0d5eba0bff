/*
 * Step record card whose typed content stores target and actual step counts and derives a
 * percentage.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardStepRecordEntity extends CardBaseEntity {
    public String cardContent;
    public StepRecordContent cardContentObject;

    public class StepRecordContent implements Serializable {
        public long missionId;
        public long walkingRecordId;
        public String recordDate;
        public int isSetRecord;
        public int targetStepCount;
        public int stepCount;

        /**
         * Percent of the target reached, cut toward zero; a target of 0 gives 0 instead of
         * dividing by zero. Example: 7500 of 10000 gives 75, 12000 of 10000 gives 120, since there
         * is no cap at 100.
         */
        public int getProgress() {
            return targetStepCount == 0 ? 0 : (int) (stepCount * 100.0 / targetStepCount);
        }
    }
}
