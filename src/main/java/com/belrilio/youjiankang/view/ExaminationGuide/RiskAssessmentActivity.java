/*
 * Menu screen for high-risk assessments. After the layout is inflated and the views are bound,
 * initView picks a test or production base address. It then registers this activity as the click
 * listener for the back icon and nine rows. onClick dispatches by view id: the icon finishes the
 * screen, the two prediction rows open RiskH5Activity with a category extra, and the other seven
 * rows open WebActivity. Each WebActivity intent carries a url made from the base address plus a
 * numeric id, a title and a from byte of 3. BaseAssessUrl is set only in initView and read on
 * every click.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.belrilio.youjiankang.view.Report.RiskH5Activity;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 风险评估页面
 */
public class RiskAssessmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This field and the nine below are filled by ButterKnife.bind in onCreate and are read only
     * in initView, to attach the click listener.
     */
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.ll_heart_prediction)
    LinearLayout llHeartPrediction;
    @Bind(R.id.ll_diabetes_prediction)
    LinearLayout llDiabetesPrediction;
    @Bind(R.id.ll_heart_assessment)
    LinearLayout llHeartAssessment;
    @Bind(R.id.ll_COPD)
    LinearLayout llCOPD;
    @Bind(R.id.ll_lung_cancer)
    LinearLayout llLungCancer;
    @Bind(R.id.ll_mammary_cancer)
    LinearLayout llMammaryCancer;
    @Bind(R.id.ll_colorectal_cancer)
    LinearLayout llColorectalCancer;
    @Bind(R.id.ll_gastric_cancer)
    LinearLayout llGastricCancer;
    @Bind(R.id.ll_prostatic_cancer)
    LinearLayout llProstaticCancer;

    /**
     * 风险评估类别的URL的地址,通过点击事件在其后添加类别的ID
     */
    private String BaseAssessUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_assessment);
        // Binding must follow setContentView, because the binder looks up every id in the layout
        // just inflated and fails if one is missing.
        ButterKnife.bind(this);

        // initView must run after binding, because it calls setOnClickListener on the bound views
        // and would hit null fields otherwise.
        initView();
    }

    private void initView() {
        setTitle("高危评估");
        // The debug flag switches only the host; the path and query stay the same for both builds.
        if (BaseApplication.isDebug) {
            BaseAssessUrl = "https://app-test.h5.example/assess/index.html?id=";
        } else {
            BaseAssessUrl = "https://app.h5.example/assess/index.html?id=";
        }

        // All ten views share this activity as their one listener, and onClick tells them apart
        // with v.getId().
        ivTitleLeft.setOnClickListener(this);
        llHeartPrediction.setOnClickListener(this);
        llDiabetesPrediction.setOnClickListener(this);
        llHeartAssessment.setOnClickListener(this);
        llCOPD.setOnClickListener(this);
        llLungCancer.setOnClickListener(this);
        llMammaryCancer.setOnClickListener(this);
        llColorectalCancer.setOnClickListener(this);
        llGastricCancer.setOnClickListener(this);
        llProstaticCancer.setOnClickListener(this);
    }

    /**
     * 不同类别风险评估的点击,传入给WebActivity的参数
     * url-类别的URL地址
     * from-请求的来源
     * title-类别的页面标题
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // An id with no case here does nothing, so a new row needs both a setOnClickListener call
        // in initView and a case here.
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.ll_heart_prediction:
                //跳转至风险预测的页面
                Intent intent = new Intent(RiskAssessmentActivity.this, RiskH5Activity.class);
                // The category extra is a plain string; this row sends "heart" and the diabetes
                // row sends "dm" to the same activity.
                intent.putExtra("category", "heart");
                startActivity(intent);
                break;
            case R.id.ll_diabetes_prediction:
                //跳转至风险预测页面,传递参数"dm"
                Intent intent1 = new Intent(RiskAssessmentActivity.this, RiskH5Activity.class);
                intent1.putExtra("category", "dm");
                startActivity(intent1);
                break;
            case R.id.ll_heart_assessment:
                Intent intent2 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                intent2.putExtra("url", BaseAssessUrl + "3");
                // The cast makes from a byte extra, so the receiver must read it as a byte; an int
                // 3 would be stored as a different extra type.
                intent2.putExtra("from", (byte) 3);
                intent2.putExtra("title", "冠心病高危评估");
                startActivity(intent2);
                break;
            case R.id.ll_COPD:
                Intent intent3 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                // Every WebActivity case sets the same three extras in the same way; only the id
                // and the title change.
                intent3.putExtra("url", BaseAssessUrl + "4");
                intent3.putExtra("title", "慢性阻塞性肺疾病高危评估");
                intent3.putExtra("from", (byte) 3);
                startActivity(intent3);
                break;
            case R.id.ll_lung_cancer:
                Intent intent4 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                intent4.putExtra("url", BaseAssessUrl + "5");
                intent4.putExtra("title", "肺癌高危评估");
                intent4.putExtra("from", (byte) 3);
                startActivity(intent4);
                break;
            case R.id.ll_mammary_cancer:
                Intent intent5 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                // The ids do not follow row order: this row uses 9, while the colorectal, gastric
                // and prostate rows after it use 6, 7 and 8.
                intent5.putExtra("url", BaseAssessUrl + "9");
                intent5.putExtra("title", "乳腺癌高危评估");
                intent5.putExtra("from", (byte) 3);
                startActivity(intent5);
                break;
            case R.id.ll_colorectal_cancer:
                Intent intent6 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                intent6.putExtra("url", BaseAssessUrl + "6");
                intent6.putExtra("title", "直结肠癌高危评估");
                intent6.putExtra("from", (byte) 3);
                startActivity(intent6);
                break;
            case R.id.ll_gastric_cancer:
                Intent intent7 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                intent7.putExtra("url", BaseAssessUrl + "7");
                intent7.putExtra("title", "胃癌高危评估");
                intent7.putExtra("from", (byte) 3);
                startActivity(intent7);
                break;
            case R.id.ll_prostatic_cancer:
                Intent intent8 = new Intent(RiskAssessmentActivity.this, WebActivity.class);
                // Ids 3 to 9 are each used once across the seven WebActivity rows, so each row
                // opens a different assessment page.
                intent8.putExtra("url", BaseAssessUrl + "8");
                intent8.putExtra("title", "前列腺癌高危评估");
                intent8.putExtra("from", (byte) 3);
                startActivity(intent8);
                break;
        }
    }
}
