/*
 * One blood pressure reading with its dbpvalue and sbpvalue, time, and slot among the day's target
 * readings. Records sort by missionBloodPressureRecordId, which starts at -1 on a new instance.
 */
package com.belrilio.youjiankang.domain.remote;

public class BloodPressureRecordInfo implements Comparable<BloodPressureRecordInfo> {
    /**
     * missionBloodPressureRecordId : 21122
     * dbpvalue : 94
     * sbpvalue : 127
     * createTime : 2016-03-01 13:01:24
     * indexOfDay : 2
     * targetCount : 2
     */

    public long missionBloodPressureRecordId = -1;
    public int dbpvalue;
    public int sbpvalue;
    public String createTime;
    public int indexOfDay;
    public int targetCount;

    @Override
    public int compareTo(BloodPressureRecordInfo another) {
        // Compares instead of subtracting, so a large long difference cannot overflow an int; for
        // ids 5 and 9 the result is -1, so an ascending sort puts 5 first.
        return this.missionBloodPressureRecordId > another.missionBloodPressureRecordId ? 1 : (this.missionBloodPressureRecordId == another.missionBloodPressureRecordId ? 0 : -1);
    }
}
