package com.belrilio.youjiankang.domain;

/**
 * 合作企业Logo
 */
public class CompanyLogo {

    /**
     * 关联体检机构ID
     */
    public long checkCompanyDictionaryCode;

    /**
     * 体检机构logo的URL
     */
    public String checkCompanyLogoUrl;
}
