/*
 * Shows a splash screen for 1.5 seconds, then routes the user onward. A logged-in user goes
 * straight to MainActivity. Anyone else is sent to NewLoginActivity with a shared-element
 * transition that maps the splash views onto the login screen's views. onCreate reads the login
 * status once, registers for the transition-end broadcast only when the user is not logged in, and
 * schedules a one-shot TimerTask. That broadcast finishes this activity once the animated handoff
 * ends. The timer field is shared by onCreate, the task and onDestroy, so either path can cancel
 * it.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.ActivityTransition.ActivityCompatICS;
import com.belrilio.youjiankang.view.common.ActivityTransition.ActivityOptionsCompatICS;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {
    @Bind(R.id.iv_guide_logo)
    ImageView ivGuideLogo;
    @Bind(R.id.tv_guide_app)
    TextView tvGuideApp;
    @Bind(R.id.ll_guide_phone)
    LinearLayout llGuidePhone;
    @Bind(R.id.et_guide_id_code)
    EditText etGuideIdCode;
    @Bind(R.id.et_guide_invite_code)
    EditText etGuideInviteCode;
    @Bind(R.id.bt_guide_login)
    Button btGuideLogin;
    @Bind(R.id.rl_guide_bottom)
    RelativeLayout rlGuideBottom;

    /**
     * Reused by the timer task and by screenTransitAnimByPair, which starts whatever class the
     * task set on it.
     */
    private Intent intent;
    private Timer timer;
    /**
     * Read only once, in onCreate, so the receiver registration and the task's branch always
     * agree.
     */
    private boolean loginStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        intent = new Intent();
        timer = new Timer();

        loginStatus = UserInfoManager.shareInstance().getLoginStatus();
        // Only the animated login path waits for this broadcast; the logged-in path finishes the
        // screen directly.
        if (!loginStatus) {
            //监听Activity转场动画结束的广播
            registerCustomReceiver("FILTER_TRANSITION_END");
        }

        // Runs once on the Timer's own thread, not the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (loginStatus) {
                    intent.setClass(StartActivity.this, MainActivity.class);
                    finishThis();
                    startActivity(intent);
                } else {
                    intent.setClass(StartActivity.this, NewLoginActivity.class);
                    // Tells NewLoginActivity that it was opened from the welcome screen.
                    intent.putExtra("from", NewLoginActivity.FROM_WELCOME);
                    //根据SharedPreference中是否登录过判断跳转到无邀请码登录页面还是有邀请码登录页面
                    if (SharedPreferenceManager.getInstance().getOnceLogin()) {
                        // Pairs each splash view with the id of its counterpart on the login
                        // screen; this branch leaves out the invite code field.
                        screenTransitAnimByPair(Pair.<View, Integer>create(ivGuideLogo, R.id.iv_login_logo),
                                Pair.<View, Integer>create(tvGuideApp, R.id.tv_login_app),
                                Pair.<View, Integer>create(llGuidePhone, R.id.ll_login_phone),
                                Pair.<View, Integer>create(etGuideIdCode, R.id.et_login_id_code),
                                Pair.<View, Integer>create(btGuideLogin, R.id.bt_login),
                                Pair.<View, Integer>create(rlGuideBottom, R.id.rl_login_bottom));
                    } else {
                        // The same mapping plus the invite code field, used when
                        // SharedPreferenceManager reports no earlier login.
                        screenTransitAnimByPair(Pair.<View, Integer>create(ivGuideLogo, R.id.iv_login_logo),
                                Pair.<View, Integer>create(tvGuideApp, R.id.tv_login_app),
                                Pair.<View, Integer>create(llGuidePhone, R.id.ll_login_phone),
                                Pair.<View, Integer>create(etGuideIdCode, R.id.et_login_id_code),
                                Pair.<View, Integer>create(etGuideInviteCode, R.id.et_login_invite_code),
                                Pair.<View, Integer>create(btGuideLogin, R.id.bt_login),
                                Pair.<View, Integer>create(rlGuideBottom, R.id.rl_login_bottom));
                    }
                }

                // The task is scheduled without a period, so it never runs again; cancelling here
                // also ends the Timer's thread.
                timer.cancel();
            }
        };

        // Fires the task once, after 1500 ms.
        timer.schedule(task, 1500);
    }

    //Activity转场动画
    private void screenTransitAnimByPair(Pair<View, Integer>... views) {
        // Builds the transition bundle from the view/id pairs and starts the intent that the timer
        // task prepared.
        ActivityCompatICS.startActivity(this, intent, ActivityOptionsCompatICS.
                getSceneTransitionAnimationBundle(this, views));
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // The base class handles the broadcast first; any action other than FILTER_TRANSITION_END
        // is ignored here.
        switch (filterAction) {
            case "FILTER_TRANSITION_END":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a task that is still pending if the activity is destroyed within the 1.5 seconds,
        // so it cannot navigate away from a closed screen.
        timer.cancel();
        super.onDestroy();
    }
}
