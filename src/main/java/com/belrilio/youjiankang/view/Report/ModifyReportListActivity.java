/*
 * Lets the user pick two to five health reports and returns their ids to the caller. The reports
 * whose ids the caller passed in are listed first. onCreate binds the views and builds the adapter
 * over reportList, then requireReportData batches two controller requests: the report list and the
 * company logos. Replies reach handleMessage through a Handler, which parses each one into shared
 * fields before passing it to the BatchRequest. The batch's endRequest callback closes the dialog
 * or the refresh indicator and merges logos into the reports. The isRefreshing flag, set by pull
 * or broadcast reloads, chooses which indicator is used.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ModifyReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewReportListController;
import com.belrilio.youjiankang.domain.CompanyLogo;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//修改报告列表界面
public class ModifyReportListActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * The fields are not private because the generated binder in this package assigns them
     * directly.
     */
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.lv_report)
    PullToRefreshListView lvReport;
    @Bind(R.id.bt_cancel)
    Button cancel;
    @Bind(R.id.bt_sure)
    Button sure;

    private ModifyReportListAdapter modifyReportListAdapter;
    /**
     * This is the same list instance the adapter holds, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<PersonalReport.PersonalReportContent> reportList = new ArrayList<>();
    /**
     * Null until the first successful logo reply; a failed reply keeps the previous list.
     */
    private List<CompanyLogo> checkCompanyLogoList;

    private NewReportListController newReportListController;
    private BatchRequest batchRequest;
    /**
     * True while a reload started by pull or broadcast is running. The list's own refresh
     * indicator is used instead of the dialog, and endRequest resets the flag.
     */
    private boolean isRefreshing;

    /**
     * Ids supplied by the caller; handleReportList puts these reports first and sets their
     * isCheck.
     */
    private long[] healthArchiveIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_report_list);
        // Binding must happen before initView, which uses the bound fields.
        ButterKnife.bind(this);

        healthArchiveIdArray = getIntent().getLongArrayExtra("healthArchiveIdArray");

        initView();

        // The Handler is created on the main thread here, so controller replies run handleMessage
        // on the UI thread.
        newReportListController = new NewReportListController(this, new Handler(this));
        registerCustomReceiver(new String[]{"FILTER_REFRESH_REPORT_LIST"});

        requireReportData();
    }

    private void requireReportData(){
        // Each load makes a new BatchRequest, so a reload replaces the one handleMessage pushes
        // responses to.
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                if(!isRefreshing){
                    showLightDialog();
                }
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {
            }

            @Override
            public void endRequest() {
                if(isRefreshing){
                    isRefreshing = false;
                    lvReport.onRefreshComplete();
                }else {
                    hideLightDialog();
                }
                // Logos are merged at the batch's end rather than in either reply handler, so both
                // the reports and the logos have been handled by then.
                handleReportData();
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", "");
        batchRequest.pushRequest(newReportListController, BaseController.WHAT_HEALTH_GETREPORTLIST, params);
        batchRequest.pushRequest(newReportListController, BaseController.COMPANY_LOGO_LIST);
        batchRequest.request();
    }

    private void handleReportData(){
        //覆盖体检机构logo
        if(checkCompanyLogoList != null){
            for(CompanyLogo companyLogo: checkCompanyLogoList){
                for(PersonalReport.PersonalReportContent reportContent: reportList){
                    // Example: if two logos share one code, the later logo in checkCompanyLogoList
                    // wins, because the outer loop runs over logos and overwrites local_logoUrl.
                    if(reportContent.healthCompanyDictionaryCode == companyLogo.checkCompanyDictionaryCode){
                        reportContent.local_logoUrl = companyLogo.checkCompanyLogoUrl;
                    }
                }
            }
        }
        // Runs even with no logos, since the report rows themselves may have changed.
        modifyReportListAdapter.notifyDataSetChanged();
    }

    private void initView(){
        setTitle("选择报告");
        ivTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        ModifyReportListAdapter.ItemHandler itemHandler = new ModifyReportListAdapter.ItemHandler() {
            @Override
            public void check(int position) {
                checkOneItem(position);
            }
        };
        modifyReportListAdapter = new ModifyReportListAdapter(this, reportList, itemHandler);

        lvReport.setOnRefreshListener(this);
        // With pulling disabled, reloads in this class come from the broadcast handler.
        lvReport.setMode(PullToRefreshBase.Mode.DISABLED);
        lvReport.setAdapter(modifyReportListAdapter);
    }

    private void checkOneItem(int position){
        // Only adding a sixth row is refused. Example: with five rows checked, tapping an
        // unchecked row shows the toast and changes nothing, while tapping a checked row still
        // goes to check.
        if (!modifyReportListAdapter.getCheck(position) && modifyReportListAdapter.getCheckCount() == 5){
            showShortToast("最多只能选择5份报告");
        }else {
            modifyReportListAdapter.check(position);
            int checkCount = modifyReportListAdapter.getCheckCount();
            // The sure button is enabled for two or more checked rows. Example: one row gives the
            // gray, unclickable style; two to five give the green one.
            if (checkCount > 1){
                sure.setTextColor(getResources().getColor(R.color.white));
                sure.setBackgroundResource(R.drawable.bg_green_corner);
                sure.setClickable(true);
            }else {
                sure.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
                sure.setBackgroundResource(R.drawable.bg_gray_round_rectangle);
                sure.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_cancel:
                finishThis();
                break;
            case R.id.bt_sure:
                // This repeats the two-report minimum, so a click that arrives despite the
                // disabled styling returns nothing.
                if (modifyReportListAdapter.getCheckCount() < 2) {
                    break;
                }
                Intent intent = new Intent();
                // The chosen ids go back under the same extra key the caller used for the input.
                intent.putExtra("healthArchiveIdArray", modifyReportListAdapter.getCheckIdArray());
                setResult(RESULT_OK, intent);
                finishThis();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = true;
        requireReportData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_HEALTH_GETREPORTLIST:
                handleReportList(msg);
                // The reply is parsed before pushResponse, so the fields are filled before the
                // batch can call endRequest.
                batchRequest.pushResponse(msg);
                break;
            case BaseController.COMPANY_LOGO_LIST:
                handleLogoList(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    private void handleLogoList(Message msg){
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess)
        {
            // On success the list is kept for handleReportData; on failure the server's
            // description is shown instead.
            checkCompanyLogoList = (List<CompanyLogo>)(result.Data);
        }
        else
        {
            showShortToast(result.Description);
        }
    }

    private void handleReportList(Message msg){
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess)
        {
            PersonalReport personalReport = (PersonalReport)(result.Data);
            // If the list is null, reportList is not cleared, so the rows already shown stay as
            // they are.
            if(personalReport != null && personalReport.reportList != null){
                // Two passes order the rows. The first adds the reports whose id is in
                // healthArchiveIdArray, in server order, and marks them. The second appends the
                // rest. Example: server order A(1), B(2), C(3) with ids {3} gives C, A, B.
                reportList.clear();
                for(PersonalReport.PersonalReportContent prc: personalReport.reportList){
                    for (long l : healthArchiveIdArray) {
                        if (prc.healthArchiveId == l) {
                            prc.isCheck = true;
                            reportList.add(prc);
                            break;
                        }
                    }
                }
                for(PersonalReport.PersonalReportContent prc: personalReport.reportList){
                    // This relies on isCheck set by the first pass, so no report is added twice.
                    if (!prc.isCheck) {
                        reportList.add(prc);
                    }
                }

            }
        }
        else
        {
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Both actions reload as a refresh, so the dialog is not shown.
        switch (filterAction)
        {
            case "FILTER_REFRESH_REPORT_LIST":
            case "FILTER_ADD_NEW_REPORT":
                isRefreshing = true;
                requireReportData();
                break;
        }
    }
}
