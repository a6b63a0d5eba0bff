/*
 * Connects each widget field of ConsultActivity to its view in a view hierarchy and clears those
 * fields again. bind looks up every id through the Finder on the given source, fails on a missing
 * view, and casts the view to the field's declared type. unbind sets the same nineteen fields back
 * to null. ConsultActivity calls ButterKnife.bind(this) in onCreate, which fills every field
 * before initView uses any of them.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ConsultListView;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;

/**
 * Fields are assigned directly on target, so they must stay non-private in ConsultActivity, and
 * the type parameter lets the same binder serve any subclass of it.
 */
public class ConsultActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ConsultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title_bar is declared as a plain View, so it is stored without a castView step.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = view;
    // Every other field goes through castView, which reports a mismatch between the layout's
    // widget class and the field type using the field description, instead of a bare
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.ll_edit_bottom, "field 'll_edit_bottom'");
    target.ll_edit_bottom = (LinearLayout) finder.castView(view, R.id.ll_edit_bottom, "field 'll_edit_bottom'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.ll_doc_info, "field 'll_doc_info'");
    target.ll_doc_info = (LinearLayout) finder.castView(view, R.id.ll_doc_info, "field 'll_doc_info'");
    view = finder.findRequiredView(source, R.id.tv_duty, "field 'tv_duty'");
    target.tv_duty = (TextView) finder.castView(view, R.id.tv_duty, "field 'tv_duty'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    target.pull_to_refresh_layout = (PullToRefreshLayout) finder.castView(view, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    view = finder.findRequiredView(source, R.id.tv_sendMsg_text, "field 'tv_sendMsg_text'");
    target.tv_sendMsg_text = (TextView) finder.castView(view, R.id.tv_sendMsg_text, "field 'tv_sendMsg_text'");
    view = finder.findRequiredView(source, R.id.iv_sendMsg_more, "field 'iv_sendMsg_more'");
    target.iv_sendMsg_more = (ImageView) finder.castView(view, R.id.iv_sendMsg_more, "field 'iv_sendMsg_more'");
    view = finder.findRequiredView(source, R.id.iv_doc_portrait, "field 'iv_doc_portrait'");
    target.iv_doc_portrait = (ImageView) finder.castView(view, R.id.iv_doc_portrait, "field 'iv_doc_portrait'");
    view = finder.findRequiredView(source, R.id.tv_doc_name, "field 'tv_doc_name'");
    target.tv_doc_name = (TextView) finder.castView(view, R.id.tv_doc_name, "field 'tv_doc_name'");
    view = finder.findRequiredView(source, R.id.tv_skill, "field 'tv_skill'");
    target.tv_skill = (TextView) finder.castView(view, R.id.tv_skill, "field 'tv_skill'");
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate'");
    target.tv_evaluate = (TextView) finder.castView(view, R.id.tv_evaluate, "field 'tv_evaluate'");
    view = finder.findRequiredView(source, R.id.et_reply, "field 'et_reply'");
    target.et_reply = (EditText) finder.castView(view, R.id.et_reply, "field 'et_reply'");
    view = finder.findRequiredView(source, R.id.lv_consult, "field 'lv_consult'");
    // lv_consult and pull_to_refresh_layout use the app's own widget classes, so the layout must
    // declare those classes or subclasses of them for these casts to succeed.
    target.lv_consult = (ConsultListView) finder.castView(view, R.id.lv_consult, "field 'lv_consult'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report'");
    target.tv_report = (TextView) finder.castView(view, R.id.tv_report, "field 'tv_report'");
    view = finder.findRequiredView(source, R.id.tv_photo_report, "field 'tv_photo_report'");
    target.tv_photo_report = (TextView) finder.castView(view, R.id.tv_photo_report, "field 'tv_photo_report'");
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tv_album'");
    target.tv_album = (TextView) finder.castView(view, R.id.tv_album, "field 'tv_album'");
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tv_camera'");
    target.tv_camera = (TextView) finder.castView(view, R.id.tv_camera, "field 'tv_camera'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
  }

  /**
   * Drops the references the activity holds to its views; after this any access to these fields
   * through the activity sees null.
   */
  @Override
  public void unbind(T target) {
    target.title_bar = null;
    target.ll_edit_bottom = null;
    target.iv_title_left = null;
    target.ll_doc_info = null;
    target.tv_duty = null;
    target.pull_to_refresh_layout = null;
    target.tv_sendMsg_text = null;
    target.iv_sendMsg_more = null;
    target.iv_doc_portrait = null;
    target.tv_doc_name = null;
    target.tv_skill = null;
    target.tv_evaluate = null;
    target.et_reply = null;
    target.lv_consult = null;
    target.tv_report = null;
    target.tv_photo_report = null;
    target.tv_album = null;
    target.tv_camera = null;
    target.ll_bottom = null;
  }
}
