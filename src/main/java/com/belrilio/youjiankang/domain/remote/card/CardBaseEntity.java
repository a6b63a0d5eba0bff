/*
 * Serializable base for feed cards: it holds the fields every card shares, and subclasses add a
 * raw cardContent string plus a typed content object. The int constants 0 to 13 name kinds of
 * card. The helpers pick a display name and report whether the comment or like lists have entries.
 */
package com.belrilio.youjiankang.domain.remote.card;

import com.belrilio.youjiankang.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public abstract class CardBaseEntity implements Serializable {
    public static final int TIME = 0;
    public static final int WELCOME_INFO = 1;
    public static final int REPORT_UPLOAD = 2;

    /**
     * Codes are not declared in numeric order (5 comes before 3 and 4), so check the values, not
     * the positions, when adding a new code.
     */
    public static final int STEP_RECORD = 5;
    public static final int INVITE_INFO = 3;
    public static final int REPORT_ANSWER = 4;
    public static final int BLOOD_PRESSURE = 6;

    public static final int BLOOD_SUGAR = 7;
    public static final int SHARE = 8;
    public static final int UGC_INFO = 9;
    public static final int NOT_MEASURE = 10;

    public static final int PLAN = 11;

    public static final int BESPEAK = 12;


    /**
     * 制定计划预约卡片
     */
    public static final int CHECK_PLAN_BESPEAK = 13;


    public long cardId;
    public String ownerId;
    public int isSecret;
    public String nickname;
    public String headImgUrl;
    public String alias;
    public int cardType;
    public List<CardComment> commentList;
    public List<CardLike> likeList;
    public int isMyLike;
    public String createTime;
    public CardShareInfo shareInfo;

    public CardBaseEntity() {
    }

    /**
     * Prefers alias, then nickname, treating null or whitespace-only text as missing, and returns
     * "" rather than null; for example, alias "  " with nickname "abc" gives "abc".
     */
    public String getShowName() {
        if (StringUtil.isNotTrimEmpty(alias)) {
            return alias;
        } else if (StringUtil.isNotTrimEmpty(nickname)) {
            return nickname;
        } else {
            return "";
        }
    }

    /**
     * A null list and an empty list both give false.
     */
    public boolean hasComment() {
        if (commentList != null && commentList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as hasComment, applied to likeList.
     */
    public boolean hasLike() {
        if (likeList != null && likeList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
