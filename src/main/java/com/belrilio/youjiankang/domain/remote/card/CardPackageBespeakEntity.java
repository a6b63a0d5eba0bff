/*
 * Package booking card; here checkPlanPackageId is a String, while QueryBespeakInfo carries a
 * long.
 */
package com.belrilio.youjiankang.domain.remote.card;

import java.io.Serializable;

public class CardPackageBespeakEntity extends CardBaseEntity {
    public String cardContent;
    public CardPackageBespeakContent cardContentObject;

    public class CardPackageBespeakContent implements Serializable {
       public String checkUnitName;
        public String checkPlanPackageId;
        public String checkProductName;
        public String bespeakDate;
    }
}
