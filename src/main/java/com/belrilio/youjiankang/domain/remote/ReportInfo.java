/*
 * Holds one health-check report and its nested content as public fields: general summary texts,
 * per-item check records and their indicator results. Parcelable carries the whole tree between
 * Android components. Each class's Parcel constructor reads its fields in the same order its
 * writeToParcel writes them. Nested objects and lists go through their own CREATORs, so ReportInfo
 * carries HealthReportContent, which carries CheckItem and GeneralSummary lists, and each
 * CheckItem carries a CheckResult list. A few helpers derive values from this tree: trimmed
 * summary texts, an abnormal-result count per check item, a trimmed indicator name and a summary
 * count.
 */
package com.belrilio.youjiankang.domain.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告
 */
public class ReportInfo implements Parcelable {

    public String healthCheckDate;                  //体检日期
    public long healthCompanyDictionaryCode;        //体检机构字典编码
    /**
     * Stored and parcelled as a raw byte, so values other than 0 and 1 pass through unchanged.
     */
    public byte isSecret;                           //是否隐私体检档案 0-不保密 1-保密
    public long healthArchiveId;                    //体检档案编号
    public String healthCompanyName;                //体检机构名称
    public String ownerUserId;                      //健康档案属主用户编号
    public String reportType;                       //报告类型
    public String uploaderUserId;                   //上传者用户编号
    public String healthReportContent;              //健康报告内容
    public HealthReportContent healthReportContentObject;
    public boolean local_isFiltered;
    public String reportId;                          //体检报告id
    public String customerName;                     //客户姓名

    /**
     * Rebuilds a report from a parcel. Every read must match the type and position of the matching
     * write in writeToParcel, because a Parcel is read in sequence with no field names, and one
     * mismatch shifts every later field.
     */
    protected ReportInfo(Parcel in) {
        healthCheckDate = in.readString();
        healthCompanyDictionaryCode = in.readLong();
        isSecret = in.readByte();
        healthArchiveId = in.readLong();
        healthCompanyName = in.readString();
        ownerUserId = in.readString();
        reportType = in.readString();
        uploaderUserId = in.readString();
        healthReportContent = in.readString();
        // The class loader of HealthReportContent lets the parcel create the nested object. A null
        // written by writeParcelable comes back here as null.
        healthReportContentObject = in.readParcelable(HealthReportContent.class.getClassLoader());
        // Booleans travel as a byte, and any nonzero byte reads back as true.
        local_isFiltered = in.readByte() != 0;
        reportId = in.readString();
        customerName = in.readString();
    }

    /**
     * Lets the Android framework rebuild ReportInfo instances, and arrays of them, from a parcel.
     */
    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back,
        // so a new field must be added at the same position in both.
        dest.writeString(healthCheckDate);
        dest.writeLong(healthCompanyDictionaryCode);
        dest.writeByte(isSecret);
        dest.writeLong(healthArchiveId);
        dest.writeString(healthCompanyName);
        dest.writeString(ownerUserId);
        dest.writeString(reportType);
        dest.writeString(uploaderUserId);
        dest.writeString(healthReportContent);
        // Hands off to HealthReportContent.writeToParcel, which writes its own nested lists.
        dest.writeParcelable(healthReportContentObject, flags);
        dest.writeByte((byte) (local_isFiltered ? 1 : 0));
        dest.writeString(reportId);
        dest.writeString(customerName);
    }

    public static class HealthReportContent implements Parcelable {
        public List<String> generalSummarys2;
        public ArrayList<GeneralSummary> generalSummarys;
        public ArrayList<CheckItem> checkItems;

        /**
         * Replaces each element of generalSummarys2 in place with StringUtil.getTrimStr of it and
         * returns that same list instance, so the stored field also holds the changed strings
         * afterwards. Returns null when the list is absent.
         */
        public List<String> getTrimSummarys2() {
            if (generalSummarys2 == null) return null;

            for (int i = 0; i < generalSummarys2.size(); i++) {
                generalSummarys2.set(i, StringUtil.getTrimStr(generalSummarys2.get(i)));
            }

            return generalSummarys2;
        }

        /**
         * Reads checkItems, then generalSummarys, then generalSummarys2, matching writeToParcel.
         * Each typed list is rebuilt element by element through the element class's CREATOR.
         */
        protected HealthReportContent(Parcel in) {
            checkItems = in.createTypedArrayList(CheckItem.CREATOR);
            generalSummarys = in.createTypedArrayList(GeneralSummary.CREATOR);
            generalSummarys2 = in.createStringArrayList();
        }

        public static final Creator<HealthReportContent> CREATOR = new Creator<HealthReportContent>() {
            @Override
            public HealthReportContent createFromParcel(Parcel in) {
                return new HealthReportContent(in);
            }

            @Override
            public HealthReportContent[] newArray(int size) {
                return new HealthReportContent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes each element through its own writeToParcel. A null list is
            // written as a marker that createTypedArrayList turns back into null.
            dest.writeTypedList(checkItems);
            dest.writeTypedList(generalSummarys);
            dest.writeStringList(generalSummarys2);
        }
    }

    public static class GeneralSummary implements Parcelable {
        public String summaryName;
        public String summaryMedicalExplanation;
        public String summaryReasonResult;
        public String summaryAdvice;
        public String summaryDescription;
        public String reviewAdvice;
        public boolean isPrivacy;                  //是否隐私
        public String result;
        public String fw;

        /**
         * Reads all nine fields in declaration order, the same order writeToParcel uses, with
         * isPrivacy carried as a 0 or 1 byte.
         */
        protected GeneralSummary(Parcel in) {
            summaryName = in.readString();
            summaryMedicalExplanation = in.readString();
            summaryReasonResult = in.readString();
            summaryAdvice = in.readString();
            summaryDescription = in.readString();
            reviewAdvice = in.readString();
            isPrivacy = in.readByte() != 0;
            result = in.readString();
            fw = in.readString();
        }

        public static final Creator<GeneralSummary> CREATOR = new Creator<GeneralSummary>() {
            @Override
            public GeneralSummary createFromParcel(Parcel in) {
                return new GeneralSummary(in);
            }

            @Override
            public GeneralSummary[] newArray(int size) {
                return new GeneralSummary[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(summaryName);
            dest.writeString(summaryMedicalExplanation);
            dest.writeString(summaryReasonResult);
            dest.writeString(summaryAdvice);
            dest.writeString(summaryDescription);
            dest.writeString(reviewAdvice);
            dest.writeByte((byte) (isPrivacy ? 1 : 0));
            dest.writeString(result);
            dest.writeString(fw);
        }
    }

    public static class CheckItem implements Parcelable {
        public String checkItemName;
        public String departmentName;
        public String salePrice;
        public int checkStateID;
        public String checkUserName;
        public ArrayList<CheckResult> checkResults;            //指标检查结果列表

        /**
         * Counts the results whose isNormal() is false, and a null or empty checkResults gives 0.
         * For example, results with flags 0, 2 and 3 give a count of 2.
         */
        public int getAbnormalCount() {
            int count = 0;
            if (checkResults != null && checkResults.size() != 0) {
                for (CheckResult checkResultItem : checkResults) {
                    if (!checkResultItem.isNormal())
                        count++;
                }
            }
            return count;
        }

        /**
         * Reads fields in the order writeToParcel writes them, ending with the nested CheckResult
         * list.
         */
        protected CheckItem(Parcel in) {
            checkItemName = in.readString();
            departmentName = in.readString();
            salePrice = in.readString();
            checkStateID = in.readInt();
            checkUserName = in.readString();
            checkResults = in.createTypedArrayList(CheckResult.CREATOR);
        }

        public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
            @Override
            public CheckItem createFromParcel(Parcel in) {
                return new CheckItem(in);
            }

            @Override
            public CheckItem[] newArray(int size) {
                return new CheckItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(checkItemName);
            dest.writeString(departmentName);
            dest.writeString(salePrice);
            dest.writeInt(checkStateID);
            dest.writeString(checkUserName);
            dest.writeTypedList(checkResults);
        }

    }

    public static class CheckResult implements Parcelable {
        public String checkIndexName;
        public String resultValue;
        public String appendInfo;
        public boolean isCalc;                 //是公式计算吗
        public String unit;
        public String textRef;                  //文本参考值
        public boolean isAbandon;                 //是弃标吗
        public int resultTypeID;
        public int resultFlagId;
        public String lowValueRef;              //数值参考值下限
        public String highValueRef;             //数值参考值上限
        public boolean local_checked;
        public int showIndex;
        public int canExplain;

        /**
         * Never returns null: a null name becomes an empty string, and any other name loses its
         * leading and trailing whitespace.
         */
        public String getCheckIndexName() {
            return (checkIndexName == null) ? "" : checkIndexName.trim();
        }

        /**
         * Only flag values 0 and 1 count as normal. Every other value, including negatives, is
         * counted as abnormal by CheckItem.getAbnormalCount.
         */
        public boolean isNormal() {
            return resultFlagId == 0 || resultFlagId == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * local_checked is written last, after showIndex and canExplain, not in declaration order.
         * The Parcel constructor also reads it last, and the two must stay in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(checkIndexName);
            dest.writeString(resultValue);
            dest.writeString(appendInfo);
            dest.writeByte((byte) (isCalc ? 1 : 0));
            dest.writeString(unit);
            dest.writeString(textRef);
            dest.writeByte((byte) (isAbandon ? 1 : 0));
            dest.writeInt(resultTypeID);
            dest.writeInt(resultFlagId);
            dest.writeString(lowValueRef);
            dest.writeString(highValueRef);
            dest.writeInt(showIndex);
            dest.writeInt(canExplain);
            dest.writeByte((byte) (local_checked ? 1 : 0));
        }

        protected CheckResult(Parcel in) {
            checkIndexName = in.readString();
            resultValue = in.readString();
            appendInfo = in.readString();
            isCalc = in.readByte() != 0;
            unit = in.readString();
            textRef = in.readString();
            isAbandon = in.readByte() != 0;
            resultTypeID = in.readInt();
            resultFlagId = in.readInt();
            lowValueRef = in.readString();
            highValueRef = in.readString();
            showIndex = in.readInt();
            canExplain = in.readInt();
            local_checked = in.readByte() != 0;
        }

        public static final Creator<CheckResult> CREATOR = new Creator<CheckResult>() {
            @Override
            public CheckResult createFromParcel(Parcel in) {
                return new CheckResult(in);
            }

            @Override
            public CheckResult[] newArray(int size) {
                return new CheckResult[size];
            }
        };
    }

    /**
     * Returns 0 rather than failing when either the content object or its generalSummarys2 list is
     * null. Unlike getTrimSummarys2, it leaves the strings untouched.
     */
    public int getGeneralSummarys2Size() {
        return healthReportContentObject != null && healthReportContentObject.generalSummarys2 != null
                ? healthReportContentObject.generalSummarys2.size() : 0;
    }
}
