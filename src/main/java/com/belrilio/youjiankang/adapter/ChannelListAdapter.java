/*
 * Shows a list of CheckUnits, each row giving the unit's name, address, opening hours and contact
 * number. getView inflates item_channel_list with a ViewHolder only when no view is recycled.
 * bindView then refreshes all four texts from the item at that position.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.CheckUnits;

import java.util.List;

/**.
 * 渠道列表适配器
 */

public class ChannelListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * getCount treats null as zero rows, while bindView reads it by index without a check.
     */
    private List<CheckUnits> mData;

    private LayoutInflater mInflater;

    public ChannelListAdapter(Context mContext, List<CheckUnits> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckUnits getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel_list, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.addressTV = (TextView) convertView.findViewById(R.id.tv_address);
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.phoneNumTV = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }

        // Runs for new and recycled rows alike, so every text is overwritten and nothing is left
        // over from an earlier item.
        bindView(convertView, position);

        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        CheckUnits data = mData.get(position);
        holder.channelName.setText(data.name);
        holder.addressTV.setText(data.address);
        // Hours and phone number get fixed Chinese label prefixes; by Java string concatenation, a
        // null field appears as the text "null".
        holder.timeTV.setText("营业时间:" + data.workTime);
        holder.phoneNumTV.setText("联系电话:" + data.phoneNumber);
    }

    class ViewHolder {
        TextView addressTV, channelName, timeTV, phoneNumTV;
    }

}
