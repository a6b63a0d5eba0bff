/*
 * Shows the details of one appointment, fetched by the id in the launching intent's "vid" extra.
 * onCreate binds the views, shows a progress dialog and asks a SubmitOrderController for the
 * appointment; the reply comes back through a Handler to handleMessage, which passes it to
 * handlerBespeakInfo. On success the returned OrderInfo is stored in info and init fills the text
 * fields, sets up the addition-item list and enables the two collapsible sections. Clicks then
 * toggle those sections and flip their arrow icons, while the title's left image closes the
 * screen.
 */
package com.belrilio.youjiankang.view.Order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.AdditionRLLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.SubmitOrderController;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    @Bind(R.id.tv_name)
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
    @Bind(R.id.ll_checkUnitDetail)
    LinearLayout mCheckUnitLL;
    @Bind(R.id.rl_checkUnit)
    RelativeLayout mCheckUnitRL;
    @Bind(R.id.rl_addition)
    RelativeLayout mAdditionRL;
    @Bind(R.id.all_addition)
    AdapterLinearLayout mAdditionALL;
    /**
     * Stays null until a successful reply arrives; init dereferences it without a check.
     */
    private OrderInfo info;
    private SubmitOrderController mController;
    private AdditionRLLAdapter aAdditionAdapter;
    @Bind(R.id.iv_arrow_right_check_center)
    ImageView iv_arrow_right_check_center;

    @Bind(R.id.iv_arrow_right_addition)
    ImageView iv_arrow_right_addition;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Binding must come before any use of the annotated fields below, or they are still null.
        ButterKnife.bind(this);
        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(this);
        // The Handler is created here on the main thread with this activity as its callback, so
        // controller replies posted to it run handleMessage on the main thread, where views may be
        // touched.
        mController = new SubmitOrderController(this, new Handler(this));
        showDialog();
        Map<String, Object> params = new HashMap<>();
        // If the intent has no "vid" extra, getStringExtra gives null and null is what goes into
        // the request.
        params.put("vid", getIntent().getStringExtra("vid"));
        mController.sendMessage(BaseController.WHAT_GET_BESPEAK_INFO, params);
    }

    /**
     * Needs a non-null info. The section click listeners are attached here, so neither section
     * can be toggled before data arrives.
     */
    private void init() {
        mNameTV.setText(info.customerName);
        // Only a sex value of 0 shows 男; every other value, including any unexpected one, shows 女.
        mSexTV.setText(info.sex == 0 ? "男" : "女");
        mIdCardTV.setText(info.idCardNumber);
        mPhoneTV.setText(info.mobile);
        mCheckUnitNameTV.setText(info.checkUnitName);
        mBirthdayTV.setText(info.birthday);
        mCheckUnitAddressTV.setText(info.checkUnitAddress);
        mCheckUnitPhoneTV.setText("联系电话:" + info.checkUnitPhoneNumber);
        mCheckUnitWorkTimeTV.setText("营业时间" + info.checkUnitWorkTime);
        mCheckDateTV.setText(info.bespeakDate);
        mCheckProductName.setText(info.checkProductName);
        mCheckUnitRL.setOnClickListener(this);
        mAdditionRL.setOnClickListener(this);
        aAdditionAdapter = new AdditionRLLAdapter(this, info.additionItemList, info.additionItemDiscount);
        mAdditionALL.setAdapter(aAdditionAdapter);

        // An empty addition list hides the whole addition header, so its toggle cannot be reached.
        if (aAdditionAdapter.getCount() == 0) {
            mAdditionRL.setVisibility(View.GONE);
        } else {
            mAdditionRL.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_BESPEAK_INFO:
                handlerBespeakInfo(msg);
                break;
        }
        // Returning false tells the Handler it may also run its own handleMessage; a plain
        // Handler's own method does nothing.
        return false;
    }

    private void handlerBespeakInfo(Message msg) {
        // The dialog is hidden before the result is checked, so it closes on both success and
        // failure.
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Both the transport flag and the logic flag must be true. Otherwise info stays null, init
        // is skipped and the sections never receive click listeners.
        if (result.RequestSuccess && result.LogicSuccess) {
            info = (OrderInfo) result.Data;
            init();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.rl_checkUnit:
                // Visibility is read again after it is set, so the arrow matches the new state.
                // For example, a collapsed GONE section becomes VISIBLE and gets the upward arrow.
                mCheckUnitLL.setVisibility(View.GONE == mCheckUnitLL.getVisibility() ? View.VISIBLE : View.GONE);
                iv_arrow_right_check_center.setImageResource(View.GONE == mCheckUnitLL.getVisibility() ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);
                break;
            case R.id.rl_addition:
                mAdditionALL.setVisibility(View.GONE == mAdditionALL.getVisibility() ? View.VISIBLE : View.GONE);
                // Written with != but picks the same icons as the line above: upward when
                // expanded, downward when collapsed.
                iv_arrow_right_addition.setImageResource(View.GONE != mAdditionALL.getVisibility() ? R.mipmap.arrow_toup_gray : R.mipmap.arrow_todown_gray);
                break;
        }
    }
}
