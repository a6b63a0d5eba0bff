package com.belrilio.youjiankang.domain.remote.bespeak;

public class BespeakEnableDate {
    /**
     * count holds a status code as a String, not a number of slots, so compare it as text.
     */
    public String date;//可预约日期
    //1 还有量 2无量 3 已预约 其他-原因（充值/中断）
    public String count;//日期是否可预约
}
