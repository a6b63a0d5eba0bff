/*
 * Describes one check plan: its owner, date, status, check groups, health archives and risk text.
 * getCheckGroupNames joins the group names into one display string separated by 、.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.List;

public class CheckPlanInfo {
    /**
     * The byte status field is compared against these three values.
     */
    public static final byte STATUS_ING = 0;
    public static final byte STATUS_COMPLTE = 1;
    public static final byte STATUS_CANCEL = 2;

    public String ownerUserId;
    public String ownerDisplayName;
    public String ownerHeadImgUrl;

    public String planDate;
    public byte status;

    public List<CheckGroupItem> checkGroupList;
    public List<HealthArchive> healthArchiveList;
    public String risk;

    public String getCheckGroupNames(){
        // Stays empty when checkGroupList is null or has no entries.
        String s = "";

        if(checkGroupList != null && !checkGroupList.isEmpty()){
            StringBuilder stringBuilder = new StringBuilder();
            for(CheckGroupItem checkGroupItem : checkGroupList){
                stringBuilder.append(checkGroupItem.checkGroupName).append("、");
            }
            // Drops the single trailing 、 separator, so groups A and B give "A、B". A null group
            // name is appended as the text null.
            s = stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return s;
    }
}
