/*
 * Shows the photo medical records of one family member and lets the user create, delete, make
 * private or public, or unlock a private record with an SMS code. Every server call goes through
 * photoReportController.sendMessage with a parameter map. Its reply comes back as a Message to
 * handleMessage, which routes it by what to one handler method. That method updates reportList in
 * place and calls notifyDataSetChanged. Each request that calls showDialog is matched by
 * hideDialog in its handler. The whole list is reloaded on create, on pull-to-refresh and when
 * either registered broadcast arrives.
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
import com.belrilio.youjiankang.adapter.PhotoReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.PhotoReportController;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetReportByCodeDialog;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ReportPullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoReportListActivity extends BaseActivity implements Handler.Callback {

    @Bind(R.id.lv_photoreport_list)
    ReportPullableListView lv_photoreport_list;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;

    @Bind(R.id.pull_to_refresh_layout)
    PullToRefreshLayout pull_to_refresh_layout;

    /**
     * Built once in initView over reportList, so it renders whatever that list holds when
     * notified.
     */
    private PhotoReportListAdapter adapter;

    /**
     * The same instance is handed to the adapter, so every handler mutates it in place instead of
     * assigning a new list.
     */
    private List<PersonalPhotoReport> reportList;
    PhotoReportController photoReportController;
    /**
     * Read from the "userId" extra and passed on to the new-report and detail screens under the
     * key "familyMemberUserId".
     */
    private String familyMemberUserId;
    private CustomDialog.OnDialogListener onDialogListener;
    /**
     * Kept as a field so the SMS-send reply can start the countdown on the dialog that is
     * currently open.
     */
    private GetReportByCodeDialog codeDialog;
    /**
     * Set only by a pull-to-refresh, so loads started from onCreate or a broadcast never call
     * refreshFinish.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoreport_list);
        ButterKnife.bind(this);
        initView();
        // The Handler is created on the UI thread with this activity as its callback, so
        // controller replies run handleMessage on the main thread.
        photoReportController = new PhotoReportController(this, new Handler(this));
        familyMemberUserId = getIntent().getStringExtra("userId");
        initView();
        // Either of these two actions triggers a full reload in onReceiveBroadcast.
        registerCustomReceiver(new String[]{"FILTER_ADD_NEW_REPORT","FILTER_REFRESH_REPORT_LIST"});
        requireData();
    }

    private void initView() {
        pull_to_refresh_layout.setOnRefreshListener(new PhotoReportListPullListener());
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tv_title_center.setText("照片病例");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("新建");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoReportListActivity.this, NewPhotoReportActivity.class);
                intent.putExtra("familyMemberUserId", familyMemberUserId);
                startActivity(intent);
            }
        });

        // Must exist before the adapter below is constructed, since the adapter receives this
        // instance.
        reportList = new ArrayList<>();
        // Shared by the lock and delete icons of every row. Each icon's tag is an Object[] whose
        // slot 0 is the boxed long healthArchiveId and, for the lock, slot 1 is the boxed int
        // isSecret; the casts require exactly those boxed types.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_report_lock) {
                    Object[] object = (Object[]) v.getTag();
                    final long healthArchiveId = (long) object[0];
                    int isSecret     = (int ) object[1];
                    //如果是公开状态，则需改变成隐私状态，需要弹出提示框
                    if (isSecret == 0){
                        showConfirmDialog(getResources().getString(R.string.private_notification), new CustomDialog.OnDialogListener() {
                            @Override
                            public void OnDialogConfirmListener() {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("healthArchiveId", healthArchiveId);
                                map.put("isSecret", 1);
                                showDialog();
                                photoReportController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, map);
                            }
                        });
                    }else {
                        Map<String,Object> map = new HashMap<>();
                        map.put("healthArchiveId", healthArchiveId);
                        map.put("isSecret", 0);
                        showDialog();
                        photoReportController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET,map);
                    }
                } else if (v.getId() == R.id.iv_report_del) {
                    Object[] object = (Object[]) v.getTag();
                    final long healthArchiveId = (long) object[0];
                    // Deletion runs only after the user confirms; the row is removed later, in
                    // handleDeteleItem, once the server succeeds.
                    showConfirmDialog(getResources().getString(R.string.confirm_delete), new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("healthArchiveId", healthArchiveId);
                            showDialog();
                            photoReportController.sendMessage(BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE, map);
                        }
                    });
                }
            }
        };

        adapter = new PhotoReportListAdapter(this, reportList, familyMemberUserId, onClickListener);
        lv_photoreport_list.setAdapter(adapter);

        lv_photoreport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens the detail directly when the record is public, or private but already
                // authorized. For example, isSecret 1 with isAuthorized 0 falls to the else branch
                // and asks for an SMS code.
                if(reportList.get(position).isSecret == 0 || (reportList.get(position).isSecret == 1 && reportList.get(position).isAuthorized == 1 )){
                    //可以直接跳转
                    Intent intent = new Intent(PhotoReportListActivity.this, PhotoReportDetailActivity.class);
                    // The read flag is sent only when viewing the user's own list and the record
                    // is still unread by its owner.
                    if(FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF && reportList.get(position).isOwnerRead == 0){
                        intent.putExtra("newReportRead",true);
                    }
                    intent.putExtra("healthArchiveId", reportList.get(position).healthArchiveId);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    startActivity(intent);

                }else{
                    showConfirmDialog("这份报告是隐私状态，是否要申请查看该体检报告？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            //需要输入校验码
                            codeDialog = new GetReportByCodeDialog(PhotoReportListActivity.this, new GetReportByCodeDialog.OnReportDialogListener() {
                                @Override
                                public void OnSendCodeButtonClickListener() {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("healthArchiveId", reportList.get(position).healthArchiveId);
                                    photoReportController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, map);
                                }

                                @Override
                                public void OnReportDialogConfirmListener(String code) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("code", code);
                                    map.put("healthArchiveId", reportList.get(position).healthArchiveId);
                                    // The position goes into the map so that
                                    // handleGetHealthReportByCode can find this row and mark it
                                    // authorized.
                                    map.put("position", position);
                                    showDialog();
                                    photoReportController.sendMessage(BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE, map);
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
     * The progress dialog shown here is dismissed by handleGetReportList whether the load succeeds
     * or fails.
     */
    private void requireData() {
        showDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("familyMemberUserId", familyMemberUserId);
        photoReportController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST, map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well; for a plain Handler
        // that method does nothing. Unknown what values are ignored.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST://获取照片病例列表

                handleGetReportList(msg);
                break;

            case BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE://删除
                handleDeteleItem(msg);
                break;
            case BaseController.WHAT_HEALTH_SETARCHIVESECRET://修改状态
                handleSetSecret(msg);
                break;
            case BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT:
                handleGetCodeForUnReadReport(msg);
                break;
            case BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE:
                handleGetHealthReportByCode(msg);
                break;
            default:
                break;
        }
        return false;
    }

    private void handleGetReportList(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Ends the pull animation with 0 on success and 1 on failure, and only for a load
            // started by a pull.
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(0);
            }
            List<PersonalPhotoReport>personalPhotoReportList = (List<PersonalPhotoReport>)messageObject.Result.Data;
            // Clear and addAll keep the instance the adapter holds, so notifyDataSetChanged shows
            // the new rows.
            reportList.clear();
            reportList.addAll(personalPhotoReportList);
            adapter.notifyDataSetChanged();
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(1);
            }
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }

        // The empty view is attached only after the first reply, so the no-content layout does not
        // flash before the first load finishes; afterwards it is left as set.
        if(lv_photoreport_list.getEmptyView() == null){
            lv_photoreport_list.setEmptyView(ll_noContent);
        }
    }


    private void handleGetCodeForUnReadReport(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // The countdown starts only if the code dialog is still open; the toast is shown
            // either way. No hideDialog is needed because the send button shows no progress
            // dialog.
            if (codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGetHealthReportByCode(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // healthArchiveId and position are read back from the map built in
            // OnReportDialogConfirmListener.
            long healthArchiveId = (long)messageObject.Params.get("healthArchiveId");
            int position = (int)messageObject.Params.get("position");
            // Marking the row authorized makes later taps pass the direct-open check in
            // onItemClick, so no further code is needed.
            reportList.get(position).isAuthorized = 1;
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(PhotoReportListActivity.this, PhotoReportDetailActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            intent.putExtra("familyMemberUserId", familyMemberUserId);
            startActivity(intent);

        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleDeteleItem(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Looks the record up by id rather than by position, so the right row is removed even
            // if the list was reloaded in the meantime.
            long hidEntity = (long) messageObject.Params.get("healthArchiveId");
            for (PersonalPhotoReport personalPhotoReport : reportList) {
                if (personalPhotoReport.healthArchiveId == hidEntity) {
                    // Removing inside a for-each would make the next iteration throw
                    // ConcurrentModificationException, so the loop breaks right after the first
                    // match.
                    reportList.remove(personalPhotoReport);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSetSecret(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            long healthArchiveId = (long) messageObject.Params.get("healthArchiveId");
            // The new state comes from the request map, not from the server reply. For example, a
            // request that sent isSecret 1 turns the matching row private.
            int isSecret = (int) messageObject.Params.get("isSecret");
            for (PersonalPhotoReport personalPhotoReport : reportList) {
                if (personalPhotoReport.healthArchiveId == healthArchiveId) {
                    personalPhotoReport.isSecret = isSecret;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Both actions simply reload the whole list; the progress dialog is shown again, but the
        // pull animation is not.
        if(filterAction.equals("FILTER_ADD_NEW_REPORT") || filterAction.equals("FILTER_REFRESH_REPORT_LIST")){
            requireData();
        }
    }

    private class PhotoReportListPullListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // The flag must be set before requireData so the reply knows to end the pull
            // animation.
            isRefreshing = true;
            requireData();
        }

        @Override
        public void onLoadMore() {

        }
    }

}
