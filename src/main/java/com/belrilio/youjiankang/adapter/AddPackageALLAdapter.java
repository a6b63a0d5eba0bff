/*
 * Supplies one row per additional package to the custom linear-layout view, showing its name, its
 * check item names and its total item price. getView inflates a new row on every call and fills it
 * through a ViewHolder bound in its constructor, so no row view is reused between positions.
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
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class AddPackageALLAdapter extends LLBaseAdapter {
    private Context mContext;
    private List<CheckPlanPackage.AddPackage> mData;
    private LayoutInflater mInflater;

    public AddPackageALLAdapter(Context mContext, List<CheckPlanPackage.AddPackage> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn. getItem assumes a position below this
        // count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CheckPlanPackage.AddPackage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getId(int position) {
        return 0;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View v = mInflater.inflate(R.layout.item_addpackage, parent, false);
        ViewHolder holder = new ViewHolder(v);

        CheckPlanPackage.AddPackage data = getItem(position);

        holder.tvAddPackageName.setText(data.addPackageName);
        holder.tvAddPackageProject.setText(data.getCheckItemNames());
        // The price is shown after the yuan sign in its default string form, without fixed
        // decimals.
        holder.tvAddPackagePrice.setText("￥" + data.totalItemPrice);

        return v;
    }


    static class ViewHolder {
        @Bind(R.id.tv_addPackageName)
        TextView tvAddPackageName;
        @Bind(R.id.tv_addPackageProject)
        TextView tvAddPackageProject;
        @Bind(R.id.tv_addPackagePrice)
        TextView tvAddPackagePrice;

        /**
         * Binding in the constructor sets every field before getView reads it.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
