/*
 * Holds one physical-check order with its package, invoice and bespeak details, and passes it
 * between Android components as a Parcelable. The String getters turn null text fields into the
 * empty string. getShowStatus and getBespeakStatus map the integer status and bespeakStatus codes
 * to display labels. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because a Parcel carries no field names.
 */
package com.belrilio.youjiankang.domain.remote.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {


    //    0    取消
    //    1    待付款 默认
    //    2    已付款
    //    3    退款中
    //    4    已退款
    //    5    未退款

    public static final int STATUS_CANCELED = 0;
    /**
     * Together with STATUS_CANCELED, these are status codes 0 to 5, each of which getShowStatus
     * turns into a label.
     */
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_PAID =2;
    public static final int STATUS_REFUNDING =3;
    public static final int STATUS_REFUND_DONE =4;
    public static final int STATUS_REFUND_FAIL =5;


    /**
     * Values of bespeakStatus used by getBespeakStatus; CHECK_REFUND (6) has no label there and
     * shows as empty.
     */
    public static final int CHECK_NOT_BESPEAK = 0;
    public static final int CHECK_NO_REPORT = 1;
    public static final int CHECK_GOT_REPORT = 2;
    public static final int CHECK_BESPOKEN = 3;
    public static final int CHECK_UNCHECKED = 4;
    public static final int CHECK_CANCELED = 5;
    public static final int CHECK_REFUND = 6;

    //    有效期
    public String checkExpireDate;

    //    体检ID
    public long checkOrderId;

//    发票ID
    public long checkOrderInvoiceId;

//    所属体检方案
    public long checkPlanId;
//    预约ID
    public long checkPlanPackageBespeakId;
//    套餐ID
    public long checkPlanPackageId;

//    预约状态，取值见 CHECK_*
    public int bespeakStatus;
//    预约者身份证

    public String checkUserIdCard;
//    预约者名字
    public String checkUserName;

//    金额折扣
    public float discount;
//  邮寄地址
    public String invoiceAddress;

//    预约发票姓名
    public String invoiceName;

//    预约发票标题
    public String invoiceTitle;

//    订单金额
    public float orderPrice;

//    订单时间
    public String orderTime;
//    套餐名
    public String packageName;
//    套餐价格
    public float packagePrice;
//    实际支付
    public float paymentPrice;
//   退款原因
    public String refundReason;

//    订单状态，取值见 STATUS_*
    public int status;

    //预约发票联系方式
    public String invoicePhoneNumber;


    public String getCheckExpireDate()
    {
        // This getter and the four other single-field String getters below return "" in place of
        // null.
        return checkExpireDate==null?"":checkExpireDate;
    }

    /**
     * Returns a String label for the int bespeakStatus. CHECK_REFUND, and any value outside 0 to
     * 6, match no case and give "".
     */
    public String getBespeakStatus()
    {
        String result = "";
        switch (bespeakStatus)
        {
            case CHECK_NOT_BESPEAK:
                result = "未预约";
                break;
            case CHECK_NO_REPORT:
                result = "已到检未出体检报告";
                break;
            case CHECK_GOT_REPORT:
                result = "已出体检报告";
                break;
            case CHECK_BESPOKEN:
                result = "已预约处理中";
                break;
            case CHECK_UNCHECKED:
                result = "已落单未到检";
                break;
            case CHECK_CANCELED:
                result = "取消";
                break;
        }
        return result;
    }


    public String getCheckUserIdCard()
    {
        return checkUserIdCard==null?"":checkUserIdCard;
    }

    public String getCheckUserName()
    {
        return checkUserName==null?"":checkUserName;
    }

    public String getOrderTime()
    {
        return orderTime==null?"":orderTime;
    }

    public String getPackageName()
    {
        return packageName==null?"":packageName;
    }

    /**
     * Label for status; any code outside 0 to 5 returns the empty string.
     */
    public String getShowStatus()
    {
        String result = "";
        switch (status)
        {
            case STATUS_CANCELED:
                result = "已取消";
                break;
            case STATUS_UNPAID:
                result = "待付款";
                break;
            case STATUS_PAID:
                result = "已付款";
                break;
            case STATUS_REFUNDING:
                result = "退款中";
                break;
            case STATUS_REFUND_DONE:
                result = "已退款";
                break;
            case STATUS_REFUND_FAIL:
                result = "未退款";
                break;
        }
        return result;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 21 fields. Any field added to the class must be written here and read at the
        // same position in OrderInfo(Parcel); otherwise every later field is read with the wrong
        // value or type.
        dest.writeString(checkExpireDate);
        dest.writeLong(checkOrderId);
        dest.writeLong(checkOrderInvoiceId);
        dest.writeLong(checkPlanId);
        dest.writeLong(checkPlanPackageBespeakId);
        dest.writeLong(checkPlanPackageId);
        dest.writeInt(bespeakStatus);
        dest.writeString(checkUserIdCard);
        dest.writeString(checkUserName);
        dest.writeFloat(discount);
        dest.writeString(invoiceAddress);
        dest.writeString(invoiceName);
        dest.writeString(invoiceTitle);
        dest.writeFloat(orderPrice);
        dest.writeString(orderTime);
        dest.writeString(packageName);
        dest.writeFloat(packagePrice);
        dest.writeFloat(paymentPrice);
        dest.writeString(refundReason);
        dest.writeInt(status);
        dest.writeString(invoicePhoneNumber);
    }

    /**
     * Parcelable requires this public static field; Android looks it up to recreate OrderInfo
     * objects from a Parcel and to allocate typed arrays.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. This protected constructor
     * is the only one the class declares.
     */
    protected OrderInfo(Parcel in)
    {
        checkExpireDate = in.readString();
        checkOrderId = in.readLong();
        checkOrderInvoiceId = in.readLong();
        checkPlanId = in.readLong();
        checkPlanPackageBespeakId = in.readLong();
        checkPlanPackageId = in.readLong();
        bespeakStatus = in.readInt();
        checkUserIdCard = in.readString();
        checkUserName = in.readString();
        discount = in.readFloat();
        invoiceAddress = in.readString();
        invoiceName = in.readString();
        invoiceTitle = in.readString();
        orderPrice = in.readFloat();
        orderTime = in.readString();
        packageName = in.readString();
        packagePrice = in.readFloat();
        paymentPrice = in.readFloat();
        refundReason = in.readString();
        status = in.readInt();
        invoicePhoneNumber = in.readString();
    }


}
