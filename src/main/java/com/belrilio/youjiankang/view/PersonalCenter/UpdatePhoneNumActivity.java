/*
 * Lets the signed-in user replace their phone number in two steps: a first tap on the update
 * button reveals the input form, and a later tap sends the new number with the code the user
 * received. Code requests and number changes both go through UpdatePhoneNumController, and the
 * replies come back on this activity's handleMessage, which dispatches by message type and hides
 * the progress dialog. After a code is sent, TimeCount counts down thirty seconds on the code
 * button, and while isGetting is set further code requests are refused. A successful change stores
 * the number in UserInfoManager, returns RESULT_OK and closes the screen.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.UpdatePhoneNumController;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :更换手机号
 */

public class UpdatePhoneNumActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_currentPhoneNum)
    TextView tvCurrentPhoneNum;
    @Bind(R.id.tv_update_notice)
    TextView tvUpdateNotice;
    @Bind(R.id.et_new_phoneNum)
    EditText etNewPhoneNum;
    @Bind(R.id.et_identityCode)
    EditText etIdentityCode;
    @Bind(R.id.tv_getIdentityCode)
    TextView tvGetIdentityCode;
    @Bind(R.id.ll_update_phoneNum)
    LinearLayout llUpdatePhoneNum;
    @Bind(R.id.tv_update_phoneNum)
    TextView tvUpdatePhoneNum;
    @Bind(R.id.ll_phone_content)
    LinearLayout llPhoneConent;

    private UpdatePhoneNumController updatePhoneNumController;

    /**
     * True from a successful code request until the countdown ends; blocks another code request
     * meanwhile.
     */
    private boolean isGetting;
    /**
     * False until the first tap on the update button; that tap only reveals the form, and later
     * taps submit it.
     */
    boolean hasConfirmed;

    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_num);
        ButterKnife.bind(this);

        // Thirty seconds in one-second ticks; created once and restarted after each successful
        // code request.
        time = new TimeCount(30000, 1000);

        updatePhoneNumController = new UpdatePhoneNumController(this, new Handler(this));

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise write to the code button after the activity
        // is gone.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        setTitle("手机号码");

        // The current number is appended to the label's existing text; when the stored number is
        // null the label keeps only that text.
        if (UserInfoManager.shareInstance().getUserInfo().phoneNumber != null)
            tvCurrentPhoneNum.append(UserInfoManager.shareInstance().getUserInfo().phoneNumber);
        ivTitleLeft.setOnClickListener(this);
        tvUpdatePhoneNum.setOnClickListener(this);
        tvGetIdentityCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:

                finishThis();

                break;
            case R.id.tv_update_phoneNum:
                if (!hasConfirmed) {
                    // Reveals the input form and relabels the button to confirm the change; the
                    // break ends this tap, so no validation runs yet.
                    llPhoneConent.setBackgroundColor(0xfff3f3f3);
                    tvUpdateNotice.setVisibility(View.GONE);
                    llUpdatePhoneNum.setVisibility(View.VISIBLE);
                    tvUpdatePhoneNum.setText("确定更换");
                    hasConfirmed = true;
                    break;
                }

                // Checks run in order, and the first failing one shows its toast and stops: empty
                // number, invalid format, empty code, then no network.
                if (StringUtil.isTrimEmpty(etNewPhoneNum.getText().toString())) {
                    showShortToast("请输入新的手机号");
                    break;
                }

                if (!StringUtil.isMobile(etNewPhoneNum.getText().toString())) {
                    showShortToast("请输入正确的手机号");
                    break;
                }

                if (StringUtil.isTrimEmpty(etIdentityCode.getText().toString())) {
                    showShortToast("请输入验证码");
                    break;
                }

                if (!SystemInfoUtil.isNetworkConnected(this)) {
                    Toast.makeText(this, "似乎断网了？", Toast.LENGTH_SHORT).show();
                    break;
                }

                showLightDialog();

                Map<String, Object> params = new HashMap<String, Object>();
                // Values are trimmed before sending; handleChangePhoneNum reads the number back
                // from these params to store it.
                params.put("phoneNumber", etNewPhoneNum.getText().toString().trim());
                params.put("identifyingCode", etIdentityCode.getText().toString().trim());
                updatePhoneNumController.sendMessage(BaseController.WHAT_SETTING_CHANGE_PHONENUM, params);
                break;
            case R.id.tv_getIdentityCode:
                if (StringUtil.isTrimEmpty(etNewPhoneNum.getText().toString())) {
                    showShortToast("请输入新的手机号");
                    break;
                }

                if (!StringUtil.isMobile(etNewPhoneNum.getText().toString())) {
                    showShortToast("请输入正确的手机号");
                    break;
                }

                // A code request for the number already on the account is rejected; the comparison
                // uses the trimmed input.
                if (etNewPhoneNum.getText().toString().trim().equals(UserInfoManager.shareInstance().getUserInfo().phoneNumber)) {
                    showShortToast("新手机号不能与旧号码一样");
                    break;
                }

                if (!SystemInfoUtil.isNetworkConnected(this)) {
                    Toast.makeText(this, "似乎断网了？", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Checked last, so a repeated tap during the countdown first goes through the
                // format and network checks.
                if (isGetting) {
                    Toast.makeText(this, "正在获取中，请稍候。", Toast.LENGTH_SHORT).show();
                    break;
                }

                showLightDialog();

                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("phoneNumber", etNewPhoneNum.getText().toString().trim());
                updatePhoneNumController.sendMessage(BaseController.WHAT_GET_IDENTITYCODE, params2);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_IDENTITYCODE:
                handleGetIdentityCode(msg);
                break;
            case BaseController.WHAT_SETTING_CHANGE_PHONENUM:
                handleChangePhoneNum(msg);
                break;
        }

        return false;
    }

    private void handleChangePhoneNum(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;

        // Taken from the request params rather than the response, so the stored value is the
        // trimmed number the user entered.
        String phoneNumber = (String) messageObjectEntity.Params.get("phoneNumber");

        if (result.LogicSuccess && result.RequestSuccess) {
            UserInfoManager.shareInstance().setMobilePhone(phoneNumber);
            showShortToast("修改成功！");
            setResult(RESULT_OK);
            finishThis();
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleGetIdentityCode(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;

        if (result.LogicSuccess && result.RequestSuccess) {
            // The flag and the countdown start only on success; a failed request lets the user try
            // again at once.
            isGetting = true;
            time.start();
            showShortToast("发送成功！");
        } else {
            showShortToast(result.Description);
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            clear();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Example: with 12500 ms left the button reads 12 followed by the seconds suffix,
            // since integer division drops the fraction.
            tvGetIdentityCode.setText(millisUntilFinished / 1000 + "秒");
        }

        /**
         * Restores the button's original label and lifts the block on new code requests.
         */
        public void clear() {
            tvGetIdentityCode.setText(R.string.getIdentityCode);
            isGetting = false;
        }

    }
}
