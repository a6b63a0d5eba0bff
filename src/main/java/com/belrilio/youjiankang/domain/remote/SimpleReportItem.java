/*
 * Serializable holder for just a report's institution name and check date.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class SimpleReportItem implements  Serializable{
    /**
     * 医院名称
     */
    public String healthCompanyName;
    /**
     * 体检时间
     */
    public String healthCheckDate;
}
