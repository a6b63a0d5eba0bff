/*
 * Shows a report item's trend as a list built from a ReportTrendViewModel passed as the
 * "TextTrend" parcelable extra. When the model allows explanations, an empty header is added to
 * the list and ReportListController is asked for the explanation by the item's title. The reply
 * comes through handleMessage, which stores the explanation, reveals the right title button and
 * slides a text header into place. That button then opens ReportItemExplanationActivity with the
 * explanation and the item name.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.TextTargetTrendListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportListController;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.domain.remote.ReportItemExplain;
import com.belrilio.youjiankang.listener.OnAnimUpdateListener;
import com.belrilio.youjiankang.util.AnimatorUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextTargetTrendActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private ReportTrendViewModel viewModel;
    private List<Integer> targetTrendList = new ArrayList<>();
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    @Bind(R.id.lv_target_trend)
    ListView lvTargetTrend;
    @Bind(R.id.vertical_line)
    View verticalLine;
    /**
     * Exists only when canExplain is 1; the explanation text is added into it after the request
     * returns.
     */
    private LinearLayout headParent;
    private ReportItemExplain reportItemExplain;
    private TextTargetTrendListAdapter textTargetTrendListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_target_trend);
        ButterKnife.bind(this);

        // initView reads viewModel at once, so the "TextTrend" extra must be present.
        viewModel = getIntent().getParcelableExtra("TextTrend");

        initView();
    }

    private void initView() {
        setTitle(viewModel.title);
        ivTitleLeft.setOnClickListener(this);

        if (viewModel.canExplain == 1) {
            headParent = new LinearLayout(this);
            headParent.setBackgroundResource(R.color.main_bg_gray);
            // The header container is added before setAdapter, which older ListView versions
            // require.
            lvTargetTrend.addHeaderView(headParent);
            requestExplain();
        }

        // The adapter also receives verticalLine along with the trend content.
        textTargetTrendListAdapter = new TextTargetTrendListAdapter(this, viewModel.content, verticalLine);
        lvTargetTrend.setAdapter(textTargetTrendListAdapter);
    }

    /**
     * Builds a full-width, centered 13sp text with 20dp padding on three sides and 10dp at the
     * bottom, adds it to headParent and animates it. It is reached only through handleGetExplain,
     * after requestExplain, which initView calls in the same branch that creates headParent.
     */
    private void addHeadViewForExplain(String content) {
        final TextView headView = new TextView(this);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(lps);
        headView.setPadding(ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 10));
        headView.setGravity(Gravity.CENTER);
        headView.setTextSize(13);
        headView.setTextColor(getResources().getColor(R.color.text_light_gray));
        headView.setText(content);
        headView.setBackgroundResource(R.color.main_bg_gray);
        headParent.addView(headView);

        animationForHeadView(headView);
    }

    private void requestExplain() {
        // Replies are posted to this activity's handleMessage on the main thread.
        ReportListController listController = new ReportListController(this, new Handler(this));
        Map<String, Object> map = new HashMap<>();
        map.put("termName", viewModel.title);

        listController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTItemExplain, map);
    }

    private void animationForHeadView(final TextView headView) {
        // Moves the header's Y from 40dp in pixels down to 0 over a duration of 700, so the text
        // slides up into place.
        AnimatorUtil.valueAnimator(ScreenUtils.dip2px(this, 40), 0, 700, new OnAnimUpdateListener() {
            @Override
            public void onAnimationUpdate(float curValue) {
                headView.setY(curValue);
            }

            @Override
            public void onAnimationFinish() {
                headView.clearAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;

            // The listener is set only after a non-null explanation arrives, so reportItemExplain
            // is set whenever this case runs.
            case R.id.iv_title_right:
                Intent intent = new Intent(this, ReportItemExplanationActivity.class);
                // "from" is put as a byte, so the receiver has to read it with the byte getter.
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
            case BaseController.WHAT_HEALTH_GETREPORTItemExplain:
                handleGetExplain(msg);
                break;
        }

        return false;
    }

    /**
     * On request and logic success with non-null data, the explanation is kept, the right button
     * is shown and wired, and its commonExplain text becomes the header. On success with null data
     * nothing is shown, and on failure the result's Description is shown as a toast.
     */
    private void handleGetExplain(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            reportItemExplain = (ReportItemExplain) result.Data;

            if (reportItemExplain != null) {
                ivTitleRight.setVisibility(View.VISIBLE);
                ivTitleRight.setImageResource(R.mipmap.detail_disclosure_button);
                ivTitleRight.setOnClickListener(this);

                addHeadViewForExplain(reportItemExplain.commonExplain);
            }
        } else {
            showShortToast(result.Description);
        }
    }
}
