/*
 * One add-on bundle offered with a check plan, holding its name, price and the names of the items
 * it contains. It is parceled inside CheckPlanBespeakInfo's addPackageList, and getItemString
 * builds the contents text.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Describe : 新增加套餐model
 */
public class CheckPlanAddPackage implements Parcelable {
    public List<String> itemList; //项目列表
    public String name;                    //加项包名称
    public float price;   //加项包价格

    /**
     * Parcelable重写
     *
     * @param in
     */
    protected CheckPlanAddPackage(Parcel in) {
        // createStringArrayList pairs with writeStringList, and a list written as null reads back
        // as null.
        itemList = in.createStringArrayList();
        name = in.readString();
        price = in.readFloat();
    }

    /**
     * 返回包含内容
     * @return
     */
    public String getItemString() {
        // Returns an empty string for a null or empty list. Otherwise it returns the label
        // followed by the items joined with a full-width comma, e.g. [A, B] gives 包含内容：A，B.
        return (this.itemList != null && this.itemList.size() > 0) ? "包含内容：" + TextUtils.join("，", this.itemList) : "";
    }

    public static final Creator<CheckPlanAddPackage> CREATOR = new Creator<CheckPlanAddPackage>() {
        @Override
        public CheckPlanAddPackage createFromParcel(Parcel in) {
            return new CheckPlanAddPackage(in);
        }

        @Override
        public CheckPlanAddPackage[] newArray(int size) {
            return new CheckPlanAddPackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(itemList);
        dest.writeString(name);
        dest.writeFloat(price);
    }

}
