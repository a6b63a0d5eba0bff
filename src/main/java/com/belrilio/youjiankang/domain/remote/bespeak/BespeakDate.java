package com.belrilio.youjiankang.domain.remote.bespeak;

//不同预约时间id和预约数量
public class BespeakDate {
    public String date;//预约id
    /**
     * count is an int here, while BespeakEnableDate carries count as a String.
     */
    public int count;//预约量
}
