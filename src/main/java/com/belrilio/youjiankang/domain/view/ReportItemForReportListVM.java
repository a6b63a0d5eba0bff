/*
 * Turns a ReportInfo into flat rows for a report list page.
 * ReportDetailItemViewModel.convertFrom(ReportInfo) first maps each check item to a
 * ReportItemForReportListVM holding one ReportSubItem per result. It then flattens these into
 * rows: a TYPE_HEAD row for each item, followed by one TYPE_ITEM row per result. ReportSubItem
 * judges normality from resultFlagId and formats the reference range. Each call builds new objects
 * and shares no state.
 */
package com.belrilio.youjiankang.domain.view;

import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

////////////////////////////////////////////////////////////
//Viewmodel for Report List Page
////////////////////////////////////////////////////////////
public class ReportItemForReportListVM {
    /**
     * Both names are copied from the check item and later become the head row's content.
     */
    public String CheckItemName;
    public String CheckUserName;
    /**
     * Starts as an empty list, so an instance built directly never holds null; convertFrom assigns
     * a new list as well.
     */
    public List<ReportSubItem> reportSubItemList = new ArrayList<>();

    /**
     * One result of a check item, copied field by field from a CheckResult.
     */
    public static class ReportSubItem {
        public String CheckIndexName;
        public String ResultValue;
        public String Unit;
        public String textRef;
        public String LowValueRef;
        public String HighValueRef;
        public int resultFlagId;
        public int CanExplain;

        /**
         * Flag values 0 and 1 count as normal; any other value, such as 2, does not.
         */
        public boolean isNormal() {
            return resultFlagId == 1 || resultFlagId == 0;
        }

        /**
         * Builds a range only when StringUtil.isNotTrimEmpty accepts both bounds, otherwise
         * returns an empty string. For example, LowValueRef 3.9, HighValueRef 6.1 and Unit mmol/L
         * give "3.9~6.1mmol/L". A null Unit is printed as null.
         */
        public String NormalValue() {
            String val = "";
            if (StringUtil.isNotTrimEmpty(LowValueRef) && StringUtil.isNotTrimEmpty(HighValueRef)) {
                val = String.format("%s~%s%s", LowValueRef, HighValueRef, Unit);
            }

            return val;
        }
    }

    /**
     * One row of the flattened list. A TYPE_HEAD row holds a String[] of {CheckItemName,
     * CheckUserName} in modelContent; a TYPE_ITEM row holds a ReportSubItem.
     */
    public static class ReportDetailItemViewModel {
        public int type;
        public Object modelContent;

        /**
         * Runs the two steps in order: map each check item, then flatten the results into rows.
         */
        public static List<ReportDetailItemViewModel> convertFrom(ReportInfo reportInfo) {
            List<ReportItemForReportListVM> reportItemForReportListVMList = new ArrayList<>();

            // A null reportInfo or a null healthReportContent gives an empty list. Otherwise
            // healthReportContentObject and its checkItems must be non-null, or
            // NullPointerException is thrown.
            if (reportInfo != null && reportInfo.healthReportContent != null) {
                for (ReportInfo.CheckItem checkItem : reportInfo.healthReportContentObject.checkItems) {

                    ReportItemForReportListVM reportItemForReportListVM = convertFrom(checkItem);
                    reportItemForReportListVMList.add(reportItemForReportListVM);

                }
            }

            // The argument's static type is List, so this call resolves to the list-flattening
            // overload, not back to this method.
            List<ReportDetailItemViewModel> reportDetailItemViewModelList = convertFrom(reportItemForReportListVMList);

            return reportDetailItemViewModelList;
        }

        /**
         * Copies the item's two names and every CheckResult field into new sub items, keeping the
         * order of results. A null checkResults throws NullPointerException.
         */
        public static ReportItemForReportListVM convertFrom(ReportInfo.CheckItem checkItem) {
            ReportItemForReportListVM reportItemForReportListVM = new ReportItemForReportListVM();
            reportItemForReportListVM.CheckItemName = checkItem.checkItemName;
            reportItemForReportListVM.CheckUserName = checkItem.checkUserName;

            reportItemForReportListVM.reportSubItemList = new ArrayList<>();
            for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {
                ReportSubItem reportSubItem = new ReportSubItem();
                reportSubItem.CheckIndexName = checkResult.checkIndexName;
                reportSubItem.ResultValue = checkResult.resultValue;
                reportSubItem.Unit = checkResult.unit;
                reportSubItem.textRef = checkResult.textRef;
                reportSubItem.LowValueRef = checkResult.lowValueRef;
                reportSubItem.HighValueRef = checkResult.highValueRef;
                reportSubItem.resultFlagId = checkResult.resultFlagId;
                reportSubItem.CanExplain = checkResult.canExplain;

                reportItemForReportListVM.reportSubItemList.add(reportSubItem);
            }

            return reportItemForReportListVM;
        }

        /**
         * Package-private. Items with 3 and 2 results give 7 rows: head, 3 items, head, 2 items.
         */
        static List<ReportDetailItemViewModel> convertFrom(List<ReportItemForReportListVM> reportListVM) {
            List<ReportDetailItemViewModel> reportDetailViewModelList = new ArrayList<>();

            for (ReportItemForReportListVM reportItem : reportListVM) {
                // The head row carries the item name first and the user name second; code reading
                // the row must index the array in that order.
                String[] head = new String[]{reportItem.CheckItemName, reportItem.CheckUserName};
                ReportDetailItemViewModel reportDetailViewModelHead = new ReportDetailItemViewModel();
                reportDetailViewModelHead.type = TYPE_HEAD;
                reportDetailViewModelHead.modelContent = head;
                reportDetailViewModelList.add(reportDetailViewModelHead);

                // Each result row points at the same ReportSubItem object held by the item, not a
                // copy.
                for (ReportSubItem subItem : reportItem.reportSubItemList) {
                    ReportDetailItemViewModel reportDetailViewModelSub = new ReportDetailItemViewModel();
                    reportDetailViewModelSub.type = TYPE_ITEM;
                    reportDetailViewModelSub.modelContent = subItem;
                    reportDetailViewModelList.add(reportDetailViewModelSub);
                }

            }

            return reportDetailViewModelList;
        }
    }

    /**
     * Row type codes that tell head rows from result rows in ReportDetailItemViewModel.type.
     */
    public final static int TYPE_HEAD = 0;
    public final static int TYPE_ITEM = 1;
}
