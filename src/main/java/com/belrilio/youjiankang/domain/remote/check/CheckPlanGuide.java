/*
 * Holder tying a check plan id to its owner and date.
 */
package com.belrilio.youjiankang.domain.remote.check;

/**
 * 封装我的页面 和体检计划相关引导 实体
 */
public class CheckPlanGuide {
    public long checkPlanId;
    public String ownerUserId;
    public String checkPlanDate;
}
