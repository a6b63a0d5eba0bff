/*
 * Renders blood-pressure records as three-column rows: time of day, systolic value and diastolic
 * value. LogicUtil checks each value. An abnormal value is shown as red HTML text followed by a
 * warning icon, which the image getter resolves. A normal value is shown as plain green text. Rows
 * reuse convertView through a holder kept in the tag.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.util.LogicUtil;

import java.util.List;

public class BloodPressureInfoAdapter extends BaseAdapter {
    private List<BloodPressureRecordInfo> bloodPressureRecordInfoList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Html.ImageGetter imgGetter;

    public BloodPressureInfoAdapter(List<BloodPressureRecordInfo> bloodPressureRecordInfoList, Context context) {
        this.bloodPressureRecordInfoList = bloodPressureRecordInfoList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        // resolves <img src='...'> by treating the source as a resource id
        this.imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {
                // getView writes the icon's integer resource id into the img source, so parsing
                // recovers it. A non-numeric source would throw NumberFormatException.
                int id = Integer.parseInt(source);
                Drawable d = context.getResources().getDrawable(id);
                // Html needs the drawable's bounds set to draw it. Using the intrinsic size keeps
                // the icon at its natural dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
    }

    @Override
    public int getCount() {
        return bloodPressureRecordInfoList == null ? 0 : bloodPressureRecordInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return bloodPressureRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's time is createTime.substring(11, 16). For a timestamp laid out as yyyy-MM-dd
        // HH:mm:ss this yields HH:mm, and a string shorter than 16 characters throws.
        BloodPressureRecordInfo recordInfo = bloodPressureRecordInfoList.get(position);
        BloodPressureViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_task_info_item, parent, false);
            viewHolder = new BloodPressureViewHolder();
            viewHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            viewHolder.tv_center = (TextView) convertView.findViewById(R.id.tv_center);
            viewHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps the holder created when it was first inflated.
            viewHolder = (BloodPressureViewHolder) convertView.getTag();
        }

        // left content
        viewHolder.tv_left.setText(recordInfo.createTime.substring(11, 16));

        //  center content
        if (!LogicUtil.isBloodPressSBPNormal(recordInfo.sbpvalue))
            viewHolder.tv_center.setText(Html.fromHtml("<font color=\"#F24747\">" + recordInfo.sbpvalue + "</font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
        else {
            // Concatenating with "" turns the number into text. Here the color applies to the
            // whole view, while the abnormal branch colors only through the font tag.
            viewHolder.tv_center.setText("" + recordInfo.sbpvalue);
            viewHolder.tv_center.setTextColor(Color.parseColor("#4DD363"));
        }

        // right content
        if (!LogicUtil.isBloodPressDBPNormal(recordInfo.dbpvalue))
            viewHolder.tv_right.setText(Html.fromHtml("<font color=\"#F24747\">" + recordInfo.dbpvalue + "</font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
        else {
            // Same pattern as the systolic column, checked with the diastolic rule.
            viewHolder.tv_right.setText("" + recordInfo.dbpvalue);
            viewHolder.tv_right.setTextColor(Color.parseColor("#4DD363"));
        }

        return convertView;
    }

    /**
     * Static so that holders hold no reference to the adapter.
     */
    private static class BloodPressureViewHolder {
        TextView tv_left;
        TextView tv_center;
        TextView tv_right;
    }


}
