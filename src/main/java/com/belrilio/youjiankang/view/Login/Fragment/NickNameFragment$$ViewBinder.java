/*
 * Finds NickNameFragment's four annotated views in the fragment's root view, stores them in its
 * fields and nulls them on unbind. NickNameFragment calls bind once, right after first inflating
 * its layout and before initView and initLastAndNext use the fields.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NickNameFragment$$ViewBinder<T extends NickNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The include bar is kept as a plain View. The portrait, the nickname field and the label are
    // cast to their types, and a missing id throws.
    view = finder.findRequiredView(source, R.id.include_nick, "field 'include'");
    target.include = view;
    view = finder.findRequiredView(source, R.id.iv_set_portrait, "field 'iv_setportrait'");
    target.iv_setportrait = finder.castView(view, R.id.iv_set_portrait, "field 'iv_setportrait'");
    view = finder.findRequiredView(source, R.id.et_personal_nickname, "field 'editNickName'");
    target.editNickName = finder.castView(view, R.id.et_personal_nickname, "field 'editNickName'");
    view = finder.findRequiredView(source, R.id.tv_setportrait, "field 'textSetPortrait'");
    target.textSetPortrait = finder.castView(view, R.id.tv_setportrait, "field 'textSetPortrait'");
  }

  @Override
  public void unbind(T target) {
    target.include = null;
    target.iv_setportrait = null;
    target.editNickName = null;
    target.textSetPortrait = null;
  }
}
