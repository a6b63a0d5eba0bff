/*
 * Serializable data holder for a member's alias, nickname, head image URL and user id.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class CheckPlanAvaliableMember implements Serializable {
    public String alias;
    public String nickname;
    public String headImgUrl;
    public String userId;
}
