/*
 * Plan card: raw cardContent plus a typed object with the plan id, text and date.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

/**
 * 计划卡片
 */
public class CardPlanEntity extends CardBaseEntity {
    public String cardContent;
    public PlanContent cardContentObject;

    public class PlanContent implements Serializable {
        public long checkPlanId;
        public String content;
        public String planDate;
    }
}
