/*
 * Flattens a report's check results into one list of simple rows used for questions. Each row
 * carries an index name, a result value and a flag id. The ReportInfo overload walks every check
 * item and calls the CheckResult overload once per result.
 */
package com.belrilio.youjiankang.domain.view;

import com.belrilio.youjiankang.domain.remote.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportItemForQuestionVM {
    public String CheckIndexName;
    public String ResultValue;
    public int ResultFlagID;
    /**
     * Starts false on every row; neither convertFrom sets it.
     */
    public boolean isChecked;


    /**
     * Copies three fields from one result into a fresh view model.
     */
    public static ReportItemForQuestionVM convertFrom(ReportInfo.CheckResult checkResult) {
        ReportItemForQuestionVM reportItemForQuestionVM = new ReportItemForQuestionVM();
        reportItemForQuestionVM.CheckIndexName = checkResult.checkIndexName;
        reportItemForQuestionVM.ResultValue = checkResult.resultValue;
        reportItemForQuestionVM.ResultFlagID = checkResult.resultFlagId;
        return reportItemForQuestionVM;
    }

    public static List<ReportItemForQuestionVM> convertFrom(ReportInfo reportInfo) {
        List<ReportItemForQuestionVM> reportItemForQuestionVMList = new ArrayList<>();

        // Returns an empty list when reportInfo is null, its healthReportContent is null, or
        // healthReportContentObject.checkItems is null.
        if (reportInfo != null && reportInfo.healthReportContent != null &&
                reportInfo.healthReportContentObject.checkItems != null) {
            for (ReportInfo.CheckItem checkItem : reportInfo.healthReportContentObject.checkItems) {
                // Null items are skipped. The remaining items' results are appended in order, so
                // items with 3 and 2 results give 5 rows. A non-null item with null checkResults
                // throws NullPointerException.
                if (checkItem == null) continue;

                for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {
                    ReportItemForQuestionVM reportItemForQuestionVM = convertFrom(checkResult);
                    reportItemForQuestionVMList.add(reportItemForQuestionVM);
                }
            }
        }

        return reportItemForQuestionVMList;
    }

}
