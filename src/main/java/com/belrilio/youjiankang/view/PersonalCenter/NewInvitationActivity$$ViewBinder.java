/*
 * Connects the views of NewInvitationActivity's layout to its fields through ButterKnife's
 * ViewBinder contract. bind looks up each id in source with findRequiredView, which fails when the
 * id is missing, then castView casts the result to the field's widget type. unbind sets the same
 * six fields back to null.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewInvitationActivity$$ViewBinder<T extends NewInvitationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each id is looked up before it is cast, and the string names the field so that a missing
        // or wrongly typed view can be traced to it.
        View view5 = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = (ImageView) finder.castView(view5, R.id.iv_title_left, "field 'iv_title_left'");

        View view6 = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = (TextView) finder.castView(view6, R.id.tv_title_center, "field 'tv_title_center'");

        View view7 = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = (TextView) finder.castView(view7, R.id.tv_title_right, "field 'tv_title_right'");

        View view8 = (View) finder.findRequiredView(source, R.id.tv_invitation_send, "field 'tv_invitation_send'");
        target.tv_invitation_send = (TextView) finder.castView(view8, R.id.tv_invitation_send, "field 'tv_invitation_send'");

        View view9 = (View) finder.findRequiredView(source, R.id.tv_invitation_recived, "field 'tv_invitation_recived'");
        target.tv_invitation_recived = (TextView) finder.castView(view9, R.id.tv_invitation_recived, "field 'tv_invitation_recived'");

        // The ViewPager has to be bound here because the activity's initView installs its adapter
        // and listener right after binding.
        View view10 = (View) finder.findRequiredView(source, R.id.vp_invitation, "field 'vp_invitation'");
        target.vp_invitation = (ViewPager) finder.castView(view10, R.id.vp_invitation, "field 'vp_invitation'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind, so any field added to bind needs a matching
        // line here.
        target.iv_title_left = null;
        target.tv_title_center = null;
        target.tv_title_right = null;
        target.tv_invitation_send = null;
        target.tv_invitation_recived = null;
        target.vp_invitation = null;
    }
}
