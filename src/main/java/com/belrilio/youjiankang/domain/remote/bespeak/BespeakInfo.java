/*
 * Carries everything about a single booking: the examinee's identity, the chosen package, the
 * examination unit and city, the booking window, the status, and the add-on items with their
 * discount. It is a Parcelable, so writeToParcel and the Parcel constructor must handle the fields
 * in one fixed order. The type field records which screen the booking page was entered from.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//单个预约的信息
public class BespeakInfo implements Parcelable{

    public float additionItemDiscount;
    /**
     * Elements are Addition objects. After unparceling, this list is never null, because the
     * Parcel constructor allocates it before filling it.
     */
    public List<Addition> additionItemList;
    /**
     * 具体预约时间
     */
    public String bespeakDate;
    /**
     * 预约状态
     * 0：未预约
     * 1：未出报告
     * 2：已出报告
     * 3：预约中
     * 4：未审核
     * 5：已取消
     */
    public byte bespeakStatus;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 套餐项目code
     */
    public String checkProductCode;
    /**
     * 套餐项目名称
     */
    public String checkProductName;
    /**
     * 本城市机构地址
     */
    public String checkUnitAddress;
    /**
     * 本城市机构code
     */
    public String checkUnitCode;
    /**
     * 本城市机构名称
     */
    public String checkUnitName;
    /**
     * 本城市机构电话
     */
    public String checkUnitPhoneNumber;
    /**
     * 本城市机构工作时间
     */
    public String checkUnitWorkTime;
    /**
     * 城市code
     */
    public String cityCode;
    /**
     * 城市name
     */
    public String cityName;
    /**
     * 对象姓名
     */
    public String customerName;
    /**
     * 身份证号
     */
    public String idCardNumber;
    /**
     * 婚姻状况
     * 0 未知
     * 1 未婚
     * 2 已婚
     * 3 离异
     */
    public int marryState;
    /**
     * 电话
     */
    public String mobile;
    /**
     * 预约开始日期
     */
    public String orderBeginDate;
    /**
     * 预约结束日期
     */
    public String orderEndDate;
    /**
     * 套餐名
     */
    public String orderName;
    /**
     * 性别
     * 0 未知
     */
    public short sex;
    /**
     * 受检人id
     */
    public String vid;

    /**
     * These status codes are matched against bespeakStatus, which is a byte, so it is widened to
     * int for the comparison. The values and meanings agree with the field's own documentation.
     */
    public static final int CHECK_NOT_BESPEAK = 0;//未预约
    public static final int CHECK_NO_REPORT = 1;//未出报告
    public static final int CHECK_GOT_REPORT = 2;//已出报告
    public static final int CHECK_BESPEAKING = 3;//预约中
    public static final int CHECK_UNCHECKED = 4;//未审核
    public static final int CHECK_CANCELED = 5;//已取消

    /**
     * Values for type. They differ from BespeakItem's, where TYPE_CHECK_PLAN is 2, so constants of
     * the same name from the two classes are not interchangeable.
     */
    public static final int TYPE_CHECK_PLAN = 1;//体检计划里进入
    public static final int TYPE_LOGIN = 2;//登录时进入

    public int type;//此类型用于判定从哪个界面进入该界面

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.additionItemDiscount);
        // writeList records each element together with its class, which is why the reader needs
        // Addition's class loader.
        dest.writeList(this.additionItemList);
        dest.writeString(this.bespeakDate);
        dest.writeByte(this.bespeakStatus);
        dest.writeString(this.birthday);
        dest.writeString(this.checkProductCode);
        dest.writeString(this.checkProductName);
        dest.writeString(this.checkUnitAddress);
        dest.writeString(this.checkUnitCode);
        dest.writeString(this.checkUnitName);
        dest.writeString(this.checkUnitPhoneNumber);
        dest.writeString(this.checkUnitWorkTime);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeString(this.customerName);
        dest.writeString(this.idCardNumber);
        dest.writeInt(this.marryState);
        dest.writeString(this.mobile);
        dest.writeString(this.orderBeginDate);
        dest.writeString(this.orderEndDate);
        dest.writeString(this.orderName);
        // sex is a short but travels as an int. The reader narrows it back with a cast, so values
        // outside the short range would wrap.
        dest.writeInt(this.sex);
        dest.writeString(this.vid);
        // type is appended after all the data fields and the constructor reads it last. A new
        // field added anywhere must go at the same position on both sides.
        dest.writeInt(this.type);
    }

    public BespeakInfo() {
    }

    protected BespeakInfo(Parcel in) {
        this.additionItemDiscount = in.readFloat();
        // A fresh list is allocated so readList has a target to append into. A null list written
        // earlier comes back empty rather than null, since a negative count adds nothing.
        this.additionItemList = new ArrayList<Addition>();
        in.readList(this.additionItemList, Addition.class.getClassLoader());
        this.bespeakDate = in.readString();
        this.bespeakStatus = in.readByte();
        this.birthday = in.readString();
        this.checkProductCode = in.readString();
        this.checkProductName = in.readString();
        this.checkUnitAddress = in.readString();
        this.checkUnitCode = in.readString();
        this.checkUnitName = in.readString();
        this.checkUnitPhoneNumber = in.readString();
        this.checkUnitWorkTime = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.customerName = in.readString();
        this.idCardNumber = in.readString();
        this.marryState = in.readInt();
        this.mobile = in.readString();
        this.orderBeginDate = in.readString();
        this.orderEndDate = in.readString();
        this.orderName = in.readString();
        this.sex = (short) in.readInt();
        this.vid = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<BespeakInfo> CREATOR = new Creator<BespeakInfo>() {
        @Override
        public BespeakInfo createFromParcel(Parcel source) {
            return new BespeakInfo(source);
        }

        @Override
        public BespeakInfo[] newArray(int size) {
            return new BespeakInfo[size];
        }
    };
}
