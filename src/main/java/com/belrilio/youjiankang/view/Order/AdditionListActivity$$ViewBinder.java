/*
 * Puts the seven views of the addition-list booking screen into AdditionListActivity's
 * package-visible fields, and clears them on unbind. Each step asks the finder for a required view
 * by id in source, then casts it to the field's declared type. The quoted field name is used in
 * the error message when a view is absent, so a layout without one of these ids fails at bind time
 * rather than later.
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
public class AdditionListActivity$$ViewBinder<T extends AdditionListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // lv_order_list, btn_next_step and btn_last_step are also bound by ChannelListActivity's
        // binder, so both layouts must define these ids.
        view = finder.findRequiredView(source, R.id.lv_order_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_order_list, "field 'mListView'");

        view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
        target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");

        view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
        target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");

        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");


        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");

        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");

        view = finder.findRequiredView(source, R.id.tv_second_title, "field 'tv_second_title'");
        target.tv_second_title = finder.castView(view, R.id.tv_second_title, "field 'tv_second_title'");

    }

    /**
     * Nulls exactly the seven fields bind assigned; adding a binding above means adding its null
     * here.
     */
    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mNextStepBtn = null;
        target.mLastStepBtn = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.tv_second_title = null;
    }
}
