/*
 * Lists check results as selectable rows, each with a name, a value and a checked or unchecked
 * icon. getView reuses recycled rows through a holder kept in the view tag, then binds one entry.
 * The icon mirrors the entry's local_checked flag, and clicking the icon flips that flag on the
 * entry and swaps the image. Clicking the value goes to the listener passed to the constructor.
 * Selection state therefore lives in the list items themselves, not in the adapter or its views.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;

import java.util.List;

public class ReportChooseItemAdapter extends BaseAdapter {
    private Context context;
    private List<ReportInfo.CheckResult> checkResultList;
    /**
     * One listener is shared by the value view of every row; it learns which value was clicked
     * from that view's tag.
     */
    private View.OnClickListener onClickListener;

    public ReportChooseItemAdapter(Context context, List<ReportInfo.CheckResult> reportItemList, View.OnClickListener onClickListener) {
        this.context = context;
        this.checkResultList = reportItemList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return checkResultList == null ? 0 : checkResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReportItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_choose_item, parent, false);
            viewHolder = new ReportItemViewHolder();
            viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.tv_item_value = (TextView) convertView.findViewById(R.id.tv_item_value);
            viewHolder.iv_item_flag = (ImageView) convertView.findViewById(R.id.iv_item_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportItemViewHolder) convertView.getTag();
        }

        final ReportInfo.CheckResult checkResult = checkResultList.get(position);
        viewHolder.tv_item_name.setText(checkResult.checkIndexName);
        // Set on every bind, because a recycled icon may still show the previous entry's state.
        viewHolder.iv_item_flag.setImageResource(checkResult.local_checked ? R.mipmap.checked : R.mipmap.unchecked);
        viewHolder.tv_item_value.setText(checkResult.resultValue);
        // The shared listener receives only the clicked view, so the value string is attached as
        // its tag.
        viewHolder.tv_item_value.setTag(checkResult.resultValue);
        viewHolder.tv_item_value.setOnClickListener(onClickListener);

        final ReportItemViewHolder holder = viewHolder;
        // A fresh listener replaces whatever an earlier bind of this recycled row set, and it
        // captures this position's entry. A click therefore always toggles the entry currently
        // shown and redraws only this row's icon.
        viewHolder.iv_item_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkResult.local_checked) {
                    checkResult.local_checked = false;
                    holder.iv_item_flag.setImageResource(R.mipmap.unchecked);
                } else {
                    checkResult.local_checked = true;
                    holder.iv_item_flag.setImageResource(R.mipmap.checked);
                }
            }
        });

        return convertView;
    }

    private static class ReportItemViewHolder {
        ImageView iv_item_flag;
        TextView tv_item_name;
        TextView tv_item_value;
    }
}
