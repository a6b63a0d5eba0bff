/*
 * Report answer card: typed content with question id, text and thumbnail.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardReportAnswerEntity extends CardBaseEntity {
    public String cardContent;
    public ReportAnswerContent cardContentObject;

    public class ReportAnswerContent implements Serializable{
        public long healthQuestionId;
        public String content;
        public String thumbImgUrl;
    }
}
