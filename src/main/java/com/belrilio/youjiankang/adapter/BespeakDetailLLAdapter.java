/*
 * Lists the add-on items of a booking from one of two sources: a plain booking's addition list, or
 * a check-plan booking's add-package list. The constructor that is called fixes the type and fills
 * only the matching list. Count, lookup and binding all switch on that type, so the list left null
 * is never read. Each row is inflated fresh, its views are stored in a holder set as the tag, and
 * bindView then fills name, price and content from the live list.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanAddPackage;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanBespeakInfo;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class BespeakDetailLLAdapter extends LLBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Addition> additionItemList;    // 预约附加项目
    private List<CheckPlanAddPackage> addPackageList;   // 检查计划预约附加项目

    /**
     * Set once by the constructor and never changed. It selects which of the two lists is live.
     */
    private int type;
    private static final int TYPE_BESPEAK = 1;
    private static final int TYPE_CHECK_PLAN_BESPEAK = 2;

    public BespeakDetailLLAdapter(Context mContext,BespeakInfo info){
        this.mContext = mContext;
        this.type = TYPE_BESPEAK;
        // Reads the list straight from info, so info must not be null, though the list itself may
        // be.
        this.additionItemList = info.additionItemList;
        mInflater = LayoutInflater.from(mContext);
    }

    public BespeakDetailLLAdapter(Context mContext, CheckPlanBespeakInfo info){
        this.mContext = mContext;
        this.type = TYPE_CHECK_PLAN_BESPEAK;
        this.addPackageList = info.addPackageList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        int count = 0;
        switch (type){
            case TYPE_BESPEAK:
                // A null list for the active type counts as zero rows.
                count = additionItemList==null? 0:additionItemList.size();
                break;
            case TYPE_CHECK_PLAN_BESPEAK:
                count = addPackageList==null? 0:addPackageList.size();
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Stays null only for a type outside both cases, which neither constructor sets.
        Object data = null;
        switch (type){
            case TYPE_BESPEAK:
                data = additionItemList.get(position);
                break;
            case TYPE_CHECK_PLAN_BESPEAK:
                data = addPackageList.get(position);
                break;
        }
        return data;
    }

    @Override
    public int getId(int position) {
        return position;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // No view is recycled here: every call inflates a new row. The holder tag only carries the
        // found views into bindView.
        View v = mInflater.inflate(R.layout.item_bespeak_addition,parent,false);
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) v.findViewById(R.id.tv_additionName);
        holder.price = (TextView) v.findViewById(R.id.tv_price);
        holder.content = (TextView) v.findViewById(R.id.tv_addition_content);
        v.setTag(holder);
        bindView(v,position);
        return v;
    }

    private void bindView(View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        switch (type){
            case TYPE_BESPEAK:
                bindBespeak(holder,position);
                break;
            case TYPE_CHECK_PLAN_BESPEAK:
                bindCheckPlanBespeak(holder,position);
                break;
        }

    }

    private void bindBespeak(ViewHolder holder, int position) {
        Addition data = additionItemList.get(position);
        // A null entry leaves the new row showing its layout defaults.
        if (data != null){
            holder.name.setText(data.name);
            // Prefixes the yuan sign, so a price of 120 shows as "￥120".
            holder.price.setText("￥"+data.price);
            // A null description gives empty text. Otherwise the text reads "包含内容:" followed by
            // the description.
            holder.content.setText(data.description==null? "":"包含内容:"+data.description);
        }
    }

    private void bindCheckPlanBespeak(ViewHolder holder, int position) {
        CheckPlanAddPackage data = addPackageList.get(position);
        if (data != null){
            holder.name.setText(data.name);
            holder.price.setText("￥"+data.price);
            // The content line comes from the package's own item string, not from a description.
            holder.content.setText(data.getItemString());
        }
    }

    class ViewHolder{
        TextView name;
        TextView price;
        TextView content;
    }
}
