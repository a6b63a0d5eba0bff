/*
 * Lists point items in the same point_record_item layout as the history list, but binds only the
 * icon, the category title and the item's description, which goes into the amount view. The
 * layout's time view is never looked up or set. Rows are recycled through a holder stored in the
 * view tag.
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
import com.belrilio.youjiankang.domain.remote.PointItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointItemAdapter extends BaseAdapter {

    private Context context;
    private List<PointItem> pointRecords;

    public PointItemAdapter(Context context, List<PointItem> pointRecords) {
        this.context = context;
        this.pointRecords = pointRecords;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        PointItem record = pointRecords.get(position);
        PointRecordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PointRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.point_record_item, parent, false);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_point_icon);
            viewHolder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_point_name);
            viewHolder.tv_pointamount = (TextView) convertView.findViewById(R.id.tv_point_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointRecordViewHolder) convertView.getTag();
        }
        // An empty icon URL skips loading and clears the icon.
        if (!TextUtils.isEmpty(record.getIconUrl()))
            ImageLoader.getInstance().displayImage(record.getIconUrl(), viewHolder.iv_icon);
        else {
            // Cancels any pending load for the recycled view so a late image from an earlier item
            // cannot reappear in the cleared icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_icon);
            viewHolder.iv_icon.setImageDrawable(null);
        }
        // The title is reset to an empty string rather than skipped, so a reused row never shows
        // the previous item's title.
        if (!TextUtils.isEmpty(record.getCategoryTitle())) {
            viewHolder.tv_itemname.setText(record.getCategoryTitle());
        } else {
            viewHolder.tv_itemname.setText("");
        }
        // The amount slot shows the description text rather than a number.
        viewHolder.tv_pointamount.setText(record.description);
        return convertView;
    }

    /**
     * Three cached child views; the time view is left out.
     */
    private static class PointRecordViewHolder {
        ImageView iv_icon;
        TextView tv_itemname;
        TextView tv_pointamount;
    }
}
