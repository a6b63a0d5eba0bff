/*
 * Wraps a list of health cards, one per archive. Each card summarises report and photo counts with
 * their last update dates, the current check plan, abnormal items, a BMI range and the attached
 * missions. Every level is Serializable, so a card and its missions can be serialized together.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;
import java.util.List;

public class HealthCardList implements Serializable{


    public List<HealthCard> healthCardList;

    public static class HealthCard implements Serializable{
        /**
         * healthArchiveId : 1040994394511284429
         * userId : null
         * abnormal : {"ywyc": {"status": 1,"title": "用药异常"}, "kfrsgljc": {"status": -1,"title": "空腹沼气"}, "yclc": {"status": 1,"title": "异常沼气"}, "zlycjc": {"status": 1,"title": "紫蓝沼气检测"}}
         * bmiInfo : 57.40~77.20
         * missionList : [{"missionId":7905,"missionType":2,"targetCount":2,"actualCount":0,"isActive":1},{"missionId":7906,"missionType":1,"targetCount":5000,"actualCount":0,"isActive":1},{"missionId":7907,"missionType":3,"targetCount":1,"actualCount":0,"isActive":0}]
         * reportCount : 1
         * reportLastUpdateDate : 2015-08-07 00:00:00
         * photoCaseCount : 1
         * photoCaseLastUpdateDate : 2015-08-08 00:00:00
         * checkPlanId : 14609904920989510383
         * checkPlanContent : 预约体检
         * checkPlanLastUpdateDate : 2016-01-29 00:00:00
         */

        public long healthArchiveId;
        public String userId;
        /**
         * Kept as a raw string. The sample above shows it holding a JSON object of items, each
         * with a status and a title, which callers must parse themselves.
         */
        public String abnormal;
        /**
         * A text range such as 57.40~77.20, not a number.
         */
        public String bmiInfo;
        public int reportCount;
        public String reportLastUpdateDate;
        public int photoCaseCount;
        public String photoCaseLastUpdateDate;
        public long checkPlanId;
        public String checkPlanContent;
        public String checkPlanLastUpdateDate;

        public String lastParamCustomerName;
        public String lastParamPhoneNumber;


        /**
         * missionId : 7905
         * missionType : 2
         * targetCount : 2
         * actualCount : 0
         * isActive : 1
         */

        public List<Mission> missionList;

        /**
         * Uses the same mission type codes as FamilyTaskInfo.TaskInfo (1 steps, 2 blood pressure,
         * 3 blood sugar), but it is a separate type with fewer fields.
         */
        public static class Mission implements Serializable{

            public static final int MISSION_TYPE_STEP = 1;      //走路
            public static final int MISSION_TYPE_BLOOD_PRESSURE = 2;    //血压
            public static final int MISSION_TYPE_BLOOD_SUGAR = 3;   //血糖

            public long missionId;
            public int missionType;
            public int targetCount;
            public int actualCount;
            public int isActive;
        }
    }
}
