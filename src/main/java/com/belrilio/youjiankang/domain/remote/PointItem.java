/*
 * One way to earn points, with its category title, icon, point amount, description, and how often
 * it may be earned.
 */
package com.belrilio.youjiankang.domain.remote;

/**
 *  积分信息列表
 {
 "categoryTitle": "吸烟情况",
 "description": "主动每日输入症状信息",
 "iconUrl": "http://iconUrl.test/xxx.jpg",
 "pointNumber": 20,
 "type": 1
 }
 */
public class PointItem {
    public static final byte TYPE_ONCE = 1;//1.只能一次
    public static final byte TYPE_DAILY = 2;//2.每天一次
    public static final byte TYPE_ACTIVE = 3;//3.不限次数

    private String categoryTitle;
    private String iconUrl;
    private int pointNumber;
    private byte type;
    /**
     * Unlike the other fields, description is public and has no accessor.
     */
    public String description;

    /**
     * Stores any byte; the TYPE_ constants above cover only 1 to 3.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPointNumber(int pointNumber) {
        this.pointNumber = pointNumber;
    }



    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPointNumber() {
        return pointNumber;
    }
}
