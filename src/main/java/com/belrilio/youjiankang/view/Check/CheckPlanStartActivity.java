/*
 * Lets the user choose whose check plan to design, then opens the design screen for that member.
 * With from equal to FROM_HEALTH_CARD, the member is fixed by the familyMemberUserId extra and the
 * start button is enabled at once. Otherwise a local list of self plus family members is built,
 * and the controller asks which members may start a plan. handleMessage stores the allowed user
 * ids and preselects the first list entry. The head image opens a member picker whose returned
 * index selects from the local list, and the start button checks the chosen user id against the
 * allowed ids.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanAvailableListController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CheckPlanStartActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    /**
     * The only value of from that is acted on; any other value, including the default 0, takes the
     * member-list path.
     */
    public static final int FROM_HEALTH_CARD = 1;

    /**
     * FROM_HEALTH_CARD 是否传递过来familyMemberUserId
     */
    private int from;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView  tv_title_center;
    @Bind(R.id.btn_start)
    Button    mStartBtn;
    @Bind(R.id.riv_headImg)
    RoundImageView mHeadImg;
    @Bind(R.id.tv_forwho)
    TextView mNameTV;
    @Bind(R.id.textView2)
    TextView mNoticeTV;

    /** 所有成员（含自己） **/
    ArrayList<CheckPlanAvailableMember> allFamilyMembers;
    /** 可以创建体检的所有成员的userId **/
    ArrayList<String> familyMembers;
    /**
     * The currently selected member, set by the health-card setup, by the member-list reply or by
     * the picker result.
     */
    private CheckPlanAvailableMember m;
    private CheckPlanAvailableListController mCheckPlanAvailableListController;

    private boolean isSelfAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkplan_start);
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("from", 0);
        init();

        if (from == FROM_HEALTH_CARD) {
            // With the listener removed the picker cannot open, and allFamilyMembers stays null on
            // this path.
            mHeadImg.setOnClickListener(null);
            String userid = getIntent().getStringExtra("familyMemberUserId");
            m = new CheckPlanAvailableMember();
            // An empty or missing id means the user's own plan, labelled "自己"; otherwise the
            // family manager supplies the display name.
            m.alias = (TextUtils.isEmpty(userid)) ? "自己" : FamilyManager.shareInstance().getMemberShowName(userid);
            m.nickname = FamilyManager.shareInstance().getMemberNickName(userid);
            m.headImgUrl = FamilyManager.shareInstance().getHeadImageUrl(userid);
            m.userId = userid;
            mStartBtn.setEnabled(true);
            mHeadImg.setVisibility(View.VISIBLE);
            mNameTV.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(m.headImgUrl, mHeadImg);
            mNameTV.setText(Html.fromHtml(getString(R.string.checkplan_for_somebody, m.alias)));

        } else {
            allFamilyMembers = new ArrayList<>();
            UserInfo userInfo = UserInfoManager.shareInstance().getUserInfo();

            // 添加自己
            CheckPlanAvailableMember cpk = new CheckPlanAvailableMember();
            cpk.alias = "自己";
            cpk.headImgUrl = userInfo.headImgUrl;
            cpk.nickname = userInfo.nickName;
            // Self uses an empty userId, matching the empty string that handlerMemberList adds for
            // self, so the contains check in onClick finds it.
            cpk.userId = "";
            allFamilyMembers.add(cpk);

            List<FamilyMember> members = FamilyManager.shareInstance().getFamilyMemberList();
            if (members != null) {
                for (FamilyMember member : members) {
                    CheckPlanAvailableMember cpk2 = new CheckPlanAvailableMember();
                    cpk2.alias = member.getShowName();
                    cpk2.userId = member.familyMemberUserId;
                    cpk2.headImgUrl = member.headImgUrl;
                    cpk2.nickname = member.nickName;
                    allFamilyMembers.add(cpk2);
                }
            }
            familyMembers = new ArrayList<>();
            mCheckPlanAvailableListController = new CheckPlanAvailableListController(this, new Handler(this));
            // The light dialog stays up until handlerMemberList hides it on the reply.
            mCheckPlanAvailableListController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_MEMBER_LIST);
            showLightDialog();

        }

    }

    private void init() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("体检定制");
        mStartBtn.setOnClickListener(this);
        mHeadImg.setOnClickListener(this);
        mNoticeTV.setText(Html.fromHtml("在填写本问卷时，为保证信息的正确性务必仔细阅读后输入。<font color=\"#FCBB47\">本问卷适用人群:18岁以上成人（孕妇除外）</font>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_headImg:
                Intent intent = new Intent(this, AvaliableMemberListActivity.class);
                intent.putExtra("list", allFamilyMembers);
                // Request code 100; onActivityResult checks only the result code, not this code.
                startActivityForResult(intent, 100);

                break;
            case R.id.btn_start:
                // The from test comes first, so familyMembers, which is never built on the
                // health-card path, is not read there. Example: if self is allowed, familyMembers
                // holds "", self's userId is "", contains is true, and the design screen opens
                // while this one finishes.
                if (from == FROM_HEALTH_CARD || familyMembers.contains(m.userId)) {
                    //从健康卡进来或者该用户可以体检定制
                    Intent it = new Intent(this, CheckDesignActivity.class);
                    it.putExtra("familyMemberUserId",m.userId);
                    startActivity(it);
                    finish();
                } else {
                    showShortToast("所选成员还有未处理计划");
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CHECK_PLAN_MEMBER_LIST:
                handlerMemberList(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void handlerMemberList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // Data is an Object array whose element 0 is the allowed member list and element 1 is
            // the self-allowed flag.
            Object[] array = (Object[]) requestResult.Data;
            ArrayList<CheckPlanAvailableMember> familyMembersTmp = (ArrayList<CheckPlanAvailableMember>) array[0];
            isSelfAvailable = (boolean) array[1];
            // Cleared before refilling, so a repeated reply does not duplicate ids.
            familyMembers.clear();

            if (isSelfAvailable) {
                CheckPlanAvailableMember mem = new CheckPlanAvailableMember();
                mem.alias = "自己";
                mem.nickname = UserInfoManager.shareInstance().getUserInfo().nickName;
                mem.headImgUrl = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
                mem.userId = "";
                familyMembers.add("");
            }

            if (familyMembersTmp != null) {
                for (CheckPlanAvailableMember a : familyMembersTmp) {
                    familyMembers.add(a.userId);
                }
            }

            // Any allowed member enables start and preselects index 0, which is always self.
            // Example: if only one family member is allowed and self is not, the button is enabled
            // with self shown, and start only toasts until the picker selects that member.
            if (familyMembers.size() != 0) {
                mStartBtn.setEnabled(true);

                m = allFamilyMembers.get(0);
                mHeadImg.setVisibility(View.VISIBLE);
                mNameTV.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(m.headImgUrl, mHeadImg);
                mNameTV.setText(Html.fromHtml(getString(R.string.checkplan_for_somebody, m.alias)));
            } else {
                mHeadImg.setVisibility(View.GONE);
                mNameTV.setVisibility(View.GONE);
                mStartBtn.setEnabled(false);
                Toast.makeText(CheckPlanStartActivity.this, "暂无可进行体检定制的成员", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(CheckPlanStartActivity.this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 被测人列表返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A missing index extra gives 0, which is self; the index points into allFamilyMembers
            // as built in onCreate.
            int index = data.getIntExtra("index", 0);
            m = allFamilyMembers.get(index);
            ImageLoader.getInstance().displayImage(m.headImgUrl, mHeadImg);
            mNameTV.setText(Html.fromHtml(getString(R.string.checkplan_for_somebody, m.alias)));
        }
    }
}
