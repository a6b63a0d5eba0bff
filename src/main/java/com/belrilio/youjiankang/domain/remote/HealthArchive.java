/*
 * One health archive entry; archiveType tells a report (TYPE_REPORT) from a photo case
 * (TYPE_PHOTO).
 */
package com.belrilio.youjiankang.domain.remote;

public class HealthArchive {

    public static final byte TYPE_REPORT = 1;
    public static final byte TYPE_PHOTO = 2;

    public long healthArchiveId;
    public String healthCompanyName;
    public String healthCheckDate;
    public byte archiveType;

}
