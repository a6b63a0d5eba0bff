/*
 * Shows a pull-to-refresh list of health chat messages loaded through HealthMessageController,
 * with replies delivered to handleMessage by a Handler made on the UI thread. Each request shows a
 * dialog and carries a dataDirection: -1 replaces the list, while 0 and 1 merge into it. The
 * merged list stays sorted ascending by healthChatId, and its first and last ids become the
 * anchors for pull-down, pull-up and the refresh broadcast. The reply reads the direction back
 * from its own request params, so each response is applied the way it was requested.
 */
package com.belrilio.youjiankang.view.Consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.HealthMsgAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.HealthMessageController;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:健康消息
 */
public class HealthMessageActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.lv_healthMsg)
    PullToRefreshListView lvHealthMsg;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    private HealthMsgAdapter healthMsgAdapter;
    /**
     * The adapter holds this same instance, so it must only be mutated in place, never reassigned,
     * for notifyDataSetChanged to reflect changes.
     */
    private List<ConsultChat> consultChatList = new ArrayList<>();

    /**
     * Stays 0 until a non-empty reply arrives, and an anchor of 0 makes getHealthMessageList send
     * direction -1.
     */
    private long firstHealthChatId;
    private long lastHealthChatId;
    private HealthMessageController healthMessageController;
    /**
     * Set only by the pull gestures, so only replies to their requests call onRefreshComplete.
     */
    private boolean isRefreshing;

    /**
     * Orders by ascending healthChatId using comparisons rather than subtracting longs into an
     * int; ids 5 and 9 give -1.
     */
    private Comparator<ConsultChat> comparable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_msg);
        ButterKnife.bind(this);
        comparable = new Comparator<ConsultChat>() {
            @Override
            public int compare(ConsultChat lhs, ConsultChat rhs) {
                return lhs.healthChatId > rhs.healthChatId ? 1 : (lhs.healthChatId < rhs.healthChatId ? -1 : 0);
            }

        };
        initView();
        healthMessageController = new HealthMessageController(this, new Handler(this));
        // lastHealthChatId is still 0 here, so this first request always goes out with direction
        // -1.
        getHealthMessageList(-1, lastHealthChatId);

        registerCustomReceiver(new String[]{"FILTER_REFRESH_HEALTH_MSG"});
    }

    /**
     * Issues the same request as a pull-up but leaves isRefreshing untouched, so the pull
     * indicator is not completed.
     */
    public void getMoreHealthMessageList() {
        getHealthMessageList(1, lastHealthChatId);
    }

    private void getHealthMessageList(int dataDirection, long lastHealthChatId) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        // Any request anchored at 0 becomes a full reload. For example, pulling down before any
        // data has loaded sends -1 with anchor 0, which clears the list.
        params.put("dataDirection", lastHealthChatId == 0 ? -1 : dataDirection);
        params.put("lastHealthChatId", lastHealthChatId);
        healthMessageController.sendMessage(BaseController.WHAT_GET_HEALTH_MSG_LIST, params);
    }

    private void initView() {
        lvHealthMsg.setOnRefreshListener(this);

        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tvTitleCenter.setText("健康消息");
        healthMsgAdapter = new HealthMsgAdapter(this, consultChatList);
        lvHealthMsg.setAdapter(healthMsgAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the notification with id 13 on every resume.
        BaseApplication.getContext().removeNotification(13);
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_HEALTH_MSG_LIST:
                handleGetHealthMsgList(msg);
                break;
        }
        return false;
    }

    private void handleGetHealthMsgList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // This is the possibly rewritten value that was actually sent, not the one the caller
        // passed.
        int dataDirection = (int) messageObject.Params.get("dataDirection");
        // Shadows the field and stays null when the request fails.
        List<ConsultChat> consultChatList = null;
        if (result.RequestSuccess && result.LogicSuccess) {
            consultChatList = (List<ConsultChat>) result.Data;
        } else {
            showShortToast(result.Description);
        }

        // Runs on failure too, so the pull indicator never stays stuck.
        if (isRefreshing) {
            isRefreshing = false;
            lvHealthMsg.onRefreshComplete();
        }

        handleConsultChatList(dataDirection, consultChatList);
        // The empty view is attached only once the first reply arrives, so the empty text is not
        // shown while the first load is pending.
        if (lvHealthMsg.getEmptyView() == null) {
            lvHealthMsg.setEmptyView(tvEmpty);
        }
    }

    private void handleConsultChatList(int dataDirection, List<ConsultChat> consultChatList) {
        switch (dataDirection) {
            // Falls through: -1 clears the stored list and then merges exactly as 0 and 1 do. Any
            // other value changes nothing.
            case -1:
                this.consultChatList.clear();
            case 0:
            case 1:
                if (consultChatList != null && consultChatList.size() > 0) {
                    this.consultChatList.addAll(consultChatList);
                    // Duplicates are not removed. For example, [3,7] merged with [8,5] sorts to
                    // [3,5,7,8], giving a first id of 3 and a last id of 8.
                    Collections.sort(this.consultChatList, comparable);
                    healthMsgAdapter.notifyDataSetChanged();
                    firstHealthChatId = this.consultChatList.get(0).healthChatId;
                    lastHealthChatId = this.consultChatList.get(this.consultChatList.size() - 1).healthChatId;
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefreshing = true;
        // Pull-down asks for direction 0 anchored at the smallest id held; pull-up below asks for
        // 1 anchored at the largest.
        getHealthMessageList(0, firstHealthChatId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefreshing = true;
        getHealthMessageList(1, lastHealthChatId);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        switch (action) {
            case "FILTER_REFRESH_HEALTH_MSG":
                // The refresh broadcast fetches from the largest id held, the same as a pull-up.
                getMoreHealthMessageList();
                break;
        }
    }
}
