/*
 * Groups consecutive cities that share a firstChar into sections, and shows each section as a
 * header letter above a grid of its cities. It also remembers the city last tapped. Grouping runs
 * in the constructor and again in every notifyDataSetChanged, rebuilding mData from the kept city
 * list. A tap stores the city and calls notifyDataSetChanged, so every section's grid adapter is
 * recreated with the new choice.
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

public class BespeakCityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CityArea> mData;
    private Context mContext;
    /**
     * Null until a city is tapped. It is read through getmChoosedCity and passed to each grid
     * adapter.
     */
    private City mChoosedCity = null;

    public BespeakCityAdapter(Context context, List<City> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Kept so that notifyDataSetChanged can regroup from the same source list.
        this.data = data;
        if (data != null) {
            CityArea cityArea = null;
            String lastChar = "1";
            mData = new ArrayList<>();
            // A new group starts only when firstChar differs from the previous city's, so the
            // input must be sorted. Example: firstChars a, a, b, a give three groups: a with two
            // cities, b with one, a with one.
            for (City city : data) {
                if (!lastChar.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    lastChar = city.firstChar;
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
        // Returns the CityArea section at the position, not a single City.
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
            holder.citysGV = (CustomGridView)convertView.findViewById(R.id.gv_citys);
            holder.cityAreaTV = (TextView)convertView.findViewById(R.id.tv_city_area);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CityArea data = mData.get(position);
        // A fresh grid adapter is built on each bind, so it always receives the current
        // mChoosedCity.
        final BespeakCityGridViewAdapter adapter = new BespeakCityGridViewAdapter(mContext, data.citys,mChoosedCity);
        holder.citysGV.setAdapter(adapter);
        // The header shows the section letter in upper case.
        holder.cityAreaTV.setText(data.firstChar.toUpperCase());
        holder.citysGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position indexes the section's own grid, not the outer list, which is why
                // the city is taken from this section's adapter.
                mChoosedCity = adapter.getItem(position);
                // Regroups and redraws every section so that all grids see the new choice.
                BespeakCityAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder{
        CustomGridView citysGV;
        TextView cityAreaTV;
    }

    class CityArea{
        public List<City> citys;
        public String firstChar;
    }

    public City getmChoosedCity() {
        return mChoosedCity;
    }

    private List<City> data;

    @Override
    public void notifyDataSetChanged() {
        // Same grouping as the constructor, repeated so mData always matches the kept city list.
        if (data != null) {
            CityArea cityArea = null;
            String lastChar = "1";
            mData = new ArrayList<>();
            for (City city : data) {
                if (!lastChar.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    lastChar = city.firstChar;
                }
                cityArea.citys.add(city);
            }
        } else {
            // A null city list leaves mData null, so getCount returns 0.
            mData = null;
        }
        // Observers are told of the change only after mData has been replaced.
        super.notifyDataSetChanged();
    }
}
