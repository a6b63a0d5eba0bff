/*
 * Main screen that hosts three fragment tabs under a title bar whose left and right buttons open
 * the personal center and the notice list. onCreate starts the step service, records login state
 * and requests runtime permissions. It then builds the badges and tabs and registers for four
 * broadcast actions. Those broadcasts toggle the badge dots and the two static flags that other
 * code can read. Switching to the second tab may prompt the user to complete their profile. Push
 * messages can be shown in a reusable dialog that opens a given activity, and back must be pressed
 * twice within two seconds to exit.
 */
package com.belrilio.youjiankang.view.Home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.Service.StepService;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.Home.fragment.CheckGuideFragment;
import com.belrilio.youjiankang.view.Home.fragment.HealthCardFragment;
import com.belrilio.youjiankang.view.Home.fragment.MyHomeFragment;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NoticeActivity;
import com.belrilio.youjiankang.view.PersonalCenter.PersonalCenterActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @Bind(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.ll_title_left)
    LinearLayout llTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    @Bind(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @Bind(R.id.realtabcontent)
    FrameLayout realtabcontent;
    @Bind(android.R.id.tabcontent)
    FrameLayout tabcontent;

    /**
     * mFragments and mTabNames are parallel arrays: tab i shows fragment i and uses name i as both
     * its tag and its label. onTabChanged receives that tag, so the title and the second-tab check
     * depend on these names.
     */
    private Class[] mFragments = {CheckGuideFragment.class, MyHomeFragment.class, HealthCardFragment.class};
    private String[] mTabNames = {"首页", "我家", "健康卡"};

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the hint toast.
     */
    private long exitTime;

    /**
     * Built once and reused: each showJpushDialog call only changes its message and the target of
     * its positive button.
     */
    private AlertDialog jpushDialog;
    private CustomDialog informationDialog;

    public boolean isInformationDialogShowing() {
        return informationDialog != null && informationDialog.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        Intent intent = new Intent(getApplicationContext(), StepService.class);
        getApplicationContext().startService(intent);
        // The flag is written only the first time, while it still reads false.
        if (!SharedPreferenceManager.getInstance().getOnceLogin()) {

            SharedPreferenceManager.getInstance().saveOnceLogin();
        }
        String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};
        // Request code 100 identifies this batch of permissions in the result callback.
        ActivityCompat.requestPermissions(MainActivity.this, mPermissionList, 100);
        UserInfoManager.shareInstance().saveLoginStatus(true);

        initView();
        initFragmentTabHost();
        mTabHost.setCurrentTab(0);

        // Registers the same four actions that onReceiveBroadcast switches on.
        registerCustomReceiver(new String[]{"FILTER_MAIN_INVITATION_RED_DISMISS", "FILTER_MAIN_RED_NEW_INVITATION", "FILTER_NEW_NOTICE", "FILTER_DISMISS_NOTICE_RED_DOT"});
    }

    private void initView() {
        llTitleLeft.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);

        // Each badge is attached to a title-bar icon. It starts hidden until a broadcast calls
        // show.
        bv_newInvitation = new BadgeView(this, ivTitleLeft);
        bv_newInvitation.setBadgePosition(2);
        bv_newNotice = new BadgeView(this, ivTitleRight);
        bv_newNotice.setBadgePosition(2);
    }

    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    private void initFragmentTabHost() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // k caches the tab count. mTabNames must be at least as long as mFragments, or the lookup
        // throws.
        for (int i = 0, k = mFragments.length; i < k; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabNames[i]).setIndicator(createTabIndicator(i));
            mTabHost.addTab(tabSpec, mFragments[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(R.color.white);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The tag passed in is the tab name, so the center title always matches the
                // selected tab's label.
                tvTitleCenter.setText(s);
                if (s.equals("我家"))
                    judgeUserInfoInput();
            }
        });
    }

    /**
     * Flags the profile as unfinished when either of two conditions holds. One is a nickname equal
     * to the last four digits of the phone number, for example phone 13800001234 with nickname
     * 1234. The other is a head image URL equal to a fixed default. The prompt then appears only
     * if weight is not positive, so a user with weight 60 is never prompted.
     */
    private void judgeUserInfoInput() {
        boolean completedUserInfo = false;
        String nickName = UserInfoManager.shareInstance().getUserInfo().nickName;
        String phoneNum = UserInfoManager.shareInstance().getUserInfo().phoneNumber;
        String shortPhoneNum = null;
        // The length check keeps substring from failing on numbers shorter than four characters.
        if (nickName != null && phoneNum != null && phoneNum.length() >= 4) {
            shortPhoneNum = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            if (shortPhoneNum.equals(nickName))
                completedUserInfo = true;
        }
        String imgUrl = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
        if (imgUrl != null && imgUrl.equals("http://head.image.belrilio.com/default.png"))
            completedUserInfo = true;
        if (completedUserInfo && !(UserInfoManager.shareInstance().getUserInfo().weight > 0)) {// 没有完善个人资料弹出框
            showUserInfoInputDialog();
        }
    }

    /**
     * Hides the loading dialog first so the prompt is not covered. The dialog is built once. The
     * isShowing check stops repeated tab switches from showing it again while it is open, and
     * confirming opens EntryPersonalDataActivity.
     */
    public void showUserInfoInputDialog() {
        hideLightDialog();
        if (informationDialog == null) {
            informationDialog = new CustomDialog(this, new CustomDialog.OnDialogListener() {
                @Override
                public void OnDialogConfirmListener() {
                    Intent intent = new Intent(MainActivity.this, EntryPersonalDataActivity.class);
                    startActivity(intent);
                }
            });
            informationDialog.setContentText("设置你的头像昵称等信息，便于和家人的沟通交流。");
            informationDialog.setConfirmText("去设置");
            informationDialog.setCancelText("取消");
        }
        if (!informationDialog.isShowing())
            informationDialog.show();
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        switch (action) {
            case "FILTER_MAIN_RED_NEW_INVITATION":
                isThereNewInvitation = true;
                bv_newInvitation.show();
                break;
            case "FILTER_NEW_NOTICE":
                isThereNewNotice = true;
                bv_newNotice.show();
                break;
            case "FILTER_MAIN_INVITATION_RED_DISMISS":
                isThereNewInvitation = false;
                bv_newInvitation.hide();
                break;
            case "FILTER_DISMISS_NOTICE_RED_DOT":
                isThereNewNotice = false;
                bv_newNotice.hide();
                break;
        }
    }

    BadgeView bv_newInvitation;

    public void showLeftRed() {
    }

    public void showRightRed() {
    }

    BadgeView bv_newNotice;

    private View createTabIndicator(int index) {
        // Inflated with a null root and attachToRoot false, so the indicator's own layout
        // parameters are not applied from a parent.
        View v = LayoutInflater.from(this).inflate(R.layout.item_main_tab_indicator, null, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_tab);
        ImageView icon = (ImageView) v.findViewById(R.id.iv_tab);
        tv.setText(mTabNames[index]);
        // Indexes 0 to 2 match the three tabs. Any other index would keep the layout's default
        // icon.
        switch (index) {
            case 0:
                icon.setImageResource(R.drawable.ic_tab_main);
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_tab_home);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_tab_persen);
        }
        return v;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 is 1500
        // ms later, which is not over 2000, so the app exits. A press at 12500 instead would show
        // the toast again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Lets the Umeng analytics agent record its data before AppManager ends the app.
            MobclickAgent.onKillProcess(this);
            AppManager.getAppManager().AppExit(MainActivity.this);
        }
    }

    /**
     * The builder's positive handler is empty; the real action is attached to the button after
     * show. Setting a View.OnClickListener on the button replaces the dialog's own handling, so
     * tapping it starts cls without dismissing the dialog, and hideJpushDialog closes it. Every
     * call installs a new listener, so the latest cls wins.
     */
    public void showJpushDialog(String message, final Class<? extends Activity> cls) {
        if (jpushDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消
                }
            });
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            jpushDialog = builder.create();
        }
        jpushDialog.setMessage(message);
        // the buttons exist only once the dialog has been shown
        jpushDialog.show();
        jpushDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, cls);
                // Only ConsultActivity is told it was opened from this screen, through the "from"
                // extra.
                if (cls.getName().equals(ConsultActivity.class.getName())) {
                    intent.putExtra("from", ConsultActivity.FROM_MAIN);
                }
                startActivity(intent);
            }
        });
    }

    public void hideJpushDialog() {
        // Safe to call before any push dialog exists, because of the null check.
        if (jpushDialog != null && jpushDialog.isShowing()) {
            jpushDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                // The left title area opens the personal center and the right one opens the notice
                // list.
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_title_right:

                Intent intent2 = new Intent(this, NoticeActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Static so other screens can read the badge state. Set and cleared only in onReceiveBroadcast
     * within this code.
     */
    public static boolean isThereNewNotice;
    public static boolean isThereNewInvitation;
}
