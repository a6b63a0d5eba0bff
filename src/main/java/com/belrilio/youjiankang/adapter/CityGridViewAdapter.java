/*
 * Fills a grid with the city names of one letter group and marks the selected city with white text
 * on a green rounded background. The selection is fixed when the adapter is built, so showing a
 * new selection needs a new adapter, which is what OrderCityListAdapter creates on each bind.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.City;

import java.util.List;

/**
 * 订单-城市适配器
 */
public class CityGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCitys;
    /**
     * Compared with each city through City.equals; when it is null no cell matches, so none is
     * highlighted.
     */
    private City mChoosedCity;
    private LayoutInflater mInflater;

    public CityGridViewAdapter(Context mContext, List<City> mCitys, City mChoosedCity) {
        this.mContext = mContext;
        this.mCitys = mCitys;
        this.mChoosedCity = mChoosedCity;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public City getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cityTV;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gv_city, parent, false);
            cityTV = (TextView) convertView.findViewById(R.id.tv_city);
            // The tag holds the TextView itself rather than a holder, since a cell has only that
            // one child to look up.
            convertView.setTag(cityTV);
        } else {
            cityTV = (TextView) convertView.getTag();
        }

        City city = getItem(position);
        cityTV.setText(city.name);
        // Both branches set color and background, because a recycled cell may still carry the
        // highlight of another city.
        if (city.equals(mChoosedCity)) {
            cityTV.setTextColor(Color.WHITE);
            cityTV.setBackgroundResource(R.drawable.bg_calendar_green_corner);
        } else {
            cityTV.setBackgroundResource(R.drawable.bg_keyword_item);
            cityTV.setTextColor(Color.BLACK);
        }

        return convertView;
    }

}
