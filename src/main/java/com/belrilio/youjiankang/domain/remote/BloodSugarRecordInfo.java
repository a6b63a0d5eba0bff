/*
 * One blood sugar reading with its measurement type, time and position among the day's target
 * readings; instances order by ascending record id.
 */
package com.belrilio.youjiankang.domain.remote;

public class BloodSugarRecordInfo implements Comparable<BloodSugarRecordInfo>{
    public static final int STATUS_EMPTY = 0;  //空腹
    public static final int STATUS_AFTER_MEAL = 3;  //饭后
    public static final int STATUS_RANDOM = 4;  //随机

    /**
     * missionBloodSugarRecordId : 79
     * bloodSugarValue : 12
     * type : 4
     * createTime : 2016-01-29 10:38:36
     * indexOfDay : 1
     * targetCount : 1
     */

    public long missionBloodSugarRecordId;
    public float bloodSugarValue;
    /**
     * Expected to match one of the STATUS_ constants above: 0 fasting, 3 after a meal, 4 random.
     */
    public int type;
    public String createTime;
    public int indexOfDay;
    public int targetCount;

    @Override
    public int compareTo(BloodSugarRecordInfo another) {
        // Ordered by comparison rather than subtraction, so large long ids cannot wrap around;
        // equal ids compare as 0.
        return this.missionBloodSugarRecordId > another.missionBloodSugarRecordId ? 1 : (this.missionBloodSugarRecordId == another.missionBloodSugarRecordId ? 0 : -1);
    }
}
