/*
 * Feeds a standard list of check centers, showing each center's name, address, working hours and
 * phone number. Rows are recycled through convertView. A ViewHolder stored as the view tag lets
 * bindView refill the four TextViews without repeated lookups.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.CityCenter.CheckCenter;

import java.util.List;

public class CheckPlanChannelAdapter extends BaseAdapter {
    private List<CheckCenter> checkCenterList;
    private Context mContext;
    private LayoutInflater mInflater;

    public CheckPlanChannelAdapter(Context context, List<CheckCenter> checkCenterList) {
        mContext = context;
        this.checkCenterList = checkCenterList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return checkCenterList == null ? 0 : checkCenterList.size();
    }

    @Override
    public CheckCenter getItem(int position) {
        return checkCenterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a new holder. A recycled row already carries one in its
        // tag, which bindView reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel_list, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.addressTV = (TextView) convertView.findViewById(R.id.tv_address);
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.phoneNumTV = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        CheckCenter data = checkCenterList.get(position);
        holder.channelName.setText(data.name);
        holder.addressTV.setText(data.address);
        // Concatenating with an empty string turns workTime into text, so a numeric value is shown
        // as digits rather than taken as a string resource id.
        holder.timeTV.setText(data.workTime + "");
        // The phone number is shown after a fixed label prefix.
        holder.phoneNumTV.setText("联系电话:" + data.phoneNumber);
    }

    /**
     * Caches a row's four TextViews. A row's tag holds one of these once getView has inflated it.
     */
    class ViewHolder {
        TextView channelName;
        TextView addressTV;
        TextView timeTV;
        TextView phoneNumTV;
    }
}
