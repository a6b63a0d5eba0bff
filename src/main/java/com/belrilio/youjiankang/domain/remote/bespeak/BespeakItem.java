/*
 * One row on the booking home list. type tells whether the row is a booking or a check plan, and
 * the class has no behavior.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

//此为预约首页的item
public class BespeakItem {
    public static final int TYPE_BESPEAK = 1;//预约item
    public static final int TYPE_CHECK_PLAN = 2;//计划item


    /**
     * Same status codes as BespeakInfo for 0 to 5, plus 6 for refund.
     */
    public static final int CHECK_NOT_BESPEAK = 0;
    public static final int CHECK_NO_REPORT = 1;
    public static final int CHECK_GOT_REPORT = 2;
    public static final int CHECK_BESPEAKING = 3;
    public static final int CHECK_UNCHECKED = 4;
    public static final int CHECK_CANCELED = 5;
    public static final int CHECK_REFUND = 6;

    /**
     * Holds TYPE_BESPEAK or TYPE_CHECK_PLAN.
     */
    public int type;//用于标识此item是属于预约还是计划item

    public String vid;//受检人id
    public int bespeakStatus;//状态
    public String ownerUserId;//监护人
    public String checkUnitName;//机构名
    public long checkPlanPackageId;//套餐id
    public String packageName;//套餐名
    public String bespeakDate;//预约日期
    public String checkProductName;//套餐项目名称
    public String checkCenterName;//中心名称
}
