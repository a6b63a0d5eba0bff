/*
 * Finds the four views that NewCheckPlanStartActivity binds, casts each to its field's type and
 * assigns it, then nulls them all in unbind. findRequiredView makes every one of these ids
 * mandatory in the inflated layout. The quoted field names appear in the error raised when a
 * lookup or cast fails.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.FancyCoverFlow.FancyCoverFlow;

public class NewCheckPlanStartActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
        target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.cf_member, "field 'cfMember'");
        // The cover flow is cast to the project's FancyCoverFlow type, so the layout must declare
        // that class for this id.
        target.cfMember = (FancyCoverFlow) finder.castView(view, R.id.cf_member, "field 'cfMember'");
        view = (View) finder.findRequiredView(source, R.id.bt_start, "field 'btStart'");
        target.btStart = (Button) finder.castView(view, R.id.bt_start, "field 'btStart'");
    }

    @Override
    public void unbind(T target) {
        target.ivTitleLeft = null;
        target.tvName = null;
        target.cfMember = null;
        target.btStart = null;
    }
}
