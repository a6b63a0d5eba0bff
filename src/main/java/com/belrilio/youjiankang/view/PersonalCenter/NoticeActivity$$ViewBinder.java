/*
 * Attaches NoticeActivity's notice list, title views and empty-state layout to its fields through
 * ButterKnife, and unbind sets the same four fields to null. Every view is required, so bind
 * throws if the layout lacks any of the ids.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view5 = (View) finder.findRequiredView(source, R.id.lv_notice, "field 'lv_notice'");
        target.lv_notice = (PullToRefreshListView) finder.castView(view5, R.id.lv_notice, "field 'lv_notice'");

        View view6 = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = (ImageView) finder.castView(view6, R.id.iv_title_left, "field 'iv_title_left'");

        View view7 = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = (TextView) finder.castView(view7, R.id.tv_title_center, "field 'tv_title_center'");

        // The field ll_no_notice is looked up under the id ll_no_invitation, so the activity's
        // layout must carry that id for binding to succeed.
        View view8 = (View) finder.findRequiredView(source, R.id.ll_no_invitation, "field 'll_no_notice'");
        target.ll_no_notice = (LinearLayout) finder.castView(view8, R.id.ll_no_invitation, "field 'll_no_notice'");

    }

    @Override
    public void unbind(T target) {
        target.lv_notice = null;
        target.iv_title_left = null;
        target.tv_title_center = null;
        target.ll_no_notice = null;
    }
}
