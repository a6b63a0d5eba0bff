/*
 * Plain data holder for one appointment record: its vid, product name, unit name and date.
 */
package com.belrilio.youjiankang.domain.remote;

public class BespeakItem
{
    public String vid;
    public String checkProductName;
    public String checkUnitName;
    public String bespeakDate;
}
