/*
 * Copies fifteen views from an inflated layout into fields of a BloodSugarTrendFragment so the
 * fragment can use them without its own lookups, and clears those fields again on unbind. For each
 * of the fragment's three trend charts (empty, 2hour and random) it binds a LineChart, the
 * HorizontalScrollViewWithListener that holds it, and date, time and measured-value TextViews.
 * bind must run on a view that already holds every listed id before the fragment touches these
 * fields.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.HorizontalScrollViewWithListener;
import com.belrilio.youjiankang.view.customview.LineChart;

/**
 * The type parameter lets the same binder fill a subclass of the fragment; the fields it writes
 * are package-private, so this class must stay in the fragment's package.
 */
public class BloodSugarTrendFragment$$ViewBinder<T extends BloodSugarTrendFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id in source and assigns the result to the matching field, in the same order
     * as the fields are declared in the fragment.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails when the id is absent, and castView fails when the
        // view has the wrong type; the quoted description names the field in that error, so it
        // should be changed along with the field name.
        view = finder.findRequiredView(source, R.id.blood_line_chart_empty, "field 'blood_line_chart_empty'");
        target.blood_line_chart_empty = finder.castView(view, R.id.blood_line_chart_empty, "field 'blood_line_chart_empty'");
        view = finder.findRequiredView(source, R.id.blood_scroll_chart_empty, "field 'blood_scroll_chart_empty'");
        target.blood_scroll_chart_empty = finder.castView(view, R.id.blood_scroll_chart_empty, "field 'blood_scroll_chart_empty'");
        view = finder.findRequiredView(source, R.id.tv_empty_date, "field 'tv_empty_date'");
        target.tv_empty_date = finder.castView(view, R.id.tv_empty_date, "field 'tv_empty_date'");
        view = finder.findRequiredView(source, R.id.tv_empty_time, "field 'tv_empty_time'");
        target.tv_empty_time = finder.castView(view, R.id.tv_empty_time, "field 'tv_empty_time'");
        view = finder.findRequiredView(source, R.id.tv_empty_measure_value, "field 'tv_empty_measure_value'");
        target.tv_empty_measure_value = finder.castView(view, R.id.tv_empty_measure_value, "field 'tv_empty_measure_value'");
        view = finder.findRequiredView(source, R.id.blood_scroll_chart_2hour, "field 'blood_scroll_chart_2hour'");
        target.blood_scroll_chart_2hour = finder.castView(view, R.id.blood_scroll_chart_2hour, "field 'blood_scroll_chart_2hour'");
        view = finder.findRequiredView(source, R.id.blood_line_chart_2hour, "field 'blood_line_chart_2hour'");
        target.blood_line_chart_2hour = finder.castView(view, R.id.blood_line_chart_2hour, "field 'blood_line_chart_2hour'");
        view = finder.findRequiredView(source, R.id.tv_2hour_date, "field 'tv_2hour_date'");
        target.tv_2hour_date = finder.castView(view, R.id.tv_2hour_date, "field 'tv_2hour_date'");
        view = finder.findRequiredView(source, R.id.tv_2hour_time, "field 'tv_2hour_time'");
        target.tv_2hour_time = finder.castView(view, R.id.tv_2hour_time, "field 'tv_2hour_time'");
        view = finder.findRequiredView(source, R.id.tv_2hour_measure_value, "field 'tv_2hour_measure_value'");
        target.tv_2hour_measure_value = finder.castView(view, R.id.tv_2hour_measure_value, "field 'tv_2hour_measure_value'");
        view = finder.findRequiredView(source, R.id.blood_scroll_chart_random, "field 'blood_scroll_chart_random'");
        target.blood_scroll_chart_random = finder.castView(view, R.id.blood_scroll_chart_random, "field 'blood_scroll_chart_random'");
        view = finder.findRequiredView(source, R.id.blood_line_chart_random, "field 'blood_line_chart_random'");
        target.blood_line_chart_random = finder.castView(view, R.id.blood_line_chart_random, "field 'blood_line_chart_random'");
        view = finder.findRequiredView(source, R.id.tv_random_date, "field 'tv_random_date'");
        target.tv_random_date = finder.castView(view, R.id.tv_random_date, "field 'tv_random_date'");
        view = finder.findRequiredView(source, R.id.tv_random_time, "field 'tv_random_time'");
        target.tv_random_time = finder.castView(view, R.id.tv_random_time, "field 'tv_random_time'");
        view = finder.findRequiredView(source, R.id.tv_random_measure_value, "field 'tv_random_measure_value'");
        target.tv_random_measure_value = finder.castView(view, R.id.tv_random_measure_value, "field 'tv_random_measure_value'");
    }

    /**
     * Sets every field that bind assigned back to null, one assignment per field, so none of the
     * fragment's views stay referenced after unbinding.
     */
    @Override
    public void unbind(T target) {
        // Any fragment code that uses these views after this runs will hit a null field, so
        // callers must stop using them first.
        target.blood_line_chart_empty = null;
        target.blood_scroll_chart_empty = null;
        target.tv_empty_date = null;
        target.tv_empty_time = null;
        target.tv_empty_measure_value = null;
        target.blood_scroll_chart_2hour = null;
        target.blood_line_chart_2hour = null;
        target.tv_2hour_date = null;
        target.tv_2hour_time = null;
        target.tv_2hour_measure_value = null;
        target.blood_scroll_chart_random = null;
        target.blood_line_chart_random = null;
        target.tv_random_date = null;
        target.tv_random_time = null;
        target.tv_random_measure_value = null;
    }
}
