/*
 * Lets the user pick one health-check report to attach to a check plan, then closes the plan with
 * it. onCreate reads the plan from the application cache and the plan id and family member id from
 * the intent, then asks ReportListController for that member's reports. The reply comes back
 * through handleMessage, which keeps only reports dated on or after the plan date and rebuilds the
 * header tips with two links, one to fetch reports again and one to photograph a paper report.
 * Pull-to-refresh and two registered broadcasts repeat the same request. The title's confirm
 * button sends the chosen report id through CheckPlanInfoController, and a successful reply
 * broadcasts FILTER_PLAN_CHANGE, sets RESULT_OK and closes the screen.
 */
package com.belrilio.youjiankang.view.Check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ChooseReportForPlanListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanInfoController;
import com.belrilio.youjiankang.controller.health.ReportListController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportAuthActivity;
import com.belrilio.youjiankang.view.Report.NewPhotoReportActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChooseReportForPlan extends BaseActivity implements
        Handler.Callback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.plv_report)
    PullToRefreshListView mRefreshLV;

    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place and
     * never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<PersonalReport.PersonalReportContent> mReports = new ArrayList<>();
    private ReportListController mController;
    private ChooseReportForPlanListAdapter mAdapter;
    private TextView mLVHeaderTV;
    private String familyMemberUserId;
    private CheckPlanInfoController mCheckPlanController;
    private long mCheckPlanId;
    /**
     * Plan read from the application cache in onCreate; its planDate is the lower bound used to
     * filter reports.
     */
    private CheckPlanInfo info;
    /**
     * Reused on each confirm and cleared first, so the request always carries exactly one report
     * id.
     */
    private List<Long> mHealthArchiveIdList = new ArrayList<>();
    /**
     * Set only by onRefresh, so the response handler ends the pull-to-refresh animation only for
     * loads started by a pull; the initial and broadcast loads leave it false.
     */
    private boolean isRefresh = false;
    /**
     * Echoed by the report-list response and used by the first header link to decide which
     * report-query screen to open.
     */
    private String lastParamCustomerName, lastParamPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_report_for_plan);
        ButterKnife.bind(this);
        info = (CheckPlanInfo) BaseApplication.cache.get("CheckPlanInfo");
        // Both controllers post their replies through a Handler whose callback is this activity,
        // so every response arrives in handleMessage on the main thread.
        mController = new ReportListController(this, new Handler(this));
        mCheckPlanController = new CheckPlanInfoController(this, new Handler(this));
        initTitle();
        // Either broadcast makes onReceiveBroadcast reload the report list.
        registerCustomReceiver(new String[]{"FILTER_ADD_NEW_REPORT", "FILTER_REFRESH_REPORT_LIST"});
        View header = getLayoutInflater().inflate(R.layout.header_choose_report4plan, null, false);
        mLVHeaderTV = (TextView) header.findViewById(R.id.tv_choose_report_tips);
        // The header is added before setAdapter, which older ListView versions require.
        mRefreshLV.getRefreshableView().addHeaderView(header);
        mAdapter = new ChooseReportForPlanListAdapter(this, mReports);
        mRefreshLV.setAdapter(mAdapter);
        mRefreshLV.setOnRefreshListener(this);
        // Defaults to -1 when the extra is absent; the value is forwarded unchanged to the plan
        // request and the report screens.
        mCheckPlanId = getIntent().getLongExtra("checkPlanId", -1L);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        mController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
        // The dialog is hidden at the start of handlerReportList whatever the outcome.
        showLightDialog();
    }

    private void initTitle() {
        tv_title_center.setText("体检定制");
        iv_title_left.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTLIST://获取报告列表

                handlerReportList(msg);

                break;
            case BaseController.WHAT_CHANGE_CHECKPLAN_STATUS://结束定制

                handlerChangePlanStatus(msg);

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.tv_title_right:
                // The adapter reports -1 when no report has been chosen, so the user gets a toast
                // and no request is sent.
                if (mAdapter.getmChooseReportId() == -1) {
                    Toast.makeText(ChooseReportForPlan.this, "请选择体检计划对应的体检报告", Toast.LENGTH_SHORT).show();
                } else {
                    //发送数据
                    mHealthArchiveIdList.clear();
                    mHealthArchiveIdList.add(Long.valueOf(mAdapter.getmChooseReportId()));
                    Map<String, Object> params = new HashMap<>();
                    // The request carries a fixed status of 1, the plan id from the intent and a
                    // one-element list with the chosen report id.
                    params.put("status", 1);
                    params.put("checkPlanId", mCheckPlanId);
                    params.put("healthArchiveIdList", mHealthArchiveIdList);
                    mCheckPlanController.sendMessage(BaseController.WHAT_CHANGE_CHECKPLAN_STATUS, params);
                    showLightDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the report-list reply: it filters the reports into mReports, refreshes the list and
     * rewrites the header text with its two links. On failure it shows the server's description
     * and ends any pull-to-refresh.
     */
    private void handlerReportList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        // Both the transport and the server's logic must succeed; otherwise the else branch runs.
        if (result.RequestSuccess && result.LogicSuccess) {
            // The refresh animation is ended on both the success path and the failure path, so a
            // pull never leaves the spinner running.
            if (isRefresh) {
                mRefreshLV.onRefreshComplete();
                isRefresh = false;
            }
            PersonalReport personalReport = (PersonalReport) object.Result.Data;
            // If the data is null, mReports and the adapter are left as they were, but the header
            // is still rewritten from the current mReports.
            if (personalReport != null) {
                lastParamCustomerName = personalReport.lastParamCustomerName;
                lastParamPhoneNumber = personalReport.lastParamPhoneNumber;
                mReports.clear();
                if (personalReport.reportList != null && personalReport.reportList.size() > 0) {
                    //做一次筛除，只保留体检日期不早于体检计划日期的报告
                    SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    for (PersonalReport.PersonalReportContent content : personalReport.reportList) {
                        try {
                            // For each report, a report dated the same day as the plan is kept
                            // because compareTo returns 0, and one dated a day earlier is dropped.
                            // Any report whose date fails to parse is skipped by the empty catch.
                            Date dateOfPlan = sfd.parse(info.planDate);
                            Date dateOfReport = sfd.parse(content.healthCheckDate);
                            if (dateOfPlan.compareTo(dateOfReport) <= 0) {
                                mReports.add(content);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                //更新列表
                mAdapter.notifyDataSetChanged();
            }
            // setText replaces the whole header, including links appended by an earlier load, so
            // repeated loads do not pile up duplicate links.
            if (mReports == null || mReports.size() == 0) {
                mLVHeaderTV.setText("暂时没有与体检计划日期匹配的体检报告。（请注意，体检报告在体检后36小时可以进行查询）\n");
            } else {
                mLVHeaderTV.setText("请从以下报告中选择和本次计划对应的体检报告。（请注意，体检报告在体检后36小时可以进行查询）\n");
            }
            String span1 = "你可以再次进行获取报告";
            SpannableString spannableString_1 = new SpannableString(span1);
            // The span runs from index 7 to the end of span1, so only the last four characters act
            // as the link.
            spannableString_1.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xff4dd363);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = null;
                    AppManager.getAppManager().setTaskStartActivity(ChooseReportForPlan.this);
                    // If the phone used in the last report query matches this member's phone, the
                    // query screen is opened pre-filled with the last name and phone. Otherwise
                    // the plain report screen is opened with only the member and plan ids.
                    if (lastParamPhoneNumber != null && lastParamPhoneNumber.equals(FamilyManager.shareInstance().getMemberPhone(familyMemberUserId))) {
                        intent = new Intent(ChooseReportForPlan.this, NewExamReportAuthActivity.class);
                        intent.putExtra("lastParamCustomerName", lastParamCustomerName);
                        intent.putExtra("lastParamPhoneNumber", lastParamPhoneNumber);
                        intent.putExtra("from", 5);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        intent.putExtra("checkPlanId", mCheckPlanId);
                    } else {
                        intent = new Intent(ChooseReportForPlan.this, NewExamReportActivity.class);
                        intent.putExtra("from", NewExamReportActivity.FROM_REPORT_LIST_FOR_PLAN);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        intent.putExtra("checkPlanId", mCheckPlanId);
                    }
                    AppManager.getAppManager().setTaskStartActivity(ChooseReportForPlan.this);
                    // The activity is recorded in AppManager before starting the report screen;
                    // onDestroy clears that record only if it still points here.
                    startActivity(intent);
                }
            }, 7, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The leading newline puts this link text on its own line, and the span starting at
            // index 18 covers only the last three characters.
            String span2 = "\n如果已经拿到纸质体检报告，你也可以拍报告";
            SpannableString spannableString_2 = new SpannableString(span2);
            spannableString_2.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xff4dd363);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(ChooseReportForPlan.this, NewPhotoReportActivity.class);
                    intent.putExtra("from", NewPhotoReportActivity.FROM_CHECK_PLAN);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    intent.putExtra("checkPlanId", mCheckPlanId);
                    startActivity(intent);
                }
            }, 18, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight removes the colored background when a link is pressed.
            // LinkMovementMethod is what makes the ClickableSpans receive clicks at all.
            mLVHeaderTV.setHighlightColor(Color.TRANSPARENT);
            mLVHeaderTV.append(spannableString_1);
            mLVHeaderTV.append(spannableString_2);
            mLVHeaderTV.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
            if (isRefresh) {
                mRefreshLV.onRefreshComplete();
                isRefresh = false;
            }
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        if (filterAction.equals("FILTER_ADD_NEW_REPORT") ||
                filterAction.equals("FILTER_REFRESH_REPORT_LIST")) {
            Map<String, Object> params = new HashMap<>();
            params.put("familyMemberUserId", familyMemberUserId);
            mController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
        }
    }

    /**
     * 处理改变计划状态结果
     *
     * @param msg
     */
    private void handlerChangePlanStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            sendCustomBroadcast("FILTER_PLAN_CHANGE");
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finishThis();
        } else {
            Toast.makeText(ChooseReportForPlan.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The record is cleared only if it still refers to this activity, so a task-start activity
        // registered later by another screen is kept.
        if (AppManager.getAppManager().getTaskStartActivity() == this) {
            AppManager.getAppManager().setTaskStartActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // No dialog is shown here because the pull-to-refresh header already indicates loading;
        // the response handler ends it.
        isRefresh = true;
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        mController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
    }
}
