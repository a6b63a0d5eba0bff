/*
 * Puts the seven views of the channel-selection booking screen into ChannelListActivity's
 * package-visible fields, and clears them on unbind. Each step asks the finder for a required view
 * by id in source, then casts it to the field's declared type. The quoted field name is used in
 * the error message when the view is missing, so a layout lacking any of these ids fails when bind
 * runs.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Generation by ButterKnife Compiler
 */
public class ChannelListActivity$$ViewBinder<T extends ChannelListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_order_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_order_list, "field 'mListView'");

        view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
        target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");

        view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
        target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");

        // The id tv_selected_channel_name fills the field as it is spelled, mSeletedTV; the quoted
        // name in the message must match it.
        view = finder.findRequiredView(source, R.id.tv_selected_channel_name, "field 'mSeletedTV'");
        target.mSeletedTV = finder.castView(view, R.id.tv_selected_channel_name, "field 'mSeletedTV'");

        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");


        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");

        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    }

    /**
     * Clears exactly the seven fields assigned in bind; keep this list in step with bind when
     * bindings change.
     */
    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mNextStepBtn = null;
        target.mLastStepBtn = null;
        target.mSeletedTV = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
    }
}
