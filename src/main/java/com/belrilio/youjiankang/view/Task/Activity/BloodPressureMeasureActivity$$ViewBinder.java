/*
 * Binds the seven view fields of a BloodPressureMeasureActivity to views found by resource id, and
 * clears them again. bind looks up each view in the source and casts it to its field's type.
 * unbind sets the same fields back to null so the activity holds no view references afterwards.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.HorizonSliderRuler;

public class BloodPressureMeasureActivity$$ViewBinder<T extends BloodPressureMeasureActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: findRequiredView fails if the id is absent from source, and
     * castView fails if the view does not match the field's type. The quoted text names the field
     * in that error.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
        target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.tv_SBPvalue, "field 'tv_SBPvalue'");
        target.tv_SBPvalue = finder.castView(view, R.id.tv_SBPvalue, "field 'tv_SBPvalue'");
        view = finder.findRequiredView(source, R.id.tv_DBPvalue, "field 'tv_DBPvalue'");
        target.tv_DBPvalue = finder.castView(view, R.id.tv_DBPvalue, "field 'tv_DBPvalue'");
        // The two hs_ fields receive HorizonSliderRuler views rather than text views. castView
        // takes its result type from the field it is assigned to.
        view = finder.findRequiredView(source, R.id.hs_SBPbloodsugar, "field 'hs_SBPbloodsugar'");
        target.hs_SBPbloodsugar = finder.castView(view, R.id.hs_SBPbloodsugar, "field 'hs_SBPbloodsugar'");
        view = finder.findRequiredView(source, R.id.hs_DBPbloodsugar, "field 'hs_DBPbloodsugar'");
        target.hs_DBPbloodsugar = finder.castView(view, R.id.hs_DBPbloodsugar, "field 'hs_DBPbloodsugar'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
        target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    }

    /**
     * Nulls every field that bind assigned, in the same order.
     */
    @Override public void unbind(T target) {
        target.tv_title_left = null;
        target.tv_title_center = null;
        target.tv_SBPvalue = null;
        target.tv_DBPvalue = null;
        target.hs_SBPbloodsugar = null;
        target.hs_DBPbloodsugar = null;
        target.tv_confirm = null;
    }
}
