/*
 * Shows cities grouped by first letter, one row per letter with a header and a nested grid of that
 * letter's cities, and remembers which city the user taps. The constructor and
 * notifyDataSetChanged both rebuild the CityArea groups from the flat City list. Each getView
 * builds a fresh CityGridViewAdapter that carries the current choice. A tap in any grid stores the
 * city and calls notifyDataSetChanged, which regroups and redraws every row so only the new choice
 * is highlighted. getmChoosedCity exposes the choice, which is null until the first tap.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.City;
import com.belrilio.youjiankang.view.customview.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单城市列表适配器
 */
public class OrderCityListAdapter extends BaseAdapter {


    private Context mContext;


    /**
     * Groups derived from data; null when data is null.
     */
    private List<CityArea> mData;

    /**
     * The flat list as passed in, kept so the groups can be rebuilt from it.
     */
    private List<City> data;

    private City mChoosedCity = null;

    private LayoutInflater mInflater;

    public OrderCityListAdapter(Context mContext, List<City> data) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.data = data;
        if (data != null) {
            // The seed "1" differs from the letter keys, so the first city opens a group.
            String tempStr = "1";
            CityArea cityArea = null;
            mData = new ArrayList<>();
            for (City city : data) {
                // Only consecutive cities are merged, so data should already be ordered by
                // firstChar; for example, cities lettered A, A, B, A yield three groups: A, B, A.
                if (!tempStr.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    tempStr = city.firstChar;
                }
                cityArea.citys.add(city);
            }
        }

    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_city_list, parent, false);
            holder = new ViewHolder();
            holder.citysGV = (CustomGridView) convertView.findViewById(R.id.gv_citys);
            holder.cityAreaTV = (TextView) convertView.findViewById(R.id.tv_city_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityArea data = mData.get(position);

        // A new grid adapter is made on every bind so it picks up the current mChoosedCity; the
        // captured adapter turns the tapped position into a city within this group.
        final CityGridViewAdapter adapter = new CityGridViewAdapter(mContext, data.citys, mChoosedCity);
        holder.citysGV.setAdapter(adapter);
        holder.cityAreaTV.setText(data.firstChar.toUpperCase());
        holder.citysGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChoosedCity = adapter.getItem(position);

                // Redraws all rows, not only this one, so the highlight is removed from the
                // previously chosen city in any other group.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public City getmChoosedCity() {
        return mChoosedCity;
    }

    @Override
    public void notifyDataSetChanged() {

        // Regroups from data before notifying, so changes made to the list passed to the
        // constructor show up as well.
        if (data != null) {
            String tempStr = "1";
            CityArea cityArea = null;
            mData = new ArrayList<>();
            for (City city : data) {
                if (!tempStr.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    tempStr = city.firstChar;
                }
                cityArea.citys.add(city);
            }
        } else {
            mData = null;

        }

        super.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView cityAreaTV;
        CustomGridView citysGV;
    }

    /**
     * 内部类.
     * 首字母对应的城市
     */
    class CityArea {
        /**
         * Key compared with each city's firstChar while grouping; it is shown upper-cased as the
         * row header.
         */
        public String firstChar; // 首字母

        public List<City> citys; // 城市列表

    }

}
