/*
 * Renders blood-sugar records as three-column rows: time of day, the value, and a label for when
 * it was measured. The record type selects the label and the LogicUtil rule for that measurement.
 * Fasting, two hours after a meal and random readings each have their own check. An abnormal value
 * becomes red HTML text with a warning icon, which the image getter resolves, and a normal value
 * becomes plain green text. Rows reuse convertView through a holder kept in the tag.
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
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.util.LogicUtil;

import java.util.List;

public class BloodSugarInfoAdapter extends BaseAdapter {
    private List<BloodSugarRecordInfo> bloodSugarRecordInfoList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Html.ImageGetter imgGetter;

    public BloodSugarInfoAdapter(List<BloodSugarRecordInfo> bloodSugarRecordInfoList, Context context) {
        this.bloodSugarRecordInfoList = bloodSugarRecordInfoList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        // resolves <img src='...'> by treating the source as a resource id
        this.imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {
                // The img source is the icon's resource id written by getView, parsed back to an
                // int. A non-numeric source throws NumberFormatException.
                int id = Integer.parseInt(source);
                Drawable d = context.getResources().getDrawable(id);
                // Bounds must be set before Html can draw the icon. The intrinsic size keeps its
                // natural dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
    }

    @Override
    public int getCount() {
        return bloodSugarRecordInfoList == null ? 0 : bloodSugarRecordInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return bloodSugarRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The left column is createTime.substring(11, 16): HH:mm for a yyyy-MM-dd HH:mm:ss
        // timestamp. Input shorter than 16 characters throws.
        BloodSugarRecordInfo recordInfo = bloodSugarRecordInfoList.get(position);
        BloodSugarViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_task_info_item, parent, false);
            viewHolder = new BloodSugarViewHolder();
            viewHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            viewHolder.tv_center = (TextView) convertView.findViewById(R.id.tv_center);
            viewHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored when it was inflated.
            viewHolder = (BloodSugarViewHolder) convertView.getTag();
        }

        // left content
        viewHolder.tv_left.setText(recordInfo.createTime.substring(11, 16));

        // The right column holds a label, not a value, so it is reset to gray on every bind
        // whatever the row showed before.
        viewHolder.tv_right.setTextColor(Color.parseColor("#4F575F"));

        // center and right content by measurement type
        switch (recordInfo.type) {
            // Fasting reading, labelled "空腹". A type matching none of the three cases leaves the
            // center and right text as the row last had them.
            case BloodSugarRecordInfo.STATUS_EMPTY:
                viewHolder.tv_right.setText("空腹");
                if (!LogicUtil.isBloodSugarEmptyNormal(recordInfo.bloodSugarValue))
                    viewHolder.tv_center.setText(Html.fromHtml("<font color=\"#F24747\">" + recordInfo.bloodSugarValue + "</font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                else {
                    // Concatenating with "" turns the number into text, colored green for the
                    // whole view.
                    viewHolder.tv_center.setText("" + recordInfo.bloodSugarValue);
                    viewHolder.tv_center.setTextColor(Color.parseColor("#4DD363"));
                }
                break;
            // Reading two hours after a meal, labelled "餐后2小时". It is judged by the after-meal
            // rule.
            case BloodSugarRecordInfo.STATUS_AFTER_MEAL:
                viewHolder.tv_right.setText("餐后2小时");
                if (!LogicUtil.isBloodSugarAfterMealNormal(recordInfo.bloodSugarValue))
                    viewHolder.tv_center.setText(Html.fromHtml("<font color=\"#F24747\">" + recordInfo.bloodSugarValue + "</font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                else {
                    viewHolder.tv_center.setText("" + recordInfo.bloodSugarValue);
                    viewHolder.tv_center.setTextColor(Color.parseColor("#4DD363"));
                }
                break;
            // Random-time reading, labelled "随机", with its own threshold check.
            case BloodSugarRecordInfo.STATUS_RANDOM:
                viewHolder.tv_right.setText("随机");
                if (!LogicUtil.isBloodSugarRandomNormal(recordInfo.bloodSugarValue))
                    viewHolder.tv_center.setText(Html.fromHtml("<font color=\"#F24747\">" + recordInfo.bloodSugarValue + "</font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                else {
                    viewHolder.tv_center.setText("" + recordInfo.bloodSugarValue);
                    viewHolder.tv_center.setTextColor(Color.parseColor("#4DD363"));
                }
                break;
        }

        // The same view is returned whichever branch ran.
        return convertView;
    }

    private static class BloodSugarViewHolder {
        TextView tv_left;
        TextView tv_center;
        TextView tv_right;
    }

}
