/*
 * Holds one day's step record and derives from it a goal-progress percentage and a distance in
 * kilometres.
 */
package com.belrilio.youjiankang.domain.remote;

import java.math.BigDecimal;

/**
 * 每日运动步数信息类
 */
public class StepInfo {

    public long missionWalkingRecordId;             //运动记步记录编号
    public String recordDate;                       //记录日期
    public int stepCount;                           //步数
    public int maxStepCount;                        //1天最大步数
    public int minStepCount;                        //最小步数
    public int calorie;                             //卡路里
    public int distance;                            //距离(m)
    public int targetStepCount;                     //目标步数
    public String createTime;

    /**
     * Gives the percentage of the target reached, truncated and capped at 100. For example, 4500
     * of 6000 steps gives 75 and 9000 of 6000 gives 100, while a target of 0 or less gives 0.
     */
    public int getProgress() {
        if (targetStepCount > 0) {
            int p = (int)(stepCount * 100.0d / targetStepCount);
            return p > 100 ? 100 : p;
        }

        return 0;
    }

    public double getKMDistance() {
        // Converts metres to kilometres rounded half up to two places, so 1234 gives 1.23. The
        // rounding acts on the float product, not on an exact decimal.
        double value = new BigDecimal(distance * 0.001f)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Any positive distance below 0.1 km shows as 0.1, so 50 m reads 0.1 rather than 0.05.
        if(value > 0d && value < 0.1d){
            value = 0.1d;
        }
        return value;
    }
}
