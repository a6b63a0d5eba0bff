/*
 * Binds and releases the five view fields of BloodPressureSingleFragment for ButterKnife: bind
 * looks up each view by id in the given source and casts it into the matching field, and unbind
 * sets those fields back to null. Each lookup uses findRequiredView, so a layout lacking one of
 * these ids fails at bind time, with the quoted field name in the failure message.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BloodPressureSingleFragment$$ViewBinder<T extends BloodPressureSingleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One view variable is reused for every lookup, and each find is followed by a cast to the
        // type of the field it fills.
        view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tv_target_frequency'");
        target.tv_target_frequency = finder.castView(view, R.id.tv_target_frequency, "field 'tv_target_frequency'");
        view = finder.findRequiredView(source, R.id.tv_SBP_value, "field 'tv_SBP_value'");
        target.tv_SBP_value = finder.castView(view, R.id.tv_SBP_value, "field 'tv_SBP_value'");
        view = finder.findRequiredView(source, R.id.tv_DBP_value, "field 'tv_DBP_value'");
        target.tv_DBP_value = finder.castView(view, R.id.tv_DBP_value, "field 'tv_DBP_value'");
        view = finder.findRequiredView(source, R.id.iv_go_change, "field 'iv_go_change'");
        target.iv_go_change = finder.castView(view, R.id.iv_go_change, "field 'iv_go_change'");
        // The id is spelled ll_setFrequency while the field is ll_setfrequency, and the message
        // names the field.
        view = finder.findRequiredView(source, R.id.ll_setFrequency, "field 'll_setfrequency'");
        target.ll_setfrequency = finder.castView(view, R.id.ll_setFrequency, "field 'll_setfrequency'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the fragment holds no views after unbinding.
        target.tv_target_frequency = null;
        target.tv_SBP_value = null;
        target.tv_DBP_value = null;
        target.iv_go_change = null;
        target.ll_setfrequency = null;
    }
}
