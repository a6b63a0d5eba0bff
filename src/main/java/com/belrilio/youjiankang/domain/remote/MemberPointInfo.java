/*
 * Holds the user's total package points plus one point item per member. Each item exposes its
 * fields through accessors and picks a display name from alias or nickname.
 */
package com.belrilio.youjiankang.domain.remote;

import android.text.TextUtils;

import java.util.List;

public class MemberPointInfo {

    /**
     * myPointNumber : 套餐积分总计
     * memberPointList : [{"memberUserId":"成员id","nickname":"昵称","alias":"别名","pointNumber":999999}]
     */

    public int myPointNumber;
    public List<MemberPointItem> memberPointList;

    public static class MemberPointItem {
        /**
         * memberUserId : 成员id
         * nickname : 昵称
         * alias : 别名
         * pointNumber : 999999
         */

        private String memberUserId;
        private String nickname;
        private String alias;
        private int pointNumber;

        /**
         * An explicit no-argument constructor, so items can be created empty and filled through
         * the setters.
         */
        public MemberPointItem(){

        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setMemberUserId(String memberUserId) {
            this.memberUserId = memberUserId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPointNumber(int pointNumber) {
            this.pointNumber = pointNumber;
        }

        public String getAlias() {
            return alias;
        }

        public String getMemberUserId() {
            return memberUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPointNumber() {
            return pointNumber;
        }

        /**
         * Uses alias when it is neither null nor empty, otherwise nickname, which may itself be
         * null. Unlike FamilyMember.getShowName, a blank alias such as " " still wins here.
         */
        public String getShowName(){
            return !TextUtils.isEmpty(alias) ? alias : nickname;
        }
    }
}
