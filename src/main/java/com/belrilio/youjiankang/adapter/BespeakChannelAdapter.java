/*
 * Adapts a list of check units for a list view, one row per unit showing its name, address,
 * working time and phone number. getView inflates a row and caches its ViewHolder only when no
 * recycled view is passed. bindView refills all four fields on every call, recycled rows included.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.check.CheckUnits;

import java.util.List;

public class BespeakChannelAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 加载xml用
     */
    private LayoutInflater mInflater;
    /**
     * 体检机构数据列表
     */
    private List<CheckUnits> mData;

    /**
     * BespeakChannelAdapter类的构造函数
     *
     * @param context  上下文对象
     * @param checkUnitChannelsGroups 体检机构数据列表
     */
    public BespeakChannelAdapter(Context context, List<CheckUnits> checkUnitChannelsGroups) {
        mContext = context;
        mData = checkUnitChannelsGroups;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取条目数
     *
     * @return 体检机构数量
     */
    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and bindView expect a position below this count.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 获取对应位置的对象
     *
     * @param position 条目索引
     * @return 对应的体检机构
     */
    @Override
    public CheckUnits getItem(int position) {
        return mData.get(position);
    }

    /**
     * 获取item的id
     *
     * @param position
     * @return position本身
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * 获取对应位置的item的View内容
     *
     * @param position    对应条目索引
     * @param convertView 需要重写的View
     * @param parent      父节点视图
     * @return 当前条目的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows need a holder. Recycled rows already carry the one attached here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel_list, parent, false);
            BespeakChannelAdapter.ViewHolder holder = new BespeakChannelAdapter.ViewHolder();
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.addressTV = (TextView) convertView.findViewById(R.id.tv_address);
            holder.phoneNumTV = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        bindView(convertView, position);
        return convertView;
    }

    /**
     * 绑定体检机构数据到当前View，填充数据
     *
     * @param v        需要绑定数据的View
     * @param position 对应位置的体检机构数据
     */
    private void bindView(View v, int position) {
        BespeakChannelAdapter.ViewHolder holder = (BespeakChannelAdapter.ViewHolder) v.getTag();
        CheckUnits data = mData.get(position);
        holder.channelName.setText(data.name);
        holder.addressTV.setText(data.address);
        // Concatenating with an empty string turns workTime into text whatever its type; a null
        // value shows as "null".
        holder.timeTV.setText(data.workTime + "");
        // The phone number follows a fixed label prefix.
        holder.phoneNumTV.setText("联系电话:" + data.phoneNumber);
    }

    /**
     * ViewHolder类，缓存条目中的控件
     */
    class ViewHolder {
        TextView channelName,addressTV,phoneNumTV,timeTV;
    }

}
