/*
 * Shows one health-check order, loaded by its id, and offers the actions that fit its status.
 * onCreate sends a detail request through OrderDetailController, and the replies come back on this
 * activity's Handler callback, where handleMessage routes each one by its what code. bindOrderInfo
 * fills the fixed fields once. bindOrderStatus redraws the status badge, the invoice text and the
 * two bottom buttons, and runs again after a cancel or a broadcast. onClick reads the same status
 * codes that bindOrderStatus displays, and the reservation lookup runs two queries as one
 * BatchRequest.
 */
package com.belrilio.youjiankang.view.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.OrderDetailController;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.view.Bespeak.BespeakBaseActivity;
import com.belrilio.youjiankang.view.Bespeak.QueryBespeakListActivity;
import com.belrilio.youjiankang.view.Bespeak.RefundActivity;
import com.belrilio.youjiankang.view.Check.CheckPlanDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the title icon, the package row and the bottom buttons. It is
 * also the Handler.Callback that receives controller replies on the looper of the thread running
 * onCreate.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener , Handler.Callback{

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.iv_order_img)
    ImageView ivOrderImg;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.rl_package)
    RelativeLayout rlPackage;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id_card)
    TextView tvIdCard;
    @Bind(R.id.tv_pay_time)
    TextView tvPayTime;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;
    @Bind(R.id.ll_coupon)
    LinearLayout llCoupon;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.tv_valid_time)
    TextView tvValidTime;
    @Bind(R.id.tv_invoice)
    TextView tvInvoice;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;

    /**
     * Created in onCreate with a Handler that wraps this activity, so replies to the requests it
     * sends arrive in handleMessage.
     */
    private OrderDetailController orderDetailController;
    /**
     * Null until the detail reply succeeds, and the button actions in onClick check it first.
     * Broadcasts replace it with the copy carried in their intent.
     */
    private OrderInfo orderInfo;
    /**
     * Built on the first left-button prompt and then reused. Each use resets the message and both
     * buttons, so the cancel and refund prompts never show each other's text.
     */
    private AlertDialog.Builder builder;
    /**
     * Replaced on each reservation lookup, and handleMessage passes the two lookup replies to
     * whichever batch is current.
     */
    private BatchRequest batchRequest;
    /**
     * Holds the results of both lookup queries. It is cleared when a batch starts, appended to by
     * both reply handlers, and passed whole to the list screen.
     */
    private ArrayList<QueryBespeakInfo> queryBespeakInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must come after setContentView and before initView, because initView calls methods on
        // the bound fields.
        ButterKnife.bind(this);
        // onReceiveBroadcast reacts to these four actions. The cancel action that this activity
        // sends is not among them.
        registerCustomReceiver(new String[]{"FILTER_ORDER_STATUS_PAID", "FILTER_ORDER_STATUS_REFUND",
                "FILTER_ORDER_STATUS_BESPEAK", "FILTER_ORDER_GET_INVOICE"});
        orderDetailController = new OrderDetailController(this,new Handler(this));
        initView();

        // A missing extra gives -1, and that value is still sent as the id in the detail request.
        long checkOrderId = getIntent().getLongExtra("checkOrderId",-1);
        // The loading dialog stays up until handleGetOrderDetail hides it, whether the request
        // succeeds or fails.
        showLightDialog();
        getOrderDetail(checkOrderId);
    }

    /**
     * tvInvoice is not wired here. bindOrderInfo attaches its listener only once order data
     * exists.
     */
    private void initView() {
        setTitle("订单详情");
        ivTitleLeft.setOnClickListener(this);
        rlPackage.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bottom buttons act by status, using the codes that bindOrderStatus labels: 0
        // canceled, 1 awaiting payment, 2 paid, 3 refunding, 4 refund succeeded, 5 refund failed.
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.rl_package:
                //进入体检套餐详情
                if(orderInfo!=null) {
                    // Skipped while the detail has not loaded, because the plan id comes from
                    // orderInfo.
                    Intent intent = new Intent(this,
                            CheckPlanDetailActivity.class);
                    intent.putExtra("checkPlanId", orderInfo.checkPlanId);
                    intent.putExtra("from", CheckPlanDetailActivity.FROM_ORDER_DETAIL);
                    startActivity(intent);
                }
                break;
            // Only reachable after bindOrderInfo has set this listener, which happens once the
            // detail has loaded.
            case R.id.tv_invoice: {
                //申请或查看发票
                Intent intent = new Intent(this,
                        InvoiceActivity.class);
                intent.putExtra("OrderInfo",orderInfo);
                startActivity(intent);
                break;
            }
            case R.id.tv_left:
                if (orderInfo != null) {
                    switch (orderInfo.status) {
                        // Awaiting payment: the left button cancels the order after a
                        // confirmation. The negative button adds nothing beyond the dialog's own
                        // dismissal.
                        case 1:
                            //取消订单
                            if(builder==null){
                                builder = new AlertDialog.Builder(this);
                            }
                            builder.setMessage("确定要取消该订单吗？");
                            builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // handleCancelOrder hides this loading dialog when the cancel
                                    // reply arrives.
                                    showLightDialog();
                                    cancelOrder();
                                }
                            });
                            builder.show();
                            break;
                        // Paid: a confirmation comes before the refund screen, which receives the
                        // current orderInfo.
                        case 2:
                            //申请退款
                            if(builder==null){
                                builder = new AlertDialog.Builder(this);
                            }
                            builder.setMessage("确定要申请退款吗？");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setPositiveButton("申请退款", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                                    intent.putExtra("orderInfo", orderInfo);
                                    startActivity(intent);
                                }
                            });
                            builder.show();
                            break;
                        // Refunding, refund succeeded or refund failed: the refund screen opens
                        // directly with no prompt. Status 0 and any other code do nothing here.
                        case 3:
                        case 4:
                        case 5: {
                            Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                            intent.putExtra("orderInfo", orderInfo);
                            startActivity(intent);
                            break;
                        }
                    }
                }
                break;
            case R.id.tv_right:
                if (orderInfo != null) {
                    switch (orderInfo.status) {
                        // Awaiting payment: the right button opens payment, passing the order and
                        // a marker saying it came from this screen.
                        case 1: {
                            //立即支付
                            Intent intent = new Intent(this,
                                    OrderPaymentActivity.class);
                            intent.putExtra("OrderInfo", orderInfo);
                            intent.putExtra("from", OrderPaymentActivity.FROM_ORDER_DETAIL);
                            startActivity(intent);
                            break;
                        }
                        // Paid: the reservation lookup runs only while bespeakStatus is 0. That is
                        // the same condition under which bindOrderStatus shows this button.
                        case 2:
                            //去预约
                            if (orderInfo.bespeakStatus == 0) {
                                QueryBespeakList();
                            }
                            break;
                    }
                }
                break;
        }
    }

    //按姓名和身份证号查询预约记录，有记录则进入预约查询列表
    private void QueryBespeakList() {
        // Both queries use the name and id-card number from orderInfo. This method is only called
        // from onClick after the null check there.
        Map<String, Object> params = new HashMap<>();
        params.put("customerName", orderInfo.getCheckUserName());
        params.put("idCardNo", orderInfo.getCheckUserIdCard());
        // beforeRequest shows the dialog and empties the shared list so earlier results are not
        // repeated. endRequest hides the dialog and navigates only when the combined list is
        // non-empty; when both queries find nothing, the user stays on this screen.
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showLightDialog();
                queryBespeakInfoList.clear();
            }

            @Override
            public void endRequest() {
                hideLightDialog();
                if (queryBespeakInfoList.size() > 0) {
                    Intent intent = new Intent(OrderDetailActivity.this,
                            QueryBespeakListActivity.class);
                    intent.putExtra("list", queryBespeakInfoList);
                    intent.putExtra("idCard", orderInfo.getCheckUserIdCard());
                    intent.putExtra("name", orderInfo.getCheckUserName());
                    intent.putExtra("from", BespeakBaseActivity.FROM_DETAIL);
                    AppManager.getAppManager().setTaskStartActivity(OrderDetailActivity.this);
                    startActivity(intent);
                }
            }

            // Replies are not handled here. The handlers called from handleMessage collect the
            // results.
            @Override
            public void receiveNotify(BaseController.MessageEntity response) {

            }
        });
        // The two lookups are queued under their what codes. handleMessage uses those codes to
        // recognise the replies and hand them back with pushResponse.
        batchRequest.pushRequest(orderDetailController, BaseController.WHAT_BESPEAK_BY_IDCARD_NAME, params);
        batchRequest.pushRequest(orderDetailController, BaseController.WHAT_FOR_ME_BESPEAK_LIST, params);
        batchRequest.request();
    }

    /**
     * Runs for every controller reply. Returning false also lets the Handler's own handleMessage
     * run, which for a plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_BESPEAK_BY_IDCARD_NAME:
                handleLoginByIdCard(msg);
                // The results are merged into the shared list before the reply is pushed to the
                // batch, so the list is already filled when the batch processes this response.
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(msg);
                batchRequest.pushResponse(msg);
                break;
            // Detail and cancel replies are not part of any batch, so they go straight to their
            // handlers.
            case BaseController.WHAT_GET_ORDER_DETAIL:
                handleGetOrderDetail(msg);
                break;
            case BaseController.WHAT_CANCEL_ORDER:
                handleCancelOrder(msg);
                break;
        }
        return false;
    }

    /**
     * Hides the loading dialog first so it closes on both outcomes. Only a reply with both
     * RequestSuccess and LogicSuccess replaces orderInfo and fills the screen. Otherwise the
     * Description is shown as a toast and the fields stay unfilled.
     */
    private void handleGetOrderDetail(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        if (result.RequestSuccess&&result.LogicSuccess) {
            orderInfo = (OrderInfo) result.Data;
            bindOrderInfo();
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Appends this query's reservations to the shared list, and a null or empty result adds
     * nothing. A failure with status code 400 passes without a toast, while any other failure
     * shows its Description.
     */
    private void handleGetForMeCheckOrderList(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            // This local variable shadows the field, and this.queryBespeakInfoList is the shared
            // list.
            ArrayList<QueryBespeakInfo> queryBespeakInfoList = (ArrayList<QueryBespeakInfo>) result.Data;
            if (queryBespeakInfoList != null && queryBespeakInfoList.size() > 0) {
                this.queryBespeakInfoList.addAll(queryBespeakInfoList);
            }
        } else {
            if (result.StatusCode != 400) {
                showShortToast(result.Description);
            }
        }
    }


    /**
     * Handles the other lookup's reply the same way. Both handlers append to one list with no
     * merging, so a record returned by both queries appears twice.
     */
    private void handleLoginByIdCard(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            ArrayList<QueryBespeakInfo> queryBespeakInfoList = (ArrayList<QueryBespeakInfo>) result.Data;
            if (queryBespeakInfoList != null && queryBespeakInfoList.size() > 0) {
                this.queryBespeakInfoList.addAll(queryBespeakInfoList);
            }
        } else {
            if (result.StatusCode != 400) {
                showShortToast(result.Description);
            }
        }
    }


    /**
     * On success the order is marked canceled (status 0) locally instead of being reloaded. The
     * FILTER_ORDER_STATUS_CANCELED broadcast carries the updated order to other receivers, and
     * bindOrderStatus then hides the bottom bar.
     */
    private void handleCancelOrder(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        if (result.RequestSuccess&&result.LogicSuccess) {
            if(orderInfo!=null) {
                orderInfo.status = 0;
                Intent intent = new Intent();
                intent.setAction("FILTER_ORDER_STATUS_CANCELED");
                intent.putExtra("OrderInfo", orderInfo);
                sendCustomBroadcast(intent);
                bindOrderStatus();
                showShortToast("取消订单成功");
            }
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Fills the fields that do not change with status, then hands the status-dependent parts to
     * bindOrderStatus. Each price is the yuan sign joined to the field's string form.
     */
    private void bindOrderInfo() {
        if(orderInfo!=null){
            tvOrderName.setText(orderInfo.getPackageName());
            tvOrderPrice.setText("￥"+orderInfo.packagePrice);
            tvName.setText(orderInfo.getCheckUserName());
            tvIdCard.setText(orderInfo.getCheckUserIdCard());
            tvPayTime.setText(orderInfo.getOrderTime());
            tvTotalPrice.setText("￥"+orderInfo.orderPrice);
            tvPayPrice.setText("￥"+orderInfo.paymentPrice);
            tvValidTime.setText(orderInfo.getCheckExpireDate());
            // The invoice row becomes clickable only here, once there is an order to pass to
            // InvoiceActivity.
            tvInvoice.setOnClickListener(this);

            bindOrderStatus();
        }
    }

    /**
     * Redraws everything that can change after loading. Because the same two buttons serve every
     * status, each case resets visibility, color, background and text on the buttons it shows.
     * Example: status 2 with bespeakStatus 3 shows the gray refund button on the left and hides
     * the right one.
     */
    private void bindOrderStatus() {
        if(orderInfo!=null){
            // An invoice id of 0 makes the row offer to apply for an invoice, and any other id
            // makes it offer to view one.
            if(orderInfo.checkOrderInvoiceId==0)
                tvInvoice.setText("点击此处申请开具发票");
            else
                tvInvoice.setText("点击此处查看发票");
            switch (orderInfo.status){
                // Canceled: the whole bottom bar is hidden, so neither button can be tapped.
                case 0:
                    tvStatus.setText("已取消");
                    tvStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.GONE);
                    break;
                case 1:
                    tvStatus.setText("待付款");
                    tvStatus.setBackgroundResource(R.mipmap.status_orange);
                    llBottom.setVisibility(View.VISIBLE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvLeft.setTextColor(getResources().getColor(R.color.main_color_red));
                    tvRight.setTextColor(getResources().getColor(R.color.main_color_green));
                    tvLeft.setBackgroundResource(R.drawable.bg_red_line);
                    tvRight.setBackgroundResource(R.drawable.bg_green_line);
                    tvLeft.setText("取消订单");
                    tvRight.setText("马上付款");
                    break;
                case 2:
                    tvStatus.setText("已付款");
                    tvStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.VISIBLE);
                    tvLeft.setText("申请退款");
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setTextColor(getResources().getColor(R.color.textColor_default));
                    tvLeft.setBackgroundResource(R.drawable.bg_gray_line);
                    if(orderInfo.bespeakStatus==0){
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setTextColor(getResources().getColor(R.color.main_color_green));
                        tvRight.setBackgroundResource(R.drawable.bg_green_line);
                        tvRight.setText("预约体检");
                    }else {
                        tvRight.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    tvStatus.setText("退款中");
                    tvStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setTextColor(getResources().getColor(R.color.main_color_blue));
                    tvLeft.setBackgroundResource(R.drawable.bg_blue_line);
                    tvLeft.setText("退款申请处理中");
                    break;
                case 4:
                    tvStatus.setText("退款成功");
                    tvStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setTextColor(getResources().getColor(R.color.main_color_green));
                    tvLeft.setBackgroundResource(R.drawable.bg_green_line);
                    tvLeft.setText("已成功退款");
                    break;
                case 5:
                    tvStatus.setText("退款失败");
                    tvStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setTextColor(getResources().getColor(R.color.textColor_default));
                    tvLeft.setBackgroundResource(R.drawable.bg_gray_line);
                    tvLeft.setText("退款失败");
                    break;
            }
        }
    }

    /**
     * Sends the cancel request with the loaded order's id, and the reply returns as
     * WHAT_CANCEL_ORDER.
     */
    private void cancelOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("checkOrderId", orderInfo.checkOrderId);
        orderDetailController.sendMessage(BaseController.WHAT_CANCEL_ORDER, params);
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(long checkOrderId) {
        // The reply returns as WHAT_GET_ORDER_DETAIL and goes to handleGetOrderDetail, which hides
        // the loading dialog shown before this call.
        Map<String, Object> params = new HashMap<>();
        params.put("checkOrderId", checkOrderId);
        orderDetailController.sendMessage(BaseController.WHAT_GET_ORDER_DETAIL, params);
    }

    /**
     * Three of the actions carry a new order parcel under OrderInfo, which replaces the local one.
     * Only the status-dependent views are redrawn, so name, prices and dates keep the values from
     * the first load.
     */
    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        switch (filterAction) {
            case "FILTER_ORDER_STATUS_REFUND":
            case "FILTER_ORDER_STATUS_PAID":
            case "FILTER_ORDER_GET_INVOICE":
                orderInfo = intent.getParcelableExtra("OrderInfo");
                bindOrderStatus();
                break;
            // This broadcast carries no order. Setting bespeakStatus to 3 makes bindOrderStatus
            // hide the reservation button on a paid order, and any value other than 0 has the same
            // effect here.
            case "FILTER_ORDER_STATUS_BESPEAK":
                orderInfo.bespeakStatus = 3;
                bindOrderStatus();
                break;
        }
    }

}
