/*
 * Shows a booking summary taken from the shared application cache, lets the user expand or
 * collapse the check-unit and add-on sections, and submits the booking. The confirm button hands
 * the cached OrderInfo to SubmitOrderController, whose reply comes back on a Handler bound to this
 * activity. handlerSubmit then either opens OrderInfoActivity for the booking's vid and finishes
 * the activities in OrderActivitys, or shows the server's description.
 */
package com.belrilio.youjiankang.view.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoSubmitActivity extends OrderBaseActivity implements Handler.Callback, View.OnClickListener {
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

    @Bind(R.id.btn_sure)
    Button mSureBtn;

    @Bind(R.id.ll_checkUnitDetail)
    LinearLayout mCheckUnitLL;
    @Bind(R.id.rl_checkUnit)
    RelativeLayout mCheckUnitRL;
    @Bind(R.id.rl_addition)
    RelativeLayout mAdditionRL;

    @Bind(R.id.all_addition)
    AdapterLinearLayout mAdditionALL;
    @Bind(R.id.iv_arrow_right_check_center)
    ImageView iv_arrow_right_check_center;
    @Bind(R.id.iv_arrow_right_addition)
    ImageView iv_arrow_right_addition;

    /**
     * Read when the activity object is constructed, before onCreate, so the cache must already
     * hold an OrderInfo under "OrderInfo"; init and the submit click both read its fields.
     */
    private OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");
    private SubmitOrderController mController;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.btn_last_step)
    Button btn_last_step;

    private AdditionRLLAdapter aAdditionAdapter;

    /**
     * Static, so it outlives any single instance; a successful submit finishes every activity it
     * holds.
     */
    public static List<Activity> OrderActivitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_ensure_order_info);

        ButterKnife.bind(this);

        // Handler(this) uses the main thread's looper here, so controller replies reach
        // handleMessage on the UI thread, where toasts and startActivity are allowed.
        mController = new SubmitOrderController(this, new Handler(this));
        init();
    }


    private void init() {
        mNameTV.setText(info.customerName);
        mSexTV.setText(info.sex == 0 ? "男" : "女");
        mIdCardTV.setText(info.idCardNumber);
        mPhoneTV.setText(info.mobile);

        mCheckUnitNameTV.setText(info.checkUnitName);
        mBirthdayTV.setText(info.birthday);
        mCheckUnitAddressTV.setText(info.checkUnitAddress);
        mCheckUnitPhoneTV.setText("联系电话:" + info.checkUnitPhoneNumber);
        mCheckUnitWorkTimeTV.setText("营业时间:" + info.checkUnitWorkTime);

        mCheckDateTV.setText(info.bespeakDate);
        mCheckProductName.setText(info.checkProductName);

        mSureBtn.setOnClickListener(this);

        mCheckUnitRL.setOnClickListener(this);
        mAdditionRL.setOnClickListener(this);

        // With zero add-on rows the whole add-on header is hidden, so its expand toggle can never
        // be clicked.
        aAdditionAdapter = new AdditionRLLAdapter(this, info.additionItemList, info.additionItemDiscount);
        mAdditionALL.setAdapter(aAdditionAdapter);
        if (aAdditionAdapter.getCount() == 0) {
            mAdditionRL.setVisibility(View.GONE);
        } else {
            mAdditionRL.setVisibility(View.VISIBLE);
        }


        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(this);
        btn_last_step.setOnClickListener(this);

    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case BaseController.WHAT_SUBMIT_BESPEAK_LOGIN_INFO:
                handlerSubmit(msg);
                break;
        }

        // Returning false marks the message as not consumed; no what code other than the submit
        // result is acted on.
        return false;
    }


    private void handlerSubmit(Message msg) {


        hideDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult r = result.Result;
        // Success needs both the transport flag and the server's logic flag; if either is false,
        // r.Description is shown and this screen stays open so the user can retry.
        if (r.RequestSuccess && r.LogicSuccess) {
            Toast.makeText(OrderInfoSubmitActivity.this, "预约信息提交成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, OrderInfoActivity.class);

            intent.putExtra("vid", info.vid);
            startActivity(intent);
            // Iterating over a copy keeps the loop valid even if finishing an activity changes the
            // shared static list.
            List<Activity> activities = new ArrayList<Activity>();
            activities.addAll(OrderActivitys);
            for (Activity activity : activities) {
                activity.finish();
            }

            finish();
        } else {
            Toast.makeText(OrderInfoSubmitActivity.this, r.Description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_left:
                showExitDlg();
                break;
            case R.id.btn_sure:
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("bespeakInfo", info);

                // The request is queued first; the dialog shown next stays up until handlerSubmit
                // hides it, whatever the outcome.
                mController.sendMessage(BaseController.WHAT_SUBMIT_BESPEAK_LOGIN_INFO, params);

                showDialog();
                break;

            case R.id.rl_checkUnit:
                // Toggles the detail block and then reads the new visibility to choose the arrow:
                // starting from GONE, the block becomes VISIBLE and the up arrow shows; a second
                // click goes back to GONE with the down arrow.
                mCheckUnitLL.setVisibility((View.GONE == mCheckUnitLL.getVisibility()) ? View.VISIBLE : View.GONE);
                iv_arrow_right_check_center.setImageResource((View.GONE == mCheckUnitLL.getVisibility()) ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);

                break;

            case R.id.rl_addition:
                mAdditionALL.setVisibility((View.GONE == mAdditionALL.getVisibility()) ? View.VISIBLE : View.GONE);
                // Uses the opposite comparison to the check-unit case but gives the same mapping:
                // visible shows the up arrow, gone shows the down arrow.
                iv_arrow_right_addition.setImageResource((View.GONE != mAdditionALL.getVisibility()) ? R.mipmap.arrow_toup_gray : R.mipmap.arrow_todown_gray);
                break;
            case R.id.btn_last_step:
                finishThis();
                break;

            default:
                break;
        }

    }
}
