/*
 * Feeds a PinnedHeaderExpandableListView with general-summary entries, each group having a single
 * detail child. It also implements that view's HeaderAdapter, so the list can pin a copy of a
 * group's header. Group and child rows are built as in GeneralSummaryHeadAdapter, reusing views
 * through holders kept in the tag. The list view passed in is kept so that getHeaderState and
 * configureHeader can ask which groups are expanded. A SparseIntArray keeps a per-group click
 * status written by setGroupClickStatus and read by getGroupClickStatus.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.util.SparseIntArray;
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
import com.belrilio.youjiankang.view.customview.PinnedHeaderExpandableListView;

import java.util.ArrayList;

public class GeneralSummaryPinnedAdapter extends BaseExpandableListAdapter
                                   implements PinnedHeaderExpandableListView.HeaderAdapter{
    private Context context;
    private ArrayList<ReportInfo.GeneralSummary> generalSummaryArrayList;
    private LayoutInflater inflater;
    private PinnedHeaderExpandableListView listView;

    /**
     * Maps each group position to the last status passed to setGroupClickStatus; groups that were
     * never set read as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    /**
     * view should be the list this adapter serves, because the header methods call isGroupExpanded
     * on it.
     */
    public GeneralSummaryPinnedAdapter(Context context, ArrayList<ReportInfo.GeneralSummary> generalSummaryArrayList, PinnedHeaderExpandableListView view){
        super();
        this.generalSummaryArrayList = generalSummaryArrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        listView = view;
    }

    /**
     * Returns null; child rows take their data directly from the group's entry.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, the group position is enough to tell child rows apart.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BodyViewHolder bodyViewHolder;

        ReportInfo.GeneralSummary info = generalSummaryArrayList.get(groupPosition);

        // A null convertView means a new row must be inflated and its holder stored in the tag;
        // otherwise that holder is read back from the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.general_summary_body, parent, false);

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
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return generalSummaryArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the list view asks for no rows.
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
            convertView = inflater.inflate(R.layout.general_summary_head, parent, false);

            headViewHolder = new HeadViewHolder(convertView);
            convertView.setTag(headViewHolder);
        }
        else{
            headViewHolder = (HeadViewHolder)convertView.getTag();
        }

        headViewHolder.tvItemName.setText(info.summaryName);
        headViewHolder.tvNormal.setText(info.fw);
        headViewHolder.tvResult.setText(info.result);
        // The result and range blocks collapse with GONE when their text is blank per
        // StringUtil.isTrimEmpty. Both cases are set, because recycled rows keep their earlier
        // visibility.
        headViewHolder.llResult.setVisibility(StringUtil.isTrimEmpty(info.result) ? View.GONE: View.VISIBLE);
        headViewHolder.llNormal.setVisibility(StringUtil.isTrimEmpty(info.fw) ? View.GONE : View.VISIBLE);
        // Both branches set the icon, so a recycled row never keeps the previous group's arrow.
        if(isExpanded) {
            headViewHolder.ivArrow.setImageResource(R.mipmap.arrow_toup_gray);
        }
        else {
            headViewHolder.ivArrow.setImageResource(R.mipmap.arrow_todown_gray);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns 2 when childPosition is the group's last child. It returns 0 when the position is
     * the group row itself (-1) and the group is collapsed, and 1 otherwise. With one child,
     * childCount - 1 is 0: (group 3, child 0) gives 2; (group 3, -1) gives 0 when collapsed and 1
     * when expanded.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Fills the pinned header view by finding each id on every call rather than through a holder.
     * It applies the same text, blank-hiding and arrow rules as getGroupView.
     */
    @Override
    public void configureHeader(View header, int groupPosition,int childPosition) {
        final ReportInfo.GeneralSummary generalSummary = generalSummaryArrayList.get(groupPosition);

        ((TextView) header.findViewById(R.id.tv_item_name)).setText(generalSummary.summaryName);
        ((TextView) header.findViewById(R.id.tv_result)).setText(generalSummary.result);
        ((TextView) header.findViewById(R.id.tv_normal)).setText(generalSummary.fw);
        header.findViewById(R.id.ll_normal).setVisibility(StringUtil.isTrimEmpty(generalSummary.fw) ? View.GONE : View.VISIBLE);
        header.findViewById(R.id.ll_result).setVisibility(StringUtil.isTrimEmpty(generalSummary.result) ? View.GONE : View.VISIBLE);

        // No isExpanded flag is passed here, so the arrow's state is read from the list view.
        if(listView.isGroupExpanded(groupPosition)) {
            ((ImageView)header.findViewById(R.id.iv_arrow)).setImageResource(R.mipmap.arrow_toup_gray);
        }
        else {
            ((ImageView)header.findViewById(R.id.iv_arrow)).setImageResource(R.mipmap.arrow_todown_gray);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    /**
     * Groups with no stored status report 0. For example, after setGroupClickStatus(2, 1), group 2
     * reads 1 and group 5 reads 0.
     */
    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Holds one group row's views, bound by ButterKnife from the inflated row in the constructor.
     */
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
