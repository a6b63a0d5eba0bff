/*
 * Shows a report's general summary items as an accordion. Each row has a header with a name and an
 * arrow, optional result and normal-range lines, and a body with explanation, reasons and advice.
 * currentPosition names the single expanded row: getView shows the body and an up arrow only for
 * that row, and a tap on any header updates currentPosition and redraws the whole list. Views are
 * reused through SummaryViewHolder, whose fields ButterKnife fills from the item layout.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.StringUtil;

import java.util.List;

/**
 * 综述适配器
 */
public class GeneralSummaryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ReportInfo.GeneralSummary> generalSummaryList;

    /**
     * Read and flipped only by RotateArrow, which picks the rotation direction from it.
     */
    private boolean toggleStatus;

    //当前打开的 position
    private int currentPosition;

    /**
     * The given currentPosition starts expanded; a value that matches no row, such as -1, starts
     * with every row collapsed.
     */
    public GeneralSummaryAdapter(Context context, List<ReportInfo.GeneralSummary> generalSummaryList, int currentPosition) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.generalSummaryList = generalSummaryList;
        this.currentPosition = currentPosition;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SummaryViewHolder viewHolder;
        final ReportInfo.GeneralSummary generalSummary = generalSummaryList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_general_summary, parent, false);
            // The holder is created once per inflated view and kept in its tag; recycled views
            // reuse it, so every field is set again on each call below.
            viewHolder = new SummaryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SummaryViewHolder) convertView.getTag();
        }

        viewHolder.tvItemName.setText(generalSummary.summaryName);
        viewHolder.tvResult.setText(generalSummary.result);
        viewHolder.tvNormal.setText(generalSummary.fw);
        // The result and normal-range lines are hidden when StringUtil.isTrimEmpty reports their
        // text as empty.
        viewHolder.llResult.setVisibility(StringUtil.isTrimEmpty(generalSummary.result) ? View.GONE : View.VISIBLE);
        viewHolder.llNormal.setVisibility(StringUtil.isTrimEmpty(generalSummary.fw) ? View.GONE : View.VISIBLE);
        viewHolder.tvMedicalExplain.setText(generalSummary.summaryMedicalExplanation);
        viewHolder.tvReasonResult.setText(generalSummary.summaryReasonResult);
        viewHolder.tvAdvice.setText(generalSummary.summaryAdvice);

        // Both branches set the body visibility and the arrow, so a recycled view never keeps
        // another row's expanded state.
        if (currentPosition == position) {
            viewHolder.llBody.setVisibility(View.VISIBLE);
            viewHolder.ivArrow.setImageResource(R.mipmap.arrow_toup_gray);
        } else {
            viewHolder.llBody.setVisibility(View.GONE);
            viewHolder.ivArrow.setImageResource(R.mipmap.arrow_todown_gray);
        }

        // Tapping the open row's header collapses it by setting -1; tapping another header opens
        // that row and closes the previous one. For example, with row 2 open, tapping row 4 sets 4
        // and the redraw hides row 2's body.
        viewHolder.llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition == position) {
                    currentPosition = -1;
                } else {
                    currentPosition = position;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * 箭头旋转
     *
     * @param ivArrow
     */
    private void RotateArrow(ImageView ivArrow) {
        // Alternates between a 0→180 and a 180→360 degree turn over 300 ms, flipping toggleStatus
        // on each call; fillAfter keeps the arrow at its end angle.
        if (toggleStatus) {
            toggleStatus = false;
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            ivArrow.startAnimation(rotateAnimation);
        } else {
            toggleStatus = true;
            RotateAnimation rotateAnimation = new RotateAnimation(180, 360);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            ivArrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so every bound id must exist
     * in the view inflated from item_general_summary.
     */
    static class SummaryViewHolder {
        @Bind(R.id.tv_item_name)
        TextView tvItemName;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.tv_result)
        TextView tvResult;
        @Bind(R.id.tv_normal)
        TextView tvNormal;
        @Bind(R.id.ll_head)
        LinearLayout llHead;
        @Bind(R.id.ll_result)
        LinearLayout llResult;
        @Bind(R.id.ll_normal)
        LinearLayout llNormal;
        @Bind(R.id.ll_body)
        LinearLayout llBody;
        @Bind(R.id.tv_medicalExplain)
        TextView tvMedicalExplain;
        @Bind(R.id.tv_reason_result)
        TextView tvReasonResult;
        @Bind(R.id.tv_advice)
        TextView tvAdvice;

        SummaryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
