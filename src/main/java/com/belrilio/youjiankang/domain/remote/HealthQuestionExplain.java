package com.belrilio.youjiankang.domain.remote;

import android.text.TextUtils;

/**
 * One reply to a health question: type 0 is a doctor's reply (doctor name and head image),
 * otherwise a reply of the family member userId.
 */
public class HealthQuestionExplain {
    private String content;
    public String createTime;
    public int type;
    public String userId;
    public String doctorDisplayName;
    public String doctorHeadImgUrl;

    /**
     * Never returns null.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
