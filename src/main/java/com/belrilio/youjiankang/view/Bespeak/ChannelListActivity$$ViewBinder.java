/*
 * Binds the views of ChannelListActivity's layout, including the center list and the label showing
 * the chosen center, to its fields. unbind nulls the same seven fields afterwards. Each field's
 * view is located by id in the source, and the field name quoted in each call identifies it if the
 * lookup fails.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ChannelListActivity$$ViewBinder<T extends ChannelListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is absent, so the activity never sees a null view after
   * binding. castView adapts the found view to the field's type, such as ListView for mListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_order_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.tv_selected_channel_name, "field 'mSelectedTV'");
    target.mSelectedTV = finder.castView(view, R.id.tv_selected_channel_name, "field 'mSelectedTV'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Nulling all seven fields lets the activity release the views it held. Any later access to them
   * gets null.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mNextStepBtn = null;
    target.mLastStepBtn = null;
    target.mSelectedTV = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
