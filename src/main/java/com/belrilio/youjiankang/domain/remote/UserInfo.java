/*
 * Holds a user's profile fields, which can be copied with clone or flattened into one string with
 * toString.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class UserInfo implements Serializable, Cloneable {

    public String registerTime;             //注册时间

    public String nickName;                 //昵称
    public String phoneNumber;              //手机号码
    public long userSn;                     //用户SN号

    public String headImgUrl;               //头像URL地址
    public int cityDictionaryCode;          //城市字典编号
    /**
     * Defaults to 1 when no value is ever assigned.
     */
    public int sex = 1;                       //性别
    public String birthday;                 //生日
    public boolean hasMarried;              //是否已结婚
    public boolean hasGivenBirth;           //是否有孩子
    public float height;                    //身高
    public float weight;                    //体重
    public float waistline;                 //腰围
    public boolean isSmoking;               //是否吸烟
    public boolean isDrinking;              //是否喝酒
    public int jobDictionaryCode;           //职业字典编码
    public int idCardCertificateStatus;     //身份证认证状态
    public String userId;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // Because birthday is a String, the whole expression concatenates left to right with no
        // separators. Null fields appear as the text null, adjacent values can run together, and
        // the order listed here fixes the output.
        return  birthday + cityDictionaryCode + hasGivenBirth + hasMarried
                    + headImgUrl + height + idCardCertificateStatus + isDrinking
                    + isSmoking + jobDictionaryCode + nickName + phoneNumber
                    + registerTime + sex + userId + userSn + waistline + weight;
    }
}
