/*
 * Binds the seven view fields of a BloodSugarMeasureActivity to views found by resource id, and
 * releases them. bind pairs each findRequiredView lookup with a castView to the field's declared
 * type. unbind nulls those fields again.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.HorizonSliderRulerWithDecimal;

public class BloodSugarMeasureActivity$$ViewBinder<T extends BloodSugarMeasureActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a mismatched view type makes the finder fail, naming the field in its
     * message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
        target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
        target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
        // hs_bloodsugar is cast to HorizonSliderRulerWithDecimal, the decimal slider.
        view = finder.findRequiredView(source, R.id.hs_bloodsugar, "field 'hs_bloodsugar'");
        target.hs_bloodsugar = finder.castView(view, R.id.hs_bloodsugar, "field 'hs_bloodsugar'");
        // ll_mearsure_status is cast to LinearLayout; the activity uses it as the tap target that
        // opens the status popup.
        view = finder.findRequiredView(source, R.id.ll_mearsure_status, "field 'll_mearsure_status'");
        target.ll_mearsure_status = finder.castView(view, R.id.ll_mearsure_status, "field 'll_mearsure_status'");
        view = finder.findRequiredView(source, R.id.tv_measure_status, "field 'tv_measure_status'");
        target.tv_measure_status = finder.castView(view, R.id.tv_measure_status, "field 'tv_measure_status'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
        target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    }

    /**
     * Clears each field bind set, leaving the target without view references.
     */
    @Override public void unbind(T target) {
        target.tv_title_left = null;
        target.tv_title_center = null;
        target.tv_value = null;
        target.hs_bloodsugar = null;
        target.ll_mearsure_status = null;
        target.tv_measure_status = null;
        target.tv_confirm = null;
    }
}
