/*
 * Carries the booking details for one check plan package: the examinee, the chosen check center,
 * the package contents and price, the add-on bundles and the status. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, with nested CheckPlanAddPackage objects written
 * through their own CREATOR, so any new field must be added at the same place in both.
 * getPackageContent formats the package items for display.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

//计划预约的信息
public class CheckPlanBespeakInfo implements Parcelable {
    /**
     * Status codes for bespeakStatus. 0 to 5 match BespeakInfo, and 6 adds refunding.
     */
    public static final int CHECK_NOT_BESPEAK = 0;//未预约
    public static final int CHECK_NO_REPORT = 1;//未出报告
    public static final int CHECK_GOT_REPORT = 2;//已出报告
    public static final int CHECK_BESPEAKING = 3;//预约中
    public static final int CHECK_UNCHECKED = 4;//未审核
    public static final int CHECK_CANCELED = 5;//已取消
    public static final int CHECK_REFUNDED = 6;//退款中

    public List<CheckPlanAddPackage> addPackageList;//加项包列表
    public String bespeakDate;//预约时间
    /**
     * Stored as a byte, so it is compared with the int constants above after widening.
     */
    public byte bespeakStatus;//预约状态
    public String birthday;//生日
    public String checkCenterAddress;//地址
    public String checkCenterName;//机构名字
    public String checkCenterPhoneNumber;//电话
    public String checkCenterWorkTime;//工作时间
    public long checkPlanId;//计划项目id（订单id
    public long checkPlanPackageId;//计划套餐id
    public String checkUserIdCard;//身份证号 预签
    public String checkUserName;//姓名 预签
    public long commCheckCenterCode;
    /**
     * Item names shown by getPackageContent, parceled as a plain string list.
     */
    public List<String> packageItemList;//套餐内容
    public String packageName;//套餐名
    public float packagePrice;//套餐价
    public String phoneNumber;//电话
    public byte sex;//性别
    public byte marryState;//婚姻状态

    public CheckPlanBespeakInfo() {
    }

    /**
     * 预约套餐内容
     *
     * @return
     */
    public String getPackageContent() {
        // Joins items with a full-width comma, e.g. [X, Y] gives X，Y. A null or empty list yields
        // an empty string instead.
        return (this.packageItemList != null && this.packageItemList.size() > 0) ? TextUtils.join("，", this.packageItemList) : "";
    }

    /**
     * 此处为Parcelable重写
     *
     * @param in
     */
    protected CheckPlanBespeakInfo(Parcel in) {
        // createTypedArrayList needs the element CREATOR because writeTypedList stores no class
        // names. A list written as null reads back as null.
        addPackageList = in.createTypedArrayList(CheckPlanAddPackage.CREATOR);
        bespeakDate = in.readString();
        bespeakStatus = in.readByte();
        birthday = in.readString();
        checkCenterAddress = in.readString();
        checkCenterName = in.readString();
        checkCenterPhoneNumber = in.readString();
        checkCenterWorkTime = in.readString();
        checkPlanId = in.readLong();
        checkPlanPackageId = in.readLong();
        checkUserIdCard = in.readString();
        checkUserName = in.readString();
        commCheckCenterCode = in.readLong();
        packageItemList = in.createStringArrayList();
        packageName = in.readString();
        packagePrice = in.readFloat();
        phoneNumber = in.readString();
        sex = in.readByte();
        marryState = in.readByte();
    }

    public static final Creator<CheckPlanBespeakInfo> CREATOR = new Creator<CheckPlanBespeakInfo>() {
        @Override
        public CheckPlanBespeakInfo createFromParcel(Parcel in) {
            return new CheckPlanBespeakInfo(in);
        }

        @Override
        public CheckPlanBespeakInfo[] newArray(int size) {
            return new CheckPlanBespeakInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor exactly: the typed list goes first, then the
        // scalars, with packageItemList between commCheckCenterCode and packageName.
        dest.writeTypedList(addPackageList);
        dest.writeString(bespeakDate);
        dest.writeByte(bespeakStatus);
        dest.writeString(birthday);
        dest.writeString(checkCenterAddress);
        dest.writeString(checkCenterName);
        dest.writeString(checkCenterPhoneNumber);
        dest.writeString(checkCenterWorkTime);
        dest.writeLong(checkPlanId);
        dest.writeLong(checkPlanPackageId);
        dest.writeString(checkUserIdCard);
        dest.writeString(checkUserName);
        dest.writeLong(commCheckCenterCode);
        dest.writeStringList(packageItemList);
        dest.writeString(packageName);
        dest.writeFloat(packagePrice);
        dest.writeString(phoneNumber);
        dest.writeByte(sex);
        dest.writeByte(marryState);
    }
}
