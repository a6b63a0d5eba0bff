/*
 * Shows one report item's values over time as an animated trend chart, with a row of check dates
 * and an optional explanation. onCreate takes a ReportTrendViewModel from the "NumberTrend" intent
 * extra and sorts its entries by date. initView then draws the chart and the date labels, and
 * startAnimation slides the chart and the lower panel into place. When the model allows it, an
 * explanation request goes out through ReportListController, and its reply comes back on this
 * activity's Handler.Callback to fill the text and enable the right title icon, which opens the
 * explanation detail screen.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportListController;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.domain.remote.ReportItemExplain;
import com.belrilio.youjiankang.listener.OnAnimUpdateListener;
import com.belrilio.youjiankang.util.AnimatorUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.TargetTrendChart;
import com.nineoldandroids.animation.FloatEvaluator;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 趋势图
 */

public class ChartTargetTrendActivity extends BaseActivity implements Handler.Callback,View.OnClickListener {


    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    //日期
    @Bind(R.id.ll_date_parent)
    LinearLayout llDateParent;
    //趋势图
    @Bind(R.id.ttc_chart)
    TargetTrendChart targetTrendChart;
    //解释文字
    @Bind(R.id.tv_explain)
    TextView tvExplain;
    @Bind(R.id.ll_date_and_explain_parent)
    LinearLayout llDataExpalinParent;
    /**
     * Filled in onCreate from the intent; its content list is sorted in place there and then read
     * by initView.
     */
    private ReportTrendViewModel viewModel;

    /**
     * Stays null until an explanation reply with data arrives; the right title icon is only made
     * clickable then, so its click handler always sees a value.
     */
    private ReportItemExplain reportItemExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_target_trend);
        viewModel = getIntent().getParcelableExtra("NumberTrend");
        // Binding comes after setContentView because the bound views must already be inflated.
        ButterKnife.bind(this);
        if (viewModel != null && viewModel.content != null) {
            //按照时间排序
            Collections.sort(viewModel.content, new Comparator<ReportTrendViewModel.ContentModel>() {
                @Override
                public int compare(ReportTrendViewModel.ContentModel lhs, ReportTrendViewModel.ContentModel rhs) {
                    // Null dates are replaced by the empty string on the entries themselves, so
                    // they sort first under plain string ordering and later show as blank labels.
                    if (lhs.healthCheckDate == null) {
                        lhs.healthCheckDate = "";
                    }
                    if (rhs.healthCheckDate == null) {
                        rhs.healthCheckDate = "";
                    }
                    return lhs.healthCheckDate.compareTo(rhs.healthCheckDate);
                }
            });
        }
        // The sort above must happen before initView so that the chart and the date labels follow
        // the same ordered list.
        initView();
        startAnimation();
    }

    /**
     * 初始化页面布局
     */
    private void initView() {
        setTitle(viewModel.title);
        ivTitleLeft.setOnClickListener(this);
        //日期添加
        List<ReportTrendViewModel.ContentModel> contentModels = viewModel.content;
        targetTrendChart.reDraw(viewModel);
        for (int i = 0; i < contentModels.size(); i++) {
            ReportTrendViewModel.ContentModel contentModel = contentModels.get(i);
            TextView textview = new TextView(this);
            // Each label gets weight 1, so the labels share the row's width equally, one column
            // per entry, in sorted order.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textview.setLayoutParams(layoutParams);
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(13);
            // Entries with no text are drawn in the hint color, so dates that have no value look
            // greyed out.
            if (contentModel.text != null && !TextUtils.isEmpty(contentModel.text)) {
                textview.setTextColor(getResources().getColor(R.color.textColor_default));
            } else {
                textview.setTextColor(getResources().getColor(R.color.textColorHint));
            }
            textview.setText(contentModels.get(i).healthCheckDate);
            llDateParent.addView(textview);
        }

        // Only a canExplain of 1 fetches an explanation; otherwise the explanation text and the
        // right icon stay as the layout sets them.
        if (viewModel.canExplain == 1) {
            requestExplain();
        }
    }

    /**
     * 请求解释
     */
    private void requestExplain() {
        ReportListController controller = new ReportListController(this, new Handler(this));
        Map<String, Object> params = new HashMap<>();
        params.put("termName", viewModel.title);
        // The term name sent is the item's title; the reply arrives in handleMessage under the
        // same what code.
        controller.sendMessage(BaseController.WHAT_HEALTH_GETREPORTItemExplain, params);
    }

    /**
     * 数据显示动画
     */
    private void startAnimation() {
        AnimatorUtil.valueAnimator(700, new OnAnimUpdateListener() {
            private FloatEvaluator mEvaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(float fraction) {
                // FloatEvaluator returns start + fraction * (end - start), so the lower panel
                // rises from the screen bottom to 228 dp below the status bar. With a 1920 px
                // screen and a 756 px target, fraction 0.5 gives 1920 + 0.5 * (756 - 1920) = 1338.
                float endV = ScreenUtils.getScreenHeight(ChartTargetTrendActivity.this);
                float startV = ScreenUtils.dip2px(ChartTargetTrendActivity.this, 228) + ScreenUtils.getStatusHeight(ChartTargetTrendActivity.this);
                float value = mEvaluator.evaluate(fraction, endV, startV);
                llDataExpalinParent.setY(value);
                // At the same time the chart drops from 132 dp above the top to 48 dp below the
                // status bar.
                float startVChart = ScreenUtils.dip2px(ChartTargetTrendActivity.this, -132);
                float endVChart = ScreenUtils.dip2px(ChartTargetTrendActivity.this, 48) + ScreenUtils.getStatusHeight(ChartTargetTrendActivity.this);
                float valueChart = mEvaluator.evaluate(fraction, startVChart, endVChart);
                targetTrendChart.setY(valueChart);
            }

            @Override
            public void onAnimationFinish() {
                // The chart's text lines appear only once both views have reached their places.
                targetTrendChart.showTextLine();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            // This case can be reached only after handleGetExplain registers the listener, and
            // that happens only when reportItemExplain is non-null.
            case R.id.iv_title_right:
                //跳转到详情
                Intent intent = new Intent(ChartTargetTrendActivity.this, ReportItemExplanationActivity.class);
                intent.putExtra("from", (byte) 4);
                intent.putExtra("reportItemExplain", reportItemExplain);
                intent.putExtra("itemName", viewModel.title);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //获取趋势图文字解释
            case BaseController.WHAT_HEALTH_GETREPORTItemExplain:
                handleGetExplain(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    private void handleGetExplain(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult message = messageObject.Result;
        // Both flags must hold. A null Data still counts as success but changes nothing on screen,
        // while any failure shows the server's Description as a toast.
        if (message.RequestSuccess && message.LogicSuccess) {
            reportItemExplain = (ReportItemExplain) message.Data;
            if (reportItemExplain != null) {
                ivTitleRight.setVisibility(View.VISIBLE);
                ivTitleRight.setImageResource(R.mipmap.detail_disclosure_button);
                ivTitleRight.setOnClickListener(this);
                tvExplain.setText(reportItemExplain.commonExplain);
            }
        } else {
            showShortToast(message.Description);
        }
    }
}
