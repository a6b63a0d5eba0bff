/*
 * Shows a family member's health reports in a pull-to-refresh list, and lets the user open,
 * delete, lock or unlock a report, or unlock a private one with an SMS code. Every server call
 * goes through ReportGlobalController as a WHAT code plus a params map. Each reply comes back
 * through the Handler into handleMessage, which routes it to a handle method that reads the
 * original params out of MessageObjectEntity. reportList is the same list the adapter displays, so
 * handlers change it in place and then call notifyDataSetChanged. Broadcasts for new reports and
 * refresh requests refetch the list, and visibility changes patch a single row.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportGlobalController;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetReportByCodeDialog;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.lv_report)
    PullToRefreshListView lv_report;

    @Bind(R.id.tv_abnormal)
    TextView tv_abnormal;

    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;

    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;

    /**
     * Whose reports are listed. It is read from the fragment arguments, sent with every list
     * request and passed on to the adapter and the detail screen.
     */
    private String familyMemberUserId;
    private ReportGlobalController reportGlobalController;
    private ReportListAdapter reportListAdapter;
    /**
     * Shared with reportListAdapter from initView onward. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current items.
     */
    private List<PersonalReport.PersonalReportContent> reportList = new ArrayList<>();
    /**
     * Set by a pull-down and reset by the next list reply, so that only replies to a pull call
     * onRefreshComplete.
     */
    private boolean isRefreshing;
    private GetReportByCodeDialog codeDialog;//查看某份报告输入查看码的弹出框
    /**
     * Holds the report the code dialog is about. The dialog's listener is created once and reads
     * this field, so it must be set before each show.
     */
    private PersonalReport.PersonalReportContent codeReportContent;//查看码弹出框当前对应的报告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView and the first request, because both use the bound
        // views.
        ButterKnife.bind(this, view);

        // The fragment expects a "familyMemberUserId" argument; without arguments getArguments
        // returns null and this line throws.
        familyMemberUserId = getArguments().getString("familyMemberUserId");
        // The Handler is built on the thread running onViewCreated, the main thread, so every
        // reply reaches handleMessage there and may touch views.
        reportGlobalController = new ReportGlobalController(getActivity(), new Handler(this));

        initView();

        ((BaseActivity) getActivity()).showLightDialog();
        requireData();

        // Subscribes to the three actions that onReceiveBroadcast handles.
        registerCustomReceiver(
                new String[]{
                        "FILTER_ADD_NEW_REPORT",
                        "FILTER_REFRESH_REPORT_LIST",
                        "FILTER_CHANGE_REPORT_VISIBILITY",
                });
    }

    /**
     *  发送获取报告列表网络请求
     */
    private void requireData() {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTLIST, params);
    }

    private void initView() {
        lv_report.setOnRefreshListener(this);

        // The empty-list hint differs between the user's own reports and another member's.
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF) {
            tv_empty_tip.setText("暂时没有体检报告\n点击右上角按钮上传一份吧");
        } else {
            tv_empty_tip.setText("暂时没有体检报告\n点击右上角按钮为Ta上传一份吧");
        }

        //设置按钮点击监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_report_lock) {//设置私密
                    // The clicked icon's tag must be an Object[] holding a Long archive id at
                    // index 0 and an Integer secret flag at index 1; any other shape fails on
                    // these casts.
                    Object[] tags = (Object[]) v.getTag();
                    final long healthArchiveId = (Long) tags[0];
                    final int isSecret = (Integer) tags[1];
                    // Only making a report private asks for confirmation first; making it public
                    // sends the request at once.
                    if (isSecret == 0) {//将非私密改为私密
                        String message = getResources().getString(R.string.private_notification);
                        showConfirmDialog(message, new CustomDialog.OnDialogListener() {
                            @Override
                            public void OnDialogConfirmListener() {
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("healthArchiveId", healthArchiveId);
                                // The target value goes into params so that handleSetSecret can
                                // read it back from the reply and patch the row.
                                params.put("isSecret", 1);
                                ((BaseActivity) getActivity()).showLightDialog();
                                reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                            }
                        });
                    } else {//将私密改为非私密
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("healthArchiveId", healthArchiveId);
                        params.put("isSecret", 0);
                        ((BaseActivity) getActivity()).showLightDialog();
                        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                    }
                } else if (v.getId() == R.id.iv_report_del) {//删除报告
                    Object[] tags = (Object[]) v.getTag();
                    final long healthArchiveId = (Long) tags[0];
                    String message = getResources().getString(R.string.confirm_delete);
                    showConfirmDialog(message, new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("healthArchiveId", healthArchiveId);
                            ((BaseActivity) getActivity()).showLightDialog();
                            reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE, params);
                        }
                    });
                }
            }
        };

        reportListAdapter = new ReportListAdapter(getActivity(), reportList, familyMemberUserId, onClickListener);
        lv_report.setAdapter(reportListAdapter);
        lv_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the clicked view's adapter at the given position, not
                // looked up in reportList directly.
                final PersonalReport.PersonalReportContent reportContent = (PersonalReport.PersonalReportContent) parent.getAdapter().getItem(position);

                //非私密或已授权查看的报告，直接打开详情
                if (reportContent.isSecret == 0 || (reportContent.isSecret == 1 && reportContent.isAuthorized == 1)) {
                    Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
                    // Only the user's own reports with isOwnerRead 0 carry "newReportRead", so the
                    // detail screen learns this is a first read.
                    if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF && reportContent.isOwnerRead == 0) {
                        intent.putExtra("newReportRead", true);
                    }
                    intent.putExtra("healthArchiveId", reportContent.healthArchiveId);
                    intent.putExtra("from", (byte) 2);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    startActivity(intent);
                } else {//私密且未授权的报告，需申请查看码
                    String message = "这份报告是隐私状态，是否要申请查看该体检报告？";
                    showConfirmDialog(message, new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            //点击确定，出现验证码的弹出框，然后请求查看客户报告
                            codeReportContent = reportContent;
                            if (codeDialog == null) {
                                codeDialog = new GetReportByCodeDialog(getActivity(), new GetReportByCodeDialog.OnReportDialogListener() {
                                    @Override
                                    public void OnSendCodeButtonClickListener() {
                                        Map<String, Object> params = new HashMap<String, Object>();
                                        params.put("healthArchiveId", codeReportContent.healthArchiveId);
                                        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, params);
                                    }

                                    @Override
                                    public void OnReportDialogConfirmListener(String code) {
                                        Map<String, Object> params = new HashMap<String, Object>();
                                        params.put("code", code);
                                        params.put("healthArchiveId", codeReportContent.healthArchiveId);
                                        // The report object itself travels in params so
                                        // handleGetHealthReportByCode can mark that same row
                                        // authorized.
                                        params.put("reportContent", codeReportContent);
                                        ((BaseActivity) getActivity()).showLightDialog();
                                        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE, params);
                                    }
                                });
                            }
                            codeDialog.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches a WHAT code sent through reportGlobalController in this class; other
        // codes are ignored.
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
            case BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT://发送体检报告查看码
                handleGetCodeForUnReadReport(msg);
                break;
            case BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE://根据查看码获取体检报告
                handleGetHealthReportByCode(msg);
                break;
            default:
                break;
        }

        // Returning false tells the Handler the message was not consumed, so its own handleMessage
        // also runs.
        return false;
    }

    /**
     * 根据验证码获取某份体检报告
     *
     * @param msg
     */
    private void handleGetHealthReportByCode(Message msg) {
        ((BaseActivity) getActivity()).hideLightDialog();
        // Result holds the success flags, Description and Data; Params is the map that was sent
        // with the request.
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The cast unboxes the Long that was put into params when the code was submitted.
            long healthArchiveId = (long) messageObjectEntity.Params.get("healthArchiveId");
            PersonalReport.PersonalReportContent reportContent = (PersonalReport.PersonalReportContent) messageObjectEntity.Params.get("reportContent");
            // This changes the instance taken from reportList when the dialog was opened. As long
            // as the list has not been refilled since, the next tap on that row opens the report
            // directly.
            reportContent.isAuthorized = 1;
            reportListAdapter.notifyDataSetChanged();
            Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            intent.putExtra("from", (byte) 2);
            intent.putExtra("familyMemberUserId", familyMemberUserId);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送体检报告查看码
     *
     * @param msg
     */
    private void handleGetCodeForUnReadReport(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The countdown starts only if the dialog is still on screen; if the user closed it,
            // only the toast appears.
            if (codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            ((BaseActivity) getActivity()).showShortToast("发送成功");
        } else {
            ((BaseActivity) getActivity()).showShortToast(requestResult.Description);
        }
    }


    private void handleReportList(Message msg) {
        // A reply can arrive after the fragment has been detached; without this guard the casts
        // and the toast below would fail on a null activity.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // Both branches end the pull animation, so a failed refresh does not leave the spinner
            // running.
            if (isRefreshing) {
                isRefreshing = false;
                lv_report.onRefreshComplete();
            }
            PersonalReport personalReport = (PersonalReport) requestResult.Data;
            if (personalReport != null) {
                // The host activity must be MemberHealthInfoActivity. It receives the last
                // customer name and phone number from each successful reply.
                MemberHealthInfoActivity activity = (MemberHealthInfoActivity) getActivity();
                activity.setLastParamCustomerName(personalReport.lastParamCustomerName);
                activity.setLastParamPhoneNumber(personalReport.lastParamPhoneNumber);

                // A null list leaves the current items in place.
                if (personalReport.reportList != null) {
                    reportList.clear();
                    reportList.addAll(personalReport.reportList);
                    reportListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lv_report.onRefreshComplete();
            }
            ((BaseActivity) getActivity()).showShortToast(requestResult.Description);
        }

        // The empty view is attached only after the first reply, so "no reports" is not shown
        // while the first request is still loading.
        if (lv_report.getEmptyView() == null) {
            lv_report.setEmptyView(ll_noContent);
        }
    }

    private void handleDeleteItem(Message msg) {
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // Other listeners learn of the deletion before the row is removed here.
            sendCustomBroadcast("FILTER_DELETE_REPORT");
            long healthArchiveId = (long) messageObjectEntity.Params.get("healthArchiveId");
            // The loop breaks right after remove, because continuing a for-each over a list
            // changed this way would throw ConcurrentModificationException. If the id is absent
            // the list stays unchanged.
            for (PersonalReport.PersonalReportContent r : reportList) {
                if (r.healthArchiveId == healthArchiveId) {
                    reportList.remove(r);
                    reportListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }


    }

    private void handleSetSecret(Message msg) {
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            long healthArchiveId = (long) messageObjectEntity.Params.get("healthArchiveId");
            // The cast unboxes the Integer put into params by the lock click, which is 0 or 1.
            int isSecret = (int) messageObjectEntity.Params.get("isSecret");

            for (PersonalReport.PersonalReportContent r : reportList) {
                if (r.healthArchiveId == healthArchiveId) {
                    r.isSecret = isSecret;
                    reportListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            ((BaseActivity) getActivity()).showShortToast(requestResult.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        long healthArchiveId;
        String action = intent.getAction();
        switch (action) {
            case "FILTER_ADD_NEW_REPORT":
            case "FILTER_REFRESH_REPORT_LIST":
                // Both actions refetch the whole list. The reply replaces reportList unless its
                // list is null.
                requireData();
                break;
            case "FILTER_CHANGE_REPORT_VISIBILITY":
                // -1 marks a missing extra; if either extra is missing the broadcast is ignored.
                byte isSecret = intent.getByteExtra("isSecret", (byte) -1);
                healthArchiveId = intent.getLongExtra("healthArchiveId", -1);
                if (isSecret == -1 || healthArchiveId == -1) {
                    return;
                }

                // Only the first row with the matching id is updated. The early return skips the
                // rest of the loop once it is found.
                for (PersonalReport.PersonalReportContent r : reportList) {
                    if (r.healthArchiveId != healthArchiveId) {
                        continue;
                    }

                    r.isSecret = isSecret;
                    reportListAdapter.notifyDataSetChanged();
                    return;
                }

                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Setting the flag before the request makes the matching reply stop the pull animation.
        isRefreshing = true;
        ((BaseActivity) getActivity()).showLightDialog();
        requireData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
