/*
 * Profile of one family member, covering identity, contact, demographics, lifestyle flags and body
 * measurements, with getShowName choosing the label to display.
 */
package com.belrilio.youjiankang.domain.remote;

import com.belrilio.youjiankang.util.StringUtil;

public class FamilyMember {
    public long familyMemberId;
    public String familyMemberUserId;
    public String nickName;
    public String headImgUrl;
    public String phoneNumber;
    public int sex = -1;//0 女；1  男
    public int relationshipDictionaryCode;
    public String registerTime;
    public String alias;
    public String birthday;
    public int cityDictionaryCode;
    public float height;
    public int jobDictionaryCode;
    public boolean isDrinking;
    public boolean isSmoking;
    public boolean hasGivenBirth;
    public boolean hasMarried;
    public float weight;
    public float waistline;
    public int idCardCertificateStatus;

    /**
     * Returns alias when StringUtil finds it non-empty after trimming, otherwise nickName. A null
     * nickName becomes an empty string, so the result is never null.
     */
    public String getShowName() {
        return StringUtil.isNotTrimEmpty(alias) ? (alias == null ? "" : alias) : (nickName == null ? "" : nickName);
    }
}
