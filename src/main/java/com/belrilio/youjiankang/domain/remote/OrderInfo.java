/*
 * Data holder for a full order: customer identity and contact details, city, the chosen check
 * product with its add-on items and their discount, the check unit's details, the bespeak date and
 * the order period. Sex and marriage state are numeric codes. Every date is a plain string.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.List;

public class OrderInfo {
    public String vid;

    public String customerName;
    public String idCardNumber;
    public short sex;
    public String mobile;
    public String birthday;
    public int marryState;

    public String cityCode;
    public String cityName;

    public String checkProductCode;
    public String checkProductName;
    /**
     * Can be passed to Addition.getSalePrice for each entry of additionItemList.
     */
    public float additionItemDiscount;
    public List<Addition> additionItemList;

    public String checkUnitCode;
    public String checkUnitName;
    public String checkUnitAddress;
    public String checkUnitWorkTime;
    public String checkUnitPhoneNumber;

    public String bespeakDate;

    public String orderName;
    public String orderBeginDate;
    public String orderEndDate;

}
