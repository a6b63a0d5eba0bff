/*
 * Holds a person's report list plus the most recent customer name and phone number parameters.
 * Each entry describes one archive with its owner, uploader, check date, centre and access flags.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.List;

public class PersonalReport {

    public String lastParamPhoneNumber;
    public String lastParamCustomerName;

    public List<PersonalReportContent> reportList;

    /**
     * A non-static inner class, so every entry belongs to an enclosing PersonalReport instance.
     */
    public class PersonalReportContent {
        public long healthArchiveId;
            
        // 用户的guid  
        public String ownerUserId;                      
        // 档案提交人id
        public String uploaderUserId; 
        // 体检日期
        public String healthCheckDate; 
        // 体检中心名称
        public String healthCompanyName;
        public long healthCompanyDictionaryCode;
        public String createTime;
        // 判断是否已被授权查看
        public int isAuthorized;
        // 判断用户是否已读
        public int isOwnerRead;
        // 判断用户是否可以删除
        public boolean canDelete;
        public boolean isCheck;
        public boolean canSecret;
        public int isSecret;
        public String customerName;
        /**
         * Starts as an empty string rather than null.
         */
        public String local_logoUrl="";
    }
}
