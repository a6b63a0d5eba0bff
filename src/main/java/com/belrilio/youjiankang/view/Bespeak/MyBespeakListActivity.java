/*
 * Shows one list merging the results of two controller requests that are sent together as a batch.
 * getMyBespeakList starts the batch, and replies reach handleMessage through the Handler given to
 * the controller. Each reply is appended to the shared list, and the batch's endRequest refreshes
 * the adapter and ends the progress indicator. Pull-down and three broadcast actions re-enter
 * getMyBespeakList, where isLoading, isRefreshing and reloadPending keep loads from overlapping.
 * Tapping a row opens the detail screen with extras chosen by the row's type.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BespeakListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.MyBespeakListController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakItem;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约界面
 */
public class MyBespeakListActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    View iv_title_left;
    @Bind(R.id.lv_order_list)
    PullToRefreshListView lv_order_list;
    @Bind(R.id.empty_view)
    View empty_view;

    private MyBespeakListController mController;
    private BespeakListAdapter mAdapter;
    /**
     * Shared by the adapter and both response handlers. It is cleared and refilled in place, so
     * the adapter keeps the same list instance.
     */
    private List<BespeakItem> bespeakItemArrayList = new ArrayList<>();
    private BatchRequest batchRequest;
    /**
     * True while a load started by pull-down is pending; endRequest uses it to choose between
     * finishing the pull gesture and hiding the progress dialog.
     */
    private boolean isRefreshing;
    /**
     * True from the start of a batch until its endRequest; calls in that window only set
     * reloadPending.
     */
    private boolean isLoading;
    /**
     * Reload requests arriving during one load collapse into this single flag. For example, three
     * broadcasts arriving mid-load lead to exactly one extra load afterwards.
     */
    private boolean reloadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bespeak_list);
        ButterKnife.bind(this);
        initView();
        // Handler(this) is created on the main thread in onCreate, so messages sent to it run
        // handleMessage on the main thread, where the list and adapter may be touched.
        mController = new MyBespeakListController(this, new Handler(this));
        // These three actions are the ones onReceiveBroadcast reacts to; adding an action here
        // needs a matching case there.
        registerCustomReceiver(new String[]{"FILTER_ORDER_STATUS_BESPEAK", "FILTER_BESPEAK_DATE_CHANGE", "FILTER_BESPEAK_CANCELED"});
        // Shown before the first load; endRequest hides it unless the batch came from a pull-down.
        showLightDialog();
        getMyBespeakList();
    }

    private void initView() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tv_title_center.setText("我的预约");

        lv_order_list.setOnRefreshListener(this);

        mAdapter = new BespeakListAdapter(this, bespeakItemArrayList);
        lv_order_list.setAdapter(mAdapter);

        lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter rather than from
                // bespeakItemArrayList, because position is counted in that adapter, which
                // includes any header rows the list view adds.
                BespeakItem item = (BespeakItem) parent.getAdapter().getItem(position);

                Intent intent = new Intent(MyBespeakListActivity.this, MyBespeakDetailActivity.class);
                // Type 1 rows pass vid and type 2 rows pass checkPlanPackageId; rows of any other
                // type open the detail screen with neither extra.
                switch (item.type) {
                    case 1:
                        intent.putExtra("type", MyBespeakDetailActivity.TYPE_BESPEAK);
                        intent.putExtra("vid", item.vid);
                        break;
                    case 2:
                        intent.putExtra("type", MyBespeakDetailActivity.TYPE_CHECK_PLAN_BESPEAK);
                        intent.putExtra("checkPlanPackageId", item.checkPlanPackageId);
                        break;
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_MY_BESPEAK_LIST:
                handleBespeakList(msg);
                // Each result is appended before its response is pushed to the batch, so the list
                // already holds it when the batch handles that response.
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_GET_CHECK_PLAN_BESPEAK_LIST:
                handleCheckPlanBespeakList(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards as well, as
        // Handler.Callback defines.
        return false;
    }

    /**
     * On success the results are appended to the shared list. On a request or logic failure it
     * toasts the result's Description and adds nothing, while the other request's results still
     * appear.
     */
    private void handleCheckPlanBespeakList(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            List<BespeakItem> list = (List<BespeakItem>) result.Data;
            bespeakItemArrayList.addAll(list);
        } else {
            //请求失败
            showShortToast(result.Description);
        }
    }

    /**
     * Both handlers append to one list, so entries follow the order in which the two responses
     * arrive.
     */
    private void handleBespeakList(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            List<BespeakItem> list = (List<BespeakItem>) result.Data;
            bespeakItemArrayList.addAll(list);
        } else {
            //请求失败
            showShortToast(result.Description);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before loading so that endRequest finishes the pull gesture instead of hiding the
        // dialog. If a load is already running, that batch's endRequest consumes the flag and the
        // queued reload runs without it.
        isRefreshing = true;
        getMyBespeakList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void getMyBespeakList() {
        // A new batch is built per load. beforeRequest clears the list so a reload does not
        // duplicate items from both requests. A reload asked for while a batch is pending runs
        // once that batch ends.
        if (isLoading) {
            reloadPending = true;
            return;
        }
        isLoading = true;
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                bespeakItemArrayList.clear();
            }

            @Override
            public void endRequest() {
                isLoading = false;
                if (isRefreshing) {
                    isRefreshing = false;
                    lv_order_list.onRefreshComplete();
                } else {
                    hideLightDialog();
                }

                // The adapter is notified only here, at batch end, not in the per-response
                // handlers.
                mAdapter.notifyDataSetChanged();

                // The empty view is attached only after the first batch ends, so it is not shown
                // while the first load is still running with an empty list.
                if (lv_order_list.getEmptyView() == null){
                    lv_order_list.setEmptyView(empty_view);
                }

                // isLoading is already false and reloadPending is cleared before the call, so this
                // starts a fresh batch instead of queuing itself again.
                if (reloadPending) {
                    reloadPending = false;
                    getMyBespeakList();
                }

            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }
        });
        // Queues the two message codes that handleMessage answers; request() then sends them as
        // one batch.
        batchRequest.pushRequest(mController, BaseController.WHAT_GET_MY_BESPEAK_LIST);
        batchRequest.pushRequest(mController, BaseController.WHAT_GET_CHECK_PLAN_BESPEAK_LIST);
        batchRequest.request();
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // The String switch matches by equals; any other action gets only the base class handling
        // above.
        switch (filterAction) {
            case "FILTER_ORDER_STATUS_BESPEAK":
            case "FILTER_BESPEAK_DATE_CHANGE":
            case "FILTER_BESPEAK_CANCELED":
                getMyBespeakList();
                break;
        }
    }
}
