/*
 * Binds the list view, title and back icon of CheckPackageItemsActivity, and nulls them in unbind.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CheckPackageItemsActivity$$ViewBinder<T extends CheckPackageItemsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The list's id is listView while its field is mListView; the quoted field name is what appears
   * if findRequiredView finds no such id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
