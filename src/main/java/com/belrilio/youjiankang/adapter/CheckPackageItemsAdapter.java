/*
 * Shows each CheckItem of a plan package as a recycled row. The item name always shows, and the
 * names of its check indexes are joined onto one line that appears only when there are any.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;

import java.util.List;

/**
 * Rows of the items in a check-plan package: the item name and the names of its check indexes.
 */
public class CheckPackageItemsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CheckPlanPackage.CheckItem> mData;

    public CheckPackageItemsAdapter(Context context, List<CheckPlanPackage.CheckItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list yields no rows; getItem does no check of its own.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckPlanPackage.CheckItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_package_items_adapter, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_check_package_item_name);
        TextView tv_indexes = (TextView) convertView.findViewById(R.id.tv_check_package_item_indexes);
        CheckPlanPackage.CheckItem item = getItem(position);
        tv_name.setText(item.checkItemName);
        // A null list and an empty list are treated alike and hide the index line. Visibility is
        // set in both branches because a reused row may still carry the other state.
        if (item.checkIndexNameList == null || item.checkIndexNameList.isEmpty()) {
            tv_indexes.setVisibility(View.GONE);
        } else {
            tv_indexes.setVisibility(View.VISIBLE);
            // For example, the names ["A", "B"] become "A、B", joined with the ideographic comma
            // and nothing after the last name.
            tv_indexes.setText(TextUtils.join("、", item.checkIndexNameList));
        }
        return convertView;
    }
}
