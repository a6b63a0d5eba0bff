/*
 * Shows an order's details from the OrderInfo passed in the intent under "orderInfo", and lets the
 * user submit a refund reason while the order's status is 2. Submitting puts the order id and
 * trimmed reason into a map and hands it to RefundController with WHAT_ORDER_REFUND. The reply
 * comes back through the Handler built on this activity, into handleMessage. On success the local
 * OrderInfo is moved to status 3 with the reason, and the screen is redrawn by bindOrderStatus. A
 * FILTER_ORDER_STATUS_REFUND broadcast then carries the updated order out. bindOrderStatus is
 * where the status decides which views show.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.RefundController;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RefundActivity extends BaseActivity implements View.OnClickListener, Handler.Callback
{

    private RefundController refundController;
    private OrderInfo orderInfo;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.ll_currentStatus)
    LinearLayout llCurrentStatus;
    @Bind(R.id.tv_refund_status)
    TextView tvReFundStatus;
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
    @Bind(R.id.et_reason)
    EditText etReason;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.ll_submit)
    LinearLayout llSubmit;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        // The Handler runs this activity's handleMessage on the main thread, so controller replies
        // can touch views directly.
        refundController = new RefundController(this, new Handler(this));
        // May be null if the caller passed no order. initView and onClick both check for that
        // before using it.
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        initView();
    }

    private void initView()
    {
        setTitle("申请退款");
        ivTitleLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        if (orderInfo != null)
        {
            // The empty-string prefix turns the id into text, so setText takes it as characters
            // rather than as a resource id.
            tvOrderId.setText("" + orderInfo.checkOrderId);
            tvOrderName.setText(orderInfo.getPackageName());
            tvOrderDate.setText(orderInfo.getOrderTime());
            tvOrderTotalPrice.setText("￥" + orderInfo.orderPrice);
            tvOrderPayPrice.setText("￥" + orderInfo.paymentPrice);
            tvOrderDiscount.setText("￥" + orderInfo.discount);
            bindOrderStatus();
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case BaseController.WHAT_ORDER_REFUND:
                handleOrderRefund(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void handleOrderRefund(Message msg)
    {
        // The dialog opened before the request is closed here on success and on failure alike.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess)
        {
            // The local copy is updated so the screen reflects the request without reloading the
            // order. The reason is read from the message's Params under the key
            // requestCheckOrderRefund put in.
            orderInfo.status = 3;
            orderInfo.refundReason = (String) messageObject.Params.get("refundReason");
            bindOrderStatus();
            Intent intent = new Intent();
            intent.setAction("FILTER_ORDER_STATUS_REFUND");
            // The extra key here is "OrderInfo", unlike the "orderInfo" key this activity reads,
            // so receivers must use this spelling.
            intent.putExtra("OrderInfo", orderInfo);
            sendCustomBroadcast(intent);
            showShortToast("退款申请处理中");
        } else
        {
            showShortToast(result.Description);
        }
    }

    private void bindOrderStatus()
    {
        // Status 2 shows the submit row and editable reason, then falls through into default so it
        // also hides the status row. Statuses 3, 4 and 5 hide the submit row and show the status
        // row, each with its own color and label. They also show the stored reason read-only. Any
        // other status only hides the status row.
        switch (orderInfo.status)
        {
            case 2:
                llSubmit.setVisibility(View.VISIBLE);
                etReason.setVisibility(View.VISIBLE);
                tvReason.setVisibility(View.GONE);
            default:
                llCurrentStatus.setVisibility(View.GONE);
                break;
            case 3:
                llSubmit.setVisibility(View.GONE);
                llCurrentStatus.setVisibility(View.VISIBLE);
                tvReFundStatus.setTextColor(getResources().getColor(R.color.text_color_blue));
                tvReFundStatus.setText("退款处理中");
                etReason.setVisibility(View.GONE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(orderInfo.refundReason);
                break;
            case 4:
                llSubmit.setVisibility(View.GONE);
                llCurrentStatus.setVisibility(View.VISIBLE);
                tvReFundStatus.setTextColor(getResources().getColor(R.color.main_color_green));
                tvReFundStatus.setText("退款成功");
                etReason.setVisibility(View.GONE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(orderInfo.refundReason);
                break;
            case 5:
                llSubmit.setVisibility(View.GONE);
                llCurrentStatus.setVisibility(View.VISIBLE);
                tvReFundStatus.setTextColor(getResources().getColor(R.color.textColor_default));
                tvReFundStatus.setText("退款失败");
                etReason.setVisibility(View.GONE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(orderInfo.refundReason);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.tv_submit:
                // Submitting is accepted only at status 2. After a successful request the status
                // becomes 3, so a second tap sends nothing.
                if (orderInfo != null && orderInfo.status == 2)
                {
                    final String refundReason = etReason.getText().toString().trim();
                    if (TextUtils.isEmpty(refundReason))
                    {
                        showShortToast("请输入退款原因");
                    } else
                    {
                        // The dialog goes up before the request so it covers the whole round trip
                        // until handleOrderRefund hides it.
                        showLightDialog();
                        requestCheckOrderRefund(refundReason);
                    }
                }
                break;
        }
    }

    private void requestCheckOrderRefund(String refundReason)
    {
        Map<String, Object> params = new HashMap<>();
        // These two keys are the request parameters. handleOrderRefund reads "refundReason" back
        // from the reply's Params.
        params.put("checkOrderId", orderInfo.checkOrderId);
        params.put("refundReason", refundReason);
        refundController.sendMessage(BaseController.WHAT_ORDER_REFUND, params);
    }
}
