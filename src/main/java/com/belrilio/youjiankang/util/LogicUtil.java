package com.belrilio.youjiankang.util;

/**
 * Normal ranges of the health-task readings (standard adult clinical ranges). A reading outside
 * its range is shown in red.
 * Blood pressure in mmHg: systolic 90-139, diastolic 60-89.
 * Blood sugar in mmol/L: fasting 3.9-6.1, two hours after a meal 3.9 to below 7.8, random 3.9 to
 * below 11.1.
 */
public class LogicUtil {

    public static boolean isBloodPressSBPNormal(int sbp) {
        return sbp >= 90 && sbp < 140;
    }

    public static boolean isBloodPressDBPNormal(int dbp) {
        return dbp >= 60 && dbp < 90;
    }

    public static boolean isBloodSugarEmptyNormal(float value) {
        return value >= 3.9f && value <= 6.1f;
    }

    public static boolean isBloodSugarAfterMealNormal(float value) {
        return value >= 3.9f && value < 7.8f;
    }

    public static boolean isBloodSugarRandomNormal(float value) {
        return value >= 3.9f && value < 11.1f;
    }
}
