/*
 * Builds the rows of a report-trend table that compares several health reports side by side, and
 * lets those rows pass through an Android Parcel. getReportTrendData walks the reports in list
 * order. It groups each result by trimmed check-item name, then by index name, into lists whose
 * positions line up with the report positions; a leading "异常项" entry holds each report's abnormal
 * count. convertToViewModel then flattens that map into a list of rows: an abnormal-count row,
 * then for each item a title row and its index rows, each group followed by a divider row. Each
 * row carries background colour, numeric flag, explain flag and reference range for display.
 */
package com.belrilio.youjiankang.domain.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportTrendViewModel implements Parcelable {

    /**
     * Content rows only: true when every non-null cell text is numeric once arrows, "<", ">", "+"
     * and "-" are stripped; the abnormal-count row is always marked true.
     */
    public boolean isAllNum;

    /**
     * TYPE_DIVIDER : divide line
     * TYPE_TITLE : check item title
     * TYPE_CONTENT : check index row
     */
    public byte type;
    /**
     * ARGB colour picked by convertToViewModel from the BG_ constants below.
     */
    public int backgroundColor;

    public String title;
    public int canExplain;//0-不可解读，1-可解读
    /**
     * One cell per report, in the same order as the report list passed to getReportTrendData.
     */
    public List<ContentModel> content;
    /**
     * Taken from the first cell whose range is two numbers joined by "-"; left at 0 when no cell
     * has one.
     */
    public float rangeHigh, rangeLow;

    public static final int BG_WHITE = 0xFFFFFFFF;

    /**
     * 内容区域背景色
     */
    public static final int BG_CONTENT_GRAY = 0xFFFAFAFA;

    /**
     * 分割栏背景色
     */
    public static final int BG_DIVIDER_GRAY = 0xFFF3F3F3;


    public static final byte TYPE_DIVIDER = 0;
    public static final byte TYPE_TITLE = 1;
    public static final byte TYPE_CONTENT = 2;

    public ReportTrendViewModel() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added or moved in
     * one place must be matched in the other or every later field is misread.
     */
    protected ReportTrendViewModel(Parcel in) {
        isAllNum = in.readByte() != 0;
        type = in.readByte();
        backgroundColor = in.readInt();
        title = in.readString();
        canExplain = in.readInt();
        content = in.createTypedArrayList(ContentModel.CREATOR);
        rangeHigh = in.readFloat();
        rangeLow = in.readFloat();
    }

    public static final Creator<ReportTrendViewModel> CREATOR = new Creator<ReportTrendViewModel>() {
        @Override
        public ReportTrendViewModel createFromParcel(Parcel in) {
            return new ReportTrendViewModel(in);
        }

        @Override
        public ReportTrendViewModel[] newArray(int size) {
            return new ReportTrendViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean write here, so the flag travels as 1 or 0 and is read back as "!=
        // 0".
        dest.writeByte((byte) (isAllNum ? 1 : 0));
        dest.writeByte(type);
        dest.writeInt(backgroundColor);
        dest.writeString(title);
        dest.writeInt(canExplain);
        dest.writeTypedList(content);
        dest.writeFloat(rangeHigh);
        dest.writeFloat(rangeLow);
    }

    /**
     * One report's value for one row; cells that only pad a report lacking that index have no text
     * and flag 1.
     */
    public static class ContentModel implements Parcelable {
        public String text;
        /**
         * In the abnormal-count row this is 1 when the count is zero and -1 otherwise.
         */
        public int resultFlagId;//检测标识：1-正常
        public int canExplain;//0-不可解读，1-可解读
        public String healthCheckDate; //体检时间
        public String range;

        /**
         * Summary lines of the report; for the abnormal-count row their number is the count shown
         * in text.
         */
        public List<String> generalSummarys2;

        public ContentModel() {
        }

        /**
         * Null-safe: a missing list counts as zero lines.
         */
        public int getGeneralSummary2Size() {
            return generalSummarys2 == null ? 0 : generalSummarys2.size();
        }

        /**
         * Field order mirrors the writeToParcel of this class.
         */
        protected ContentModel(Parcel in) {
            text = in.readString();
            resultFlagId = in.readInt();
            canExplain = in.readInt();
            healthCheckDate = in.readString();
            range = in.readString();
            generalSummarys2 = in.createStringArrayList();
        }

        public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
            @Override
            public ContentModel createFromParcel(Parcel in) {
                return new ContentModel(in);
            }

            @Override
            public ContentModel[] newArray(int size) {
                return new ContentModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(resultFlagId);
            dest.writeInt(canExplain);
            dest.writeString(healthCheckDate);
            dest.writeString(range);
            dest.writeStringList(generalSummarys2);
        }
    }


    /**
     * Turns a "yyyy-MM-dd" date into year on one line and month-day on the next; null or
     * unparseable input gives "".
     */
    private static String getShowDate(String checkDate) {
        String showDate;
        if (checkDate == null) {
            showDate = "";
        } else {
            SimpleDateFormat checkDateFormatSource = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat checkDateFormatTarget = new SimpleDateFormat("yyyy年\nMM月dd日", Locale.CHINA);
            try {
                Date date = checkDateFormatSource.parse(checkDate);
                showDate = checkDateFormatTarget.format(date);
            } catch(ParseException e) {
                e.printStackTrace();
                showDate = "";
            }
        }
        return showDate;
    }

    /**
     * 按检测项、检测指标汇总各报告的结果，每个指标的列表下标对应报告下标
     */
    public static LinkedHashMap<String, HashMap<String, ArrayList<ContentModel>>> getReportTrendData(List<ReportInfo> reportInfoList) {
        LinkedHashMap<String, HashMap<String, ArrayList<ContentModel>>> data;
        // Empty or null input yields an empty map, not null; convertToViewModel then returns null
        // for it.
        if (reportInfoList == null || reportInfoList.size() == 0) {
            return new LinkedHashMap<>();
        }
        // Insertion order puts "异常项" first and then items in the order first met; the inner
        // HashMap gives no order for indexes.
        data = new LinkedHashMap<>();
        for (int i = 0 ; i < reportInfoList.size(); i++) {
            ReportInfo reportInfo = reportInfoList.get(i);
            String reportCheckDate = getShowDate(reportInfo.healthCheckDate);
            // The first report creates the abnormal-count list; each later report appends to it at
            // the else branch, so its size equals the number of reports.
            if (i == 0) {
                HashMap<String, ArrayList<ContentModel>> abnormal = new HashMap<>();

                ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                int abnormalCount = getAbnormalCount(reportInfo);
                model.text = abnormalCount + "";
                model.generalSummarys2 = getGeneralSummarys2(reportInfo);
                model.resultFlagId = (abnormalCount == 0 ? 1 : -1);
                model.healthCheckDate = reportCheckDate;

                ArrayList<ReportTrendViewModel.ContentModel> value = new ArrayList<>();
                value.add(model);
                abnormal.put("异常项", value);
                data.put("异常项", abnormal);
            } else {
                ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();

                int abnormalCount = getAbnormalCount(reportInfo);
                model.text = abnormalCount + "";
                model.generalSummarys2 = getGeneralSummarys2(reportInfo);
                model.resultFlagId = (abnormalCount == 0 ? 1 : -1);
                model.healthCheckDate = reportCheckDate;

                data.get("异常项").get("异常项").add(model);
            }
            // A report without content is handled like one with no check items, though it still
            // gets an abnormal-count cell and placeholders.
            ArrayList<ReportInfo.CheckItem> checkItems = reportInfo.healthReportContentObject == null ? null : reportInfo.healthReportContentObject.checkItems;
            if (i == 0) {
                if (checkItems != null && checkItems.size() > 0) {
                    for (ReportInfo.CheckItem checkItem : checkItems) {
                        // In the first report, items with null results get no entry here.
                        if (checkItem.checkResults != null) {//检测项内检测指标
                            HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>> value = new HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>>();
                            for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {
                                ArrayList<ReportTrendViewModel.ContentModel> entity = new ArrayList<ReportTrendViewModel.ContentModel>();
                                ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                model.resultFlagId = checkResult.resultFlagId;
                                model.text = StringUtil.getTrimStr(checkResult.resultValue);
                                model.canExplain = checkResult.canExplain;
                                model.healthCheckDate = reportCheckDate;
                                model.range = checkResult.textRef;
                                entity.add(model);
                                // An index name repeated within one item replaces the earlier list
                                // under that name.
                                value.put(checkResult.getCheckIndexName(), entity);
                            }
                            data.put(StringUtil.getTrimStr(checkItem.checkItemName), value);
                        }
                    }
                }
            } else {
                // Before report i is read, every index list has size i; adding a placeholder here
                // makes it i+1, so set(i) below can overwrite it, and indexes the report lacks
                // keep the placeholder.
                for (Map.Entry<String, HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>>> entry : data.entrySet()) {
                    if (!entry.getKey().equals("异常项")) {
                        for (ArrayList<ReportTrendViewModel.ContentModel> value : entry.getValue().values()) {
                            ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                            model.resultFlagId = 1;
                            model.healthCheckDate = reportCheckDate;
                            value.add(model);
                        }
                    }
                }
                if (checkItems != null && checkItems.size() > 0) {
                    for (ReportInfo.CheckItem checkItem : checkItems) {
                        if (data.containsKey(StringUtil.getTrimStr(checkItem.checkItemName))) {//检测项存在已有检测项中
                            HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>> value = data.get(StringUtil.getTrimStr(checkItem.checkItemName));
                            if (checkItem.checkResults != null) {
                                for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {//遍历检测项的检测指标
                                    if (value.containsKey(checkResult.getCheckIndexName())) {//检测指标存在
                                        ArrayList<ReportTrendViewModel.ContentModel> entity = value.get(checkResult.getCheckIndexName());
                                        ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                        model.resultFlagId = checkResult.resultFlagId;
                                        model.text = StringUtil.getTrimStr(checkResult.resultValue);
                                        model.canExplain = checkResult.canExplain;
                                        model.healthCheckDate = reportCheckDate;
                                        model.range = checkResult.textRef;
                                        // Index i exists only because of the placeholder added
                                        // above; without it set would throw.
                                        entity.set(i, model);
                                        value.put(checkResult.getCheckIndexName(), entity);
                                    } else {
                                        ArrayList<ReportTrendViewModel.ContentModel> entity = new ArrayList<>();
                                        // An index first seen in report i gets i placeholders for
                                        // earlier reports, each with that report's date. For
                                        // example, first seen at i=2 gives two placeholders plus
                                        // the real cell, size 3.
                                        for (int j = 0; j < i; j++) {
                                            ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                            model.resultFlagId = 1;
                                            model.healthCheckDate = getShowDate(reportInfoList.get(j).healthCheckDate);
                                            entity.add(model);
                                        }
                                        ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                        model.resultFlagId = checkResult.resultFlagId;
                                        model.text = StringUtil.getTrimStr(checkResult.resultValue);
                                        model.canExplain = checkResult.canExplain;
                                        model.healthCheckDate = reportCheckDate;
                                        model.range = checkResult.textRef;
                                        entity.add(model);//检测指标不存在，新增检测指标
                                        value.put(checkResult.getCheckIndexName(), entity);
                                    }
                                }
                            }
                        } else {//检测项不存在已有检测项中
                            // A new item is built like the first report's items, but with
                            // placeholders for the earlier reports.
                            HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>> value = new HashMap<String, ArrayList<ReportTrendViewModel.ContentModel>>();
                            if (checkItem.checkResults != null) {
                                for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {
                                    ArrayList<ReportTrendViewModel.ContentModel> entity = new ArrayList<ReportTrendViewModel.ContentModel>();
                                    for (int j = 0; j < i; j++) {
                                        ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                        model.resultFlagId = 1;
                                        model.healthCheckDate = getShowDate(reportInfoList.get(j).healthCheckDate);
                                        entity.add(model);
                                    }
                                    ReportTrendViewModel.ContentModel model = new ReportTrendViewModel.ContentModel();
                                    model.resultFlagId = checkResult.resultFlagId;
                                    model.text = StringUtil.getTrimStr(checkResult.resultValue);
                                    model.canExplain = checkResult.canExplain;
                                    model.healthCheckDate = reportCheckDate;
                                    model.range = checkResult.textRef;
                                    entity.add(model);
                                    value.put(checkResult.getCheckIndexName(), entity);
                                }
                            }
                            // Appended after existing keys, so it appears after items seen in
                            // earlier reports.
                            data.put(StringUtil.getTrimStr(checkItem.checkItemName), value);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns null for null or empty input, otherwise the flat row list; each item contributes a
     * title row, one row per index and a divider.
     */
    public static List<ReportTrendViewModel> convertToViewModel(LinkedHashMap<String, HashMap<String, ArrayList<ContentModel>>> data) {
        List<ReportTrendViewModel> viewModelList;
        if (data == null || data.size() == 0) {
            return null;
        }
        viewModelList = new ArrayList<ReportTrendViewModel>();
        for (String key : data.keySet()) {
            if (key.equals("异常项")) {
                ReportTrendViewModel viewModel = new ReportTrendViewModel();
                viewModel.type = ReportTrendViewModel.TYPE_CONTENT;
                viewModel.title = key;
                // Shares the list from the map instead of copying it.
                viewModel.content = data.get(key).get("异常项");
                viewModel.backgroundColor = ReportTrendViewModel.BG_WHITE;
                viewModel.isAllNum = true;
                viewModelList.add(viewModel);
                ReportTrendViewModel divide = new ReportTrendViewModel();
                divide.type = ReportTrendViewModel.TYPE_DIVIDER;
                divide.backgroundColor = ReportTrendViewModel.BG_DIVIDER_GRAY;
                viewModelList.add(divide);//分割栏类型
            } else {
                ReportTrendViewModel viewModel = new ReportTrendViewModel();
                viewModel.type = ReportTrendViewModel.TYPE_TITLE;
                viewModel.title = key;
                viewModel.backgroundColor = ReportTrendViewModel.BG_WHITE;
                viewModelList.add(viewModel);//检测项类型
                // Restarts for each item, so index rows alternate gray, white, gray from the first
                // row under every title.
                int index = 0;
                for (String childKey : data.get(key).keySet()) {
                    ReportTrendViewModel viewModel1 = new ReportTrendViewModel();
                    viewModel1.type = ReportTrendViewModel.TYPE_CONTENT;
                    viewModel1.title = childKey;
                    viewModel1.content = data.get(key).get(childKey);
                    if (index % 2 == 0) {
                        viewModel1.backgroundColor = ReportTrendViewModel.BG_CONTENT_GRAY;
                    } else {
                        viewModel1.backgroundColor = ReportTrendViewModel.BG_WHITE;
                    }
                    index++;
                    // Rows with no cells cannot be explained and are not numeric.
                    if (viewModel1.content == null || viewModel1.content.size() == 0) {
                        viewModel1.canExplain = 0;
                        viewModel1.isAllNum = false;
                    } else {
                        boolean isAllNum = true;
                        int nullCount = 0;
                        // Stops at the first non-numeric text; null texts from placeholders are
                        // only counted.
                        for (ContentModel contentModel : viewModel1.content) {
                            String text = contentModel.text;
                            if (text == null) {
                                nullCount++;
                            } else {
                                // For example "5.6↑" becomes "5.6" and counts as numeric, while
                                // "<0.5" becomes "0.5".
                                String reText = text.replace("↓", "").replace("↑", "").replace("<", "").replace(">", "").replace("+", "").replace("-", "").trim();
                                if (!StringUtil.isNumber(reText)) {
                                    isAllNum = false;
                                    break;
                                }
                            }
                        }
                        // A row made only of placeholders is not numeric, even though no text
                        // failed the check.
                        if (nullCount == viewModel1.content.size()) {
                            viewModel1.isAllNum = false;
                        } else {
                            viewModel1.isAllNum = isAllNum;
                        }
                        // Uses the first report's cell, which is a placeholder with 0 when that
                        // report lacked this index.
                        viewModel1.canExplain = viewModel1.content.get(0).canExplain;
                        // Stops at the first usable range. "3.5-5.5" gives low 3.5 and high 5.5;
                        // "<5" gives one part and "-1-2" gives three, so both are skipped.
                        for (ContentModel contentModel : viewModel1.content) {
                            if (contentModel.range != null) {
                                String[] ranges = TextUtils.split(contentModel.range, "-");
                                if (ranges != null && ranges.length == 2 && StringUtil.isNumber(ranges[0]) && StringUtil.isNumber(ranges[1])) {
                                    viewModel1.rangeLow = Float.parseFloat(ranges[0]);
                                    viewModel1.rangeHigh = Float.parseFloat(ranges[1]);
                                    break;
                                }
                            }
                        }
                    }
                    viewModelList.add(viewModel1);
                }
                ReportTrendViewModel divide = new ReportTrendViewModel();
                divide.type = ReportTrendViewModel.TYPE_DIVIDER;
                divide.backgroundColor = ReportTrendViewModel.BG_DIVIDER_GRAY;
                viewModelList.add(divide);
            }
        }
        return viewModelList;
    }

    /**
     * The abnormal count is the number of summary lines reported by ReportInfo; a null report
     * counts as 0.
     */
    public static int getAbnormalCount(ReportInfo reportInfo){
        if(null == reportInfo){
            return 0;
        }
        return reportInfo.getGeneralSummarys2Size();
    }

    /**
     * Returns the report's own list, or null when the report or its content is missing.
     */
    public static List<String> getGeneralSummarys2(ReportInfo reportInfo){
        if(null == reportInfo || null == reportInfo.healthReportContentObject){
            return null;
        }
        return reportInfo.healthReportContentObject.generalSummarys2;
    }

}
