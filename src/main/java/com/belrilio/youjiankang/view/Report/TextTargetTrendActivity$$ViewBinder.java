/*
 * Looks up the two title images, the trend list and the vertical line view that
 * TextTargetTrendActivity declares, and assigns them to its fields. Each lookup uses
 * findRequiredView, so a missing id fails with a message naming the field. The three typed fields
 * also go through castView, which checks the view's type before the assignment. unbind then nulls
 * all four fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class TextTargetTrendActivity$$ViewBinder<T extends TextTargetTrendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = (View) finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = (View) finder.findRequiredView(source, R.id.lv_target_trend, "field 'lvTargetTrend'");
    target.lvTargetTrend = (ListView) finder.castView(view, R.id.lv_target_trend, "field 'lvTargetTrend'");
    view = (View) finder.findRequiredView(source, R.id.vertical_line, "field 'verticalLine'");
    // The field is declared as a plain View, so no castView type check is needed.
    target.verticalLine = view;
  }

  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.ivTitleRight = null;
    target.lvTargetTrend = null;
    target.verticalLine = null;
  }
}
