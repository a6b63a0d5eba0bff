/*
 * Holds one risk-assessment entry. Its type is 1 (TYPE_REPORT_ASSESSMENT) for a simple assessment
 * or 2 (TYPE_HIGHT_RISK_ASSESSMENT) for a high-risk-factor one.
 */
package com.belrilio.youjiankang.domain.remote;

/**
 * 风险评估测试
 */
public class RiskAssessment {
    public static final String BASE_URL = "http://app-test.h5.checkup.example/assess/index.html?key=";
    public static final int TYPE_REPORT_ASSESSMENT = 1;
    public static final int TYPE_HIGHT_RISK_ASSESSMENT = 2;

    public String name;
    public String description;
    public String thumbnailUrl;
    public String url;
    public int type;            //1-简易风险评估类型，2-高危因子风险评估类型
    public long assessmentId;
}
