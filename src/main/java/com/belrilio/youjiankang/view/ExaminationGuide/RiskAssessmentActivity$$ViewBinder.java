/*
 * Looks up the title-bar back icon and nine clickable LinearLayout rows of RiskAssessmentActivity
 * by id. Each view is cast to its field's type and assigned to that field. unbind sets all ten
 * fields back to null.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class RiskAssessmentActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.ExaminationGuide.RiskAssessmentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if the inflated layout lacks an id, findRequiredView fails with
    // the quoted description. activity_risk_assessment must therefore contain all ten ids before
    // ButterKnife.bind runs in onCreate.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    // castView checks that the found view matches the field's type and reports the same
    // description if it does not. For example, a TextView placed under ll_heart_prediction would
    // fail here, at bind time, not later on first use.
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.ll_heart_prediction, "field 'llHeartPrediction'");
    target.llHeartPrediction = (LinearLayout) finder.castView(view, R.id.ll_heart_prediction, "field 'llHeartPrediction'");
    view = finder.findRequiredView(source, R.id.ll_diabetes_prediction, "field 'llDiabetesPrediction'");
    target.llDiabetesPrediction = (LinearLayout) finder.castView(view, R.id.ll_diabetes_prediction, "field 'llDiabetesPrediction'");
    view = finder.findRequiredView(source, R.id.ll_heart_assessment, "field 'llHeartAssessment'");
    target.llHeartAssessment = (LinearLayout) finder.castView(view, R.id.ll_heart_assessment, "field 'llHeartAssessment'");
    // The id keeps the mixed case ll_COPD, which must match both the R constant and the @Bind
    // annotation in the activity.
    view = finder.findRequiredView(source, R.id.ll_COPD, "field 'llCOPD'");
    target.llCOPD = (LinearLayout) finder.castView(view, R.id.ll_COPD, "field 'llCOPD'");
    view = finder.findRequiredView(source, R.id.ll_lung_cancer, "field 'llLungCancer'");
    target.llLungCancer = (LinearLayout) finder.castView(view, R.id.ll_lung_cancer, "field 'llLungCancer'");
    view = finder.findRequiredView(source, R.id.ll_mammary_cancer, "field 'llMammaryCancer'");
    target.llMammaryCancer = (LinearLayout) finder.castView(view, R.id.ll_mammary_cancer, "field 'llMammaryCancer'");
    view = finder.findRequiredView(source, R.id.ll_colorectal_cancer, "field 'llColorectalCancer'");
    target.llColorectalCancer = (LinearLayout) finder.castView(view, R.id.ll_colorectal_cancer, "field 'llColorectalCancer'");
    view = finder.findRequiredView(source, R.id.ll_gastric_cancer, "field 'llGastricCancer'");
    target.llGastricCancer = (LinearLayout) finder.castView(view, R.id.ll_gastric_cancer, "field 'llGastricCancer'");
    view = finder.findRequiredView(source, R.id.ll_prostatic_cancer, "field 'llProstaticCancer'");
    target.llProstaticCancer = (LinearLayout) finder.castView(view, R.id.ll_prostatic_cancer, "field 'llProstaticCancer'");
  }

  /**
   * unbind must clear exactly the fields that bind set; a field added to bind but left out here
   * would keep holding its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.llHeartPrediction = null;
    target.llDiabetesPrediction = null;
    target.llHeartAssessment = null;
    target.llCOPD = null;
    target.llLungCancer = null;
    target.llMammaryCancer = null;
    target.llColorectalCancer = null;
    target.llGastricCancer = null;
    target.llProstaticCancer = null;
  }
}
