/*
 * Lists a family member's exam reports in a pull-to-refresh list and sends every user action
 * through ReportListController. Replies come back to handleMessage, keyed by msg.what. Each
 * request (load list, delete, change secrecy, send SMS code, unlock by code) puts its inputs in a
 * params map. The matching handler reads them back from MessageObjectEntity.Params to find the
 * affected row in reportList, which is the list given to the adapter. Most requests show a loading
 * dialog that their handler hides. Broadcasts about new or changed reports trigger a full reload.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportListController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetReportByCodeDialog;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ReportPullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.pull_to_refresh_layout)
    PullToRefreshLayout pull_to_refresh_layout;

    @Bind(R.id.lv_reportlist)
    ReportPullableListView lv_reportlist;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;

    private ReportListAdapter reportAdapter;

    /**
     * Taken from the launching intent and null if that extra is absent. It is sent with every list
     * request and passed to the adapter and to each activity started from here.
     */
    private String familyMemberUserId;

    private ReportListController reportListController;

    /**
     * Set only by the pull gesture, so handleReportList knows it must close the refresh header.
     * Loads started from onCreate or from broadcasts leave it false.
     */
    private boolean isRefreshing;

    /**
     * When true, the right title button goes to MainActivity instead of creating a report, and row
     * taps open details with from=1 instead of 3.
     */
    private boolean isFirst;

    /**
     * Handed to the adapter at construction. The handlers change its contents in place and then
     * call notifyDataSetChanged.
     */
    private List<PersonalReport.PersonalReportContent> reportList = new ArrayList<>();

    /**
     * Holds the most recent unlock-code dialog, so a successful SMS send can start its countdown.
     */
    private GetReportByCodeDialog codeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reportlist);

        ButterKnife.bind(this);

        // The Handler is created on the main thread, so controller replies are delivered to
        // handleMessage there.
        reportListController = new ReportListController(this, new Handler(this));
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // initView creates reportAdapter, which every reply handler uses, so it runs before the
        // first request is sent.
        initView();
        //获取报告列表
        requireData();

        // After either action arrives, onReceiveBroadcast reruns requireData.
        registerCustomReceiver(new String[]{"FILTER_ADD_NEW_REPORT", "FILTER_REFRESH_REPORT_LIST"});
    }

    /**
     * Each call shows the loading dialog and requests the whole list for familyMemberUserId.
     * handleReportList hides the dialog and replaces the list contents, so repeated calls simply
     * reload.
     */
    private void requireData() {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        showDialog();
        reportListController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
    }


    private void initView() {

        pull_to_refresh_layout.setOnRefreshListener(new ReportListPullListener());

        tv_title_center.setText("体检报告");

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tv_title_right.setVisibility(View.VISIBLE);
        // The label has to match the branch the click takes below: go home when isFirst is true,
        // otherwise create a report.
        tv_title_right.setText(isFirst ? "去首页" : "新建");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Both targets receive familyMemberUserId. Only NewExamReportActivity also gets
                // "from" = FROM_REPORT_LIST.
                if (isFirst) {
                    intent.setClass(ReportListActivity.this, MainActivity.class);
                } else {
                    intent.setClass(ReportListActivity.this, NewExamReportActivity.class);
                    intent.putExtra("from", NewExamReportActivity.FROM_REPORT_LIST);
                }
                intent.putExtra("familyMemberUserId", familyMemberUserId);
                startActivity(intent);
            }
        });


        // This one listener is given to the adapter for the row buttons, and it tells lock from
        // delete by view id. The view's tag must be an Object[] holding the long archive id at
        // index 0, plus, for the lock button, the int isSecret flag at index 1. The casts unbox,
        // so other types in those slots throw ClassCastException.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_report_lock) {
                    final Object[] objects = (Object[]) v.getTag();
                    final long healthArchiveId = (long) objects[0];
                    final int isSecret = (int) objects[1];
                    // A flag of 0 means the report is public, and making it secret asks for
                    // confirmation first. Any other value makes it public at once. Example: a tag
                    // of {42L, 0} shows the notice, and on confirm sends healthArchiveId 42 with
                    // isSecret 1.
                    if (isSecret == 0) {
                        //点击之后要保密
                        showConfirmDialog(getResources().getString(R.string.private_notification), new CustomDialog.OnDialogListener() {
                            @Override
                            public void OnDialogConfirmListener() {
                                Map<String, Object> params = new HashMap<>();
                                params.put("healthArchiveId", healthArchiveId);
                                params.put("isSecret", 1);
                                showDialog();
                                reportListController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                            }
                        });
                    } else {
                        //点击之后是要公开
                        Map<String, Object> params = new HashMap<>();
                        params.put("healthArchiveId", healthArchiveId);
                        params.put("isSecret", 0);
                        showDialog();
                        reportListController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                    }
                } else if (v.getId() == R.id.iv_report_del) {
                    Object[] objects = (Object[]) v.getTag();
                    final long healthArchiveId = (long) objects[0];
                    // The request goes out only after the user confirms. The row itself is removed
                    // later, in handleDeleteItem, once the reply succeeds.
                    showConfirmDialog(getResources().getString(R.string.confirm_delete), new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("healthArchiveId", healthArchiveId);
                            showDialog();
                            reportListController.sendMessage(BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE, params);
                        }
                    });
                }
            }
        };

        reportAdapter = new ReportListAdapter(this, reportList, familyMemberUserId, clickListener);

        lv_reportlist.setAdapter(reportAdapter);

        lv_reportlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A row opens directly when isSecret is 0, or when isSecret is 1 and isAuthorized
                // is 1. Any other combination, such as isSecret 1 with isAuthorized 0, leads to
                // the code request below.
                if (reportList.get(position).isSecret == 0 || (reportList.get(position).isSecret == 1 && reportList.get(position).isAuthorized == 1)) {
                    Intent intent = new Intent(ReportListActivity.this, ReportDetailActivity.class);
                    // newReportRead is set only when the list belongs to the current user and the
                    // owner has not yet read this report.
                    if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF && reportList.get(position).isOwnerRead == 0) {
                        //如果是自己看自己的报告并且未查看
                        intent.putExtra("newReportRead", true);
                    }
                    intent.putExtra("healthArchiveId", reportList.get(position).healthArchiveId);
                    intent.putExtra("from", isFirst ? 1 : 3);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    startActivity(intent);
                } else {
                    //申请查看
                    showConfirmDialog("这份报告是隐私状态，是否要申请查看该体检报告？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {

                            // The dialog offers two actions on the tapped report: request an SMS
                            // code and submit the entered code.
                            codeDialog = new GetReportByCodeDialog(ReportListActivity.this, new GetReportByCodeDialog.OnReportDialogListener() {
                                @Override
                                public void OnReportDialogConfirmListener(String code) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("code", code);
                                    params.put("healthArchiveId", reportList.get(position).healthArchiveId);
                                    // position travels in params only so
                                    // handleGetHealthReportByCode can flag that row as authorized.
                                    params.put("position", position);
                                    showDialog();
                                    reportListController.sendMessage(BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE, params);
                                }

                                @Override
                                public void OnSendCodeButtonClickListener() {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("healthArchiveId", reportList.get(position).healthArchiveId);
                                    // No loading dialog is shown for this request, and
                                    // handleGetCodeForUnReadReport hides none.
                                    reportListController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, params);

                                }
                            });
                            codeDialog.show();

                        }
                    });

                }
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {

        // msg.what values not listed below are ignored, and the method returns false for every
        // code.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTLIST:
                handleReportList(msg);
                break;

            case BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE:
                handleDeleteItem(msg);
                break;

            case BaseController.WHAT_HEALTH_SETARCHIVESECRET:
                handleSetSecret(msg);
                break;

            case BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT:

                handleGetCodeForUnReadReport(msg);
                break;

            case BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE:
                handleGetHealthReportByCode(msg);
                break;
        }

        return false;
    }

    /**
     * On success it marks the row at the sent position as authorized, so later taps open that row
     * directly. It then opens the detail screen with from=3, whatever isFirst is. On failure it
     * shows the server's description.
     */
    private void handleGetHealthReportByCode(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            long healthArchiveId = (long) messageEntity.Params.get("healthArchiveId");
            int position = (int) messageEntity.Params.get("position");
            reportList.get(position).isAuthorized = 1;
            reportAdapter.notifyDataSetChanged();
            Intent intent = new Intent(this, ReportDetailActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            intent.putExtra("from", 3);
            intent.putExtra("familyMemberUserId", familyMemberUserId);
            startActivity(intent);
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGetCodeForUnReadReport(Message msg) {
        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // The user may have closed the dialog before the reply arrived, so the countdown
            // starts only while it is still showing.
            if (codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The refresh header is closed with 0 on success and 1 on failure, but only when a pull
     * started the load.
     */
    private void handleReportList(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(0);
            }
            PersonalReport personalReport = (PersonalReport) result.Data;
            // A missing list leaves the rows already shown unchanged.
            if (null != personalReport && personalReport.reportList != null) {

                reportList.clear();
                reportList.addAll(personalReport.reportList);

                reportAdapter.notifyDataSetChanged();
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(1);
            }
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }

        // The empty-state view is attached to the list only after the first reply, whether it
        // succeeded or failed. Later calls find it already set and skip this step.
        if (null == lv_reportlist.getEmptyView()) {
            lv_reportlist.setEmptyView(ll_noContent);
        }
    }


    /**
     * Removes the first row whose archive id equals the one sent in the request. If no row
     * matches, for example because the list was reloaded in between, nothing changes.
     */
    private void handleDeleteItem(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            long healthArchiveId = (long) messageEntity.Params.get("healthArchiveId");
            for (PersonalReport.PersonalReportContent pc : reportList) {
                if (pc.healthArchiveId == healthArchiveId) {
                    // The break right after this removal ends the for-each loop, so the iterator
                    // is not advanced again after the list has been modified.
                    reportList.remove(pc);
                    reportAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Matches the row by the archive id sent in the request and sets isSecret to the value that
     * was sent, not to a value from the reply.
     */
    private void handleSetSecret(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            long healthArchiveId = (long) messageEntity.Params.get("healthArchiveId");
            int isSecret = (int) messageEntity.Params.get("isSecret");
            for (PersonalReport.PersonalReportContent pc : reportList) {
                if (pc.healthArchiveId == healthArchiveId) {
                    pc.isSecret = isSecret;
                    reportAdapter.notifyDataSetChanged();
                    break;
                }
            }

        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * onRefresh sets isRefreshing before requesting, so handleReportList will close the header
     * when the reply arrives.
     */
    private class ReportListPullListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            isRefreshing = true;
            requireData();
        }

        @Override
        public void onLoadMore() {

        }
    }


    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Each of the two registered actions leads to one full reload of the list.
        if (filterAction.equals("FILTER_ADD_NEW_REPORT")) {
            //添加新报告
            requireData();
        }
        if(filterAction.equals("FILTER_REFRESH_REPORT_LIST")){
            requireData();
        }
    }


}
