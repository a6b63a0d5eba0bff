/*
 * Copies views out of an inflated MoreInfoActivity layout into the activity's fields, and clears
 * them again later. bind does one lookup per field: findRequiredView resolves the id against
 * source, then castView narrows the result to the declared LinearLayout, ImageView or TextView
 * type before the field is assigned. A missing view or a wrong widget type stops binding with an
 * error that carries the quoted field description. unbind sets every field that bind assigned back
 * to null, so bind must run after the layout is set and before unbind.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Typed on T so that MoreInfoActivity or any subclass can be bound; the fields written below are
 * package-visible on MoreInfoActivity, which is why this class must sit in the same package.
 */
public class MoreInfoActivity$$ViewBinder<T extends MoreInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for each lookup; only the cast result is kept, in the target field.
    View view;

    // The string argument is only the description shown in the error if R.id.ll_set_portrait is
    // absent from source; it has no effect on which view is found.
    view = (View) finder.findRequiredView(source, R.id.ll_set_portrait, "field 'll_set_portrait'");
    //noinspection unchecked
    target.ll_set_portrait = (LinearLayout) finder.castView(view, R.id.ll_set_portrait, "field 'll_set_portrait'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_nickname, "field 'll_set_nickname'");
    //noinspection unchecked
    target.ll_set_nickname = (LinearLayout) finder.castView(view, R.id.ll_set_nickname, "field 'll_set_nickname'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_phoneNum, "field 'll_set_phoneNum'");
    //noinspection unchecked
    target.ll_set_phoneNum = (LinearLayout) finder.castView(view, R.id.ll_set_phoneNum, "field 'll_set_phoneNum'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_sex, "field 'll_set_sex'");
    //noinspection unchecked
    target.ll_set_sex = (LinearLayout) finder.castView(view, R.id.ll_set_sex, "field 'll_set_sex'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_job, "field 'll_set_job'");
    //noinspection unchecked
    target.ll_set_job = (LinearLayout) finder.castView(view, R.id.ll_set_job, "field 'll_set_job'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_age, "field 'll_set_age'");
    //noinspection unchecked
    target.ll_set_age = (LinearLayout) finder.castView(view, R.id.ll_set_age, "field 'll_set_age'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_height, "field 'll_set_height'");
    //noinspection unchecked
    target.ll_set_height = (LinearLayout) finder.castView(view, R.id.ll_set_height, "field 'll_set_height'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_weight, "field 'll_set_weight'");
    //noinspection unchecked
    target.ll_set_weight = (LinearLayout) finder.castView(view, R.id.ll_set_weight, "field 'll_set_weight'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_waist, "field 'll_set_waist'");
    //noinspection unchecked
    target.ll_set_waist = (LinearLayout) finder.castView(view, R.id.ll_set_waist, "field 'll_set_waist'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_marriage, "field 'll_set_marriage'");
    //noinspection unchecked
    target.ll_set_marriage = (LinearLayout) finder.castView(view, R.id.ll_set_marriage, "field 'll_set_marriage'");

    view = (View) finder.findRequiredView(source, R.id.ll_set_bearing, "field 'll_set_bearing'");
    //noinspection unchecked
    target.ll_set_bearing = (LinearLayout) finder.castView(view, R.id.ll_set_bearing, "field 'll_set_bearing'");

    // The certification row is required here for every profile, even though the activity later
    // hides it for family members, so a layout without this id fails here whoever is shown.
    view = (View) finder.findRequiredView(source, R.id.ll_set_certification, "field 'll_set_certification'");
    //noinspection unchecked
    target.ll_set_certification = (LinearLayout) finder.castView(view, R.id.ll_set_certification, "field 'll_set_certification'");

    // The remark and relationship rows are also looked up for every profile; for the signed-in
    // user the activity hides them after binding rather than skipping them here.
    view = (View) finder.findRequiredView(source, R.id.ll_update_remark, "field 'll_update_remark'");
    //noinspection unchecked
    target.ll_update_remark = (LinearLayout) finder.castView(view, R.id.ll_update_remark, "field 'll_update_remark'");

    view = (View) finder.findRequiredView(source, R.id.ll_update_relationship, "field 'll_update_relationship'");
    //noinspection unchecked
    target.ll_update_relationship = (LinearLayout) finder.castView(view, R.id.ll_update_relationship, "field 'll_update_relationship'");

    // The portrait is the only ImageView bound outside the arrow group below; the activity later
    // loads the rounded avatar into it.
    view = (View) finder.findRequiredView(source, R.id.iv_portrait, "field 'iv_portrait'");
    //noinspection unchecked
    target.iv_portrait = (ImageView) finder.castView(view, R.id.iv_portrait, "field 'iv_portrait'");

    // From here on each row's value TextView is bound; the activity writes the displayed values
    // into these only after bind has returned.
    view = (View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    //noinspection unchecked
    target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");

    view = (View) finder.findRequiredView(source, R.id.tv_phoneNum, "field 'tv_phoneNum'");
    //noinspection unchecked
    target.tv_phoneNum = (TextView) finder.castView(view, R.id.tv_phoneNum, "field 'tv_phoneNum'");

    view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    //noinspection unchecked
    target.tv_sex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tv_sex'");

    view = (View) finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    //noinspection unchecked
    target.tv_job = (TextView) finder.castView(view, R.id.tv_job, "field 'tv_job'");

    view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    //noinspection unchecked
    target.tv_age = (TextView) finder.castView(view, R.id.tv_age, "field 'tv_age'");

    view = (View) finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    //noinspection unchecked
    target.tv_height = (TextView) finder.castView(view, R.id.tv_height, "field 'tv_height'");

    view = (View) finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    //noinspection unchecked
    target.tv_weight = (TextView) finder.castView(view, R.id.tv_weight, "field 'tv_weight'");

    view = (View) finder.findRequiredView(source, R.id.tv_waist, "field 'tv_waist'");
    //noinspection unchecked
    target.tv_waist = (TextView) finder.castView(view, R.id.tv_waist, "field 'tv_waist'");

    view = (View) finder.findRequiredView(source, R.id.tv_marriage, "field 'tv_marriage'");
    //noinspection unchecked
    target.tv_marriage = (TextView) finder.castView(view, R.id.tv_marriage, "field 'tv_marriage'");

    view = (View) finder.findRequiredView(source, R.id.tv_bearing, "field 'tv_bearing'");
    //noinspection unchecked
    target.tv_bearing = (TextView) finder.castView(view, R.id.tv_bearing, "field 'tv_bearing'");

    view = (View) finder.findRequiredView(source, R.id.tv_certification, "field 'tv_certification'");
    //noinspection unchecked
    target.tv_certification = (TextView) finder.castView(view, R.id.tv_certification, "field 'tv_certification'");

    view = (View) finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    //noinspection unchecked
    target.tv_remark = (TextView) finder.castView(view, R.id.tv_remark, "field 'tv_remark'");

    // tv_relationship is filled only by the activity's dictionary and update handlers, never
    // directly from the member data.
    view = (View) finder.findRequiredView(source, R.id.tv_relationship, "field 'tv_relationship'");
    //noinspection unchecked
    target.tv_relationship = (TextView) finder.castView(view, R.id.tv_relationship, "field 'tv_relationship'");

    // tv_release_bind is a TextView that the activity uses as a clickable unbind action, not as a
    // value label.
    view = (View) finder.findRequiredView(source, R.id.tv_release_bind, "field 'tv_release_bind'");
    //noinspection unchecked
    target.tv_release_bind = (TextView) finder.castView(view, R.id.tv_release_bind, "field 'tv_release_bind'");

    // These *_right ImageViews are the per-row indicators that the activity hides to mark a row as
    // not editable, so each must exist in the layout even for read-only profiles.
    view = (View) finder.findRequiredView(source, R.id.iv_portrait_right, "field 'iv_portrait_right'");
    //noinspection unchecked
    target.iv_portrait_right = (ImageView) finder.castView(view, R.id.iv_portrait_right, "field 'iv_portrait_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_nickname_right, "field 'iv_nickname_right'");
    //noinspection unchecked
    target.iv_nickname_right = (ImageView) finder.castView(view, R.id.iv_nickname_right, "field 'iv_nickname_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_phoneNum_right, "field 'iv_phoneNum_right'");
    //noinspection unchecked
    target.iv_phoneNum_right = (ImageView) finder.castView(view, R.id.iv_phoneNum_right, "field 'iv_phoneNum_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_sex_right, "field 'iv_sex_right'");
    //noinspection unchecked
    target.iv_sex_right = (ImageView) finder.castView(view, R.id.iv_sex_right, "field 'iv_sex_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_job_right, "field 'iv_job_right'");
    //noinspection unchecked
    target.iv_job_right = (ImageView) finder.castView(view, R.id.iv_job_right, "field 'iv_job_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_age_right, "field 'iv_age_right'");
    //noinspection unchecked
    target.iv_age_right = (ImageView) finder.castView(view, R.id.iv_age_right, "field 'iv_age_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_height_right, "field 'iv_height_right'");
    //noinspection unchecked
    target.iv_height_right = (ImageView) finder.castView(view, R.id.iv_height_right, "field 'iv_height_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_weight_right, "field 'iv_weight_right'");
    //noinspection unchecked
    target.iv_weight_right = (ImageView) finder.castView(view, R.id.iv_weight_right, "field 'iv_weight_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_waist_right, "field 'iv_waist_right'");
    //noinspection unchecked
    target.iv_waist_right = (ImageView) finder.castView(view, R.id.iv_waist_right, "field 'iv_waist_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_marriage_right, "field 'iv_marriage_right'");
    //noinspection unchecked
    target.iv_marriage_right = (ImageView) finder.castView(view, R.id.iv_marriage_right, "field 'iv_marriage_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_bearing_right, "field 'iv_bearing_right'");
    //noinspection unchecked
    target.iv_bearing_right = (ImageView) finder.castView(view, R.id.iv_bearing_right, "field 'iv_bearing_right'");

    view = (View) finder.findRequiredView(source, R.id.iv_certification_right, "field 'iv_certification_right'");
    //noinspection unchecked
    target.iv_certification_right = (ImageView) finder.castView(view, R.id.iv_certification_right, "field 'iv_certification_right'");
}

/**
 * Clears the references so the activity stops holding its views after teardown; any of these
 * fields read after this call is null.
 */
@Override
public void unbind(T target) {
// Same fields and order as bind, one null per assigned field; a field bound above without a
// matching line here stays referenced.
target.ll_set_portrait = null;
target.ll_set_nickname = null;
target.ll_set_phoneNum = null;
target.ll_set_sex = null;
target.ll_set_job = null;
target.ll_set_age = null;
target.ll_set_height = null;
target.ll_set_weight = null;
target.ll_set_waist = null;
target.ll_set_marriage = null;
target.ll_set_bearing = null;
target.ll_set_certification = null;
target.ll_update_remark = null;
target.ll_update_relationship = null;
target.iv_portrait = null;
target.tv_nickname = null;
target.tv_phoneNum = null;
target.tv_sex = null;
target.tv_job = null;
target.tv_age = null;
target.tv_height = null;
target.tv_weight = null;
target.tv_waist = null;
target.tv_marriage = null;
target.tv_bearing = null;
target.tv_certification = null;
target.tv_remark = null;
target.tv_relationship = null;
target.tv_release_bind = null;
target.iv_portrait_right = null;
target.iv_nickname_right = null;
target.iv_phoneNum_right = null;
target.iv_sex_right = null;
target.iv_job_right = null;
target.iv_age_right = null;
target.iv_height_right = null;
target.iv_weight_right = null;
target.iv_waist_right = null;
target.iv_marriage_right = null;
target.iv_bearing_right = null;
target.iv_certification_right = null;
} }
