/*
 * Runs a login screen with two routes: a phone number plus a texted code, or sign-in through QQ,
 * WeChat or Sina by way of the Umeng share API. Clicks reach onClick, which calls getIdCode, login
 * or a third-party sign-in; each check passes, shows a progress dialog and hands a parameter map
 * to LoginController with a request code. Replies return on a Handler bound to this activity, and
 * handleMessage routes them by that code to a handle method that first hides the dialog. The
 * isGetting flag and the TimeCount timer together refuse new code requests for 30 seconds after
 * one succeeds.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.LoginController;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.ActivityTransition.transition.TransitionCompat;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Handler.Callback lets the controller's replies arrive in handleMessage, and
 * OnClickListener lets one onClick serve all five clickable views.
 */
public class NewLoginActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate
     * and are null before that.
     */
    @Bind(R.id.et_login_phone)
    EditText etLoginPhone;
    @Bind(R.id.et_login_id_code)
    EditText etLoginIdCode;
    @Bind(R.id.tv_login_id_code)
    TextView tvLoginIdCode;
    @Bind(R.id.et_login_invite_code)
    EditText etLoginInviteCode;
    @Bind(R.id.bt_login)
    Button btLogin;
    @Bind(R.id.iv_weChat)
    ImageView ivWeChat;
    @Bind(R.id.iv_weiBo)
    ImageView ivWeiBo;
    @Bind(R.id.iv_QQ)
    ImageView ivQQ;

    /**
     * Holds the "from" intent extra, or -1 when the extra is absent; only FROM_WELCOME changes
     * behaviour.
     */
    private int from;
    /**
     * The two fill flags are each true when their field holds non-blank text, and the login button
     * is enabled only when both are true.
     */
    private boolean isPhoneFilled;
    private boolean isIdCodeFilled;
    /**
     * Set after a code request succeeds and cleared when the countdown ends; getIdCode refuses to
     * send while it is true.
     */
    private boolean isGetting = false;
    /**
     * Countdown created in onCreate with 30,000 ms total and a 1,000 ms tick.
     */
    private TimeCount time;
    private LoginController loginController;
    private UMShareAPI mUMShareAPI = null;
    public static final int FROM_WELCOME = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        if (SharedPreferenceManager.getInstance().getOnceLogin()) {
            etLoginInviteCode.setVisibility(View.GONE);
        } else {
            etLoginInviteCode.setVisibility(View.VISIBLE);
        }
        from = getIntent().getIntExtra("from", -1);
        if (from == FROM_WELCOME) {
            TransitionCompat.startTransition(this, R.layout.activity_new_login);
        }

        // The Handler is created in onCreate on the main thread's looper, so controller replies
        // are handled on the UI thread, where touching views is allowed.
        loginController = new LoginController(this, new Handler(this));
        time = new TimeCount(30000, 1000);
        mUMShareAPI = UMShareAPI.get(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast is sent on every resume of a screen opened from the welcome flow, not only
        // on the first.
        if (from == FROM_WELCOME) {
            sendCustomBroadcast("FILTER_TRANSITION_END");
        }
    }

    private void initView(){
        btLogin.setOnClickListener(this);
        ivWeiBo.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        tvLoginIdCode.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        // The fill flag is set by hand because the text watcher is attached only after setText, so
        // the prefill does not trigger it.
        String lastPhone = SharedPreferenceManager.getInstance().getLastLoginPhone();
        if (lastPhone.length() > 0) {
            isPhoneFilled = true;
        }
        etLoginPhone.setText(lastPhone);
        // Puts the cursor after the prefilled number.
        etLoginPhone.setSelection(lastPhone.length());
        // Returning false leaves every keyboard action to the field's default handling.
        etLoginPhone.setOnEditorActionListener(new EditText.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means a field of spaces counts as empty, so the button stays disabled.
                isPhoneFilled = s.toString().trim().length() > 0;
                btLogin.setEnabled(isPhoneFilled && isIdCodeFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        etLoginIdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isIdCodeFilled = s.toString().trim().length() > 0;
                btLogin.setEnabled(isPhoneFilled && isIdCodeFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and stops; only when
     * every check passes is the dialog shown and the request sent.
     */
    private void getIdCode() {
        String phoneNumber = etLoginPhone.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNumber)) {
            showShortToast("请输入手机号");
        } else if (!StringUtil.isMobile(phoneNumber)) {
            showShortToast("您输入的手机号不正确，请重新输入");
        } else if (!SystemInfoUtil.isNetworkConnected(this)) {
            showShortToast("似乎断网了？");
        } else if (isGetting) {
            showShortToast("正在获取中，请稍候");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("mobilenumber", phoneNumber);
            showLightDialog();
            loginController.sendMessage(BaseController.WHAT_GET_IDENTITYCODE, params);
        }
    }

    /**
     * These three wrappers only pick the platform constant for thirdPartLogin.
     */
    private void LoginByQQ(){
        thirdPartLogin(SHARE_MEDIA.QQ);
    }
    private void LoginByWeChat(){
        thirdPartLogin(SHARE_MEDIA.WEIXIN);
    }
    private void LoginBySina(){thirdPartLogin(SHARE_MEDIA.SINA);};

    /**
     * Sign-in takes two steps: doOauthVerify authorizes, and on completion getPlatformInfo fetches
     * the profile. The dialog appears only after authorization, so a failure at the first step
     * just toasts. Each platform names its profile keys differently, so the inner callback maps
     * them to the same headImgUrl, openID and nickName keys with type 1 for QQ, 2 for WeChat and 3
     * for Sina.
     */
    private void thirdPartLogin(SHARE_MEDIA platform){
        mUMShareAPI.doOauthVerify(this, platform,
                new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                        showLightDialog();
                        mUMShareAPI.getPlatformInfo(NewLoginActivity.this,share_media, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Map<String, Object> params = new HashMap<>();
                                // QQ supplies the profile as flat map entries, read directly by
                                // key.
                                if (share_media.equals(SHARE_MEDIA.QQ)) {
                                        params.put("headImgUrl",map.get("profile_image_url"));
                                    params.put("openID",map.get("openid"));
                                    params.put("nickName",map.get("screen_name"));
                                    params.put("type", 1);
                                }else if(share_media.equals(SHARE_MEDIA.SINA)){
                                    // Sina returns its profile as a JSON string under "result".
                                    // The puts run only after all three getString calls succeed;
                                    // a parse failure sends nothing.
                                    String jsonString = map.get("result");
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonString);
                                        String profile_image_url = jsonObject.getString("profile_image_url");
                                        String idstr = jsonObject.getString("idstr");
                                        String screen_name = jsonObject.getString("screen_name");
                                        params.put("headImgUrl",profile_image_url);
                                        params.put("openID",idstr);
                                        params.put("nickName",screen_name);
                                        params.put("type", 3);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideLightDialog();
                                        return;
                                    }

                                }else if(share_media.equals(SHARE_MEDIA.WEIXIN)){
                                    params.put("headImgUrl",map.get("headimgurl"));
                                    params.put("openID",map.get("openid"));
                                    params.put("nickName",map.get("nickname"));
                                    params.put("type", 2);
                                }

                                // The params travel back in the reply, which is how
                                // handleThirdPartLogin gets the profile fields it passes on.
                                loginController.sendMessage(BaseController.WHAT_THIRD_PART_LOGIN, params);
                            }

                            // Hiding the dialog on profile error or cancel keeps it from staying
                            // on screen, since no reply will come to hide it.
                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                hideLightDialog();

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                hideLightDialog();

                            }
                        });
                    }

                    // No dialog is showing at this step, so a toast is all the feedback needed.
                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showShortToast("登录授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showShortToast("登录授权取消");
                    }
                });

    }

    /**
     * Validation order is empty phone, empty code, phone format, digits-only code, then network.
     * The invite code is not checked and is sent even when empty.
     */
    public void login() {
        String phoneNumber = etLoginPhone.getText().toString().trim();
        String identifyingCode = etLoginIdCode.getText().toString().trim();
        String inviteCode =etLoginInviteCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(identifyingCode)) {
            showShortToast("请输入验证码");
        } else if (!StringUtil.isMobile(phoneNumber)) {
            showShortToast("您输入的手机号不正确，请重新输入");
        } else if (!StringUtil.isIntegerString(identifyingCode)) {
            showShortToast("验证码格式不正确");
        } else if (!SystemInfoUtil.isNetworkConnected(this)) {
            showShortToast("似乎断网了？");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("identifyingCode", identifyingCode);
            params.put("phoneNumber", phoneNumber);
            params.put("inviteCode", inviteCode);
            // Device model and OS release are read from android.os.Build and sent with the login.
            params.put("deviceModel", android.os.Build.MODEL);
            params.put("osVersion", android.os.Build.VERSION.RELEASE);

            loginController.sendMessage(BaseController.WHAT_LOGIN_LOGIN, params);
            showLightDialog();
        }
    }

    /**
     * Returning false tells the Handler the message was not fully consumed, so its own
     * handleMessage also runs; unknown codes match no case and are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_LOGIN_LOGIN:
                handleLogin(msg);
                break;
            case BaseController.WHAT_GET_IDENTITYCODE:
                handleGetIdentityCode(msg);
                break;
            case BaseController.WHAT_THIRD_PART_LOGIN:
                handleThirdPartLogin(msg);
                break;
        }
        return false;
    }

    /**
     * On success MainActivity starts, the number from the request params is stored as the last
     * login phone when it differs, and this screen closes; on failure the server's description is
     * toasted.
     */
    private void handleLogin(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            startActivity(new Intent(this, MainActivity.class));
            String phone = (String) messageObject.Params.get("phoneNumber");
            String lastPhone = SharedPreferenceManager.getInstance().getLastLoginPhone();
            // The phone is never null here because login only sends a non-empty number.
            if (!phone.equals(lastPhone)) {
                SharedPreferenceManager.getInstance().saveLastLoginPhone(phone);
            }
            finishThis();
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * The profile fields are read from the echoed params before the result is checked so they are
     * at hand for the binding screen.
     */
    private void handleThirdPartLogin(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        String headImgUrl = (String)messageObject.Params.get("headImgUrl");
        String nickName = (String)messageObject.Params.get("nickName");
        String openID = (String)messageObject.Params.get("openID");
        int type = (Integer)messageObject.Params.get("type");

        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            String token = (String)result.Data;
            // A blank token sends the profile to BindPhoneActivity without closing this screen, so
            // going back returns here; a non-blank token goes straight to MainActivity.
            if(StringUtil.isTrimEmpty(token)){
                Intent intent = new Intent(this, BindPhoneActivity.class);
                intent.putExtra("headImgUrl", headImgUrl);
                intent.putExtra("nickName", nickName);
                intent.putExtra("openID", openID);
                intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);
            }else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finishThis();
            }
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Only a successful send sets isGetting and starts the countdown; a failure leaves the code
     * button usable at once.
     */
    private void handleGetIdentityCode(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            isGetting = true;
            time.start();
            showShortToast("已成功发送验证码，请注意查收。");
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_id_code: getIdCode();break;
            case R.id.bt_login: login();break;
            case R.id.iv_weChat: LoginByWeChat();break;
            case R.id.iv_weiBo: LoginBySina();break;
            case R.id.iv_QQ: LoginByQQ();break;
        }
    }
    /**
     * Declared as an inner class so it can reach tvLoginIdCode and isGetting on the enclosing
     * activity.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            clear();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 29,999 ms left shows as 29 seconds.
            tvLoginIdCode.setText(millisUntilFinished / 1000 + "秒");
        }

        /**
         * Restores the button label and allows a new code request; onFinish calls it when the 30
         * seconds are up.
         */
        public void clear() {
            tvLoginIdCode.setText(R.string.getIdentityCode);
            isGetting = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API gets the platform's authorization result through this call, which is what
        // lets the UMAuthListener callbacks run.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the label after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }
}
