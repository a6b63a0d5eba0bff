/*
 * Row of the health plan list: owner, plan id, creation date, int status and content text.
 */
package com.belrilio.youjiankang.domain.remote.check;

/**
 * 封装我的健康计划列表的实体
 */
public class CheckPlanItem {
    public static final int ONGOING = 0;
    public static final int FINISHED = 1;
    public static final int CANCELED = 2;

    public String userId;
    /**
     * Boxed Long, so it can be null, unlike the long ids elsewhere.
     */
    public Long checkPlanId;

    public String createDate;
    public int status;
    public String checkContent;

    public CheckPlanItem() {
    }

}
