/*
 * Data holder for one check plan summary. The int constants are the status values listed for the
 * status field.
 */
package com.belrilio.youjiankang.domain.remote;

public class CheckPlanItem {
    public static final int ONGOING = 0;
    public static final int FINISHED = 1;
    public static final int CANCELED = 2;

    public Long checkPlanId;
    public String userId;
    public String checkContent;
    public String createDate;

    /**
     * ONGOING = 0;
     * FINISHED = 1;
     * CANCELED = 2;
     */
    public int status;
}
