/*
 * Fills the eleven view fields of the personal center screen from the source by resource id,
 * casting each view to its field's type. unbind resets the same eleven fields to null.
 * findRequiredView fails with the quoted field description if any id is absent, so the layout
 * passed in must contain every one of them.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class PersonalCenterActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.PersonalCenter.PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Field names are camelCase while the ids keep their underscores, so R.id.ll_myAccount goes to
     * llMyAccount; the description string names the field, not the id, and that name is what
     * appears in any lookup error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
        target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
        view = finder.findRequiredView(source, R.id.personalCenter_img_head, "field 'personalCenterImgHead'");
        target.personalCenterImgHead = finder.castView(view, R.id.personalCenter_img_head, "field 'personalCenterImgHead'");
        view = finder.findRequiredView(source, R.id.personalCenter_txt_username, "field 'personalCenterTxtUsername'");
        target.personalCenterTxtUsername = finder.castView(view, R.id.personalCenter_txt_username, "field 'personalCenterTxtUsername'");
        view = finder.findRequiredView(source, R.id.ll_personalInfo, "field 'llPersonalInfo'");
        target.llPersonalInfo = finder.castView(view, R.id.ll_personalInfo, "field 'llPersonalInfo'");
        view = finder.findRequiredView(source, R.id.ll_myAccount, "field 'llMyAccount'");
        target.llMyAccount = finder.castView(view, R.id.ll_myAccount, "field 'llMyAccount'");
        view = finder.findRequiredView(source, R.id.ll_myOrder, "field 'llMyOrder'");
        target.llMyOrder = finder.castView(view, R.id.ll_myOrder, "field 'llMyOrder'");
        view = finder.findRequiredView(source, R.id.ll_myBespeak, "field 'llMyBespeak'");
        target.llMyBespeak = finder.castView(view, R.id.ll_myBespeak, "field 'llMyBespeak'");
        view = finder.findRequiredView(source, R.id.ll_pointsCenter, "field 'llPointsCenter'");
        target.llPointsCenter = finder.castView(view, R.id.ll_pointsCenter, "field 'llPointsCenter'");
        // tv_newInvitation is bound as a plain TextView, and the activity later attaches its
        // new-invitation badge to it.
        view = finder.findRequiredView(source, R.id.tv_newInvitation, "field 'tvNewInvitation'");
        target.tvNewInvitation = finder.castView(view, R.id.tv_newInvitation, "field 'tvNewInvitation'");
        view = finder.findRequiredView(source, R.id.ll_newInvitation, "field 'llNewInvitation'");
        target.llNewInvitation = finder.castView(view, R.id.ll_newInvitation, "field 'llNewInvitation'");
        view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
        target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    }

    /**
     * Nulls exactly the references that bind set, so no view stays reachable through the activity
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.ivTitleLeft = null;
        target.personalCenterImgHead = null;
        target.personalCenterTxtUsername = null;
        target.llPersonalInfo = null;
        target.llMyAccount = null;
        target.llMyOrder = null;
        target.llMyBespeak = null;
        target.llPointsCenter = null;
        target.tvNewInvitation = null;
        target.llNewInvitation = null;
        target.llSetting = null;
    }
}
