/*
 * Check plan from the server: owner details, date, byte status, risk text, and lists of special
 * groups, check groups and health archives.
 */
package com.belrilio.youjiankang.domain.remote.check;

import com.belrilio.youjiankang.domain.remote.HealthArchive;

import java.util.List;

/**
 * 封装名店体检计划实体
 */
public class CheckPlanInfo {
    /**
     * Byte values 0, 1, 2, the same numbers as the int ONGOING, FINISHED and CANCELED in
     * CheckPlanItem.
     */
    public static final byte STATUS_ING = 0;
    public static final byte STATUS_COMPLETE = 1;
    public static final byte STATUS_CANCEL = 2;

    public String ownerUserId;
    public String ownerDisplayName;
    public String ownerHeadImgUrl;
    public String planDate;
    public byte status;
    public String risk;
    public List<SpecialCheckGroup> specialCheckGroupList;
    public List<CheckGroupItem> checkGroupList;
    public List<HealthArchive> healthArchiveList;

    public CheckPlanInfo() {
    }

    /**
     * Returns "" for a null or empty list; otherwise joins the group names with '、'.
     */
    public String getCheckGroupNames() {
        String checkItemNames = "";
        if (checkGroupList != null && !checkGroupList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (CheckGroupItem checkGroup : checkGroupList) {
                sb.append(checkGroup.checkGroupName);
                sb.append("、");
            }
            // The list is non-empty, so a trailing separator exists, and dropping the last char
            // removes it; groups A and B give "A、B".
            checkItemNames = sb.substring(0, sb.length() - 1);
        }
        return checkItemNames;
    }
}
