/*
 * Runs the login screen, which offers two ways in: phone number plus SMS verification code, or QQ,
 * WeChat or Sina authorization through UMShareAPI. Each click handler checks its input, shows a
 * loading dialog and passes a request code and a parameter map to LoginController. LoginController
 * replies through a Handler whose callback is this activity, and handleMessage routes each reply
 * by its what value to a handler. The handler hides the dialog and then navigates or shows the
 * server's description. The isGetting flag and the TimeCount timer work together to stop repeated
 * code requests while the 30-second countdown runs.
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
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements Handler.Callback {

    @Bind(R.id.tv_login_getIdCodes)
    TextView tv_getIdCode;
    @Bind(R.id.tv_title_center)
    TextView title_center;
    @Bind(R.id.iv_title_left)
    ImageView title_left;

    @Bind(R.id.et_login_phoneNum)
    EditText inputNumber;
    @Bind(R.id.et_login_indentityCode)
    EditText inputIdentityCode;
    @Bind(R.id.et_login_inviteCode)
    EditText inputInviteCode;

    private LoginController loginController;
    /**
     * isGetting becomes true only when the server confirms a code was sent, and TimeCount.clear
     * resets it. While it is true, Login_ClickToGetIdCode refuses new requests.
     */
    private boolean isGetting = false;
    private TimeCount time;
    private UMShareAPI mUMShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The Handler is created on the main thread, so it uses the main looper. Controller
        // replies therefore reach handleMessage on the UI thread, where touching views is allowed.
        loginController = new LoginController(this, new Handler(this));

        initTitle();

        // The timer runs 30000 ms in 1000 ms steps, so the button label counts down about once per
        // second. It is only created here and is started later in handleGetIdentityCode.
        time = new TimeCount(30000, 1000);// 构造CountDownTimer对象

        mUMShareAPI = UMShareAPI.get(this);


    }

    private void initTitle() {
        title_left.setVisibility(View.GONE);
        title_center.setText(R.string.login_title);
    }

    @Override
    protected void onResume() {
        AppManager.getAppManager().getActivityStack();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to tv_getIdCode after the
        // activity is gone.
        time.cancel();
        super.onDestroy();
    }

    public void Login_ClickToGetIdCode(View view) {
        // 点击获取验证码

        // 检查：没网 、 电话号码不对 、 请求获取中
        String phoneNumber = inputNumber.getText().toString().trim();
        // Checks run in this order: empty number, number format, network, then a request still in
        // flight. The first failure shows a toast and returns before any dialog or request.
        if (StringUtil.isEmpty(phoneNumber)) {
            showShortToast("请输入手机号");
            return;
        }
        if (!StringUtil.isMobile(phoneNumber)) {
            showShortToast("您输入的手机号不正确，请重新输入");
            return;
        }

        if (!SystemInfoUtil.isNetworkConnected(this)) {
            showShortToast("似乎断网了？");
            return;
        }

        if (isGetting) {
            showShortToast("正在获取中，请稍候");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobilenumber", phoneNumber);
        // handleGetIdentityCode hides this dialog once the controller replies.
        showLightDialog();
        loginController.sendMessage(BaseController.WHAT_GET_IDENTITYCODE, params);
    }

    /**
     * 第三方登录
     *
     * @param view
     */
    public void LoginByQQ(View view) {
        thirdPartLogin(SHARE_MEDIA.QQ);
    }


    /**
     * 第三方登录
     *
     * @param view
     */
    public void LoginByWX(View view) {
        thirdPartLogin(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 第三方登录
     *
     * @param view
     */
    public void LoginBySina(View view) {
        thirdPartLogin(SHARE_MEDIA.SINA);
    }


    /**
     * Login takes two stages: doOauthVerify authorizes the platform, and only after that succeeds
     * does getPlatformInfo fetch the user's profile. The profile is then turned into one common
     * parameter map for the server.
     */
    private void thirdPartLogin(final SHARE_MEDIA platform) {


        mUMShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {

                // 第三方授权成功 拿到信息

                showLightDialog();

                // The dialog opened just above is hidden on error or cancel here. On completion it
                // stays up until handleThirdPartLogin hides it.
                mUMShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // Each platform returns its profile under different keys, so they are
                        // mapped to the shared names headImgUrl, openID and nickName. The type
                        // value is 1 for QQ, 2 for WeChat and 3 for Sina. handleThirdPartLogin
                        // later reads these four entries back out of the message's Params.
                        if(platform.equals(SHARE_MEDIA.QQ)){
                            // 授权返回的信息封装成参数Map
                            params.put("headImgUrl", data.get("profile_image_url"));
                            params.put("openID", data.get("openid"));
                            params.put("nickName", data.get("screen_name"));
                            params.put("type", 1);
                            }
                        else if(platform.equals(SHARE_MEDIA.SINA)){
                            // 授权返回的信息封装成参数Map
                            params.put("headImgUrl", data.get("profile_image_url"));
                            params.put("openID", data.get("uid"));
                            params.put("nickName", data.get("screen_name"));
                            params.put("type", 3);
                        }
                        else if(platform.equals(SHARE_MEDIA.WEIXIN)){
                            // 授权返回的信息封装成参数Map
                            params.put("headImgUrl", data.get("headimgurl"));
                            params.put("openID", data.get("openid"));
                            params.put("nickName", data.get("nickname"));
                            params.put("type", 2);
                        }
                        // 带着参数发送第三方登录请求
                        loginController.sendMessage(BaseController.WHAT_THIRD_PART_LOGIN, params);



                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        hideLightDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        hideLightDialog();
                    }


                });




            }

            // No dialog has been shown at this stage, so a toast is the only feedback here.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //请求错误 就显示授权错误，
                Toast.makeText(LoginActivity.this, "登录授权失败", Toast.LENGTH_SHORT).show();


            }

            // Cancelling authorization needs no cleanup because nothing has been shown or sent
            // yet.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });


    }


    /**
     * 下一步
     *
     * @param view
     */
    public void toNext(View view) {


        String phoneNumber = inputNumber.getText().toString().trim();
        String identityCode = inputIdentityCode.getText().toString().trim();
        String inviteCode = inputInviteCode.getText().toString().trim();

        // Validation order: empty number, empty code, number format, code made only of digits,
        // then network. Each failure shows a toast and returns before any request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            showShortToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(identityCode)) {
            showShortToast("请输入验证码");
            return;
        }

        if (!StringUtil.isMobile(phoneNumber)) {
            // "您输入的手机号不正确，请重新输入"
            showShortToast("您输入的手机号不正确，请重新输入");
            return;
        }
        if (!StringUtil.isIntegerString(identityCode)) {
            // 验证码格式不正确
            showShortToast("验证码格式不正确");
            return;
        }

        if (!SystemInfoUtil.isNetworkConnected(this)) {
            showShortToast("似乎断网了？");
            return;
        }

        // The invite code is optional and is sent as entered, including as an empty string.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identifyingCode", identityCode);
        params.put("phoneNumber", phoneNumber);
        params.put("inviteCode", inviteCode);
        // Build.MODEL gives the device model and Build.VERSION.RELEASE the Android version string,
        // for example "9".
        params.put("deviceModel", android.os.Build.MODEL);//设备的型号
        params.put("osVersion", android.os.Build.VERSION.RELEASE);//设备平台的软件版本号

        loginController.sendMessage(BaseController.WHAT_LOGIN_LOGIN, params);
        showLightDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are routed by the what value the controller echoes from sendMessage. Any
        // unlisted value goes to handleVerifyToken, which does nothing.
        switch (msg.what) {
            case BaseController.WHAT_LOGIN_LOGIN:
                handleLogin(msg);//登录
                break;
            case BaseController.WHAT_GET_IDENTITYCODE:
                handleGetIdentityCode(msg);//获取验证码
                break;
            case BaseController.WHAT_THIRD_PART_LOGIN:
                handleThirdPartLogin(msg);//第三方登录
                break;
            default:
                handleVerifyToken(msg);
                break;
        }
        // Returning false tells the Handler the message was not fully consumed, so the Handler's
        // own handleMessage runs as well.
        return false;
    }

    void handleLogin(Message msg) {
        hideLightDialog();
        // A login counts as successful only when both RequestSuccess (the call completed) and
        // LogicSuccess (the server accepted it) are true. Otherwise the server's Description is
        // shown.
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            startActivity(new Intent(this, MainActivity.class));
            finishThis();
        } else {
            showShortToast(result.Description);
        }
    }
    void handleThirdPartLogin(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        // Params carries back the same map that thirdPartLogin sent, which is how the profile
        // fields reach this handler.
        String headImgUrl = (String) messageObject.Params.get("headImgUrl");
        String nickName = (String) messageObject.Params.get("nickName");
        String openID = (String) messageObject.Params.get("openID");
        int type = (Integer) messageObject.Params.get("type");
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            String token = (String) result.Data;
            // A blank token sends the user to BindPhoneActivity with the profile and platform
            // type, and this screen stays on the back stack. A non-blank token goes straight to
            // MainActivity and closes this screen.
            if (StringUtil.isTrimEmpty(token)){
                //没有返回token则跳转绑定手机号码界面
                Intent intent = new Intent(this, BindPhoneActivity.class);

                intent.putExtra("headImgUrl", headImgUrl);
                intent.putExtra("nickName", nickName);
                intent.putExtra("openID", openID);
                intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);



            }else {

                    //token存在直接跳转首页
                    Intent intent = new Intent(this, MainActivity.class);

                    startActivity(intent);
                    finishThis();

            }


        } else {
                showShortToast(result.Description);
        }
    }

    void handleVerifyToken(Message msg) {

    }

    void handleGetIdentityCode(Message msg) {

        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Only a confirmed send sets isGetting and starts the countdown. A failed request leaves
        // isGetting false, so the user can retry at once.
        if (result.RequestSuccess && result.LogicSuccess) {
            isGetting = true;
            time.start();
            showShortToast("已成功发送验证码，请注意查收。");
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result to UMShareAPI lets the platform's authorization screen deliver its
        // outcome to the UMAuthListener callbacks in thirdPartLogin.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);


    }


    /*
    * 定时器
    * */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            clear();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, so 29400 ms remaining shows as "29秒".
            tv_getIdCode.setText((millisUntilFinished / 1000) + "秒");
        }

        /**
         * Restores the button label and clears isGetting, which makes the code button usable
         * again. onFinish calls it when the 30 seconds run out.
         */
        public void clear() {
            tv_getIdCode.setText(R.string.getIdentityCode);
            isGetting = false;
        }


    }

}
