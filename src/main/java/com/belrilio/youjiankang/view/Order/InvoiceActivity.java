/*
 * Screen for requesting an invoice for one order passed in the intent as a parcelable OrderInfo.
 * onCreate picks a mode from checkOrderInvoiceId: zero shows editable fields and a confirm button
 * and creates the controller, while nonzero shows the stored invoice read-only. On confirm,
 * onClick checks the inputs in order and sends them with the order id through the controller, and
 * the reply comes back on the Handler to handleMessage. A successful reply stores the new invoice
 * id and fields in orderInfo, broadcasts the updated order and switches the screen to read-only
 * mode.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.InvoiceController;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both click listener and Handler callback, so click handling and replies share
 * orderInfo and invoiceController.
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Created only when the order has no invoice yet and null otherwise; onClick reaches it only
     * through bt_confirm, whose listener is set in that same branch.
     */
    private InvoiceController invoiceController;

    private OrderInfo orderInfo;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.tv_invoice_notice)
    TextView tvInvoiceNotice;
    @Bind(R.id.et_invoice_title)
    EditText etInvoiceTitle;
    @Bind(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @Bind(R.id.et_invoice_name)
    EditText etInvoiceName;
    @Bind(R.id.tv_invoice_name)
    TextView tvInvoiceName;
    @Bind(R.id.et_invoice_phone)
    EditText etInvoicePhone;
    @Bind(R.id.tv_invoice_phone)
    TextView tvInvoicePhone;
    @Bind(R.id.et_invoice_address)
    EditText etInvoiceAddress;
    @Bind(R.id.tv_invoice_address)
    TextView tvInvoiceAddress;
    @Bind(R.id.bt_confirm)
    Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);


        // Must follow setContentView, since the views are looked up in the layout set there; the
        // listener call below needs the bound fields.
        ButterKnife.bind(this);

        this.setTitle("申请发票");

        ivTitleLeft.setOnClickListener(this);

        // If the extra is missing, orderInfo stays null and neither bind method runs, so the
        // screen keeps its layout defaults.
        orderInfo = getIntent().getParcelableExtra("OrderInfo");

        if(orderInfo != null) {

            // Zero means no invoice has been requested; a nonzero value is the id stored by
            // handleInvoiceInfo after a successful request.
            if(orderInfo.checkOrderInvoiceId == 0) {
                invoiceController = new InvoiceController(this, new Handler(this));

                bindEmptyData();
            } else {
                bindInvoiceData();
            }
        }
    }

    /**
     * Read-only mode: the TextViews show the invoice stored in orderInfo, while the EditTexts and
     * confirm button are GONE so they take no space.
     */
    private void bindInvoiceData() {
        tvInvoiceNotice.setText("你已经申请开具发票。以自然月为截止，当月提交的开票申请，次月15日开票。发票以顺丰到付的形式寄出。");

        tvInvoiceTitle.setVisibility(View.VISIBLE);
        tvInvoiceName.setVisibility(View.VISIBLE);
        tvInvoiceAddress.setVisibility(View.VISIBLE);
        tvInvoicePhone.setVisibility(View.VISIBLE);

        tvInvoiceTitle.setText(orderInfo.invoiceTitle);
        tvInvoiceName.setText(orderInfo.invoiceName);
        tvInvoiceAddress.setText(orderInfo.invoiceAddress);
        tvInvoicePhone.setText(orderInfo.invoicePhoneNumber);


        etInvoiceTitle.setVisibility(View.GONE);
        etInvoiceName.setVisibility(View.GONE);
        etInvoiceAddress.setVisibility(View.GONE);
        etInvoicePhone.setVisibility(View.GONE);

        btConfirm.setVisibility(View.GONE);
    }

    /**
     * Edit mode, the inverse of bindInvoiceData, and the only place the confirm button gets its
     * click listener.
     */
    private void bindEmptyData() {
        tvInvoiceNotice.setText("提示:以自然月为截止，当月提交的开票申请，次月15日开票。发票以顺丰到付的形式寄出。");

        tvInvoiceTitle.setVisibility(View.GONE);
        tvInvoiceName.setVisibility(View.GONE);
        tvInvoiceAddress.setVisibility(View.GONE);
        tvInvoicePhone.setVisibility(View.GONE);


        etInvoiceTitle.setVisibility(View.VISIBLE);
        etInvoiceName.setVisibility(View.VISIBLE);
        etInvoiceAddress.setVisibility(View.VISIBLE);
        etInvoicePhone.setVisibility(View.VISIBLE);

        btConfirm.setVisibility(View.VISIBLE);

        btConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_confirm:
                // Inputs are trimmed before checking, so a field of only spaces counts as empty;
                // checking stops with a toast at the first failure, in the order title, name,
                // phone, address.
                String title = etInvoiceTitle.getText().toString().trim();
                if(TextUtils.isEmpty(title)) {
                    showShortToast("请输入发票抬头名称");
                    return;
                }

                String name = etInvoiceName.getText().toString().trim();
                if(TextUtils.isEmpty(name)) {
                    showShortToast("请输入姓名");
                    return;
                }

                String phoneNumber = etInvoicePhone.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNumber)) {
                    showShortToast("请输入手机号");
                    return;
                }
                // A non-empty phone must also pass StringUtil.isMobile before the address is read.
                if(!StringUtil.isMobile(phoneNumber)) {
                    showShortToast("手机号码有误");
                    return;
                }
                String address = etInvoiceAddress.getText().toString().trim();
                if(TextUtils.isEmpty(address)) {
                    showShortToast("请输入地址");
                    return;
                }

                // These keys are read back from messageObject.Params in handleInvoiceInfo, so
                // renaming one here means changing it there too.
                Map<String, Object> params = new HashMap<>();
                params.put("title", title);
                params.put("checkOrderId", orderInfo.checkOrderId);
                params.put("name", name);
                params.put("phoneNumber", phoneNumber);
                params.put("address", address);

                // The dialog is hidden at the start of handleInvoiceInfo once the reply arrives,
                // on success or failure.
                showLightDialog();
                invoiceController.sendMessage(BaseController.WHAT_GET_INVOICE, params);

                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_INVOICE:
                handleInvoiceInfo(msg);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage too, as Handler.Callback
        // defines.
        return false;
    }

    private void handleInvoiceInfo(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
           // result.Data is cast to Long and unboxed, so a successful reply must carry a non-null
           // Long; this nonzero id is what makes onCreate choose read-only mode next time.
           orderInfo.checkOrderInvoiceId = (Long) result.Data;

            // The stored fields come from the sent params, not from the reply, so they hold
            // exactly what the user typed after trimming.
            orderInfo.invoiceTitle = (String) messageObject.Params.get("title");
            orderInfo.invoiceName = (String) messageObject.Params.get("name");
            orderInfo.invoiceAddress = (String) messageObject.Params.get("address");
            orderInfo.invoicePhoneNumber = (String) messageObject.Params.get("phoneNumber");

            Intent intent = new Intent();
            intent.setAction("FILTER_ORDER_GET_INVOICE");
            // Listeners for this action get the updated order under the same "OrderInfo" key this
            // screen reads in onCreate.
            intent.putExtra("OrderInfo", orderInfo);
            sendCustomBroadcast(intent);

            // Switching to read-only mode hides the confirm button, so the request cannot be sent
            // again from this screen.
            bindInvoiceData();

        } else {
            // On failure the form stays editable with its input, so the user can correct it and
            // resend.
            showShortToast(result.Description);
        }



    }
}
