/*
 * Fields for one mission: title, type, target count, creator and active flag.
 */
package com.belrilio.youjiankang.domain.remote;

public class MissionInfo {
    public String missionTitle;
    public int missionType;
    public int targetCount;
    public String createMissionUserId;
    public int isActive;
}
