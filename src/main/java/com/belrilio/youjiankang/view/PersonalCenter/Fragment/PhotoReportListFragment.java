/*
 * Shows one family member's photo reports in a pull-to-refresh list and lets the user open, hide,
 * unhide or delete each one. Every server action goes to ReportGlobalController as a request code
 * plus a parameter map. The reply comes back through this fragment's Handler to handleMessage,
 * which routes it by that same code to a handle method. Those methods read the echoed parameters
 * to find the report to change in reportList, which the adapter renders, and then refresh the
 * adapter. To view a hidden, unauthorized report, the user first asks the server to send a code
 * and then submits the code typed into the dialog.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.belrilio.youjiankang.adapter.PhotoReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportGlobalController;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailActivity;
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

public class PhotoReportListFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * The view fields are filled by the generated binder in onViewCreated and set back to null by
     * its unbind, so they are only usable between those calls.
     */
    @Bind(R.id.lv_photo_report)
    PullToRefreshListView lv_photo_report;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;
    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;



    /**
     * This one list object is handed to the adapter in initView. Later updates change its contents
     * in place rather than assigning a new list, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<PersonalPhotoReport> reportList = new ArrayList<>();


    // 下拉刷新标志
    private boolean isRefreshing;

    private PhotoReportListAdapter adapter;

    /**
     * Comes from the fragment arguments. It is sent with every list request, decides the
     * empty-list tip, and is passed on to the detail screen.
     */
    private String familyMemberUserId;


    /**
     * Holds the most recently opened code dialog so the reply to a send-code request can start
     * that dialog's countdown.
     */
    private GetReportByCodeDialog codeDialog;

    /**
     * Created with a Handler whose callback is this fragment, so every server reply lands in
     * handleMessage.
     */
    private ReportGlobalController reportGlobalController;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_report, container, false);
    }

    /**
     * The order matters: views must be bound before initView uses them, and the controller must
     * exist before requireData sends through it. The arguments must carry "familyMemberUserId".
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        familyMemberUserId = getArguments().getString("familyMemberUserId");

        reportGlobalController = new ReportGlobalController(getActivity(), new Handler(this));


        initView();

        ((BaseActivity)getActivity()).showLightDialog();
        // The light dialog shown here is hidden again by handleGetReportList when the first reply
        // arrives.
        requireData();


        // Either broadcast makes onReceiveBroadcast reload the whole list.
        registerCustomReceiver(new String[] {
                "FILTER_ADD_NEW_REPORT",
                "FILTER_REFRESH_REPORT_LIST"
        });

    }

    /**
     * Requests the full list for the current member. The reply arrives as
     * WHAT_HEALTH_GETPHOTOREPORTLIST and replaces reportList entirely.
     */
    private void requireData() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("familyMemberUserId", familyMemberUserId);
        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST, params);

    }

    private void initView() {

        lv_photo_report.setOnRefreshListener(this);
        // The empty-list tip differs only in wording, depending on whether the member is the
        // signed-in user or someone else in the family.
        if(FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF) {
            tv_empty_tip.setText("暂时没有照片病例\n点击右上角按钮上传一份吧");
        } else {
            tv_empty_tip.setText("暂时没有照片病例\n点击右上角按钮为Ta上传一份吧");
        }

        // Shared by the lock and delete icons of every row. Each icon's tag must be an Object[]
        // holding a boxed Long archive id first and, for the lock icon, a boxed Integer secret
        // flag second; the casts below fail on any other types.
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_report_lock) {
                    Object[] objs = (Object[]) v.getTag();
                    final long healthArchiveId = (long) objs[0];
                    final int isSecret = (int) objs[1];
                    // Hiding needs confirmation, but unhiding does not. For example, a tag of
                    // {42L, 0} asks first and then sends isSecret 1, while {42L, 1} sends isSecret
                    // 0 at once.
                    if(isSecret == 0) {
                        showConfirmDialog(getResources().getString(R.string.private_notification), new CustomDialog.OnDialogListener() {
                            @Override
                            public void OnDialogConfirmListener() {
                                Map<String, Object> params = new HashMap<String, Object>();
                                // These parameters come back with the reply, which is how
                                // handleSetSecret finds the row and the new value to apply.
                                params.put("healthArchiveId", healthArchiveId);
                                params.put("isSecret", 1);
                                ((BaseActivity)getActivity()).showLightDialog();
                                reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                            }
                        });
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("healthArchiveId", healthArchiveId);
                        params.put("isSecret", 0);
                        ((BaseActivity)getActivity()).showLightDialog();
                        reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
                    }

                } else if (v.getId() == R.id.iv_report_del) {
                    Object[] objs = (Object[]) v.getTag();
                    final long healthArchiveId = (long) objs[0];

                    // 显示确认提示框
                    showConfirmDialog(getResources().getString(R.string.confirm_delete), new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("healthArchiveId", healthArchiveId);
                            ((BaseActivity)getActivity()).showLightDialog();
                            reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE, params);
                        }
                    });

                }
            }
        };

        adapter = new PhotoReportListAdapter(getActivity(), reportList, familyMemberUserId, itemListener);
        lv_photo_report.setAdapter(adapter);
        lv_photo_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The report is read through the adapter the list view reports, so the clicked
                // position maps to the right item.
                final PersonalPhotoReport personalPhotoReport = (PersonalPhotoReport) parent.getAdapter().getItem(position);
                // A report opens directly when it is not hidden, or when it is hidden but already
                // authorized. For example, isSecret 1 with isAuthorized 0 leads to the code
                // request path instead.
                if(personalPhotoReport.isSecret == 0 || (personalPhotoReport.isSecret == 1 && personalPhotoReport.isAuthorized == 1)) {
                    Intent intent = new Intent(getActivity(), PhotoReportDetailActivity.class);
                    // The "newReportRead" extra is added only when the member is the user themself
                    // and the report has not yet been read by its owner.
                    if(FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF && personalPhotoReport.isOwnerRead == 0) {
                        intent.putExtra("newReportRead", true);
                    }

                    intent.putExtra("healthArchiveId", personalPhotoReport.healthArchiveId);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    startActivity(intent);
                } else {
                    showConfirmDialog("这份报告是隐私状态，是否要申请查看该体检报告？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            // A new dialog replaces any earlier one, so only the latest dialog
                            // receives the countdown.
                            codeDialog = new GetReportByCodeDialog(getActivity(), new GetReportByCodeDialog.OnReportDialogListener() {
                                @Override
                                public void OnSendCodeButtonClickListener() {
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("healthArchiveId", personalPhotoReport.healthArchiveId);
                                    reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, params);
                                }

                                @Override
                                public void OnReportDialogConfirmListener(String code) {
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("code", code);
                                    params.put("healthArchiveId", personalPhotoReport.healthArchiveId);
                                    // The report object itself travels with the request, so the
                                    // reply handler can mark this exact instance authorized
                                    // without searching the list.
                                    params.put("personalPhotoReport", personalPhotoReport);
                                    ((BaseActivity)getActivity()).showLightDialog();
                                    reportGlobalController.sendMessage(BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE, params);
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
     * Codes not listed here are ignored. Returning false leaves the message unconsumed by this
     * callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST:
                handleGetReportList(msg);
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
     * The activity may be gone if the reply arrives after the fragment is detached, so in that
     * case nothing is touched.
     */
    private void  handleGetReportList(Message msg) {
        if(getActivity() == null) return;
        ((BaseActivity)getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = object.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {

            // The pull-to-refresh indicator is stopped on success and on failure alike, so a
            // failed reload never leaves it spinning.
            if (isRefreshing) {
                isRefreshing = false;
                lv_photo_report.onRefreshComplete();
            }

            // The data is assumed to be a List of PersonalPhotoReport. It replaces the old
            // contents rather than being appended to them.
            List<PersonalPhotoReport> personalPhotoReportList = (List<PersonalPhotoReport>) object.Result.Data;
            reportList.clear();
            reportList.addAll(personalPhotoReportList);

            adapter.notifyDataSetChanged();
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lv_photo_report.onRefreshComplete();
            }

            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }

        // 设置ListView的空数据显示
        if (lv_photo_report.getEmptyView() == null) {
            lv_photo_report.setEmptyView(ll_noContent);
        }

    }

    /**
     * The countdown starts only if the dialog is still on screen. A success toast is shown either
     * way.
     */
    private void handleGetCodeForUnReadReport(Message msg) {
        ((BaseActivity)getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult = object.Result;

        if(requestResult.RequestSuccess && requestResult.LogicSuccess) {
            if(codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the report is marked authorized in memory, so later clicks on it open it directly
     * without asking for a code again.
     */
    private void handleGetHealthReportByCode(Message msg) {
        ((BaseActivity)getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult = object.Result;

        if(requestResult.RequestSuccess && requestResult.LogicSuccess) {
            long healthArchiveId = (long) object.Params.get("healthArchiveId");
            PersonalPhotoReport personalPhotoReport = (PersonalPhotoReport) object.Params.get("personalPhotoReport");
            personalPhotoReport.isAuthorized = 1;
            adapter.notifyDataSetChanged();

            Intent intent = new Intent(getActivity(), PhotoReportDetailActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            intent.putExtra("familyMemberUserId", familyMemberUserId);
            startActivity(intent);

        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the delete broadcast, then removes the matching report from the list.
     */
    private void handleDeleteItem(Message msg) {
        ((BaseActivity)getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult = object.Result;

        if(requestResult.RequestSuccess && requestResult.LogicSuccess) {

            sendCustomBroadcast("FILTER_DELETE_PHOTO_REPORT");

            long healthArchiveId = (long) object.Params.get("healthArchiveId");
            // Only the first report with the matching id is removed. Breaking right after the
            // removal keeps the for-each iterator from advancing over a modified list.
            for(PersonalPhotoReport report : reportList) {
                if(report.healthArchiveId == healthArchiveId) {
                    reportList.remove(report);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the echoed isSecret value to the first report whose id matches. No match leaves the
     * list unchanged.
     */
    private void handleSetSecret(Message msg) {
        ((BaseActivity)getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult = object.Result;

        if(requestResult.RequestSuccess && requestResult.LogicSuccess) {
            long healthArchiveId = (long) object.Params.get("healthArchiveId");
            int isSecret = (int) object.Params.get("isSecret");
            for(PersonalPhotoReport report : reportList) {
                if(report.healthArchiveId == healthArchiveId) {
                    report.isSecret = isSecret;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any broadcast other than the two registered in onViewCreated passes through without
     * reloading.
     */
    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String action = intent.getAction();
        // 新添加报告或收到刷新广播时，
        // 刷新列表数据
        if(action.equals("FILTER_ADD_NEW_REPORT") ||
                action.equals("FILTER_REFRESH_REPORT_LIST")) {
            requireData();// 重新请求数据
        }
    }

    /**
     * Setting isRefreshing tells handleGetReportList to call onRefreshComplete when the reply
     * arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = true;
        ((BaseActivity)getActivity()).showLightDialog();
        requireData();// 重新请求数据
    }

    /**
     * Pulling up does nothing, because each request already loads the whole list at once.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
