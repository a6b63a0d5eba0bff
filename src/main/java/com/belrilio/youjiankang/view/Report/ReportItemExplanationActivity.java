/*
 * Shows the explanation of one health indicator: general text, what high and low values mean, and
 * clinical notes. The intent's from byte decides where the text comes from. Sources 1 to 3 request
 * it from ReportListController by indicator name and receive the reply in handleMessage, while
 * source 4 reads a ready ReportItemExplain from the intent. Both paths end in bindData, which
 * hides each empty section. The from value also decides whether the consult button shows and where
 * it leads.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportListController;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.domain.remote.ReportItemExplain;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 指标详情解释页面，跳转进来的时候传递项目名称
 * from 1 体检报告单过来的，需要传递进来体检日期，需要传递healthArchieveId
 * 需要传递所有检查项，请求接口
 * from 2 检查项目套餐过来的，请求接口
 * from 3体检趋势过来的 传request需要的参数，指标名称
 * from 4 体检趋势子项目过来的，传递指标解释，不再请求接口
 */
public class ReportItemExplanationActivity extends BaseActivity implements Handler.Callback,View.OnClickListener {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_item_name)
    TextView tvItemName;
    @Bind(R.id.tv_item_explain)
    TextView tvItemExplain;
    @Bind(R.id.ll_highContent)
    LinearLayout llHighContent;
    @Bind(R.id.tv_highSide_title)
    TextView tvHighSideTitle;
    @Bind(R.id.tv_highSideContent)
    TextView tvHighSideContent;
    @Bind(R.id.ll_lowContent)
    LinearLayout llLowContent;
    @Bind(R.id.tv_lowSide_title)
    TextView tvLowSideTitle;
    @Bind(R.id.tv_lowSideContent)
    TextView tvLowSideContent;
    @Bind(R.id.ll_medicalExplain)
    LinearLayout llMedicalExplain;
    @Bind(R.id.tv_medicalExplain)
    TextView tvMedicalExplain;
    @Bind(R.id.bt_consult)
    Button btConsult;

    public static final byte FROM_REPORT_DETAIL = 1;//体检报告详情过来的
    public static final byte FROM_CHECK_PLAN = 2;//检查项目套餐过来的。
    public static final byte FROM_REPORT_TREND = 3;//体检趋势过来的
    public static final byte FROM_REPORT_TREND_ITEM = 4;//体检趋势子项目过来的

    /**
     * Values outside 1 to 4, including the default -1, load nothing and leave the consult button
     * as the layout declares it.
     */
    private byte from;

    /**
     * Filled only for source 1; while it is null, that source's consult button does nothing.
     */
    private ArrayList<ReportInfo.CheckItem> checkItemList;
    private long healthArchiveId;
    private String checkDate;
    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportitem_explanation);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before this switch, because source 4 writes into the views at
        // once through bindData.
        from = getIntent().getByteExtra("from",(byte)-1);
        switch (from){
            case 1:
                // Case 1 has no break: after reading its report-specific extras it falls through
                // into the same request as sources 2 and 3.
                checkDate = getIntent().getStringExtra("checkDate");
                healthArchiveId = getIntent().getLongExtra("healthArchiveId",-1);
                checkItemList = getIntent().getParcelableArrayListExtra("checkItemList");
            case 2:
            case 3:
                itemName = getIntent().getStringExtra("itemName");
                // The Handler is created in onCreate on the main thread, so messages sent to it
                // reach handleMessage on that thread.
                ReportListController con = new ReportListController(this,new Handler(this));
                // This dialog is closed in handleGetExplain whether the request succeeds or fails.
                showLightDialog();
                Map<String,Object> parames = new HashMap<>();
                parames.put("termName",itemName);
                con.sendMessage(BaseController.WHAT_HEALTH_GETREPORTItemExplain, parames);
                break;
            case 4:
                // 体检子项目页面过来的，不在详情页面请求了。
                ReportItemExplain explain =(ReportItemExplain) getIntent().getSerializableExtra("reportItemExplain");
                itemName = getIntent().getStringExtra("itemName");
                // Without a passed explanation, every section keeps its layout default and only
                // the indicator name is shown.
                if (explain!=null){
                    bindData(explain);
                }
                break;
        }
        initView();
    }

    private void initView() {
        setTitle("指标详情");
        ivTitleLeft.setOnClickListener(this);
        // Source 2 hides the consult button; sources 1, 3 and 4 show it and listen for its clicks.
        switch (from){
            case 1:
            case 3:
            case 4:
                btConsult.setVisibility(View.VISIBLE);
                btConsult.setOnClickListener(this);
                break;
            case 2:
                btConsult.setVisibility(View.GONE);
                break;
        }
        tvItemName.setText(itemName);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_HEALTH_GETREPORTItemExplain:
                handleGetExplain(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which this plain
        // Handler leaves empty.
        return false;
    }

    private void handleGetExplain(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        // Data is used only when both the request and the server's logic report success; any other
        // outcome shows the result's description as a short toast.
        if (result.RequestSuccess && result.LogicSuccess) {
            ReportItemExplain explain = (ReportItemExplain) result.Data;
            bindData(explain);
        } else {
            showShortToast(result.Description);
        }
    }

    private void bindData(ReportItemExplain explain) {
        if(explain!=null){
            // Each section is hidden when its text is blank after trimming, and otherwise shown
            // with the trimmed text, so a value made only of spaces counts as empty.
            if (StringUtil.isTrimEmpty(explain.commonExplain)){
                tvItemExplain.setVisibility(View.GONE);
            }else {
                tvItemExplain.setVisibility(View.VISIBLE);
                tvItemExplain.setText(explain.commonExplain.trim());
            }
            if(StringUtil.isTrimEmpty(explain.highSideExplain)){
                llHighContent.setVisibility(View.GONE);
            }else {
                llHighContent.setVisibility(View.VISIBLE);
                // Section titles use the explanation object's own wording for high and low values.
                tvHighSideTitle.setText(explain.getShowWordsHigh());
                tvHighSideContent.setText(explain.highSideExplain.trim());
            }

            if(StringUtil.isTrimEmpty(explain.lowSideExplain)){
                llLowContent.setVisibility(View.GONE);
            }else {
                llLowContent.setVisibility(View.VISIBLE);
                tvLowSideTitle.setText(explain.getShowWordsLow());
                tvLowSideContent.setText(explain.lowSideExplain.trim());
            }

            if(StringUtil.isTrimEmpty(explain.clinicExplain)){
                llMedicalExplain.setVisibility(View.GONE);
            }else {
                llMedicalExplain.setVisibility(View.VISIBLE);
                tvMedicalExplain.setText(explain.clinicExplain.trim());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                // Source 1 opens report item selection for its archive and date, while sources 3
                // and 4 open a consult with from set to 5; source 2 never gets here because its
                // button is hidden.
                switch (from){
                    case 1:
                        if(checkItemList!=null){
                            GoToConsult();
                        }
                        return;
                    case 3:
                    case 4:
                        Intent i = new Intent(this,ConsultActivity.class);
                        i.putExtra("from",5);
                        startActivity(i);
                        return;
                }
        }
    }

    /**
     * Sends only the archive id and date; the check item list read in onCreate serves here only as
     * the guard in onClick.
     */
    private void GoToConsult() {
        Intent i = new Intent(this,ChooseReportItemActivity.class);
        i.putExtra("healthArchiveId",healthArchiveId);
        i.putExtra("checkDate",checkDate);
        i.putExtra("from",ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(i);
    }
}
