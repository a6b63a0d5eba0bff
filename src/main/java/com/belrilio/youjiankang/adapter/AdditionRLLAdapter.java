/*
 * Lists additions in the custom linear-layout view, each row showing the name, the discounted
 * price and the description. getView always inflates a new row, builds a ViewHolder, stores it as
 * the tag and calls bindView, which reads the holder back from that tag. Only the price returned
 * by getSalePrice for the given discount is shown.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class AdditionRLLAdapter extends LLBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Addition> mData;
    private float additionDisCount;

    public AdditionRLLAdapter(Context context, List<Addition> data, float discount) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        additionDisCount = discount;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Addition getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // A new row is inflated per call because this adapter's getView receives no view to
        // recycle.
        View v = mInflater.inflate(R.layout.item_addition_info, parent, false);
        AdditionRLLAdapter.ViewHolder holder = new AdditionRLLAdapter.ViewHolder();
        holder.name = (TextView)v.findViewById(R.id.tv_additionName);
        holder.price = (TextView)v.findViewById(R.id.tv_price);
        holder.content = (TextView)v.findViewById(R.id.tv_addition_content);
        v.setTag(holder);
        bindView(v, position);
        return v;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Addition data = mData.get(position);
        holder.name.setText(data.name);
        // Two-decimal formatting means a sale price of 160 shows as ￥160.00.
        holder.price.setText("￥" + String.format("%.2f", data.getSalePrice(additionDisCount)));
        holder.content.setText("包含内容:" + data.description);
    }

    class ViewHolder {
        TextView name, price, content;
    }

}
