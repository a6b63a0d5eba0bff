/*
 * Shows a history of point records in point_record_item rows, each with an icon, category title,
 * record time and signed amount. Rows are recycled through a holder kept in the view tag. Every
 * field is rewritten on each bind, so nothing carries over from the record a reused row showed
 * before.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PointRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PointRecord> pointRecords;

    public PointHistoryAdapter(Context context, List<PointRecord> pointRecords) {
        this.context = context;
        this.pointRecords = pointRecords;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return pointRecords == null ? 0 : pointRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return pointRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointRecord record = pointRecords.get(position);
        PointRecordViewHolder viewHolder;
        // Inflation and view lookups happen only for new rows; reused rows read their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new PointRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.point_record_item, parent, false);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_point_icon);
            viewHolder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_point_name);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_point_time);
            viewHolder.tv_pointamount = (TextView) convertView.findViewById(R.id.tv_point_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointRecordViewHolder) convertView.getTag();
        }
        // Icon, title and time are each set from the record's value, or cleared when it is empty.
        if (!TextUtils.isEmpty(record.iconUrl))
            ImageLoader.getInstance().displayImage(record.iconUrl, viewHolder.iv_icon);
        else {
            // Cancelling first stops a still-running load for the row's previous record from
            // filling the icon after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_icon);
            viewHolder.iv_icon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(record.categoryTitle)) {
            viewHolder.tv_itemname.setText(record.categoryTitle);
        } else {
            viewHolder.tv_itemname.setText("");
        }
        if (!TextUtils.isEmpty(record.recordTime))
            viewHolder.tv_date.setText(record.recordTime);
        else
            viewHolder.tv_date.setText("");
        // The sign comes from type alone: type 1 gives "+" and any other type "-". So pointNumber
        // 20 shows as "+20" for type 1 and "-20" for type 2.
        viewHolder.tv_pointamount.setText((record.type == 1 ? "+" : "-") + record.pointNumber);
        return convertView;
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    private static class PointRecordViewHolder {
        ImageView iv_icon;
        TextView tv_itemname;
        TextView tv_date;
        TextView tv_pointamount;
    }
}
