/*
 * Binds four views from the blood pressure detail layout into fields of the target activity by
 * resource ID, then clears those fields again on unbind. Each lookup passes a field description
 * that is used to report the field if its view is absent from the source.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BloodPressureDetailActivity$$ViewBinder<T extends BloodPressureDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		// Each view is found first and then cast to its field's declared type, so a missing or
		// mistyped view fails here during bind rather than later at first use.
		view = finder.findRequiredView(source, R.id.rg_bloodpressure,
				"field 'rg_bloodPressure'");
		target.rg_bloodPressure = finder.castView(view, R.id.rg_bloodpressure,
				"field 'rg_bloodPressure'");
		view = finder.findRequiredView(source, R.id.rb_bloodpressure_left,
				"field 'rb_bloodPressure_left'");
		target.rb_bloodPressure_left = finder.castView(view,
				R.id.rb_bloodpressure_left, "field 'rb_bloodPressure_left'");
		view = finder.findRequiredView(source, R.id.rb_bloodpressure_right,
				"field 'rb_bloodPressure_right'");
		target.rb_bloodPressure_right = finder.castView(view,
				R.id.rb_bloodpressure_right, "field 'rb_bloodPressure_right'");
		view = finder.findRequiredView(source, R.id.iv_title_left,
				"field 'iv_title_left'");
		target.iv_title_left = finder.castView(view, R.id.iv_title_left,
				"field 'iv_title_left'");
	}

	@Override
	public void unbind(T target) {
		// Nulls exactly the four fields that bind set, so the activity stops referencing the
		// views.
		target.rg_bloodPressure = null;
		target.rb_bloodPressure_left = null;
		target.rb_bloodPressure_right = null;
		target.iv_title_left = null;
	}
}
