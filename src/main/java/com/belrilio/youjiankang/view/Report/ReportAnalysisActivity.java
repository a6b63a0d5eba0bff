/*
 * Shows the user's health question list, loads it through a controller and keeps it in sync with
 * pull-to-refresh, deletions and refresh broadcasts. onCreate binds the views, creates the
 * controller with a Handler whose callback is this activity, registers a local broadcast receiver
 * and requests the list; each request first raises the progress dialog. Replies arrive in
 * handleMessage, which routes them to getQuestionList or deleteQuestion. Both update the shared
 * healthQuestionList, notify the adapter and hide the dialog. The receiver is unregistered in
 * onDestroy.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportAnalysisAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.HealthQuestion;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ReportPullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAnalysisActivity extends BaseActivity implements Handler.Callback {

    /**
     * A local broadcast with this action makes the screen reload its list; because it is public,
     * other classes can use it to send that broadcast.
     */
    public final static String ACTION_REFRESH_LIST = "action_refresh_report_analysis";
    /**
     * Set only when pull-to-refresh started the request, so getQuestionList knows to close the
     * refresh header; it is cleared once that happens.
     */
    private boolean isRefreshing;

    private ReportAnalysisAdapter analysisAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<HealthQuestion> healthQuestionList;

    ReportAnalysisController reportAnalysisController;
    private ReportAnalysisBroadCastReceiver receiver;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.lv_reportanalysis)
    ReportPullableListView lv_reportanalysis;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;
    @Bind(R.id.pull_to_refresh_layout)
    PullToRefreshLayout pull_to_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportanalysis);
        ButterKnife.bind(this);
        // The Handler's callback is this activity, so any message the controller posts to it
        // reaches handleMessage.
        reportAnalysisController = new ReportAnalysisController(this, new Handler(this));
        // initView must run before the request below, because the reply handler uses the list and
        // adapter it creates.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_LIST);
        receiver = new ReportAnalysisBroadCastReceiver();
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app's
        // process reach it; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        showDialog();
        reportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETQUESTIONLIST);
    }

    private class ReportAnalysisBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check is a guard; the reload shows the
            // dialog just as the first load does.
            if (intent.getAction().equals(ACTION_REFRESH_LIST)) {
                showDialog();
                reportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETQUESTIONLIST);
            }
        }
    }

    private void initView() {
        pull_to_refresh_layout.setOnRefreshListener(new ReportAnalysisListPullListener());
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportAnalysisActivity.this.finishThis();
            }
        });
        tv_title_center.setText("健康咨询");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("新建");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportAnalysisActivity.this, NewReportAnalysisActivity.class);
                intent.putExtra("familyMemberUserId", "");
                startActivity(intent);
            }
        });
        healthQuestionList = new ArrayList<>();
        // The adapter receives this listener, which acts only on clicks from a view with ID
        // iv_delete and reads the question ID from that view's tag, which must be a Long.
        View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getId() == R.id.iv_delete) {
                    showConfirmDialog("确认删除？", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            // The tag is read only after the user confirms; deleteQuestion later
                            // reads the same healthQuestionId key from the result message's
                            // Params.
                            long healthQuestionId = (Long) v.getTag();
                            showDialog();
                            Map<String, Object> params = new HashMap<>();
                            params.put("healthQuestionId", healthQuestionId);
                            reportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_DELETEQUESTION, params);
                        }
                    });
                }
            }
        };
        analysisAdapter = new ReportAnalysisAdapter(this, healthQuestionList, onDeleteClickListener);
        lv_reportanalysis.setAdapter(analysisAdapter);
        lv_reportanalysis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReportAnalysisActivity.this, ReportAnalysisDetailActivity.class);
                intent.putExtra("healthQuestionId", healthQuestionList.get(position).healthQuestionId);
                startActivity(intent);
                // Opening an unread question marks it read locally, redraws the rows and sends the
                // RIGHT_RED_DISMISS broadcast; an already-read question sends nothing.
                if (healthQuestionList.get(position).isNew){
                    healthQuestionList.get(position).isNew = false;
                    analysisAdapter.notifyDataSetChanged();
                    sendCustomBroadcast("RIGHT_RED_DISMISS");
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETQUESTIONLIST:
                getQuestionList(msg);
                break;
            case BaseController.WHAT_HEALTH_DELETEQUESTION:
                deleteQuestion(msg);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    public void getQuestionList(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // A result counts as success only when both the request and its logic succeeded; on
        // failure the list keeps its old rows and the error description is shown in a toast.
        if (result.RequestSuccess && result.LogicSuccess) {
            if(isRefreshing){
                pull_to_refresh_layout.refreshFinish(0);
                isRefreshing = false;
            }
            // A null Data leaves the current rows untouched, while an empty list clears them.
            List<HealthQuestion> list = (List<HealthQuestion>) result.Data;
            if (list != null){
                healthQuestionList.clear();
                healthQuestionList.addAll(list);
                analysisAdapter.notifyDataSetChanged();
            }
        } else {
            if (isRefreshing) {//刷新失败
                pull_to_refresh_layout.refreshFinish(1);
                isRefreshing = false;
            }
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // The dialog is hidden on both outcomes, matching the showDialog call made before each
        // request.
        hideDialog();
        // The empty view is attached only after the first reply, so the no-content layout does not
        // appear while the initial load is still running; later calls skip this.
        if (lv_reportanalysis.getEmptyView() == null) {
            lv_reportanalysis.setEmptyView(ll_noContent);
        }
    }

    public void deleteQuestion(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // The ID comes from the request params returned with the result, not from the list,
            // and is unboxed so that rows are matched by value.
            long questionId = (Long) messageObjectEntity.Params.get("healthQuestionId");
            for (HealthQuestion question : healthQuestionList) {
                if (question.healthQuestionId == questionId) {
                    healthQuestionList.remove(question);
                    analysisAdapter.notifyDataSetChanged();
                    // Breaking right after the remove is needed, because continuing the for-each
                    // over the modified list could throw ConcurrentModificationException; only the
                    // first matching row is removed.
                    break;
                }
            }
        }else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // As in getQuestionList, the dialog closes whether or not the delete succeeded; on failure
        // the row stays.
        hideDialog();
    }

    private class ReportAnalysisListPullListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            showDialog();
            isRefreshing = true;
            reportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETQUESTIONLIST);
        }

        @Override
        public void onLoadMore() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
