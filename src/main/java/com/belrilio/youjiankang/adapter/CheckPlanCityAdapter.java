/*
 * Shows cities grouped under their first letter, with one list row per letter and a grid of that
 * letter's cities inside it. The constructor and notifyDataSetChanged both rebuild the groups from
 * the original flat city list. A tap in any grid records the chosen city and redraws all rows, so
 * each grid highlights the new pick. getChosenCity exposes the current pick, which starts as null.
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
import com.belrilio.youjiankang.domain.remote.CityCenter;
import com.belrilio.youjiankang.view.customview.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class CheckPlanCityAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Letter groups built from data. getCount, getItem and getView index this list, not the flat
     * one.
     */
    private List<CityArea> mData;
    private List<CityCenter> data;
    private LayoutInflater mInflater;
    private CityCenter mChosenCity = null;

    public CheckPlanCityAdapter(Context context, List<CityCenter> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        if (data != null) {
            // group consecutive cities sharing the same first letter
            String flag = "1";
            CityArea cityArea = null;
            mData = new ArrayList<>();
            for (CityCenter city : data) {
                // Only adjacent cities share a group. For letters a, a, b, a the result is three
                // groups (a with two cities, then b, then a again), so the list is expected to
                // arrive ordered by letter.
                if (!flag.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    flag = city.firstChar;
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
        ViewHolder holder = null;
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
        // A new grid adapter is made on every bind, each given the current chosen city so the
        // matching cell can be highlighted.
        final CheckPlanCityGridViewAdapter adapter = new CheckPlanCityGridViewAdapter(mContext, data.citys, mChosenCity);
        holder.citysGV.setAdapter(adapter);
        holder.cityAreaTV.setText(data.firstChar.toUpperCase());
        holder.citysGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the grid's own position, so the city is looked up in this row's grid
                // adapter, not in mData.
                mChosenCity = adapter.getItem(position);
                // Calls the override below, which regroups and redraws every row so the highlight
                // follows the new pick.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public CityCenter getChosenCity() {
        return mChosenCity;
    }

    /**
     * Rebuilds mData from data before telling observers, so edits to the caller's list show up on
     * the next redraw. A null list clears the groups and leaves zero rows.
     */
    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            String flag = "1";
            CityArea cityArea = null;
            mData = new ArrayList<>();
            for (CityCenter city : data) {
                if (!flag.equals(city.firstChar)) {
                    cityArea = new CityArea();
                    cityArea.citys = new ArrayList<>();
                    cityArea.firstChar = city.firstChar;
                    mData.add(cityArea);
                    flag = city.firstChar;
                }
                cityArea.citys.add(city);
            }
        } else
            mData = null;
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        CustomGridView citysGV;
        TextView cityAreaTV;
    }

    /**
     * One letter group: the letter as carried by its cities, and those cities in their original
     * order.
     */
    class CityArea {
        public String firstChar;
        public List<CityCenter> citys;
    }
}
