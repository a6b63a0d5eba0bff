/*
 * One bookable add-on item with code, name, description and unit price, passed between Android
 * components as a Parcelable; getSalePrice derives its discounted price.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

import android.os.Parcel;
import android.os.Parcelable;

//预约加项
public class Addition implements Parcelable {
    public String code;//产品编码
    public String description;//加项描述
    public String name;//产品名称
    public float price;//产品价格

    /**
     * Multiplies the stored price by a factor, so discount is a fraction, not a percentage: price
     * 200 with 0.8 gives 160, while passing 80 would give 16000.
     */
    public float getSalePrice(float discount) {
        //特惠价格为产品价格 * 折扣
        return price * discount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeFloat(this.price);
    }

    public Addition() {
    }

    /**
     * Must read in the same order writeToParcel writes: code, description, name, price.
     */
    protected Addition(Parcel in) {
        this.code = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.price = in.readFloat();
    }

    public static final Parcelable.Creator<Addition> CREATOR = new Parcelable.Creator<Addition>() {
        @Override
        public Addition createFromParcel(Parcel source) {
            return new Addition(source);
        }

        @Override
        public Addition[] newArray(int size) {
            return new Addition[size];
        }
    };
}
