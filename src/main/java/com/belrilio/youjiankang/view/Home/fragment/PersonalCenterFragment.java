/*
 * Shows the signed-in user's personal center: nickname, avatar, red badges for new invitations and
 * notices, and rows that open other screens. onCreate registers five broadcast actions and copies
 * the badge flags from MainActivity's statics. onCreateView inflates and binds the layout, and
 * onViewCreated then fills the header and creates the badges and click handlers. Later broadcasts
 * re-run initView or show or hide a badge, so onReceiveBroadcast expects the badge objects that
 * initOnclick creates to exist already.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MoreInfoActivity;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakListActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NewInvitationActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NoticeActivity;
import com.belrilio.youjiankang.view.PersonalCenter.SettingActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointsCenterActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment {
    private LayoutInflater mInflater;

    @Bind(R.id.personalcenter_txt_username)
    TextView txtUserName;
    @Bind(R.id.personalcenter_img_head)
    ImageView imgHead;
    @Bind(R.id.tv_newInvitation)
    TextView tv_newInvitation;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    private TextView tv_notice;
    private BadgeView bv_newInvitation;
    private BadgeView bv_notice;
    /**
     * Whether the new-invitation badge should show: copied from MainActivity in onCreate, set true
     * by FILTER_MAIN_RED_NEW_INVITATION, cleared when the invitation row is tapped.
     */
    private boolean isShowRed;
    /**
     * Whether the notice badge should show: copied in onCreate, set by FILTER_NEW_NOTICE, cleared
     * only by FILTER_DISMISS_NOTICE_RED_DOT.
     */
    private boolean isShowNoticeRed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.activity_personalcenter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initOnclick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These five actions are exactly the ones onReceiveBroadcast switches on; keep both lists
        // in step.
        registerCustomReceiver(new String[]{"FILTER_MAIN_RED_NEW_INVITATION", "FILTER_USERHEAD_CHANGE", "FILTER_USERNICKNAME_CHANGE", "FILTER_NEW_NOTICE","FILTER_DISMISS_NOTICE_RED_DOT"});
        getArguments();
        // The flags are read here, before any view exists, so that initOnclick can decide whether
        // each badge starts visible.
        isShowRed = MainActivity.isThereNewInvitation;
        isShowNoticeRed = MainActivity.isThereNewNotice;
    }

    /**
     * Attaches a badge to the invitation and notice text views, shows each badge only if its flag
     * is set, and wires the six navigation rows.
     */
    private void initOnclick() {
        tv_newInvitation = (TextView) findViewById(R.id.tv_newInvitation);
        bv_newInvitation = new BadgeView(getActivity(), tv_newInvitation);
        bv_newInvitation.setBadgePosition(2);
        if (isShowRed) {
            bv_newInvitation.show();
        }

        tv_notice = (TextView) findViewById(R.id.tv_notice);
        bv_notice = new BadgeView(getActivity(), tv_notice);
        bv_notice.setBadgePosition(2);
        if (isShowNoticeRed) {
            bv_notice.show();
        }

        // 个人信息
        findViewById(R.id.ll_personalinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreInfoActivity.class);
                intent.putExtra("familyMemberUserId", "");
                startActivity(intent);
            }
        });

        // 积分中心
        findViewById(R.id.ll_pointsCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PointsCenterActivity.class));
            }
        });

        // 体检
        findViewById(R.id.ll_myDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyBespeakListActivity.class));
            }
        });

        // 新的邀请
        findViewById(R.id.ll_newInvitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the badge and clears the flag before leaving, so the dot is gone when the
                // user returns; LEFT_RED_DISMISS then tells other receivers to drop their dot as
                // well.
                if (bv_newInvitation.getVisibility() == View.VISIBLE) {
                    bv_newInvitation.setVisibility(View.GONE);
                }
                isShowRed = false;

                /* 消除红点 */
                sendCustomBroadcast("LEFT_RED_DISMISS");

                startActivity(new Intent(getActivity(), NewInvitationActivity.class));
            }

        });

        // 通知
        findViewById(R.id.ll_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening notices does not clear the notice badge; it hides only when
                // FILTER_DISMISS_NOTICE_RED_DOT is received.
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });

        // 设置
        findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }

    /**
     * Fills the header from UserInfoManager's current user info; it is re-run on avatar or
     * nickname change broadcasts, so it must be safe to call repeatedly.
     */
    private void initView() {
        iv_title_left.setVisibility(View.GONE);
        txtUserName = (TextView) findViewById(R.id.personalcenter_txt_username);
        imgHead = (ImageView) findViewById(R.id.personalcenter_img_head);
        txtUserName.setText(UserInfoManager.shareInstance().getUserInfo().nickName);
        // A default avatar is set as the background: sex 0 gives personalcenter_default_girl, any
        // other value gives personalcenter_default_boy.
        imgHead.setBackgroundResource(FamilyManager.shareInstance().getMemberSexById("") == 0 ? R.mipmap.personalcenter_default_girl : R.mipmap.personalcenter_default_boy);
        // Only a non-empty head image URL is loaded; the loaded image is the ImageView's content
        // and draws over the default background set above.
        if (StringUtil.isNotEmpty(UserInfoManager.shareInstance().getUserInfo().headImgUrl)) {
            ImageLoader.getInstance().displayImage(UserInfoManager.shareInstance().getUserInfo().headImgUrl, imgHead);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // The avatar and nickname changes both re-run initView, which re-reads the user info. The
        // other three cases update only the flag and the matching badge.
        switch (filterAction) {
            case "FILTER_USERHEAD_CHANGE":
                initView();
                break;
            case "FILTER_USERNICKNAME_CHANGE":
                initView();
                break;
            case "FILTER_MAIN_RED_NEW_INVITATION":
                isShowRed = true;
                bv_newInvitation.show();
                break;
            case "FILTER_NEW_NOTICE":
                isShowNoticeRed = true;
                bv_notice.show();
                break;
            case "FILTER_DISMISS_NOTICE_RED_DOT":
                isShowNoticeRed = false;
                bv_notice.hide();
                break;
        }
    }
}
