/*
 * Wires each view field of the package-detail screen to its layout element, and clears those
 * references again. bind looks up every id in the source through the finder and casts the found
 * view to the field's declared type. unbind sets the same fourteen fields back to null. The quoted
 * field-name strings only label the error raised when an id is absent or has the wrong type. bind
 * has to run after the layout is set, because the lookups read from the inflated hierarchy.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

public class CheckPlanDetailActivity$$ViewBinder<T extends CheckPlanDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; each found view is cast and stored on the next
    // line, so its value is never read after that.
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so a layout lacking
    // any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.iv_headImg, "field 'ivHeadImg'");
    target.ivHeadImg = finder.castView(view, R.id.iv_headImg, "field 'ivHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.tv_pkg_explain, "field 'tvPkgExplain'");
    target.tvPkgExplain = finder.castView(view, R.id.tv_pkg_explain, "field 'tvPkgExplain'");
    view = finder.findRequiredView(source, R.id.tv_check_items, "field 'tvCheckItems'");
    target.tvCheckItems = finder.castView(view, R.id.tv_check_items, "field 'tvCheckItems'");
    // The two AdapterLinearLayout fields are cast to the custom container type, so a plain
    // LinearLayout with this id in the layout would fail the cast here.
    view = finder.findRequiredView(source, R.id.all_addition, "field 'allAddition'");
    target.allAddition = finder.castView(view, R.id.all_addition, "field 'allAddition'");
    view = finder.findRequiredView(source, R.id.tv_single_item, "field 'tvSingleItem'");
    target.tvSingleItem = finder.castView(view, R.id.tv_single_item, "field 'tvSingleItem'");
    view = finder.findRequiredView(source, R.id.all_city, "field 'allCity'");
    target.allCity = finder.castView(view, R.id.all_city, "field 'allCity'");
    view = finder.findRequiredView(source, R.id.ll_addPackage, "field 'llAddPackage'");
    target.llAddPackage = finder.castView(view, R.id.ll_addPackage, "field 'llAddPackage'");
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity'");
    target.llCity = finder.castView(view, R.id.ll_city, "field 'llCity'");
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'llBuy'");
    target.llBuy = finder.castView(view, R.id.ll_buy, "field 'llBuy'");
    view = finder.findRequiredView(source, R.id.bt_buy, "field 'btBuy'");
    target.btBuy = finder.castView(view, R.id.bt_buy, "field 'btBuy'");
  }

  /**
   * Clears exactly the fields bind set, so the activity holds no view references after this; any
   * later use of these fields on the target meets null.
   */
  @Override
  public void unbind(T target) {
    target.iv_title_left = null;
    target.ivHeadImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.itemTitle = null;
    target.tvPkgExplain = null;
    target.tvCheckItems = null;
    target.allAddition = null;
    target.tvSingleItem = null;
    target.allCity = null;
    target.llAddPackage = null;
    target.llCity = null;
    target.llBuy = null;
    target.btBuy = null;
  }
}
