/*
 * Fills a grid with city name cells for one letter group and highlights the chosen city. Each
 * cell's TextView is stored as its view tag, so recycled cells skip the lookup.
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
import com.belrilio.youjiankang.domain.remote.CityCenter;

import java.util.List;

public class CheckPlanCityGridViewAdapter extends BaseAdapter {
    private List<CityCenter> mCitys;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The city to highlight. It is fixed at construction, and no code here changes it.
     */
    private CityCenter mChoosedCity;

    public CheckPlanCityGridViewAdapter(Context context, List<CityCenter> citys, CityCenter choosedCity) {
        mContext = context;
        mCitys = citys;
        mChoosedCity = choosedCity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public CityCenter getItem(int position) {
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
            convertView.setTag(cityTV);
        } else {
            cityTV = (TextView) convertView.getTag();
        }
        CityCenter city = getItem(position);
        cityTV.setText(city.cityName);

        // Matching uses CityCenter.equals. Both branches set the text colour and background, so a
        // recycled cell never keeps the look of the city it showed before.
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
