/*
 * Lists the user's orders, loaded through MyOrderController and shown by OrderListAdapter in a
 * pull-to-refresh list. onCreate sends the first list request and each pull down sends it again;
 * replies arrive through the Handler at handleMessage and refill orderInfoList. Adapter callbacks
 * open payment or bespeak detail, or run a batch of two requests that collects ongoing bespeaks
 * for the order's person and opens the bespeak list when any were found. Broadcasts about paid,
 * canceled, refunded or bespoken orders update the matching entry in place, so the list changes
 * without a reload.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.OrderListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.MyOrderController;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakDetailActivity;
import com.belrilio.youjiankang.view.Bespeak.QueryBespeakListActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the Handler callback for every controller reply and as the refresh listener for the
 * list.
 */
public class MyOrderListActivity extends BaseActivity implements
        Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.lv_myOrder)
    PullToRefreshListView lvMyOrder;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * The adapter gets orderInfoList itself, so that list is cleared and refilled in place and
     * each change is followed by notifyDataSetChanged.
     */
    private OrderListAdapter listAdapter;
    private List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
    private MyOrderController myOrderController;

    /**
     * Index into orderInfoList of the row tapped last.
     */
    private int clickedPosition;
    /**
     * Order tapped or sent to bespeak last. The FILTER_ORDER_STATUS_BESPEAK broadcast later
     * changes the order in orderInfoList with the same checkOrderId.
     */
    private OrderInfo bespeakOrderInfo;
    /*预约详情通过权限验证必须要传的数据 */
    private ArrayList<QueryBespeakInfo> queryBespeakInfoList  = new ArrayList<>();/*正在进行的预约*/
    /**
     * Recreated on each GoToBespeak; handleMessage forwards both bespeak replies to whichever
     * instance was made last.
     */
    private BatchRequest batchRequest;/*处理批量请求接口多次调用*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        // Created before the first list request below; its Handler delivers every reply to
        // handleMessage.
        myOrderController = new MyOrderController(this, new Handler(this));
        ButterKnife.bind(this);
        // These four actions are the only ones onReceiveBroadcast acts on.
        registerCustomReceiver(new String[] {
                "FILTER_ORDER_STATUS_PAID",
                "FILTER_ORDER_STATUS_CANCELED",
                "FILTER_ORDER_STATUS_REFUND",
                "FILTER_ORDER_STATUS_BESPEAK"
        });

        initView();
        // Hidden again in handleGetMyOrderList whether the request succeeds or fails.
        showLightDialog();
        myOrderController.sendMessage(BaseController.WHAT_MY_ORDER_LIST);


    }

    private void initView() {
        this.setTitle("我的订单");

        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        lvMyOrder.setOnRefreshListener(this);

        // Adapter rows call back into these three methods, so each row action runs with this
        // activity's fields and controller.
        OrderListAdapter.OrderHandler orderHandler = new OrderListAdapter.OrderHandler() {
            @Override
            public void GoToBespeak(OrderInfo orderInfo) {
                /*连续发送3100 3115 获取权限*/
                bespeakOrderInfo = orderInfo;
                QueryBespeakList(orderInfo);
            }

            @Override
            public void GoPay(OrderInfo orderInfo) {
                Intent intent = new Intent(MyOrderListActivity.this, OrderPaymentActivity.class);
                intent.putExtra("OrderInfo", orderInfo);
                // The from extra tells OrderPaymentActivity which screen opened it, using its
                // FROM_MY_ORDER_LIST constant.
                intent.putExtra("from", OrderPaymentActivity.FROM_MY_ORDER_LIST);
                startActivity(intent);
            }

            @Override
            public void GoToBespeakInfo(OrderInfo orderInfo) {
                // A zero checkPlanPackageId makes the tap do nothing; the detail screen only opens
                // with a nonzero id.
                if(orderInfo.checkPlanPackageId != 0) {
                    Intent intent = new Intent(MyOrderListActivity.this, MyBespeakDetailActivity.class);
                    intent.putExtra("checkPlanPackageId", orderInfo.checkPlanPackageId);
                    intent.putExtra("type", MyBespeakDetailActivity.TYPE_CHECK_PLAN_BESPEAK);
                    startActivity(intent);
                }
            }
        };


        listAdapter = new OrderListAdapter(MyOrderListActivity.this, orderInfoList, orderHandler);

        lvMyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clickedPosition = (int)id;

                OrderInfo orderInfo = orderInfoList.get(clickedPosition);
                bespeakOrderInfo = orderInfo;
                if(orderInfo != null) {
                    Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("checkOrderId", orderInfo.checkOrderId);
                    startActivity(intent);
                }
            }
        });

        lvMyOrder.setAdapter(listAdapter);


    }
    /*预约详情权限获取
    * */
    private void QueryBespeakList(final OrderInfo orderInfo ){
        // Both batch requests get the same params: the order's checked person's name and id card
        // number.
        Map<String ,Object> params = new HashMap<>();
        params.put("customerName", orderInfo.getCheckUserName());
        params.put("idCardNo", orderInfo.getCheckUserIdCard());

        // beforeRequest clears entries from any earlier batch, so the two reply handlers add to an
        // empty list; endRequest opens the bespeak list only if either reply added entries.
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showLightDialog();
                queryBespeakInfoList.clear();//将之前请求的数据清空
            }

            @Override
            public void endRequest() {
                hideLightDialog();
                if(queryBespeakInfoList.size()>0){
                    /*判断预约列表统计的大小*/
                    Intent intent = new Intent(MyOrderListActivity.this, QueryBespeakListActivity.class);
                    // The list holds entries from both replies, in the order the replies were
                    // handled.
                    intent.putExtra("list", queryBespeakInfoList);//正在预约通过权限查询
                    intent.putExtra("idCard", orderInfo.getCheckUserIdCard());
                    intent.putExtra("name", orderInfo.getCheckUserName());
                    intent.putExtra("from", 2);
                    AppManager.getAppManager().setTaskStartActivity(MyOrderListActivity.this);
                    startActivity(intent);
                }

            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }
        });

        // Both requests go through myOrderController, so their replies also reach handleMessage,
        // which runs the reply handlers and then hands each reply back to batchRequest.
        batchRequest.pushRequest(myOrderController, BaseController.WHAT_BESPEAK_BY_IDCARD_NAME, params);
        batchRequest.pushRequest(myOrderController, BaseController.WHAT_FOR_ME_BESPEAK_LIST, params);
        batchRequest.request();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the same request as onCreate but without the dialog; handleGetMyOrderList ends the
        // refresh indicator.
        myOrderController.sendMessage(BaseController.WHAT_MY_ORDER_LIST);
    }

    /**
     * Pull up does nothing, so no further orders are loaded.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_MY_ORDER_LIST:
                handleGetMyOrderList(msg);
                break;
            // Each bespeak reply is handled before pushResponse, so its entries are already in
            // queryBespeakInfoList when batchRequest learns the reply arrived.
            case BaseController.WHAT_BESPEAK_BY_IDCARD_NAME://验证
                handleLoginByIdCard(msg);
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_FOR_ME_BESPEAK_LIST://预约列表
                handleGetForMeCheckOrderList(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        return false;
    }
    /*判断预约列表是否存在*/
    private void handleGetForMeCheckOrderList(Message msg){
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Success with a non-empty list appends; a failure with status 400 is silent, and any
        // other failure shows its description.
        if(result.RequestSuccess&&result.LogicSuccess){
            ArrayList<QueryBespeakInfo> tempList = (ArrayList<QueryBespeakInfo>) result.Data;
            if (tempList!=null&&tempList.size()>0){
                queryBespeakInfoList.addAll(tempList);
            }
        }
        else if(result.StatusCode != 400) {
            showShortToast(result.Description);
        }
    }

    /*判断登陆接口是否成功 作为预约详情权限check*/
    private void handleLoginByIdCard(Message msg){
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        // Follows the same rule as handleGetForMeCheckOrderList, and both add to one list, so its
        // size counts entries from both replies.
        if(result.RequestSuccess&&result.LogicSuccess){
            ArrayList<QueryBespeakInfo> tempList = (ArrayList<QueryBespeakInfo>) result.Data;
            if (tempList!=null&&tempList.size()>0){
                queryBespeakInfoList.addAll(tempList);
            }
        }else if(result.StatusCode != 400) {
            showShortToast(result.Description);
        }
    }

    private void handleGetMyOrderList(Message msg) {
        hideLightDialog();

        // Ends the refresh indicator only when this reply answers a pull down.
        if (lvMyOrder.isRefreshing()) {
            lvMyOrder.onRefreshComplete();
        }

        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            // The local shadows the field, hence the this. prefix on the field below.
            List<OrderInfo> orderInfoList = (List<OrderInfo>) result.Data;
            // A null or empty reply leaves the old entries shown; only a non-empty reply replaces
            // them. Example: a refresh returning 0 orders after 3 were shown keeps those 3.
            if (orderInfoList != null && orderInfoList.size() > 0) {
                this.orderInfoList.clear();
                this.orderInfoList.addAll(orderInfoList);
                listAdapter.notifyDataSetChanged();
            }
        } else {

            showShortToast(result.Description);

        }

        // 第一次请求数据完成后，就将EmptyView设置到ListView中,防止第一页数据为0的时候不显示EmptyView
        if (lvMyOrder.getEmptyView() == null) {
            lvMyOrder.setEmptyView(tvEmpty);
        }

    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String filterAction = intent.getAction();

        OrderInfo orderInfo;
        switch (filterAction) {
            case "FILTER_ORDER_STATUS_PAID":
            case "FILTER_ORDER_STATUS_CANCELED":
            case "FILTER_ORDER_STATUS_REFUND":
                // The broadcast order replaces the stored object at the first entry with the same
                // checkOrderId; if none matches, the list is unchanged but still redrawn.
                OrderInfo changedOrderInfo = intent.getParcelableExtra("OrderInfo");
                for(int i=0; i<orderInfoList.size(); i++) {
                    if(orderInfoList.get(i).checkOrderId == changedOrderInfo.checkOrderId) {
                        orderInfoList.set(i, changedOrderInfo);
                        break;
                    }
                }

                listAdapter.notifyDataSetChanged();
                break;
            case "FILTER_ORDER_STATUS_BESPEAK":

                // The row is picked by the checkOrderId of bespeakOrderInfo, not by anything
                // carried in the intent.
                if(bespeakOrderInfo != null) {
                    for(int i=0; i<orderInfoList.size(); i++) {
                        orderInfo = orderInfoList.get(i);
                        // Matching by checkOrderId rather than by reference still finds the order
                        // after a refresh has filled the list with new objects.
                        if(orderInfo.checkOrderId == bespeakOrderInfo.checkOrderId) {
                            orderInfo.bespeakStatus = 3;
                            break;
                        }
                    }
                }

                listAdapter.notifyDataSetChanged();
                break;
        }
    }
}
