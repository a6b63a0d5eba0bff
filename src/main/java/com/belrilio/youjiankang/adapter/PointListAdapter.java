/*
 * Supplies point items to an LLBaseAdapter from AdapterLinearLayout, building each row from
 * point_record_item with icon, title and signed point number. getView here takes the parent and a
 * position, and inflates a fresh view on every call with no holder or recycled view.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PointItem;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointListAdapter extends LLBaseAdapter {

    private List<PointItem> mDatas;

    private Context mContext;

    public PointListAdapter(Context context, List<PointItem> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PointItem getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The id is simply the position.
     */
    @Override
    public int getId(int postition) {
        return postition;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.point_record_item, parent, false);
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_point_icon);
        TextView tv_itemname = (TextView) convertView.findViewById(R.id.tv_point_name);
        TextView tv_pointamount = (TextView) convertView.findViewById(R.id.tv_point_amount);
        PointItem record = getItem(position);
        ImageLoader.getInstance().displayImage(record.getIconUrl(), iv_icon);
        tv_itemname.setText(record.getCategoryTitle());
        // Only non-negative values get an explicit "+", because negatives already carry their
        // minus: 8 shows "+8", 0 shows "+0" and -15 shows "-15".
        tv_pointamount.setText((record.getPointNumber() >= 0 ? "+" : "") + record.getPointNumber());
        return convertView;
    }
}
