/*
 * An invitation from another user, holding the inviter's id, nickname, avatar, message and status,
 * all reached through setters and getters. The status constants give 0 for waiting, 1 for accepted
 * and 2 for released; setStatus itself accepts any int.
 */
package com.belrilio.youjiankang.domain.remote;

import android.text.TextUtils;

public class InviteEntity {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_RELEASED = 2;

    private long inviteId;
    private String inviterUserId;
    private String inviterUserNickName;
    private String inviterheadImgUrl;
    private String message;
    private int status;

    /**
     * The int argument is widened into the long field.
     */
    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public void setInviterUserNickName(String inviterUserNickName) {
        this.inviterUserNickName = inviterUserNickName;
    }

    public void setInviterheadImgUrl(String inviterheadImgUrl) {
        this.inviterheadImgUrl = inviterheadImgUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getInviteId() {
        return inviteId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getInviterUserNickName() {
        return inviterUserNickName;
    }

    public String getInviterheadImgUrl() {
        return inviterheadImgUrl;
    }

    /**
     * Returns an empty string when the message is null or empty, so callers can display it
     * directly.
     */
    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public int getStatus() {
        return status;
    }
}
