/*
 * Summary of one examinee's booking, keyed by vid, shown on the booking main page or in history:
 * status, package name and the allowed booking date range. It is Parcelable so a list row can be
 * handed to another screen, and writeToParcel and the Parcel constructor share one field order.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

import android.os.Parcel;
import android.os.Parcelable;

//此为预约主页面或历史记录的item
public class BespeakVidItem implements Parcelable {
    public int bespeakStatus;//预约状态 0.未预约 1.未出报告 2.已出报告 3.预约中 4.补录结束（未预约/未出报告）
    public String orderBeginDate;//开始预约日期
    public String orderEndDate;//结束预约日期
    public String orderName;//套餐名
    public String vid;//受检人id

    /**
     * Values for bespeakStatus. The meaning of 4 here differs from the CHECK_ codes in
     * BespeakInfo, so the two sets cannot be compared directly.
     */
    public static final int STATUS_NONE_ORDER = 0;
    public static final int STATUS_NONE_REPORT = 1;
    public static final int STATUS_HAVE_REPORT = 2;
    public static final int STATUS_HAVING_ORDER = 3;
    public static final int STATUS_HAD_ORDER = 4;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bespeakStatus);
        dest.writeString(this.orderBeginDate);
        dest.writeString(this.orderEndDate);
        dest.writeString(this.orderName);
        dest.writeString(this.vid);
    }

    public BespeakVidItem() {
    }

    /**
     * Reads status, begin date, end date, name and vid, matching the write order.
     */
    protected BespeakVidItem(Parcel in) {
        this.bespeakStatus = in.readInt();
        this.orderBeginDate = in.readString();
        this.orderEndDate = in.readString();
        this.orderName = in.readString();
        this.vid = in.readString();
    }

    public static final Creator<BespeakVidItem> CREATOR = new Creator<BespeakVidItem>() {
        @Override
        public BespeakVidItem createFromParcel(Parcel source) {
            return new BespeakVidItem(source);
        }

        @Override
        public BespeakVidItem[] newArray(int size) {
            return new BespeakVidItem[size];
        }
    };
}
