/*
 * Generated ButterKnife binder for MainActivity. bind finds the title-bar views, the tab content
 * frames and the FragmentTabHost by id and casts each to its field's type. unbind clears the same
 * eight fields. The descriptive strings only name the field in the error raised when a required
 * view is missing or has the wrong type.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.FragmentTabHost;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.ll_title_left, "field 'llTitleLeft'");
    target.llTitleLeft = (LinearLayout) finder.castView(view, R.id.ll_title_left, "field 'llTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.ll_title_right, "field 'llTitleRight'");
    target.llTitleRight = (LinearLayout) finder.castView(view, R.id.ll_title_right, "field 'llTitleRight'");
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'realtabcontent'");
    target.realtabcontent = (FrameLayout) finder.castView(view, R.id.realtabcontent, "field 'realtabcontent'");
    // These two use framework ids from android.R, not the app's R. The layout must declare
    // tabcontent and tabhost under those framework ids for the lookups to succeed.
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = (FrameLayout) finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    // mTabHost is cast to the app's own FragmentTabHost, so the layout must use that class at this
    // id.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (FragmentTabHost) finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
  }

  /**
   * Nulls each field bind assigned, so no view references stay on the activity afterwards.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.llTitleLeft = null;
    target.tvTitleCenter = null;
    target.ivTitleRight = null;
    target.llTitleRight = null;
    target.realtabcontent = null;
    target.tabcontent = null;
    target.mTabHost = null;
  }
}
