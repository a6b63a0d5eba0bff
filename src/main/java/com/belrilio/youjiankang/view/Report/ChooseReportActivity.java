/*
 * Shows the member's health reports in a pull-to-refresh list and lets the user pick one. onCreate
 * reads the from, currentHealthArchiveId and familyMemberUserId extras, builds the list, registers
 * for report broadcasts and loads the list; every controller reply comes back through
 * handleMessage. An open report either returns its healthArchiveId at once (FROM_RISK_WEB) or
 * opens ChooseReportItemActivity, whose OK result is passed straight back to the caller
 * (FROM_CONSULT). A private report first needs an SMS code, and a successful check marks the row
 * authorized before continuing the same way.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ChooseReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetReportByCodeDialog;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseReportActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.lv_reportList)
    PullToRefreshListView lvReportList;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;

    //来源信息
    private int from;
    /**
     * Values of from. With neither value, for example -1 when the extra is missing, a selected
     * report is neither returned nor opened.
     */
    public final static int FROM_CONSULT = 1;
    public final static int FROM_RISK_WEB = 2;
    //当前报告
    private long currentHealthArchiveId;
    //启动子页面
    public static final int REQUEST_REPORT_ITEM = 1000;


    /**
     * Replaced in onCreate by the intent extra, which may be null. It is sent with every list
     * request and also handed to the adapter.
     */
    private String familyMemberUserId = "";
    NewReportAnalysisController newReportAnalysisController;

    /**
     * The adapter's backing list. handleGetReportList refills it in place rather than replacing
     * it, so listAdapter keeps seeing the current rows.
     */
    private List<PersonalReport.PersonalReportContent> reportList;
    private ChooseReportListAdapter listAdapter;
    /**
     * True only while a pull-down refresh is waiting for its reply, so that reply knows to close
     * the refresh header. Broadcast-triggered reloads leave it false.
     */
    private boolean isRefreshing;

    /**
     * Holds the most recent code dialog so the SMS reply can start its countdown.
     */
    private GetReportByCodeDialog codeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosereport);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        from = intent.getIntExtra("from", -1);
        currentHealthArchiveId = intent.getLongExtra("currentHealthArchiveId", -1);
        familyMemberUserId = intent.getStringExtra("familyMemberUserId");

        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));
        reportList = new ArrayList<>();

        initView();

        // Both actions lead to the same reload. This includes FILTER_REFRESH_REPORT_LIST, which
        // ChoosePhotoReportItemActivity broadcasts when its photo request fails.
        registerCustomReceiver(new String[]{"FILTER_ADD_NEW_REPORT", "FILTER_REFRESH_REPORT_LIST"});

        // The loading dialog is hidden at the end of handleGetReportList on both success and
        // failure.
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTLIST: {//获取报告列表
                handleGetReportList(msg);
                break;
            }
            case BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT: {
                handleGetCodeForUnReadReport(msg);
                break;
            }
            case BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE: {
                handleGetHealthReportByCode(msg);
                break;
            }
            default:
                break;
        }

        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    /**
     * Reply to the SMS code request. No loading dialog was shown for it, so none is hidden, and
     * the countdown starts only if the code dialog is still on screen.
     */
    private void handleGetCodeForUnReadReport(Message msg) {
        BaseController.MessageObjectEntity msgEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = msgEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            //开始倒计时
            if (codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            showShortToast("发送成功");
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleGetHealthReportByCode(Message msg) {
        // Hides the dialog shown when the code was submitted.
        hideLightDialog();

        BaseController.MessageObjectEntity msgEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = msgEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Params carries the values put into the request map in OnReportDialogConfirmListener,
            // so the report id and the tapped row come back with the reply.
            long healthArchiveId = (Long) msgEntity.Params.get("healthArchiveId");

            switch (from) {
                case FROM_CONSULT: {
                    PersonalReport.PersonalReportContent personalReportContent = (PersonalReport.PersonalReportContent) msgEntity.Params.get("personalReportContent");
                    // Marking the row authorized in place means a later tap on it passes the
                    // access check in onItemClick without needing another code.
                    personalReportContent.isAuthorized = 1;
                    listAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(this, ChooseReportItemActivity.class);
                    intent.putExtra("healthArchiveId", healthArchiveId);
                    intent.putExtra("from", FROM_CONSULT);
                    intent.putExtra("checkDate", personalReportContent.healthCheckDate);
                    startActivityForResult(intent, REQUEST_REPORT_ITEM);
                    break;
                }
                // Returns only the id and closes; no item screen is involved for this caller.
                case FROM_RISK_WEB:
                    Intent intent = new Intent();
                    intent.putExtra("healthArchiveId", healthArchiveId);
                    setResult(RESULT_OK, intent);
                    finishThis();
                    break;
            }
        } else {
            // A failed check leaves the row unauthorized and only shows the server's message.
            showShortToast(result.Description);
        }
    }

    private void initView() {
        lvReportList.setOnRefreshListener(this);


        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("体检报告");

        listAdapter = new ChooseReportListAdapter(this, reportList, familyMemberUserId, currentHealthArchiveId);
        lvReportList.setAdapter(listAdapter);
        lvReportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the clicked view's own adapter, so the position passed
                // in is resolved by the adapter that produced it, even if the list view wraps
                // listAdapter.
                final PersonalReport.PersonalReportContent personalReportContent = (PersonalReport.PersonalReportContent) parent.getAdapter().getItem(position);

                // A row opens directly when it is not secret or has been authorized. For example,
                // isSecret 1 with isAuthorized 0, or any isSecret other than 0 or 1, goes to the
                // code request instead.
                if (personalReportContent.isSecret == 0 || (personalReportContent.isSecret == 1 && personalReportContent.isAuthorized == 1)) {
                    switch (from) {
                        case FROM_CONSULT: {
                            long healthArchiveId = personalReportContent.healthArchiveId;
                            Intent intent = new Intent(ChooseReportActivity.this, ChooseReportItemActivity.class);
                            intent.putExtra("healthArchiveId", healthArchiveId);
                            intent.putExtra("checkDate", personalReportContent.healthCheckDate);
                            intent.putExtra("from", FROM_CONSULT);
                            // The item screen's OK result comes back to onActivityResult, which
                            // hands it to this screen's caller.
                            startActivityForResult(intent, REQUEST_REPORT_ITEM);
                            break;
                        }
                        case FROM_RISK_WEB: {
                            Intent intent = new Intent();
                            intent.putExtra("healthArchiveId", personalReportContent.healthArchiveId);
                            setResult(RESULT_OK, intent);
                            finishThis();
                            break;
                        }
                    }
                } else {
                    showConfirmDialog("这份报告是隐私状态，是否要申请查看该体检报告？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            // Both callbacks capture the tapped row, so the SMS request and the
                            // code check use its healthArchiveId. The code check also carries the
                            // row itself for the reply handler.
                            codeDialog = new GetReportByCodeDialog(ChooseReportActivity.this, new GetReportByCodeDialog.OnReportDialogListener() {
                                @Override
                                public void OnSendCodeButtonClickListener() {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("healthArchiveId", personalReportContent.healthArchiveId);
                                    // No loading dialog is shown here; the reply is handled in
                                    // handleGetCodeForUnReadReport.
                                    newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, params);
                                }

                                @Override
                                public void OnReportDialogConfirmListener(String code) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("code", code);
                                    params.put("healthArchiveId", personalReportContent.healthArchiveId);
                                    params.put("personalReportContent", personalReportContent);
                                    // Hidden again in handleGetHealthReportByCode.
                                    showLightDialog();
                                    newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE, params);
                                }
                            });
                            codeDialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reply to a list request sent from onCreate, from a pull-down, or after a broadcast.
     */
    public void handleGetReportList(Message msg) {
        BaseController.MessageObjectEntity msgEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = msgEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // The refresh header is closed on both branches, so a failed pull-down does not leave
            // it spinning.
            if (isRefreshing) {
                isRefreshing = false;
                lvReportList.onRefreshComplete();
            }
            PersonalReport personalReport = (PersonalReport) msgEntity.Result.Data;
            // A missing list leaves the rows already shown unchanged.
            if (personalReport != null && personalReport.reportList != null) {
                // Clearing and refilling the same list keeps the adapter's reference valid. For
                // example, a reply with three reports leaves exactly those three rows.
                reportList.clear();
                reportList.addAll(personalReport.reportList);

                listAdapter.notifyDataSetChanged();
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lvReportList.onRefreshComplete();
            }
            showShortToast(result.Description);
        }
        hideLightDialog();

        // The empty view is attached only after the first reply, so the no-content layout is not
        // shown while the first load is still running.
        if (lvReportList.getEmptyView() == null) {
            lvReportList.setEmptyView(ll_noContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as the user backing out of the item screen, keeps
        // this list open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REPORT_ITEM: {
                    // The item screen's data is forwarded unchanged, so the caller receives
                    // whatever that screen put in its result.
                    setResult(RESULT_OK, data);
                    finishThis();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Both actions trigger the same silent reload, with no loading dialog and isRefreshing
        // left false, so handleGetReportList just replaces the rows or shows the error.
        if (filterAction.equals("FILTER_ADD_NEW_REPORT") || filterAction.equals("FILTER_REFRESH_REPORT_LIST")) {
            Map<String, Object> params = new HashMap<>();
            params.put("familyMemberUserId", familyMemberUserId);
            newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        // Set before sending so that the reply can close the pull-down header.
        this.isRefreshing = true;
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
    }

    /**
     * Pull-up does nothing: the list is loaded in one request that carries only
     * familyMemberUserId, with no paging.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
