/*
 * Parcelable query data for a booking, passed between Android components. The Parcel constructor
 * and writeToParcel handle the same twelve fields in the same order. The TYPE_ and STATUS_
 * constants are small ints (1 to 2 and 0 to 5) that fit the byte fields type and bespeakStatus.
 */
package com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryBespeakInfo implements Parcelable {

    public static final int TYPE_CHECK_PLAN_BESPEAK = 1;
    public static final int TYPE_BESPEAK = 2;

    public static final int STATUS_NONE_ORDER = 0;
    public static final int STATUS_NONE_REPORT = 1;
    public static final int STATUS_HAVE_REPORT = 2;
    public static final int STATUS_BESPEAKING = 3;
    public static final int STATUS_HAD_ORDER = 4;
    public static final int STATUS_CANCELED = 5;

    public byte type;

    public String orderBeginDate;
    public String orderEndDate;

    //type为2时，传递以下一个
    public long checkPlanPackageId;

    //type为1或2时，都要传递以下的
    public String packageName;
    public String birthday;
    public byte marryState;
    public String phoneNumber;
    public byte sex;

    /**
     * Starts at -1, outside the STATUS_ range of 0 to 5, so an instance that was never given a
     * status can be told apart; a byte keeps -1 unchanged through the Parcel.
     */
    public byte bespeakStatus = -1;

    //预约状态为3时，传递以下的数据
    public String orderName;
    public String vid;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel stores no field names,
     * so one mismatch would shift every later value. This is the only constructor here, and
     * CREATOR uses it.
     */
    protected QueryBespeakInfo(Parcel in) {
        type = in.readByte();
        orderBeginDate = in.readString();
        orderEndDate = in.readString();
        checkPlanPackageId = in.readLong();
        packageName = in.readString();
        birthday = in.readString();
        marryState = in.readByte();
        phoneNumber = in.readString();
        sex = in.readByte();
        bespeakStatus = in.readByte();
        orderName = in.readString();
        vid = in.readString();
    }

    /**
     * Writes the twelve fields in the order the Parcel constructor reads them, so both must change
     * together when a field is added or moved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(type);
        dest.writeString(orderBeginDate);
        dest.writeString(orderEndDate);
        dest.writeLong(checkPlanPackageId);
        dest.writeString(packageName);
        dest.writeString(birthday);
        dest.writeByte(marryState);
        dest.writeString(phoneNumber);
        dest.writeByte(sex);
        dest.writeByte(bespeakStatus);
        dest.writeString(orderName);
        dest.writeString(vid);
    }

    /**
     * Returns 0 because no written field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild single instances
     * and typed arrays from a Parcel.
     */
    public static final Creator<QueryBespeakInfo> CREATOR = new Creator<QueryBespeakInfo>() {
        @Override
        public QueryBespeakInfo createFromParcel(Parcel in) {
            return new QueryBespeakInfo(in);
        }

        @Override
        public QueryBespeakInfo[] newArray(int size) {
            return new QueryBespeakInfo[size];
        }
    };
}
