/*
 * Lists a family member's photo reports so the user can pick one, and then pick its items in a
 * follow-up screen, with that result passed back to the caller. Requests go through
 * NewReportAnalysisController, whose replies return to handleMessage on this activity's Handler
 * and are sent to one handler per what code. The list reloads on start, on pull-down and on either
 * of two broadcasts. Reports that are secret and not yet authorized first need an SMS code, which
 * the user requests and enters in a GetReportByCodeDialog before the item screen opens.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ChoosePhotoListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetReportByCodeDialog;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片检报告Activity
 */
public class ChoosePhotoReportActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.lv_photo_list)
    PullToRefreshListView lv_photo_disease;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;
    private ChoosePhotoListAdapter photoListAdapter;
    /**
     * This is the adapter's backing data; handleGetPhotoReportList clears and refills it in place
     * and then notifies the adapter.
     */
    private List<PersonalPhotoReport> photoReportList;
    NewReportAnalysisController newReportAnalysisController;
    private GetReportByCodeDialog codeDialog;

    /**
     * Request code for the item chooser; onActivityResult forwards only results that come back
     * under this code.
     */
    public static final int REQUEST_PHOTO_REPORT_ITEM = 1000;
    private long currentReportId;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the caller sets none; the
     * same value is sent with every list request and handed to the adapter and to the new-report
     * screen.
     */
    private String familyMemberUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosediseasephoto);
        ButterKnife.bind(this);
        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));
        Intent intent = this.getIntent();
        // The archive id defaults to -1 when the extra is absent and is only passed on to the
        // adapter here.
        currentReportId = intent.getLongExtra("currentHealthArchiveId", -1L);
        familyMemberUserId = intent.getStringExtra("familyMemberUserId");
        initView();
        // Either broadcast triggers a reload in onReceiveBroadcast.
        registerCustomReceiver(new String[]{"FILTER_ADD_NEW_REPORT", "FILTER_REFRESH_REPORT_LIST"});
        // The loading dialog shown here is hidden by handleGetPhotoReportList whatever the reply
        // is.
        this.showLightDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("familyMemberUserId", familyMemberUserId);
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST, param);
    }

    private void initView() {
        lv_photo_disease.setOnRefreshListener(this);
        iv_title_left.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishThis();
                    }
                }
        );

        photoReportList = new ArrayList<>();
        tv_title_center.setText("照片病例");
        tv_title_right.setText("新建");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChoosePhotoReportActivity.this, NewPhotoReportActivity.class);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        startActivity(intent);
                    }
                }
        );

        // The adapter gets photoReportList itself, which is why later replies refill that list
        // rather than replace it.
        photoListAdapter = new ChoosePhotoListAdapter(this, photoReportList, familyMemberUserId, currentReportId);
        lv_photo_disease.setAdapter(photoListAdapter);
        lv_photo_disease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PersonalPhotoReport personalPhotoReport = (PersonalPhotoReport) parent.getAdapter().getItem(position);
                // A report opens directly when it is not secret, or when it is secret and already
                // authorized; any other isSecret value, or a secret report without authorization,
                // goes through the code dialog.
                if (personalPhotoReport.isSecret == 0 || (personalPhotoReport.isSecret == 1 && personalPhotoReport.isAuthorized == 1)) {
                    //不是隐私状态或隐私状态更已获得授权直接跳转到照片病例条目选择页面
                    long healthArchiveId = personalPhotoReport.healthArchiveId;
                    Intent intent = new Intent(ChoosePhotoReportActivity.this, ChoosePhotoReportItemActivity.class);
                    intent.putExtra("healthArchiveId", healthArchiveId);
                    intent.putExtra("from", 1);
                    // Started for a result so the chosen items can come back through
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_PHOTO_REPORT_ITEM);
                } else {
                    //若隐私状态且未授权则提示用户
                    showConfirmDialog("这份报告是隐私状态，是否要申请查看该体检报告？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            //显示验证码对话框
                            codeDialog = new GetReportByCodeDialog(ChoosePhotoReportActivity.this, new GetReportByCodeDialog.OnReportDialogListener() {
                                @Override
                                public void OnSendCodeButtonClickListener() {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("healthArchiveId", personalPhotoReport.healthArchiveId);
                                    // A successful send starts the dialog's countdown in
                                    // handleGetCodeForUnReadReport.
                                    newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT, params);
                                }

                                @Override
                                public void OnReportDialogConfirmListener(String code) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("code", code);
                                    params.put("healthArchiveId", personalPhotoReport.healthArchiveId);
                                    // The report object travels in the params so that
                                    // handleGetHealthReportByCode can mark it authorized when the
                                    // code is accepted.
                                    params.put("personalPhotoReport", personalPhotoReport);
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

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST: {
                handleGetPhotoReportList(msg);
            }
            break;
            case BaseController.WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT: {
                handleGetCodeForUnReadReport(msg);
            }
            break;
            case BaseController.WHAT_HEALTH_GETHEALTHREPORTBYCODE: {
                handleGetHealthReportByCode(msg);
            }
            break;
        }
        return false;
    }


    private void handleGetCodeForUnReadReport(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The countdown starts only if the dialog is still open; the toast shows either way.
            if (codeDialog != null && codeDialog.isShowing()) {
                codeDialog.startTimeCount();
            }
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGetHealthReportByCode(Message msg) {
        // The loading dialog shown on code confirm is hidden before the outcome is checked, so
        // both success and failure dismiss it.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The reply is expected to carry the request's params; the id was put there as a boxed
            // long and is unboxed by this cast.
            long healthArchiveId = (long) messageObject.Params.get("healthArchiveId");
            PersonalPhotoReport personalPhotoReport = (PersonalPhotoReport) messageObject.Params.get("personalPhotoReport");
            // 本地存储获取授权的信息
            personalPhotoReport.isAuthorized = 1;
            photoListAdapter.notifyDataSetChanged();
            //跳转到照片条目选择页面
            Intent intent = new Intent(this, ChoosePhotoReportItemActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            intent.putExtra("from", 1);
            startActivityForResult(intent, REQUEST_PHOTO_REPORT_ITEM);
        } else {
            Toast.makeText(this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by pull-down; when true, the next list reply, success or failure, also ends the
     * pull-to-refresh animation.
     */
    boolean isRefreshing = false;

    public void handleGetPhotoReportList(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            if (isRefreshing) {
                isRefreshing = false;
                lv_photo_disease.onRefreshComplete();
            }
            List<PersonalPhotoReport> personalPhotoReportList = (List<PersonalPhotoReport>) messageObject.Result.Data;
            photoReportList.clear();
            // An empty reply empties the list, which then shows the no-content view set below.
            photoReportList.addAll(personalPhotoReportList);
            photoListAdapter.notifyDataSetChanged();
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lv_photo_disease.onRefreshComplete();
            }
            Toast.makeText(this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }

        hideLightDialog();
        // The empty view is attached after the first reply, so the no-content message does not
        // show while the first load is running.
        if (lv_photo_disease.getEmptyView() == null) {
            lv_photo_disease.setEmptyView(ll_noContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the item chooser is handled: its data is passed unchanged to this
        // screen's caller and this screen closes, while a cancel leaves the list open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择报告异常条目
                case REQUEST_PHOTO_REPORT_ITEM: {
                    setResult(RESULT_OK, data);
                    finishThis();
                }
                break;
            }
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String filterAction = intent.getAction();

        // Both actions reload the list without showing the loading dialog or touching
        // isRefreshing.
        if (filterAction.equals("FILTER_ADD_NEW_REPORT") || filterAction.equals("FILTER_REFRESH_REPORT_LIST")) {
            Map<String, Object> params = new HashMap<>();
            params.put("familyMemberUserId", familyMemberUserId);
            newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST, params);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The dialog and the isRefreshing flag are both cleared by handleGetPhotoReportList when
        // the reply arrives.
        this.showLightDialog();
        isRefreshing = true;
        Map<String, Object> param = new HashMap<>();
        param.put("familyMemberUserId", familyMemberUserId);
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTLIST, param);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
