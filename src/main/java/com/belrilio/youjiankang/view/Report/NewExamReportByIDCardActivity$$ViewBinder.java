/*
 * Attaches the views of the NewExamReportByIDCardActivity layout to its seven fields and detaches
 * them again. bind looks up each view by resource id in the given source through the Finder and
 * casts it into the matching field. unbind sets the same seven fields back to null, so bind must
 * run before the fields are used, and the two lists must stay in step.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewExamReportByIDCardActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.NewExamReportByIDCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the source, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBtn'");
        target.mSureBtn = finder.castView(view, R.id.btn_sure, "field 'mSureBtn'");
        view = finder.findRequiredView(source, R.id.et_idCard, "field 'mIdCardET'");
        target.mIdCardET = finder.castView(view, R.id.et_idCard, "field 'mIdCardET'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mNameET'");
        target.mNameET = finder.castView(view, R.id.et_name, "field 'mNameET'");
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
        target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the target drop its views; the fields stay null until bind
        // runs again.
        target.mSureBtn = null;
        target.mIdCardET = null;
        target.mNameET = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.tv_tips = null;
    }
}
