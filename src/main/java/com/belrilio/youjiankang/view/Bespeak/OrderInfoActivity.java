/*
 * Shows the details of one booking, fetched by the "vid" intent extra. onCreate shows a loading
 * dialog and asks SubmitOrderController for the booking info, passing a Handler whose callback is
 * this activity. handleMessage routes the reply to handlerBespeakInfo, which hides the dialog. On
 * success it stores the BespeakInfo and calls init to fill the personal, check-unit, date, product
 * and addition-item views. On failure it shows the reply's description as a toast. After that,
 * onClick expands and collapses the check-unit and addition panels and swaps their arrow icons,
 * and the left title image closes the screen.
 */
package com.belrilio.youjiankang.view.Bespeak;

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
import com.belrilio.youjiankang.adapter.AdditionRLLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.SubmitOrderController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    @Bind(R.id.et_name)
    TextView mNameTV;
    @Bind(R.id.tv_sex)
    TextView mSexTV;
    @Bind(R.id.tv_idcard)
    TextView mIdCardTV;
    @Bind(R.id.tv_phonenum)
    TextView mPhoneTV;
    @Bind(R.id.tv_birthday)
    TextView mBirthdayTV;
    @Bind(R.id.tv_checkUnitName)
    TextView mCheckUnitNameTV;
    @Bind(R.id.tv_address)
    TextView mCheckUnitAddressTV;
    @Bind(R.id.tv_phoneNum)
    TextView mCheckUnitPhoneTV;
    @Bind(R.id.tv_time)
    TextView mCheckUnitWorkTimeTV;
    @Bind(R.id.tv_check_date)
    TextView mCheckDateTV;
    @Bind(R.id.tv_product_name)
    TextView mCheckProductName;
    @Bind(R.id.all_addition)
    AdapterLinearLayout mAdditionALL;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.iv_arrow_right_check_center)
    ImageView iv_arrow_right_check_center;
    @Bind(R.id.iv_arrow_right_addition)
    ImageView iv_arrow_right_addition;
    @Bind(R.id.ll_checkUnitDetail)
    LinearLayout mCheckUnitLL;
    @Bind(R.id.rl_checkUnit)
    RelativeLayout mCheckUnitRL;
    @Bind(R.id.rl_addition)
    RelativeLayout mAdditionRL;
    /**
     * Sends the booking query and posts the result back through the Handler created in onCreate.
     */
    private SubmitOrderController mController;

/**
 * Stays null until a reply succeeds. init reads every displayed value from it.
 */
private BespeakInfo bespeakInfo;
    private AdditionRLLAdapter aAdditionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);
        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(this);
        // Handler(this) is bound to the looper of the thread running onCreate, so handleMessage
        // runs on the UI thread, where touching views is allowed.
        mController = new SubmitOrderController(this, new Handler(this));
        // The dialog is hidden in handlerBespeakInfo on both the success path and the failure
        // path.
        showLightDialog();
        Map<String, Object> params = new HashMap();
        // getStringExtra returns null when the extra is absent, and that null goes into params
        // unchanged.
        params.put("vid", getIntent().getStringExtra("vid"));
        // order detail query
        mController.sendMessage(BaseController.WHAT_GET_BESPEAK_INFO, params);
    }

    /**
     * Does nothing while bespeakInfo is null. The section click listeners are attached only here,
     * so before a successful reply the sections do not respond.
     */
    private void init() {
        if (bespeakInfo != null) {
            mNameTV.setText(bespeakInfo.customerName);
            // A value of 0 shows 男 and any other value shows 女. For example, sex 1 displays 女.
            mSexTV.setText(bespeakInfo.sex == 0 ? "男" : "女");
            mIdCardTV.setText(bespeakInfo.idCardNumber);
            mPhoneTV.setText(bespeakInfo.mobile);
            mCheckUnitNameTV.setText(bespeakInfo.checkUnitName);
            mBirthdayTV.setText(bespeakInfo.birthday);
            mCheckUnitAddressTV.setText(bespeakInfo.checkUnitAddress);
            mCheckUnitPhoneTV.setText("联系电话:" + bespeakInfo.checkUnitPhoneNumber);
            // Appending "" turns the value into text whatever its type. A null reference becomes
            // the text "null".
            mCheckUnitWorkTimeTV.setText(bespeakInfo.checkUnitWorkTime + "");
            mCheckDateTV.setText(bespeakInfo.bespeakDate);
            mCheckProductName.setText(bespeakInfo.checkProductName);
            mCheckUnitRL.setOnClickListener(this);
            mAdditionRL.setOnClickListener(this);
            aAdditionAdapter = new AdditionRLLAdapter(this, bespeakInfo.additionItemList, bespeakInfo.additionItemDiscount);
            mAdditionALL.setAdapter(aAdditionAdapter);

            // When the adapter reports no items, the addition header row is hidden, so an empty
            // list cannot be opened.
            if (aAdditionAdapter.getCount() == 0) {
                mAdditionRL.setVisibility(View.GONE);
            } else {
                mAdditionRL.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_BESPEAK_INFO:
                handlerBespeakInfo(msg);
                break;
        }
        // Returning false lets Handler also call its own handleMessage. That call does nothing for
        // the plain Handler built in onCreate.
        return false;
    }

    private void handlerBespeakInfo(Message msg) {
        hideLightDialog();
        // msg.obj must be a MessageObjectEntity. Any other object throws ClassCastException here.
        BaseController.MessageObjectEntity oMessageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult oRequestResult = oMessageObjectEntity.Result;
        // Both flags must be true. A request that reached the server but failed its logic check
        // still takes the toast branch.
        if (oRequestResult.RequestSuccess && oRequestResult.LogicSuccess) {
            bespeakInfo = (BespeakInfo) oRequestResult.Data;
            init();
        } else {
            showShortToast(oRequestResult.Description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_checkUnit:
                // GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes GONE.
                mCheckUnitLL.setVisibility(View.GONE == mCheckUnitLL.getVisibility() ? View.VISIBLE : View.GONE);
                // The visibility is read after the toggle, so the down arrow shows when the panel
                // is collapsed and the up arrow when it is expanded.
                iv_arrow_right_check_center.setImageResource(View.GONE == mCheckUnitLL.getVisibility() ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);
                break;
            case R.id.rl_addition:
                mAdditionALL.setVisibility(View.GONE == mAdditionALL.getVisibility() ? View.VISIBLE : View.GONE);
                iv_arrow_right_addition.setImageResource(View.GONE == mAdditionALL.getVisibility() ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);
                break;
            case R.id.iv_title_left:
                finishThis();
                break;
        }
    }
}
