/*
 * Puts the four views of the personal-center layout into the fragment's package-visible fields,
 * and later clears them. bind looks up each id in source through the finder, then casts the view
 * to the field's type. The quoted field name goes into the error message if a view is missing.
 * unbind sets the same four fields to null, so the fragment keeps no view references after
 * teardown.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Generation by ButterKnife Compiler
 */
public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.personalcenter_txt_username, "field 'txtUserName'");
        target.txtUserName = finder.castView(view, R.id.personalcenter_txt_username, "field 'txtUserName'");

        view = finder.findRequiredView(source, R.id.personalcenter_img_head, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.personalcenter_img_head, "field 'imgHead'");

        view = finder.findRequiredView(source, R.id.tv_newInvitation, "field 'tv_newInvitation'");
        target.tv_newInvitation = finder.castView(view, R.id.tv_newInvitation, "field 'tv_newInvitation'");


        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    }

    /**
     * Must null exactly the fields that bind assigns; a field added to bind but not here would
     * keep its view alive.
     */
    @Override
    public void unbind(T target) {
        target.txtUserName = null;
        target.imgHead = null;
        target.tv_newInvitation = null;
        target.iv_title_left = null;
    }
}
