/*
 * Holds the explanatory texts for one report indicator and picks a low-side or high-side label
 * from its type. The text fields start as empty strings, so they are non-null unless overwritten.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

public class ReportItemExplain implements Serializable {
    /**
     *指标名称
     */
    public String itemName = "";
    /**
     *指标类型 0: 数值型, 1: 阴阳型
     */
    public int type;
    /**
     *常见疾病解释
     */
    public String commonExplain = "";
    /**
     *所属科室提示语
     */
    public String clinicExplain = "";
    /**
     *偏低提示语
     */
    public String lowSideExplain = "";
    /**
     *偏高提示语
     */
    public String highSideExplain = "";

    /**
     * 偏低提示语 type=0为"指标偏低", 1为"指标阴性"
     */
    public String getShowWordsLow() {
        // Only types 0 and 1 get a label, and any other type falls to default and returns the
        // empty string.
        String pre = "";
        switch (type){
            case 0:
                pre = "指标偏低";
                break;
            case 1:
                pre = "指标阴性";
                break;
            default:

                break;
        }
        return pre;
    }

    /**
     * 偏高提示语 type=0为"指标偏高", 1为"指标阳性"
     */
    public String getShowWordsHigh() {
        // Mirrors getShowWordsLow for the high side, again returning an empty string for unknown
        // types.
        String pre = "";
        switch (type){
            case 0:
                pre = "指标偏高";
                break;
            case 1:
                pre = "指标阳性";
                break;
            default:

                break;
        }
        return pre;
    }
}
