/*
 * Parcelable check-up package from the network, with nested Parcelable CheckItem and AddPackage
 * types so the whole tree can pass between Android components. All fields, including the derived
 * singleCheckItemNameList, travel through writeToParcel and the Parcel constructor, which must
 * keep the same order. The get...Names helpers join each list into one string with the '、'
 * separator and show a fixed placeholder when there is nothing to list. Inside this file,
 * CheckItem means the nested class, not the package-level CheckItem.
 */
package com.belrilio.youjiankang.domain.remote.check;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从网络返回的套餐实体
 */
public class CheckPlanPackage implements Parcelable {
    public String mnPackageCode;
    public long packageId;
    public byte canBuy;
    public String packageName;
    public String preferentialPrice;
    public String retailPrice;

    public List<AddPackage> addPackageList;
    /**
     * Holds the nested CheckItem, which carries only a name, an explanation and index names.
     */
    public ArrayList<CheckItem> checkItemList;

    //处理后的数据, 没有明细的单项项目列表
    public List<String> singleCheckItemNameList;

    public CheckPlanPackage() {
    }

    /**
     * 获取此套餐的检查项目名字列表字符串
     */
    public String getCheckItemNames() {
        // Starts as the placeholder and is replaced only if at least one name was appended. Null
        // or blank names are skipped, so a list of only blank names still yields the placeholder.
        String checkItemNames = "暂无明细";
        if (checkItemList != null && !checkItemList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (CheckItem checkItem : checkItemList) {
                if (StringUtil.isTrimEmpty(checkItem.checkItemName)) {
                    continue;
                }
                sb.append(checkItem.checkItemName);
                sb.append('、');
            }
            // A non-zero length means at least one name and its separator were added; cutting the
            // last char removes that trailing '、'. For example, names A, blank, B give "A、B".
            if (sb.length() > 0) {
                checkItemNames = sb.substring(0, sb.length() - 1);
            }
        }
        return checkItemNames;
    }

    /**
     * Joins singleCheckItemNameList with '、' under a different placeholder; unlike
     * getCheckItemNames, it does not skip blank entries.
     */
    public String getSingleCheckItemNames() {
        String checkItemNames = "暂无建议购买项目";
        if (singleCheckItemNameList != null && !singleCheckItemNameList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String singleCheckItemName : singleCheckItemNameList) {
                sb.append(singleCheckItemName);
                sb.append('、');
            }
            // The list is non-empty here, so at least one separator was appended and the cut stays
            // in range.
            checkItemNames = sb.substring(0, sb.length() - 1);
        }
        return checkItemNames;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. writeList writes each element as a tagged value,
     * which for AddPackage and CheckItem goes through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mnPackageCode);
        dest.writeLong(this.packageId);
        dest.writeByte(this.canBuy);
        dest.writeString(this.packageName);
        dest.writeString(this.preferentialPrice);
        dest.writeString(this.retailPrice);
        dest.writeList(this.addPackageList);
        dest.writeList(this.checkItemList);
        dest.writeStringList(this.singleCheckItemNameList);
    }

    /**
     * Reads in write order. Both object lists are created here and then filled by readList, so
     * they are non-null after unparceling; the class loaders let readList resolve each element's
     * CREATOR. createStringArrayList returns null when null was written.
     */
    protected CheckPlanPackage(Parcel in) {
        this.mnPackageCode = in.readString();
        this.packageId = in.readLong();
        this.canBuy = in.readByte();
        this.packageName = in.readString();
        this.preferentialPrice = in.readString();
        this.retailPrice = in.readString();
        this.addPackageList = new ArrayList<AddPackage>();
        in.readList(this.addPackageList, AddPackage.class.getClassLoader());
        this.checkItemList = new ArrayList<CheckItem>();
        in.readList(this.checkItemList, CheckItem.class.getClassLoader());
        this.singleCheckItemNameList = in.createStringArrayList();
    }

    /**
     * Entry point Android uses to rebuild packages and arrays of them.
     */
    public static final Parcelable.Creator<CheckPlanPackage> CREATOR = new Parcelable.Creator<CheckPlanPackage>() {
        @Override
        public CheckPlanPackage createFromParcel(Parcel source) {
            return new CheckPlanPackage(source);
        }

        @Override
        public CheckPlanPackage[] newArray(int size) {
            return new CheckPlanPackage[size];
        }
    };

    /**
     * Parcelable item nested in a package; a separate type from the package-level CheckItem, which
     * is Serializable and carries codes and CheckIndex lists.
     */
    public static class CheckItem implements Parcelable {
        public String checkItemName;
        public String explain;
        public List<String> checkIndexNameList;

        public CheckItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order must match the protected constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.checkItemName);
            dest.writeString(this.explain);
            dest.writeStringList(this.checkIndexNameList);
        }

        protected CheckItem(Parcel in) {
            this.checkItemName = in.readString();
            this.explain = in.readString();
            this.checkIndexNameList = in.createStringArrayList();
        }

        public static final Parcelable.Creator<CheckItem> CREATOR = new Parcelable.Creator<CheckItem>() {
            @Override
            public CheckItem createFromParcel(Parcel source) {
                return new CheckItem(source);
            }

            @Override
            public CheckItem[] newArray(int size) {
                return new CheckItem[size];
            }
        };

        /**
         * Returns "" for a null or empty checkIndexNameList, otherwise joins with '、' and drops
         * the trailing separator; [x, y] gives "x、y".
         */
        public String getCheckItems() {
            String checkItems;
            if (checkIndexNameList == null || checkIndexNameList.isEmpty()) {
                checkItems = "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (String checkIndexName : checkIndexNameList) {
                    sb.append(checkIndexName);
                    sb.append('、');
                }
                checkItems = sb.substring(0, sb.length() - 1);

            }
            return checkItems;
        }

    }

    /**
     * Add-on to a package, with its prices kept as strings and a plain list of item names.
     */
    public static class AddPackage implements Parcelable {
        public long addPackageId;
        public String addPackageName;
        public String mnAddPackageCode;
        public String retailPrice;
        public String totalItemPrice;
        public List<String> checkItemList;

        public AddPackage() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the protected AddPackage constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.addPackageId);
            dest.writeString(this.addPackageName);
            dest.writeString(this.mnAddPackageCode);
            dest.writeString(this.retailPrice);
            dest.writeString(this.totalItemPrice);
            dest.writeStringList(this.checkItemList);
        }

        protected AddPackage(Parcel in) {
            this.addPackageId = in.readLong();
            this.addPackageName = in.readString();
            this.mnAddPackageCode = in.readString();
            this.retailPrice = in.readString();
            this.totalItemPrice = in.readString();
            this.checkItemList = in.createStringArrayList();
        }

        public static final Parcelable.Creator<AddPackage> CREATOR = new Parcelable.Creator<AddPackage>() {
            @Override
            public AddPackage createFromParcel(Parcel source) {
                return new AddPackage(source);
            }

            @Override
            public AddPackage[] newArray(int size) {
                return new AddPackage[size];
            }
        };

        /**
         * Same join and placeholder as the outer getCheckItemNames, but blank names are kept, not
         * skipped.
         */
        public String getCheckItemNames() {
            String checkItemNames = "暂无明细";
            if (checkItemList != null && !checkItemList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String item : checkItemList) {
                    sb.append(item);
                    sb.append('、');
                }
                checkItemNames = sb.substring(0, sb.length() - 1);
            }
            return checkItemNames;
        }
    }

}
