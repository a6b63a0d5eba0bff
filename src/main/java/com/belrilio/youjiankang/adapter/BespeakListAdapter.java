/*
 * Binds each BespeakItem to a recycled row view. The item's type decides which pair of name fields
 * fills the name and unit texts, and its numeric status is mapped to a fixed label. The list is
 * kept by reference, so the rows show whatever the caller's list holds when they are next drawn.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakItem;

import java.util.List;

/**
 * Rows of "my bookings": package or product name, centre, booking date and status. Both store
 * bookings (TYPE_BESPEAK) and plan-package bookings (TYPE_CHECK_PLAN) are listed.
 */
public class BespeakListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BespeakItem> mData;

    public BespeakListAdapter(Context context, List<BespeakItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a crash. getItem has no such check, so it relies
        // on the list asking only for positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BespeakItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is offered for reuse. Passing false leaves attaching
        // the row to the list, which adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bespeak_list_adapter, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_bespeak_list_name);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_bespeak_list_status);
        TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_bespeak_list_unit);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_bespeak_list_date);
        BespeakItem item = getItem(position);
        // Only plan-package bookings show the package and centre names. Every other type, store
        // bookings included, falls through to the product and unit names.
        if (item.type == BespeakItem.TYPE_CHECK_PLAN) {
            tv_name.setText(item.packageName);
            tv_unit.setText(item.checkCenterName);
        } else {
            tv_name.setText(item.checkProductName);
            tv_unit.setText(item.checkUnitName);
        }
        // A missing date sets empty text rather than leaving a reused row's previous date on
        // screen.
        tv_date.setText(item.bespeakDate == null ? "" : "预约日期：" + item.bespeakDate);
        tv_status.setText(statusText(item.bespeakStatus));
        return convertView;
    }

    /**
     * Same wording as the booking detail screen.
     */
    private String statusText(int status) {
        // Three states (no report, got report, unchecked) share the one "booked" label. Any status
        // not listed returns "", which clears the status text of a reused row.
        switch (status) {
            case BespeakItem.CHECK_NOT_BESPEAK:
                return "未预约";
            case BespeakItem.CHECK_NO_REPORT:
            case BespeakItem.CHECK_GOT_REPORT:
            case BespeakItem.CHECK_UNCHECKED:
                return "已预约";
            case BespeakItem.CHECK_BESPEAKING:
                return "预约中";
            case BespeakItem.CHECK_CANCELED:
                return "已取消";
            case BespeakItem.CHECK_REFUND:
                return "退款中";
            default:
                return "";
        }
    }
}
