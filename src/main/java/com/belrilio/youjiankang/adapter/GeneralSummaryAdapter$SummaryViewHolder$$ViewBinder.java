/*
 * Fills and clears the view fields of GeneralSummaryAdapter.SummaryViewHolder for ButterKnife,
 * pointing each field at the view with its layout id. bind has to run before the holder's fields
 * are read, and unbind drops the references again. The ids and field names here must stay in step
 * with the @Bind annotations on the holder.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class GeneralSummaryAdapter$SummaryViewHolder$$ViewBinder<T extends GeneralSummaryAdapter.SummaryViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is looked up in source, the inflated item view, and cast to the field's type.
     * findRequiredView throws if the id is absent, so a layout missing any of these eleven views
     * cannot be bound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
        target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
        view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
        view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
        target.tvNormal = finder.castView(view, R.id.tv_normal, "field 'tvNormal'");
        view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
        target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
        view = finder.findRequiredView(source, R.id.ll_result, "field 'llResult'");
        target.llResult = finder.castView(view, R.id.ll_result, "field 'llResult'");
        view = finder.findRequiredView(source, R.id.ll_normal, "field 'llNormal'");
        target.llNormal = finder.castView(view, R.id.ll_normal, "field 'llNormal'");
        view = finder.findRequiredView(source, R.id.ll_body, "field 'llBody'");
        target.llBody = finder.castView(view, R.id.ll_body, "field 'llBody'");
        view = finder.findRequiredView(source, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
        target.tvMedicalExplain = finder.castView(view, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
        view = finder.findRequiredView(source, R.id.tv_reason_result, "field 'tvReasonResult'");
        target.tvReasonResult = finder.castView(view, R.id.tv_reason_result, "field 'tvReasonResult'");
        view = finder.findRequiredView(source, R.id.tv_advice, "field 'tvAdvice'");
        target.tvAdvice = finder.castView(view, R.id.tv_advice, "field 'tvAdvice'");
    }

    /**
     * Sets all eleven fields back to null so the holder no longer refers to the item views.
     */
    @Override public void unbind(T target) {
        target.tvItemName = null;
        target.ivArrow = null;
        target.tvResult = null;
        target.tvNormal = null;
        target.llHead = null;
        target.llResult = null;
        target.llNormal = null;
        target.llBody = null;
        target.tvMedicalExplain = null;
        target.tvReasonResult = null;
        target.tvAdvice = null;
    }
}
