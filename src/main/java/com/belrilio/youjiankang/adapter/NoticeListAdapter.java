/*
 * Shows notices in a list, one row per NoticeItem with its title, content, creation date and a
 * flag icon. getView inflates a row and caches its four widgets in a ViewHolder tag only when no
 * recycled view is offered. bindView then fills whichever row it receives, reading the widgets
 * from that tag.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.NoticeItem;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NoticeItem> mData;

    public NoticeListAdapter(Context context, List<NoticeItem> data) {
        mContext = context;
        mData = data;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null data list is shown as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public NoticeItem getItem(int position) {
        // Returns NoticeItem rather than Object, so bindView needs no cast.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notice_list, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.summery = (TextView) convertView.findViewById(R.id.tv_summery);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.flag = (ImageView) convertView.findViewById(R.id.iv_flag);

            convertView.setTag(holder);
        }

        bindView(convertView, position);

        return convertView;
    }

    private void bindView(View v, int position) {
        NoticeItem item = getItem(position);

        ViewHolder holder = (ViewHolder) v.getTag();

        holder.title.setText(item.title);

        holder.summery.setText(item.content);

        holder.date.setText(item.createDate);

        // The flag is visible only when status equals STATUS_NEW and is set to GONE otherwise, so
        // a recycled row that once held a new notice does not keep its flag.
        holder.flag.setVisibility(item.status == NoticeItem.STATUS_NEW ? View.VISIBLE : View.GONE);
    }

    class ViewHolder {
        TextView title;
        TextView summery;
        TextView date;
        ImageView flag;
    }
}
