/*
 * Shows the details of a pending booking for the user to confirm, then submits them. onCreate
 * binds the views, builds a SubmitOrderController that replies through a Handler calling back into
 * this activity, and fills the screen from one of two inherited data objects chosen by the
 * inherited type: 1 uses checkPlanBespeakInfo, 2 uses bespeakInfo. Tapping the confirm button
 * sends the matching request and shows a loading dialog. handleMessage routes each reply by its
 * what code to one of two handlers, which hide the dialog and, on success, act on the inherited
 * from value. The static BespeakActivities list is state shared across screens; case 1 of each
 * handler finishes its members as a group.
 */
package com.belrilio.youjiankang.view.Bespeak;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.AdditionRLLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.SubmitOrderController;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler.Callback and click listener, so every controller reply arrives in
 * handleMessage and every tap on a registered view arrives in onClick.
 */
public class BespeakInfoSubmitActivity extends BespeakBaseActivity implements Handler.Callback, View.OnClickListener{

    //预约流程中打开的界面，提交成功后统一关闭
    public static List<Activity> BespeakActivities = new ArrayList<>();

    /**
     * Fields are package-private because the view binder assigns them directly; each id must exist
     * in activity_bespeak_info_submit, or binding fails.
     */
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

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    //自定义的上一步按钮
    @Bind(R.id.btn_last_step)
    Button btn_last_step;



    /**
     * Set only on the type 2 path; it stays null when type is 1.
     */
    private AdditionRLLAdapter aAdditionAdapter;
    /**
     * Created once in onCreate; every submission goes through it, and its replies come back
     * through the Handler built with this callback.
     */
    private SubmitOrderController mController;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run first: bind searches the content view and every lookup is
        // required, so binding before the layout exists would fail.
        setContentView(R.layout.activity_bespeak_info_submit);

        ButterKnife.bind(this);
        // The Handler is created on the thread running onCreate, so replies posted to it are
        // handled on that thread, where views may be updated.
        mController = new SubmitOrderController(this, new Handler(this));

        //设置界面
        switch (type) {
            // type chooses which data object fills the screen; with any value other than 1 or 2
            // the layout keeps its own text and no click listeners are attached, so no button
            // responds.
            case 1:
                initCheckPlanBespeakInfo();
                break;
            case 2:
                initBespeakInfo();
                break;
        }
    }


    /**
     * 体检预约 预约信息
     */
    private void initCheckPlanBespeakInfo() {
        //初始化ui
        mNameTV.setText(checkPlanBespeakInfo.checkUserName);
        // Sex 0 shows 女 and every other value shows 男; for example both 1 and 2 show 男.
        mSexTV.setText(checkPlanBespeakInfo.sex == 0 ? "女" : "男");
        mIdCardTV.setText(checkPlanBespeakInfo.checkUserIdCard);
        mPhoneTV.setText(checkPlanBespeakInfo.phoneNumber);
        mCheckUnitNameTV.setText(checkPlanBespeakInfo.checkCenterName);
        // Here the birthday is derived from the ID card number, while the type 2 path shows a
        // stored birthday field.
        mBirthdayTV.setText(IDCardUtils.getDate(checkPlanBespeakInfo.checkUserIdCard));
        mCheckUnitAddressTV.setText(checkPlanBespeakInfo.checkCenterAddress);
        // A null number leaves only the label, so null gives 联系电话: instead of the 联系电话:null that
        // plain string concatenation would produce.
        mCheckUnitPhoneTV.setText("联系电话:" + (checkPlanBespeakInfo.checkCenterPhoneNumber==null?"":checkPlanBespeakInfo.checkCenterPhoneNumber));
        mCheckUnitWorkTimeTV.setText(checkPlanBespeakInfo.checkCenterWorkTime);
        mCheckDateTV.setText(checkPlanBespeakInfo.bespeakDate);
        mCheckProductName.setText(checkPlanBespeakInfo.packageName);
        mSureBtn.setOnClickListener(this);
        mCheckUnitRL.setOnClickListener(this);
        // In this path the add-on row is hidden and gets no click listener, and no adapter is set
        // on mAdditionALL.
        mAdditionRL.setVisibility(View.GONE);
        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(this);
        btn_last_step.setOnClickListener(this);

    }

    /**
     * 常规预约 预约信息
     */
    private void initBespeakInfo() {
        //初始化ui
        mNameTV.setText(bespeakInfo.customerName);
        mSexTV.setText(bespeakInfo.sex == 0 ? "女" : "男");
        mIdCardTV.setText(bespeakInfo.idCardNumber);
        mPhoneTV.setText(bespeakInfo.mobile);
        mCheckUnitNameTV.setText(bespeakInfo.checkUnitName);
        mBirthdayTV.setText(bespeakInfo.birthday);
        mCheckUnitAddressTV.setText(bespeakInfo.checkUnitAddress);
        mCheckUnitPhoneTV.setText("联系电话:" + (bespeakInfo.checkUnitPhoneNumber==null?"":bespeakInfo.checkUnitPhoneNumber));
        mCheckUnitWorkTimeTV.setText(bespeakInfo.checkUnitWorkTime);
        mCheckDateTV.setText(bespeakInfo.bespeakDate);
        mCheckProductName.setText(bespeakInfo.checkProductName);
        mSureBtn.setOnClickListener(this);
        mCheckUnitRL.setOnClickListener(this);
        mAdditionRL.setOnClickListener(this);

        // The adapter receives the add-on items and their discount; the row is shown only when the
        // adapter reports at least one item, so a count of 0 hides it.
        aAdditionAdapter = new AdditionRLLAdapter(this, bespeakInfo.additionItemList, bespeakInfo.additionItemDiscount);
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


    /**
     * Any other what code is ignored. Returning false lets the Handler also call its own
     * handleMessage, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case BaseController.WHAT_SUBMIT_BESPEAK_LOGIN_INFO://常规预约提交
                handlerLoginSubmit(msg);
                break;

            case BaseController.WHAT_SUBMIT_BESPEAK_CHECK_INFO://体检预约提交
                handlerCheckPlanSubmit(msg);
                break;

        }

        return false;
    }

    /**
     * 体检套餐提交
     * @param msg
     */
    private void handlerCheckPlanSubmit(Message msg) {
        // The dialog is hidden before anything else so that it closes on both success and failure;
        // msg.obj is cast to MessageObjectEntity, and an object of another type would throw
        // ClassCastException.
        hideLightDialog();
        BaseController.MessageObjectEntity msgObj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult res = msgObj.Result;

        /**
         * 请求成功
         * */
        if (res.RequestSuccess && res.LogicSuccess) {
            // Success needs both RequestSuccess and LogicSuccess; if either is false, only the
            // server's Description is toasted.
            showShortToast("预约信息提交成功");

            // from decides what follows: 1 opens the detail screen and closes the booking screens,
            // 2 broadcasts a refresh and ends the task, 3 broadcasts the new date and ends the
            // task; any other value does nothing beyond the toast.
            switch (from) {
                case 1:
                    //跳转到详情界面，同时逐一返回
                    Intent tointent = new Intent(BespeakInfoSubmitActivity.this, MyBespeakDetailActivity.class);
                    tointent.putExtra("type", MyBespeakDetailActivity.TYPE_CHECK_PLAN_BESPEAK);
                    // The detail screen gets the check plan package id as its key, whereas the
                    // type 2 handler passes vid.
                    tointent.putExtra("checkPlanPackageId", checkPlanBespeakInfo.checkPlanPackageId);
                    startActivity(tointent);

                    // The loop runs over a copy of the shared list, so any change made to
                    // BespeakActivities while those activities finish cannot disturb the
                    // iteration; this activity is finished separately afterwards.
                    List<Activity> mActivityList = new ArrayList<>();
                    mActivityList.addAll(BespeakActivities);
                    for (Activity ac : mActivityList) {
                        ac.finish();
                    }
                    finish();
                    break;

                case 2:
                    //通过广播刷新我的预约界面
                    Intent toIntent = new Intent();
                    toIntent.setAction("FILTER_ORDER_STATUS_BESPEAK");
                    sendCustomBroadcast(toIntent);
                    AppManager.getAppManager().endTask();
                    break;

                case 3:
                    //通过广播修改详情的预约时间
                    Intent intent = new Intent();
                    // The new date is sent under the key BespeakDate, and receivers of
                    // FILTER_BESPEAK_DATE_CHANGE read it from there.
                    intent.putExtra("BespeakDate", checkPlanBespeakInfo.bespeakDate);
                    intent.setAction("FILTER_BESPEAK_DATE_CHANGE");
                    sendCustomBroadcast(intent);
                    AppManager.getAppManager().endTask();
                    break;
            }

        } else {
            showShortToast(res.Description);
        }
    }

    /**
     * 请求提交 常规预约
     *
     * @param msg
     */
    private void handlerLoginSubmit(Message msg) {
        // Works like handlerCheckPlanSubmit, but from has only cases 1 and 2, so when from is 3 a
        // success shows the toast and nothing else.
        hideLightDialog();
        BaseController.MessageObjectEntity msgObj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult res = msgObj.Result;

        /**
         * 请求成功
         * */
        if (res.RequestSuccess && res.LogicSuccess) {
            showShortToast("预约信息提交成功");

            switch (from) {
                case 1:
                    //跳转到详情界面，同时逐一返回
                    Intent tointent = new Intent(BespeakInfoSubmitActivity.this, MyBespeakDetailActivity.class);
                    tointent.putExtra("type", MyBespeakDetailActivity.TYPE_BESPEAK);
                    // vid identifies the booking to the detail screen opened with TYPE_BESPEAK.
                    tointent.putExtra("vid", bespeakInfo.vid);
                    startActivity(tointent);

                    List<Activity> mActivityList = new ArrayList<>();
                    mActivityList.addAll(BespeakActivities);
                    for (Activity ac : mActivityList) {
                        ac.finish();
                    }
                    finish();
                    break;

                case 2:
                    //通过广播刷新我的预约界面
                    Intent toIntent = new Intent();
                    toIntent.setAction("FILTER_ORDER_STATUS_BESPEAK");
                    sendCustomBroadcast(toIntent);
                    AppManager.getAppManager().endTask();
                    break;

            }

        } else {
            showShortToast(res.Description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 提交预约
             * */
            case R.id.btn_sure:
                // A new map is built on every tap: type 1 sends six separate fields, type 2 sends
                // the whole bespeakInfo object under one key, and any other type sends nothing and
                // shows no dialog.
                Map<String, Object> params = new HashMap<>();
                switch (type) {
                    case 1:
                        params.put("bespeakDate", checkPlanBespeakInfo.bespeakDate);
                        params.put("checkPlanPackageId", checkPlanBespeakInfo.checkPlanPackageId);
                        params.put("checkUserIdCard", checkPlanBespeakInfo.checkUserIdCard);
                        params.put("checkUserName", checkPlanBespeakInfo.checkUserName);
                        params.put("commCheckCenterCode", checkPlanBespeakInfo.commCheckCenterCode);
                        params.put("phoneNumber", checkPlanBespeakInfo.phoneNumber);

                        // handleMessage routes WHAT_SUBMIT_BESPEAK_CHECK_INFO to
                        // handlerCheckPlanSubmit, which hides the dialog shown next.
                        mController.sendMessage(BaseController.WHAT_SUBMIT_BESPEAK_CHECK_INFO, params);
                        showLightDialog();
                        break;
                    case 2:
                        params.put("bespeakInfo", bespeakInfo);
                        mController.sendMessage(BaseController.WHAT_SUBMIT_BESPEAK_LOGIN_INFO, params);
                        showLightDialog();
                        break;
                }

                break;

            case R.id.rl_checkUnit:
                // GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE.
                mCheckUnitLL.setVisibility(View.GONE == mCheckUnitLL.getVisibility() ? View.VISIBLE : View.GONE);
                // Reads the visibility that was just set, so a panel that is now hidden shows the
                // down arrow and a shown panel shows the up arrow.
                iv_arrow_right_check_center.setImageResource(View.GONE == mCheckUnitLL.getVisibility() ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);
                break;

            case R.id.rl_addition:
                // The same toggle for the add-on list; this case is reachable only on the type 2
                // path, the only one that puts a listener on rl_addition.
                mAdditionALL.setVisibility(View.GONE == mAdditionALL.getVisibility() ? View.VISIBLE : View.GONE);
                iv_arrow_right_addition.setImageResource(View.GONE == mAdditionALL.getVisibility() ? R.mipmap.arrow_todown_gray : R.mipmap.arrow_toup_gray);
                break;

                //自定义的上一步
            case R.id.btn_last_step:
                // The back button calls finishThis, while the left title icon calls showExitDlg
                // instead; both methods are inherited.
                finishThis();
                break;

             //左侧退出预约
            case R.id.iv_title_left:
                showExitDlg();
                break;

        }
    }


}
