/*
 * Serializable comment on a card, with the author's id, avatar and two name fields.
 */
package com.belrilio.youjiankang.domain.remote.card;

import com.belrilio.youjiankang.util.StringUtil;

import java.io.Serializable;

public class CardComment implements Serializable {
    public long commentId;
    public String userId;
    public String headImgUrl;
    public String alias;
    public String nickname;
    /**
     * Private, with only a getter in this class.
     */
    private String comment;

    public CardComment() {
    }

    /**
     * Returns alias when it is not blank, otherwise nickname as is, which may be null or blank,
     * unlike CardBaseEntity.getShowName, which falls back to "".
     */
    public String getShowName() {
        if (StringUtil.isNotTrimEmpty(alias)) {
            return alias;
        } else {
            return nickname;
        }
    }

    public String getComment() {
        return comment;
    }

}
