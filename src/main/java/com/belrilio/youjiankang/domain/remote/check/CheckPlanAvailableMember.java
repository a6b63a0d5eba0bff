/*
 * Member offered when arranging a check plan, with names, avatar and an availability flag.
 */
package com.belrilio.youjiankang.domain.remote.check;

import java.io.Serializable;

/**
 * 为我排检查计划, 获取可用成员信息
 */

public class CheckPlanAvailableMember implements Serializable {
    public String userId;
    public String alias;
    public String nickname;
    public String headImgUrl;
    public boolean available;

    /**
     * A blank alias falls back to the trimmed nickname, or "" if that is null; for example, " abc
     * " gives "abc".
     */
    public String getShowName() {
        if (alias == null || alias.trim().length() <= 0) {
            return (nickname == null ? "" : nickname.trim());
        } else {
            return alias;
        }
    }
}
