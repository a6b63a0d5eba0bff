/*
 * Shows the signed-in user's avatar and nickname from UserInfoManager and routes taps on the menu
 * rows to the matching screens. A badge on the new-invitation row takes its starting state from
 * MainActivity.isThereNewInvitation and is then kept current by broadcasts: one broadcast shows
 * it, and tapping the row hides it and broadcasts a dismiss. onCreate builds the image options,
 * the views and the badge before registering for the three broadcasts, because onReceiveBroadcast
 * uses all of them. The avatar and nickname broadcasts reread the user info rather than reading
 * data from the Intent.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakListActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Order.MyOrderListActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointsCenterActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Description:个人中心界面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;

    @Bind(R.id.personalCenter_img_head)
    ImageView personalCenterImgHead;

    @Bind(R.id.personalCenter_txt_username)
    TextView personalCenterTxtUsername;

    @Bind(R.id.ll_personalInfo)
    LinearLayout llPersonalInfo;

    @Bind(R.id.ll_myAccount)
    LinearLayout llMyAccount;

    @Bind(R.id.ll_myOrder)
    LinearLayout llMyOrder;

    @Bind(R.id.ll_myBespeak)
    LinearLayout llMyBespeak;

    @Bind(R.id.ll_pointsCenter)
    LinearLayout llPointsCenter;

    @Bind(R.id.tv_newInvitation)
    TextView tvNewInvitation;

    @Bind(R.id.ll_newInvitation)
    LinearLayout llNewInvitation;

    @Bind(R.id.ll_setting)
    LinearLayout llSetting;

    /**
     * Badge drawn over tvNewInvitation; it is created in initOnclick and used by both onClick and
     * onReceiveBroadcast.
     */
    private BadgeView bv_newInvitation;

    /**
     * Shared by the first avatar load and every later reload, so all of them use the same
     * rounding, caching and fallback image.
     */
    private DisplayImageOptions options;

    /**
     * Copy of the MainActivity flag taken at creation, set to true again when the new-invitation
     * broadcast arrives.
     */
    private boolean isShowRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        ButterKnife.bind(this);

        // A corner radius of 360 rounds the avatar, and the same default image covers loading, an
        // empty URL and a failed load, so the head view is not left blank in those cases.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();

        // Read before initOnclick, which uses it to decide whether the badge starts out visible.
        isShowRed = MainActivity.isThereNewInvitation;

        initView();
        initOnclick();

        // Registered last, so that any broadcast delivered afterwards finds the badge and the
        // image options already built.
        registerCustomReceiver(new String[]{"FILTER_MAIN_RED_NEW_INVITATION",
                "FILTER_USER_HEAD_CHANGE",
                "FILTER_USER_NICKNAME_CHANGE"});
    }

    private void initView() {
        ivTitleLeft.setOnClickListener(this);
        setTitle("个人中心");
        personalCenterTxtUsername.setText(UserInfoManager.shareInstance().getUserInfo().nickName);// 用户昵称设置
        ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl,personalCenterImgHead, options);//用户头像设置
    }

    private void initOnclick() {
        // The badge is shown here only when isShowRed was true at creation; otherwise it stays
        // hidden until the new-invitation broadcast arrives.
        bv_newInvitation = new BadgeView(this, tvNewInvitation);
        bv_newInvitation.setBadgePosition(2);
        if (isShowRed)
            bv_newInvitation.show();

        llPersonalInfo.setOnClickListener(this);
        llMyAccount.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llMyBespeak.setOnClickListener(this);
        llPointsCenter.setOnClickListener(this);
        llNewInvitation.setOnClickListener(this);
        llSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_left:

                finishThis();

                break;
            case R.id.ll_personalInfo: // 个人信息

                Intent intent_ppinfo = new Intent(PersonalCenterActivity.this, MoreInfoActivity.class);
                intent_ppinfo.putExtra("familyMemberUserId","");
                startActivity(intent_ppinfo);
                break;
            case R.id.ll_myAccount: //我的账户

                Intent intent_ma = new Intent(PersonalCenterActivity.this, MyAccountActivity.class);
                intent_ma.putExtra("familyMemberUserId","");
                startActivity(intent_ma);
                break;
            case R.id.ll_myOrder: // 我的订单
                Intent intent_mo = new Intent(PersonalCenterActivity.this, MyOrderListActivity.class);
                startActivity(intent_mo);
                break;
            case R.id.ll_myBespeak: // 我的预约
                Intent intent_mb = new Intent(PersonalCenterActivity.this, MyBespeakListActivity.class);
                startActivity(intent_mb);
                break;
            case R.id.ll_pointsCenter: // 积分中心
                Intent intent_pc = new Intent(PersonalCenterActivity.this, PointsCenterActivity.class);
                startActivity(intent_pc);
                break;
            case R.id.ll_newInvitation: // 最新邀请

                // Hides the badge locally and then broadcasts the dismiss before opening the list,
                // so any receiver of FILTER_MAIN_INVITATION_RED_DISMISS can clear its own mark as
                // well.
                bv_newInvitation.hide();
                sendCustomBroadcast("FILTER_MAIN_INVITATION_RED_DISMISS");

                Intent intent_ni = new Intent(PersonalCenterActivity.this, NewInvitationActivity.class);
                startActivity(intent_ni);
                break;
            case R.id.ll_setting: // 设置中心
                Intent intent_setting = new Intent(PersonalCenterActivity.this, SettingActivity.class);
                startActivity(intent_setting);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // 处理各种广播action动作
        String action = intent.getAction();
        // Each case rereads UserInfoManager instead of the Intent, and any unknown action falls to
        // the default case and is ignored.
        switch (action) {
            case "FILTER_MAIN_RED_NEW_INVITATION":
                isShowRed = true;
                bv_newInvitation.show();
                break;
            case "FILTER_USER_HEAD_CHANGE": // 监听头像修改
                // An empty headImgUrl is skipped, so the current avatar is kept instead of being
                // replaced by the default image.
                if(StringUtil.isNotEmpty(UserInfoManager.shareInstance().getUserInfo().headImgUrl)) // 头像地址非空时才更新
                    ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl,personalCenterImgHead, options);
                break;
            case "FILTER_USER_NICKNAME_CHANGE": // 监听昵称修改
                // The nickname is reapplied with no emptiness check, unlike the avatar.
                personalCenterTxtUsername.setText(UserInfoManager.shareInstance().getUserInfo().nickName);// 用户昵称设置
                break;
            default:
                break;
        }
    }
}
