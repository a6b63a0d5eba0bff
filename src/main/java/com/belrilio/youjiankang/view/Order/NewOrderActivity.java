/*
 * Shows the confirmation screen for ordering a check plan package, collects the examinee's name
 * and ID card number, and submits a create-order request. onCreate binds the views and builds a
 * NewOrderController around a Handler that calls back into this activity. It then reads the
 * package id, name and price from the launching Intent and fills in the labels. Pressing next runs
 * createCheckOrder, which validates the input and hands a parameter map to the controller. The
 * reply arrives in handleMessage, and on success the screen opens OrderPaymentActivity, sends a
 * broadcast and closes.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.NewOrderController;
import com.belrilio.youjiankang.util.IDCard;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单界面
 */

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Request code for the coupon picker. onActivityResult only forwards to the superclass.
     */
    private static final int REQUEST_FOR_COUPON = 100;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.ll_package)
    LinearLayout llPackage;
    @Bind(R.id.iv_order_img)
    ImageView ivOrderImg;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.iv_package_detail)
    ImageView ivPackageDetail;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.iv_order_status)
    TextView ivOrderStatus;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_id_card)
    EditText etIdCard;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.ll_coupon)
    LinearLayout llCoupon;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.tv_next)
    TextView tvNext;

    private NewOrderController newOrderController;

    private long checkPlanPackageId;
    private String packageName;
    private String orderPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        ButterKnife.bind(this);
        // The Handler takes this activity as its Handler.Callback, so replies the controller posts
        // land in handleMessage on the thread that made it, the main thread here. initData must
        // run before initView, which writes packageName and orderPrice into the labels.
        newOrderController = new NewOrderController(this, new Handler(this));
        initData();
        initView();
    }

    private void initData(){
        // When the extra is absent the id is -1, and createCheckOrder sends whatever value is
        // held.
        checkPlanPackageId = getIntent().getLongExtra("checkPlanPackageId", -1L);
        packageName = getIntent().getStringExtra("packageName");
        orderPrice = getIntent().getStringExtra("orderPrice");

        // Null extras become empty strings. setText then shows only the ￥ sign instead of "null",
        // and createCheckOrder treats a missing price as empty and sends nothing.
        if(packageName == null){
            packageName = "";
        }
        if(orderPrice == null){
            orderPrice = "";
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only the initial press is checked. The event is always passed on to super afterwards, so
        // the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if(isShouldHideInput(view, ev)){
                hideSoftInput(view.getWindowToken());
                etName.clearFocus();
                etIdCard.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its box
     * in window coordinates. For a field at (40, 300) sized 600×120, the box runs to x 640 and y
     * 420. A tap at (100, 350) gives false, and a tap at (100, 500) gives true. The comparisons
     * are strict, so a tap exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has no token, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initView(){
        ivOrderImg.setImageResource(R.mipmap.default_doc_head);
        tvOrderName.setText(packageName);
        // The same orderPrice text fills all three price labels, because no discount is applied on
        // this screen.
        tvOrderPrice.setText("￥"+orderPrice);
        tvTotalPrice.setText("￥"+orderPrice);
        tvPayPrice.setText("￥"+orderPrice);

        llPackage.setOnClickListener(NewOrderActivity.this);

        tvTitleCenter.setText("订单详情");
        ivTitleLeft.setOnClickListener(this);

        llCoupon.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.ll_coupon:
                Intent intent = new Intent();
                intent.setClass(NewOrderActivity.this, CouponActivity.class);
                startActivityForResult(intent, REQUEST_FOR_COUPON);
                break;
            case R.id.tv_next:
                createCheckOrder();
                break;
        }
    }

    private void createCheckOrder(){
        // A blank price ends the submission without any message. Otherwise the checks run in
        // order, so only the first missing or malformed input is reported.
        if(!StringUtil.isTrimEmpty(orderPrice)) {
            String checkUserName = etName.getText().toString().trim();
            String checkUserIdCard = etIdCard.getText().toString().trim();
            if(StringUtil.isEmpty(checkUserName)){
                showShortToast("请输入姓名");
            }else if(StringUtil.isEmpty(checkUserIdCard)){
                showShortToast("请输入身份证号码");
            }else if(!IDCard.isIDCardRight(checkUserIdCard)){
                showShortToast("身份证号码不规范");
            }else {
                Map<String, Object> params = new HashMap<>();
                params.put("checkPlanPackageId", checkPlanPackageId);
                params.put("checkUserIdCard", checkUserIdCard);
                params.put("checkUserName", checkUserName);
                // An empty coupon list and a zero discount are sent, so paymentPrice equals
                // orderPrice. For an orderPrice of "199.5", both are sent as 199.5f.
                params.put("couponIdList", null);
                params.put("discount", 0.00F);
                // Float.parseFloat needs orderPrice to hold plain decimal text. The ￥ sign is
                // added only for display and is not part of this value.
                params.put("orderPrice", Float.parseFloat(orderPrice));
                params.put("paymentPrice", Float.parseFloat(orderPrice));
                // handleCreateOrder hides this dialog first, whatever the result.
                showLightDialog();
                newOrderController.sendMessage(BaseController.WHAT_CREATE_ORDER, params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case BaseController.WHAT_CREATE_ORDER:
                handleCreateOrder(msg);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage afterwards.
        return false;
    }

    private void handleCreateOrder(Message msg){
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        // Both the request flag and the logic flag must be true. If either is false, the server's
        // Description is shown as a toast.
        if(requestResult.LogicSuccess && requestResult.RequestSuccess){
            long checkOrderId = (Long)requestResult.Data;
            // On success, Data holds the new order id boxed as a Long. An id of -1 leaves the user
            // on this screen with no message.
            if(checkOrderId != -1L){
                Intent intent = new Intent(this, OrderPaymentActivity.class);
                intent.putExtra("from", OrderPaymentActivity.FROM_NEW_ORDER);
                intent.putExtra("checkOrderId", checkOrderId);
                startActivity(intent);
                // Receivers registered for this action learn of the new order. The payment screen
                // gets the order id and the FROM_NEW_ORDER origin through its extras.
                sendCustomBroadcast("FILTER_NEW_ORDER_CREATED");
                finishThis();
            }
        }else{
            showShortToast(requestResult.Description);
        }
    }
}
