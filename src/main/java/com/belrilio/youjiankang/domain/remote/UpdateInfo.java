/*
 * Plain holder for an update check result: whether an update is needed, its description and a
 * market address.
 */
package com.belrilio.youjiankang.domain.remote;

public class UpdateInfo {

    public String appMarketUrl;
    public String description;
    public boolean needUpdate;
}
