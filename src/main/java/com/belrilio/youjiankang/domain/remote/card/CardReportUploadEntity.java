/*
 * Report upload card: typed content with archive id, text, int type and thumbnail.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardReportUploadEntity extends CardBaseEntity {
    public String cardContent;
    public ReportUploadContent cardContentObject;

    public class ReportUploadContent implements Serializable{
        public long healthArchiveId;
        public String content;
        public int type;
        public String thumbImgUrl;
    }
}
