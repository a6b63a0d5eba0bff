/*
 * Shows a family member's health tasks in a pull-to-refresh list. When the view is created it
 * binds the views, reads the member id from the arguments and builds a controller whose replies
 * come back to handleMessage through a Handler on this fragment. It then requests the tasks behind
 * a loading dialog. A successful reply refills the shared taskInfoList that the adapter displays,
 * and any pull refresh ends on both success and failure. A task status broadcast changes isActive
 * in place on matching tasks, and tapping a row opens a detail screen chosen by mission type.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.PersonalTaskListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.HealthTaskController;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthTaskFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.lv_task)
    PullToRefreshListView lv_task;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;
    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;
    private HealthTaskController healthTaskController;
    private PersonalTaskListAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is only cleared and refilled and
     * never reassigned, and the adapter keeps showing its contents.
     */
    private List<FamilyTaskInfo.TaskInfo> taskInfoList = new ArrayList<>();

    /**
     * Set only by a pull-down, so that the reply handler calls onRefreshComplete only when a
     * refresh was actually started.
     */
    private boolean isRefreshing;
    private String familyMemberUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Arguments must have been set on the fragment before it is attached, since getArguments
        // is dereferenced directly.
        familyMemberUserId = getArguments().getString("familyMemberUserId");
        // The Handler is created on the calling thread, so controller replies run handleMessage on
        // that thread's looper.
        healthTaskController = new HealthTaskController(getActivity(), new Handler(this));
        initView();
        requireData();
        registerCustomReceiver("FILTER_TASK_STATUS_CHANGE");
    }

    /**
     * 请求后台数据
     */
    private void requireData() {
        Map<String, Object> map = new HashMap<>();
        map.put("familyMemberUserId", familyMemberUserId);
        ((BaseActivity) getActivity()).showLightDialog();
        healthTaskController.sendMessage(BaseController.WHAT_PERSONALINFO_GETTASKINFO, map);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        lv_task.setOnRefreshListener(this);
        // The empty-state tip has different wording for the current user and for another family
        // member.
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF)
            tv_empty_tip.setText("暂时没有照片病例\n点击右上角按钮上传一份吧");
        else
            tv_empty_tip.setText("暂时没有照片病例\n点击右上角按钮为Ta上传一份吧");
        adapter = new PersonalTaskListAdapter(getActivity(), taskInfoList);
        lv_task.setAdapter(adapter);

        lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read back from the adapter the list view uses, rather than by
                // indexing taskInfoList directly.
                FamilyTaskInfo.TaskInfo taskInfo = (FamilyTaskInfo.TaskInfo) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("familyMemberUserId", familyMemberUserId);
                intent.putExtra("missionId", taskInfo.missionId);
                // Mission types 1, 2 and 3 open the step, blood pressure and blood sugar detail
                // screens, each receiving the member id and missionId as extras.
                switch (taskInfo.missionType) {
                    case 1:
                        intent.setClass(getActivity(), StepDetailActivity.class);
                        break;
                    case 2:
                        intent.setClass(getActivity(), BloodPressureDetailActivity.class);
                        break;
                    case 3:
                        intent.setClass(getActivity(), BloodSugarDetailActivity.class);
                        break;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the task-info reply is handled; returning false lets the Handler's own
        // handleMessage run as well.
        switch (msg.what) {
            case BaseController.WHAT_PERSONALINFO_GETTASKINFO:
                handleUserTaskInfo(msg);
                break;
        }
        return false;
    }

    /**
     * 处理获取任务信息消息的回调
     */
    private void handleUserTaskInfo(Message msg) {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<FamilyTaskInfo.TaskInfo> taskInfoList = (List) result.Data;

            // A null or empty result keeps the earlier entries. For example, a refresh that
            // returns 0 tasks while 3 are shown leaves the 3 in place.
            if (taskInfoList != null && taskInfoList.size() > 0) {
                this.taskInfoList.clear();
                this.taskInfoList.addAll(taskInfoList);
                adapter.notifyDataSetChanged();
            }

            if (isRefreshing) {
                isRefreshing = false;
                lv_task.onRefreshComplete();
            }
        } else {
            // The refresh is ended on failure too, so the pull indicator does not stay active
            // after an error.
            if (isRefreshing) {
                isRefreshing = false;
                lv_task.onRefreshComplete();
            }
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

        // The empty view is attached only after the first reply, so ll_noContent does not appear
        // during the initial load, and the null check makes sure it is set only once.
        if (lv_task.getEmptyView() == null) {
            lv_task.setEmptyView(ll_noContent);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        switch (filterAction) {
            case "FILTER_TASK_STATUS_CHANGE":
                // Both extras default to -1. Every task whose missionType equals type gets the new
                // isActive value. For example, type 2 with isActive 1 marks all blood pressure
                // tasks active.
                int type = intent.getIntExtra("type", -1);
                int isActive = intent.getIntExtra("isActive", -1);
                for (FamilyTaskInfo.TaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.missionType == type) {
                        taskInfo.isActive = isActive;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The flag is set before requesting, so the reply knows to end the pull animation.
        isRefreshing = true;
        requireData();
    }

    /**
     * Pull-up does nothing, so no further pages are loaded.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }
}
