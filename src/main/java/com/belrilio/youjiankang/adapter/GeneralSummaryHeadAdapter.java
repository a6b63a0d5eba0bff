/*
 * Presents general-summary entries as an expandable list in which every group has exactly one
 * child. Each group row (general_summary_head) shows the entry's name, result and normal range. It
 * hides the result or range block when that text is blank and switches the arrow icon with the
 * expanded state. The single child row (general_summary_body) shows the trimmed medical
 * explanation, reason and advice. Both row types reuse recycled views through holders kept in the
 * view tag, and the constructor keeps the caller's list by reference.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.StringUtil;

import java.util.ArrayList;

public class GeneralSummaryHeadAdapter extends BaseExpandableListAdapter{
    private Context context;
    private ArrayList<ReportInfo.GeneralSummary> generalSummaryArrayList;
    private LayoutInflater layoutInflater;

    public GeneralSummaryHeadAdapter(Context context, ArrayList<ReportInfo.GeneralSummary> generalSummaryArrayList){
        super();
        this.generalSummaryArrayList = generalSummaryArrayList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null; getChildView reads the child's data from the group's entry instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * With one child per group, the group position is enough to tell child rows apart.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    /**
     * Every entry has exactly one child, the detail body for that entry.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BodyViewHolder bodyViewHolder;

        // The list is indexed directly; the list view asks only for positions below getGroupCount.
        ReportInfo.GeneralSummary info = generalSummaryArrayList.get(groupPosition);

        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the tag already holds the BodyViewHolder set on
        // an earlier call.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.general_summary_body, parent, false);

            bodyViewHolder = new BodyViewHolder(convertView);
            convertView.setTag(bodyViewHolder);
        }
        else{
            bodyViewHolder = (BodyViewHolder)convertView.getTag();
        }

        bodyViewHolder.tvMedicalExplain.setText(StringUtil.getTrimStr(info.summaryMedicalExplanation));
        bodyViewHolder.tvReasonResult.setText(StringUtil.getTrimStr(info.summaryReasonResult));
        bodyViewHolder.tvAdvice.setText(StringUtil.getTrimStr(info.summaryAdvice));

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return generalSummaryArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so an adapter built without data shows an empty list.
        return generalSummaryArrayList == null ? 0 : generalSummaryArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeadViewHolder headViewHolder;

        ReportInfo.GeneralSummary info = generalSummaryArrayList.get(groupPosition);

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.general_summary_head, parent, false);

            headViewHolder = new HeadViewHolder(convertView);
            convertView.setTag(headViewHolder);
        }
        else{
            headViewHolder = (HeadViewHolder)convertView.getTag();
        }

        headViewHolder.tvItemName.setText(info.summaryName);
        headViewHolder.tvNormal.setText(info.fw);
        headViewHolder.tvResult.setText(info.result);
        // Each block is set to GONE when StringUtil.isTrimEmpty is true for its text. Both
        // branches set visibility, because a recycled row may still show another entry's state.
        headViewHolder.llResult.setVisibility(StringUtil.isTrimEmpty(info.result) ? View.GONE: View.VISIBLE);
        headViewHolder.llNormal.setVisibility(StringUtil.isTrimEmpty(info.fw) ? View.GONE : View.VISIBLE);
        // The icon is set in both branches, because a recycled row may still carry the other
        // arrow.
        if(isExpanded) {
            headViewHolder.ivArrow.setImageResource(R.mipmap.arrow_toup_gray);
        }
        else {
            headViewHolder.ivArrow.setImageResource(R.mipmap.arrow_todown_gray);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class HeadViewHolder{
        @Bind(R.id.tv_item_name) TextView tvItemName;
        @Bind(R.id.iv_arrow) ImageView ivArrow;
        @Bind(R.id.tv_result) TextView tvResult;
        @Bind(R.id.ll_result) LinearLayout llResult;
        @Bind(R.id.tv_normal) TextView tvNormal;
        @Bind(R.id.ll_normal) LinearLayout llNormal;

        HeadViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one child row's three text views, bound by ButterKnife when the row is first inflated.
     */
    static class BodyViewHolder{
        @Bind(R.id.tv_medicalExplain) TextView tvMedicalExplain;
        @Bind(R.id.tv_reason_result) TextView tvReasonResult;
        @Bind(R.id.tv_advice) TextView tvAdvice;

        BodyViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
