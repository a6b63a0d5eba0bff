/*
 * Connects four views in BloodSugarDetailActivity's layout to its fields. bind looks each view up
 * by id in the source, casts it to the field's type and assigns it. unbind sets the same fields
 * back to null.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BloodSugarDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, and the quoted field text names the field in the error raised
        // when the view cannot be found or cast.
        view = finder.findRequiredView(source, R.id.rg_bloodsugar, "field 'rg_bloodSugar'");
        target.rg_bloodSugar = finder.castView(view, R.id.rg_bloodsugar, "field 'rg_bloodSugar'");
        view = finder.findRequiredView(source, R.id.rb_bloodsugar_left, "field 'rb_bloodSugar_left'");
        target.rb_bloodSugar_left = finder.castView(view, R.id.rb_bloodsugar_left, "field 'rb_bloodSugar_left'");
        view = finder.findRequiredView(source, R.id.rb_bloodsugar_right, "field 'rb_bloodSugar_right'");
        target.rb_bloodSugar_right = finder.castView(view, R.id.rb_bloodsugar_right, "field 'rb_bloodSugar_right'");
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the four references that bind filled, so the views are not held after
        // unbinding.
        target.rg_bloodSugar = null;
        target.rb_bloodSugar_left = null;
        target.rb_bloodSugar_right = null;
        target.iv_title_left = null;
    }
}
