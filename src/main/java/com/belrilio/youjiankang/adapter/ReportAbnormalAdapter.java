/*
 * Shows a list of report summary entries, one row per entry. getCount and getItem read the list
 * given to the constructor. getView inflates report_abnormal_item only when no recycled row is
 * passed in, and caches the row's child views in a holder kept as the view's tag. It then sets the
 * entry name and shows or hides each of three text blocks (explanation, reason, advice) depending
 * on whether that block's text is empty.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;

import java.util.List;

public class ReportAbnormalAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference as given. A null list makes getCount report zero, but getItem and getView
     * index it directly, so they rely on being asked only for positions below that count.
     */
    private List<ReportInfo.GeneralSummary> generalSummaryList;

    public ReportAbnormalAdapter(Context context, List<ReportInfo.GeneralSummary> generalSummaryList) {
        this.context = context;
        this.generalSummaryList = generalSummaryList;
    }

    @Override
    public int getCount() {
        return generalSummaryList == null ? 0 : generalSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return generalSummaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportAbnormalViewHolder viewHolder;

        ReportInfo.GeneralSummary generalSummary = generalSummaryList.get(position);
        // With no recycled row, inflate with attachToRoot false so the parent's layout params
        // apply without adding the view, and look up every child view just once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_abnormal_item, parent, false);

            viewHolder = new ReportAbnormalViewHolder();
            viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.tv_explaination = (TextView) convertView.findViewById(R.id.tv_explaination);
            viewHolder.tv_reason_result = (TextView) convertView.findViewById(R.id.tv_reason_result);
            viewHolder.tv_advice = (TextView) convertView.findViewById(R.id.tv_advice);

            viewHolder.ll_explain = convertView.findViewById(R.id.ll_explain);
            viewHolder.ll_reason = convertView.findViewById(R.id.ll_reason);
            viewHolder.ll_advise = convertView.findViewById(R.id.ll_advise);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored in its tag when it was first
            // inflated, so no lookups are repeated.
            viewHolder = (ReportAbnormalViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_name.setText(generalSummary.summaryName);

        // Each block's visibility is set in both branches because a recycled row keeps the
        // visibility it had for its previous entry. TextUtils.isEmpty treats null and an empty
        // string alike.
        if (TextUtils.isEmpty(generalSummary.summaryMedicalExplanation)) {
            viewHolder.ll_explain.setVisibility(View.GONE);
        } else {
            viewHolder.ll_explain.setVisibility(View.VISIBLE);
            viewHolder.tv_explaination.setText(generalSummary.summaryMedicalExplanation);
        }

        if (TextUtils.isEmpty(generalSummary.summaryReasonResult)) {
            viewHolder.ll_reason.setVisibility(View.GONE);
        } else {
            viewHolder.ll_reason.setVisibility(View.VISIBLE);
            viewHolder.tv_reason_result.setText(generalSummary.summaryReasonResult);
        }

        if (TextUtils.isEmpty(generalSummary.summaryAdvice)) {
            viewHolder.ll_advise.setVisibility(View.GONE);
        } else {
            viewHolder.ll_advise.setVisibility(View.VISIBLE);
            viewHolder.tv_advice.setText(generalSummary.summaryAdvice);
        }

        return convertView;
    }

    /**
     * Caches one row's views so rebinding needs no findViewById. The ll_ fields are the containers
     * that get hidden or shown, and the tv_ fields are the texts inside them.
     */
    private static class ReportAbnormalViewHolder {
        TextView tv_item_name;
        TextView tv_explaination;
        TextView tv_reason_result;
        TextView tv_advice;

        View ll_explain;
        View ll_reason;
        View ll_advise;
    }
}
