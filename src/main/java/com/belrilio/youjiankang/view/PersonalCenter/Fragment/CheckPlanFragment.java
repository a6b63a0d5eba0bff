/*
 * Shows the check plans of one family member in a pull-to-refresh list and opens the plan screen
 * when a row is tapped. onViewCreated binds the views, reads the member id from the arguments,
 * creates a controller whose replies come back through this fragment's handleMessage, sets up the
 * list and asks for data. The same request is sent again on pull-down and when a
 * FILTER_PLAN_CHANGE broadcast arrives. The isRefreshing flag is shared between the pull-down
 * callback and the reply handler, so the refresh spinner is stopped only for requests that came
 * from a pull.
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
import com.belrilio.youjiankang.adapter.CheckPlanListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanUserListController;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanItem;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :体检计划
 */

public class CheckPlanFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    @Bind(R.id.lv_plan)
    PullToRefreshListView lv_plan;
    @Bind(R.id.ll_noContent)
    LinearLayout ll_noContent;
    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;

    /**
     * Id of the member whose plans are listed; read from the fragment arguments in onViewCreated
     * and sent with every request.
     */
    private String familyMemberUserId;

    private CheckPlanUserListController checkPlanUserListController;

    private CheckPlanListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps working on the same reference.
     */
    private List<CheckPlanItem> checkPlanItemList = new ArrayList<>();

    private boolean isRefreshing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action name must match the string checked in onReceiveBroadcast.
        registerCustomReceiver("FILTER_PLAN_CHANGE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // getArguments must be non-null here, so the fragment has to be created with a bundle; a
        // missing key leaves the id null.
        familyMemberUserId = getArguments().getString("familyMemberUserId");

        checkPlanUserListController = new CheckPlanUserListController(getActivity(), new Handler(this));
        initView();
        requireData();
    }

    private void requireData() {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        ((BaseActivity) getActivity()).showLightDialog();
        checkPlanUserListController.sendMessage(BaseController.WHAT_GET_USER_CHECK_PLAN_LIST, params);
    }

    private void initView() {
        lv_plan.setOnRefreshListener(this);
        // Picks the empty-state hint: one asks the user to upload a plan for themselves, the other
        // to upload one for the selected family member.
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF)
            tv_empty_tip.setText(("暂时没有体检计划\n点击右上角按钮上传一份吧"));
        else
            tv_empty_tip.setText(("暂时没有体检计划\n点击右上角按钮为Ta上传一份吧"));
        adapter = new CheckPlanListAdapter(getActivity(), checkPlanItemList);
        lv_plan.setAdapter(adapter);
        lv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckPlanItem checkPlanItem = (CheckPlanItem) parent.getAdapter().getItem(position);
                AppManager.getAppManager().setTaskStartActivity(getActivity());
                Intent intent = new Intent(getActivity(), CheckPlanActivity.class);
                intent.putExtra("checkPlanId", checkPlanItem.checkPlanId);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_USER_CHECK_PLAN_LIST:
                handleUserCheckPlanList(msg);
                break;
        }
        return false;
    }

    private void handleUserCheckPlanList(Message msg) {
        // The reply may arrive after the fragment is detached; without an activity the calls on it
        // below would throw.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<CheckPlanItem> checkPlanItems = (List<CheckPlanItem>) result.Data;
            // A null or empty result leaves the current rows untouched; only a non-empty list
            // replaces them.
            if (checkPlanItems != null && checkPlanItems.size() > 0) {
                checkPlanItemList.clear();
                checkPlanItemList.addAll(checkPlanItems);
                adapter.notifyDataSetChanged();
            }

            if (isRefreshing) {
                isRefreshing = false;
                lv_plan.onRefreshComplete();
            }

        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lv_plan.onRefreshComplete();
            }
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

        // The empty view is attached only after the first reply, so the no-content layout does not
        // show while the first load is running.
        if (lv_plan.getEmptyView() == null) lv_plan.setEmptyView(ll_noContent);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent.getAction().equals("FILTER_PLAN_CHANGE")) requireData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = true;
        requireData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
