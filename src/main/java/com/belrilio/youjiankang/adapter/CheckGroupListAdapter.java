/*
 * Lists check groups. Each row shows the group name above a KeyWordLayout of its check index
 * names. Tapping a keyword opens CheckItemExplainActivity and passes it the check item at the same
 * index. Rows are inflated fresh on each call, with no recycling.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.CheckGroupItem;
import com.belrilio.youjiankang.view.Check.CheckItemExplainActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;
import com.belrilio.youjiankang.view.customview.KeyWordLayout.KeyWordAdapter;
import com.belrilio.youjiankang.view.customview.KeyWordLayout.KeyWordLayout;

import java.util.List;

public class CheckGroupListAdapter extends LLBaseAdapter {
    private Context mContext;
    private List<CheckGroupItem> mData;
    private LayoutInflater mInflater;

    public CheckGroupListAdapter(Context context, List<CheckGroupItem> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null? 0:mData.size();
    }

    @Override
    public CheckGroupItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View v;
        v = mInflater.inflate(R.layout.item_check_plan,parent,false);
        final TextView itemName = (TextView) v.findViewById(R.id.tv_check_item_name);
        KeyWordLayout items = (KeyWordLayout) v.findViewById(R.id.kwl_checkplan_detail);
        // Final so the anonymous click listener can capture this group.
        final CheckGroupItem data = getItem(position);
        itemName.setText(data.checkGroupName);
        // The keyword list comes from getCheckIndexStrList. Its order must match checkItemList,
        // because a keyword's index picks the item passed on.
        items.setAdapter(new KeyWordAdapter(mContext,data.getCheckIndexStrList()));
        items.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View item, int position) {
                Intent intent = new Intent(mContext, CheckItemExplainActivity.class);
                // Passed under the key "CheckItem". The putExtra overload that applies requires
                // the item to be Serializable or Parcelable.
                intent.putExtra("CheckItem",data.checkItemList.get(position));
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public int getId(int postition) {
        // The row index serves as its id.
        return postition;
    }
}
