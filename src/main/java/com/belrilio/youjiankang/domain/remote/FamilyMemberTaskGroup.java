/*
 * Bundles one family member's id, name and portrait with that member's task list, which starts
 * empty rather than null.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示在List上面的分组任务
 */
public class FamilyMemberTaskGroup {
    public String FamilyMemberUserId;
    public String FamilyMemberName;
    public String FamilyMemberPortrait;
    public List<FamilyTaskInfo.TaskInfo> TaskList = new ArrayList<>();
}
