/*
 * Serializable like entry on a card, holding the liker's id, avatar and names.
 */
package com.belrilio.youjiankang.domain.remote.card;

import com.belrilio.youjiankang.util.StringUtil;

import java.io.Serializable;

public class CardLike implements Serializable {
    public String userId;
    public String headImgUrl;
    public String alias;
    public String nickname;

    /**
     * Alias if it is not blank, else nickname unchanged, possibly null.
     */
    public String getShowName() {
        if (StringUtil.isNotTrimEmpty(alias)) {
            return alias;
        } else {
            return nickname;
        }
    }
}
