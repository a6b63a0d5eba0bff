/*
 * Drives an order payment screen. Order data either arrives as a Parcelable extra or is fetched
 * through OrderPaymentController, depending on the "from" extra, and is then shown in the bound
 * views. The user picks Alipay or WeChat, and next sends a prepay request. For Alipay, the prepay
 * result string goes to PayTask on a worker thread, and the payment result comes back through the
 * same Handler. handleMessage then routes it by its what code, together with the controller's
 * order-detail and prepay replies. The fields orderInfo, from and currentPayType are shared by all
 * these steps.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.OrderPaymentController;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.util.AliPay.AliPayResult;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Order.AliPayTest.AliPayTest;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Read from the "from" extra; they decide where the order data comes from and where back and a
     * successful payment lead. The default -1 matches no case in initView or handleBack.
     */
    public static final int FROM_NEW_ORDER = 1;
    public static final int FROM_MY_ORDER_LIST = 2;
    public static final int FROM_ORDER_DETAIL = 3;

    private OrderInfo orderInfo;
    private int from;
    private Handler handler;
    private OrderPaymentController paymentController;

    /**
     * The selected value is sent as paymentMethod in the prepay request and read back from the
     * echoed params when the reply arrives.
     */
    private final int AliPayType = 1;
    private final int WeChatType = 2;
    private final int BankCardType = 3;
    /**
     * Starts as Alipay, so initView shows Alipay as checked.
     */
    private int currentPayType = AliPayType;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_order_id)
    TextView tvOrderId;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_order_date)
    TextView tvOrderDate;
    @Bind(R.id.tv_order_total_price)
    TextView tvOrderTotalPrice;
    @Bind(R.id.tv_order_discount)
    TextView tvOrderDiscount;
    @Bind(R.id.tv_order_pay_price)
    TextView tvOrderPayPrice;
    @Bind(R.id.ll_alipay)
    LinearLayout llAlipay;
    @Bind(R.id.ll_WeChat_pay)
    LinearLayout llWeChatPay;
    @Bind(R.id.iv_alipay_status)
    ImageView ivAlipayStatus;
    @Bind(R.id.iv_WeChat_status)
    ImageView ivWeChatStatus;
    @Bind(R.id.tv_next)
    TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        // Must run before initView, which uses the bound fields.
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("from", -1);

        // Created on the main thread, so every message is handled there, including the one posted
        // from the payment worker thread.
        handler = new Handler(this);
        // The controller reports results by sending messages with BaseController what codes to
        // this handler, where handleMessage routes them.
        paymentController = new OrderPaymentController(this, handler);

        initView();
    }

    private void initView() {
        setTitle("订单支付");

        ivTitleLeft.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeChatPay.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // Makes the two check icons match the initial selection.
        switch (currentPayType) {
            case AliPayType:
                ivAlipayStatus.setImageResource(R.mipmap.checked);
                ivWeChatStatus.setImageResource(R.mipmap.unchecked);
                break;
            case WeChatType:
                ivAlipayStatus.setImageResource(R.mipmap.unchecked);
                ivWeChatStatus.setImageResource(R.mipmap.checked);
                break;
        }

        switch (from) {
            case FROM_NEW_ORDER:
                long checkOrderId = getIntent().getLongExtra("checkOrderId", -1);

                // The dialog stays up until handleOrderDetail hides it, on success or failure.
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("checkOrderId", checkOrderId);
                // load the order detail
                paymentController.sendMessage(BaseController.WHAT_GET_ORDER_DETAIL, params);
                break;
            case FROM_MY_ORDER_LIST:
            case FROM_ORDER_DETAIL:
                // The order comes with the intent, so no request is made and the views are filled
                // at once.
                orderInfo = getIntent().getParcelableExtra("OrderInfo");
                bindOrderInfo();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                handleBack();
                break;
            case R.id.ll_alipay:
                // A tap on the type that is already selected changes nothing.
                if (currentPayType != AliPayType) {
                    currentPayType = AliPayType;
                    ivAlipayStatus.setImageResource(R.mipmap.checked);
                    ivWeChatStatus.setImageResource(R.mipmap.unchecked);
                }
                break;
            case R.id.ll_WeChat_pay:
                if (currentPayType != WeChatType) {
                    currentPayType = WeChatType;
                    ivAlipayStatus.setImageResource(R.mipmap.unchecked);
                    ivWeChatStatus.setImageResource(R.mipmap.checked);
                }
                break;
            case R.id.tv_next:
                switch (currentPayType) {
                    case AliPayType:
                        // only unpaid orders can be paid
                        if (orderInfo != null && orderInfo.status == 1) {
                            // The dialog is hidden in handleOrderPrePay when the controller
                            // replies.
                            showLightDialog();
                            PrePay();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Coming from a new order, back first opens the detail screen for that order if it was loaded,
     * then closes this one; from the list or the detail screen it just closes.
     */
    private void handleBack() {
        switch (from) {
            case FROM_NEW_ORDER:
                if (orderInfo != null) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("checkOrderId", orderInfo.checkOrderId);
                    startActivity(intent);
                }
                finishThis();
                break;
            case FROM_MY_ORDER_LIST:
            case FROM_ORDER_DETAIL:
                finishThis();
                break;
        }
    }

    /**
     * orderInfo must be non-null here; the onClick check guarantees it.
     */
    private void PrePay() {
        Map<String, Object> params = new HashMap<>();
        params.put("checkOrderId", orderInfo.checkOrderId);
        params.put("paymentMethod", currentPayType);
        paymentController.sendMessage(BaseController.WHAT_ORDER_PREPAY, params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run afterwards.
        switch (msg.what) {
            case BaseController.WHAT_ORDER_PREPAY:
                handleOrderPrePay(msg);
                break;
            case BaseController.WHAT_ALI_PAY:
                handleAliPay(msg);
                break;
            case BaseController.WHAT_GET_ORDER_DETAIL:
                handleOrderDetail(msg);
                break;
        }
        return false;
    }

    private void handleOrderDetail(Message msg) {
        hideLightDialog();
        // For controller replies, obj carries the request Result and the original Params map.
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Both flags must hold; otherwise the Description is shown and orderInfo stays as it was.
        if (result.RequestSuccess && result.LogicSuccess) {
            orderInfo = (OrderInfo) result.Data;
            bindOrderInfo();
        } else {
            showShortToast(result.Description);
        }
    }

    private void bindOrderInfo() {
        if (orderInfo != null) {
            // String concatenation turns the numeric field into text; passing an int to setText
            // would instead be taken as a string resource id.
            tvOrderId.setText("" + orderInfo.checkOrderId);
            tvOrderDate.setText(orderInfo.getOrderTime());
            tvOrderName.setText(orderInfo.getPackageName());
            tvOrderTotalPrice.setText("" + orderInfo.packagePrice);
            tvOrderDiscount.setText("" + orderInfo.discount);
            tvOrderPayPrice.setText("" + orderInfo.paymentPrice);
        }
    }

    private void handleAliPay(Message msg) {
        // For WHAT_ALI_PAY, obj is the raw string returned by PayTask.pay, not a
        // MessageObjectEntity, which is why it is parsed here.
        AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
        aliPayResult.getResult();

        String resultStatus = aliPayResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showShortToast("支付成功");
            // Marks the order paid locally, so the broadcast below carries the updated status.
            orderInfo.status = 2;
            // From a new order or the list, the detail screen is opened for this order; from the
            // detail screen, a broadcast with the updated order is sent instead. This screen
            // closes in every case, while any status other than 9000 or 8000 leaves it open with
            // no message.
            switch (from) {
                case FROM_NEW_ORDER:
                case FROM_MY_ORDER_LIST:
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("checkOrderId", orderInfo.checkOrderId);
                    startActivity(intent);
                    break;
                case FROM_ORDER_DETAIL:
                    intent = new Intent();
                    intent.setAction("FILTER_ORDER_STATUS_PAID");
                    intent.putExtra("OrderInfo", orderInfo);
                    sendCustomBroadcast(intent);
                    break;
            }
            finishThis();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // “8000”代表支付结果还在等待确认
            showShortToast("支付结果确认中");
        }
    }

    private void handleOrderPrePay(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            String payParams = (String) result.Data;
            // Uses the method stored in the request, not currentPayType, so changing the selection
            // while the request is pending does not change which payment flow runs.
            int currentType = (int) messageObject.Params.get("paymentMethod");
            Pay(currentType, payParams);
        } else {
            showShortToast(result.Description);
        }
    }

    private void Pay(int currentType, String payParams) {
        // Only Alipay with non-blank params starts a payment; anything else does nothing.
        if (currentType == AliPayType && !StringUtil.isTrimEmpty(payParams)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.pay blocks until the payment finishes, so it runs on this worker
                    // thread; true asks the SDK to show its loading indicator.
                    PayTask alipay = new PayTask(OrderPaymentActivity.this);
                    String result = alipay.pay(payParams, true);

                    // Posts the result string back to the main-thread handler, where handleAliPay
                    // parses it.
                    Message msg = new Message();
                    msg.what = BaseController.WHAT_ALI_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Returns the pay info string that AliPayTest.getPayInfo builds for the given order id.
     */
    public String getPayParams(long checkOrderId) {
        return AliPayTest.getPayInfo(checkOrderId);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }
}
