/*
 * Screen that binds a phone number by first requesting a verification code and then submitting the
 * number, the code and an invite code. It also sends profile extras from its launching intent:
 * head image URL, nickname, openID and type. Requests go through LoginController, and replies come
 * back on a Handler that has this activity as its callback, so handleMessage routes them by
 * message.what. A 30-second TimeCount shows the seconds left on the get-code label and, through
 * isGetting, blocks repeat code requests until it finishes or a request fails. A successful bind
 * opens MainActivity and finishes this screen.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.LoginController;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements Handler.Callback {


    @Bind(R.id.et_bind_phoneNum)
    EditText et_bind_phoneNumber;
    @Bind(R.id.et_bind_IdCodes)
    EditText et_bind_code;

    @Bind(R.id.tv_bind_getCode)
    TextView tv_bind_getCode;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.et_inviteCode)
    EditText et_inviteCode;

    private TimeCount time;
    private LoginController loginController;
    private boolean isGetting  = false;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);

        ButterKnife.bind(this);

        setTitle("绑定手机");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });
        // Handler(this) is created on the main thread during onCreate, so controller replies reach
        // handleMessage on that thread.
        loginController = new LoginController( this, new Handler( this));
        // Created once and started again for each accepted code request.
        time = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        mIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick cannot write to the label after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * The checks run in order: empty, not a mobile number, offline, already waiting. isGetting is
     * set and the countdown starts right after sending, not on the reply, so a second tap within
     * the 30 seconds only shows the waiting toast.
     */
    public void Bind_ClickToGetIdCodes(View view){
        String phoneNumber = et_bind_phoneNumber.getText().toString().trim();
        if ( StringUtil.isEmpty( phoneNumber)) {
            Toast.makeText(this, "请输入手机号。", Toast.LENGTH_SHORT).show();
        } else if ( !StringUtil.isMobile( phoneNumber)) {
            Toast.makeText(this, "您输入的手机号不正确，请重新输入。", Toast.LENGTH_SHORT).show();
        } else if ( !SystemInfoUtil.isNetworkConnected( this)) {
            Toast.makeText(this, "似乎断网了？", Toast.LENGTH_SHORT).show();
        }else if( isGetting){
            Toast.makeText(this, "正在获取中，请稍候。", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("mobilenumber",phoneNumber);
            loginController.sendMessage(BaseController.WHAT_GET_IDENTITYCODE,params);
            isGetting = true;
            time.start();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any other what value is ignored. Returning false lets the Handler's own handleMessage
        // run as well.
        switch ( message.what){
            case BaseController.WHAT_GET_IDENTITYCODE:
                handleGetIdentityCode( message);
                break;
            case BaseController.WHAT_BIND_PHONE:
                handleBindPhone( message);
                break;
        }

        return false;
    }

    void handleGetIdentityCode(Message message) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) message.obj;
        BaseController.RequestResult requestResult = messageObject.Result;
        // Both flags must be true for success. On failure the countdown is cancelled and cleared,
        // which resets the label and isGetting so the user can ask again at once.
        if ( requestResult.RequestSuccess && requestResult.LogicSuccess) {
            Toast.makeText( this, "已成功发送验证码，请注意查收。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText( this, requestResult.Description, Toast.LENGTH_SHORT).show();
            time.cancel();
            time.clear();
        }
    }

    /**
     * Stops at the first failing check. Unlike the get-code path, it tests emptiness with
     * TextUtils and also requires the code to pass isIntegerString.
     */
    public void toNext(View v){
        String phoneNumber = et_bind_phoneNumber.getText().toString().trim();
        String identityCode = et_bind_code.getText().toString().trim();
        if ( TextUtils.isEmpty( phoneNumber)) {
            Toast.makeText( this, "请输入手机号。", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( TextUtils.isEmpty( identityCode)) {
            Toast.makeText( this, "请输入验证码。", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( !StringUtil.isMobile( phoneNumber)) {
            Toast.makeText( this, "您输入的手机号不正确，请重新输入。", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( !StringUtil.isIntegerString( identityCode)) {
            Toast.makeText( this, "验证码格式不正确。", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( !SystemInfoUtil.isNetworkConnected( this)) {
            Toast.makeText(this, "似乎断网了？", Toast.LENGTH_SHORT).show();
            return;
        }

        // The invite code is neither trimmed nor validated, so an empty field is sent as an empty
        // string.
        String inviteCode = et_inviteCode.getText().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("identifyingCode",identityCode);
        params.put("phoneNumber",phoneNumber);
        params.put("inviteCode", inviteCode);

        // getStringExtra yields null for absent extras, and a missing type becomes -1. The device
        // model and OS release are added only in this branch.
        if(mIntent != null){

            params.put("headImgUrl",mIntent.getStringExtra("headImgUrl"));
            params.put("nickName",mIntent.getStringExtra("nickName"));
            params.put("openID",mIntent.getStringExtra("openID"));
            params.put("type",mIntent.getIntExtra("type",-1));
            params.put("deviceModel",android.os.Build.MODEL);
            params.put("osVersion",android.os.Build.VERSION.RELEASE);

        }

        loginController.sendMessage(BaseController.WHAT_BIND_PHONE,params);
        // The dialog stays up until handleBindPhone hides it, which is the first thing it does on
        // every reply.
        showLightDialog();
    }

    void handleBindPhone(Message msg){
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;
        if ( requestResult.RequestSuccess && requestResult.LogicSuccess) {
            Intent intent = new Intent(BindPhoneActivity.this,MainActivity.class);
            startActivity(intent);
            finishThis();
        } else {
            Toast.makeText( this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Integer division in onTick truncates, so 29400 ms left shows "29秒".
     */
    static final long MILLIS_IN_FUTURE = 30000;
    static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * A non-static inner class, so it can update tv_bind_getCode and reset the outer activity's
     * isGetting.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 倒计时完成
            clear();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            tv_bind_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

        /**
         * Restores the get-code text and reopens requests. It is called from onFinish and from the
         * failure path after cancel.
         */
        public void clear() {
            tv_bind_getCode.setText(R.string.getIdentityCode);
            isGetting = false;
        }

    };
}
