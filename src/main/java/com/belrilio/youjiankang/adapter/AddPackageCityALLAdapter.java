/*
 * Builds one row per area for the custom linear-layout view, showing the area name and the text
 * returned by getCitys. Each getView call inflates a fresh row and fills it through a ViewHolder
 * bound in its constructor. The list passed in is kept by reference rather than copied.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.CheckUnits;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

/**
 * 追加套餐适用地区
 */

public class AddPackageCityALLAdapter extends LLBaseAdapter {

    private Context mContext;
    private List<CheckUnits.Area> mData;
    private LayoutInflater mInflater;

    @Override
    public int getId(int postition) {
        // The position doubles as the row id.
        return postition;
    }

    public AddPackageCityALLAdapter(Context mContext, List<CheckUnits.Area> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem expects a non-null list and a position below this
        // count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckUnits.Area getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View v = mInflater.inflate(R.layout.item_addpackage_city, parent, false);
        ViewHolder holder = new ViewHolder(v);

        CheckUnits.Area data = getItem(position);

        holder.tvCityArea.setText(data.areaName);
        holder.tvCitys.setText(data.getCitys());

        return v;
    }

    static class ViewHolder {
        @Bind(R.id.tv_city_area)
        TextView tvCityArea;
        @Bind(R.id.tv_citys)
        TextView tvCitys;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
