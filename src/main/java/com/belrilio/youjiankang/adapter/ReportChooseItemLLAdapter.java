/*
 * Supplies the same selectable check-result rows for the custom linear-layout adapter base, whose
 * getView takes the parent first and receives no view to recycle. Each call inflates
 * report_choose_item afresh and fills the name, value and icon from one entry. It wires two
 * clicks: the value goes to the listener given at construction, with the value string as its tag,
 * and the icon toggles the entry's local_checked flag and redraws itself. Because the flag is
 * written into the list item, the selection is kept when the rows are rebuilt.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class ReportChooseItemLLAdapter extends LLBaseAdapter {
    private Context context;
    private List<ReportInfo.CheckResult> checkResultList;
    private View.OnClickListener onClickListener;

    public ReportChooseItemLLAdapter(Context context, List<ReportInfo.CheckResult> reportItemList, View.OnClickListener onClickListener) {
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
    public View getView(ViewGroup parent, int position) {
        // There is no recycling here, so a new row is inflated on every call. attachToRoot is
        // false, so the row is not added to the parent by inflation.
        View convertView = LayoutInflater.from(context).inflate(R.layout.report_choose_item, parent, false);

        final ReportItemViewHolder viewHolder = new ReportItemViewHolder();
        viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
        viewHolder.tv_item_value = (TextView) convertView.findViewById(R.id.tv_item_value);
        viewHolder.iv_item_flag = (ImageView) convertView.findViewById(R.id.iv_item_flag);
        // Nothing in this class reads the tag back; the holder is used within this call and by the
        // click listener below.
        convertView.setTag(viewHolder);

        final ReportInfo.CheckResult checkResult = checkResultList.get(position);
        viewHolder.tv_item_name.setText(checkResult.checkIndexName);
        viewHolder.iv_item_flag.setImageResource(checkResult.local_checked ? R.mipmap.checked : R.mipmap.unchecked);
        viewHolder.tv_item_value.setText(checkResult.resultValue);
        viewHolder.tv_item_value.setTag(checkResult.resultValue);
        viewHolder.tv_item_value.setOnClickListener(onClickListener);

        // The listener captures this call's holder and entry, so each click flips the flag on the
        // entry this row shows and updates only this row's icon.
        viewHolder.iv_item_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkResult.local_checked) {
                    checkResult.local_checked = false;
                    viewHolder.iv_item_flag.setImageResource(R.mipmap.unchecked);
                } else {
                    checkResult.local_checked = true;
                    viewHolder.iv_item_flag.setImageResource(R.mipmap.checked);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getId(int position) {
        // Ids equal positions, so an entry's id shifts if entries before it are inserted or
        // removed.
        return position;
    }

    private static class ReportItemViewHolder {
        ImageView iv_item_flag;
        TextView tv_item_name;
        TextView tv_item_value;
    }
}
