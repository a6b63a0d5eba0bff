/*
 * Feeds a grid of city cells, each a single text view showing the city name. The cell whose city
 * equals the chosen city gets white text on a green rounded background, and every other cell gets
 * black text on the keyword background. A cell's TextView is stored as the view's tag when it is
 * first inflated, so a recycled cell skips the lookup.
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

public class BespeakCityGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<City> mCitys;
    /**
     * Compared against each item with equals. A null chosen city matches nothing, so no cell is
     * highlighted.
     */
    private City mChoosedCity;

    public BespeakCityGridViewAdapter(Context mContext, List<City> cities, City choosedCity) {
        this.mContext = mContext;
        this.mCitys = cities;
        this.mChoosedCity = choosedCity;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells instead of failing.
        return mCitys == null? 0:mCitys.size();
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
            convertView = mInflater.inflate(R.layout.item_gv_city,parent,false);
            cityTV = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(cityTV);
        } else {
            cityTV = (TextView) convertView.getTag();
        }
        City city = getItem(position);
        cityTV.setText(city.name);
        // Both branches set the text color and the background, because a recycled cell still
        // carries the styling of the city it last showed.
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
