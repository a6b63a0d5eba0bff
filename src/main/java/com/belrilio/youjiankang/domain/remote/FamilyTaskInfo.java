/*
 * Splits tasks into the user's own list and per-member groups, each group keyed by a member user
 * id. getUserIdList collects those ids, and TaskInfo supplies completion and title helpers for
 * each task.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.ArrayList;
import java.util.List;

public class FamilyTaskInfo {
    public List<TaskInfo> myMissionList;
    public List<FamilyGroupTask> memberMissionList;

    /**
     * Returns a new list with one entry per group in list order, keeping duplicates. It is empty
     * when memberMissionList is null or empty.
     */
    public List<String> getUserIdList(){
        List<String> hasTaskUserIdList = new ArrayList<>();
        if(memberMissionList != null && memberMissionList.size() > 0){
            for(FamilyGroupTask taskInfo : memberMissionList){
                // A null member id is stored as the text "null", so the returned list never holds
                // a null element.
                hasTaskUserIdList.add(taskInfo.familyMemberUserId == null ? "null" : taskInfo.familyMemberUserId);
            }
        }
        return hasTaskUserIdList;
    }

    public static class FamilyGroupTask{
        public String familyMemberUserId;
        public List<TaskInfo> missionList;
    }

    public static class TaskInfo {
        public static final int MISSION_TYPE_STEP = 1;      //走路
        public static final int MISSION_TYPE_BLOOD_PRESSURE = 2;    //血压
        public static final int MISSION_TYPE_BLOOD_SUGAR = 3;   //血糖

        public long missionId;
        public String createMissionUserId;
        public String missionTitle;
        public int missionType;
        public int targetCount;
        public int actualCount;
        public int isActive;
        public int dingCount;
        public String assignerId;
        public String missionResult;

        public boolean isFinished(){
            // A task is done once actualCount reaches targetCount; a target of 0 counts as
            // finished at once.
            return actualCount >= targetCount;
        }

        public String showTitle() {
            // Step tasks show the title plus target steps: title X with target 5000 gives
            // "X5000步". Other types show progress: 1 of 2 gives "X(1/2)".
            return missionType == MISSION_TYPE_STEP ? String.format("%s%d步", missionTitle, targetCount) : String.format("%s(%d/%d)", missionTitle, actualCount, targetCount);
        }
    }

}
