/*
 * Shows the user and their family members in a cover flow so one can be picked for a new check
 * plan, and enables the start button only for a member marked available. initView builds an
 * insertion-ordered map keyed by user id, with the user under the empty key first and then each
 * family member, all marked unavailable. The from extra then either marks just the member named in
 * the intent and locks the flow, or asks CheckPlanAvailableListController for availability. That
 * reply, in handlerMemberList, updates the map before the adapter's list is rebuilt. The start
 * button opens CheckDesignActivity for the selected member's id and closes this screen.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckPlanCoverFlowAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanAvailableListController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.FancyCoverFlow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewCheckPlanStartActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * These values of the from extra pick how members are made available; any other value,
     * including the -1 default, leaves the member list empty.
     */
    public static final int FROM_MAIN = 1;
    public static final int FROM_HEALTH_CARD = 2;
    public static final int FROM_HEALTH_INFO = 3;

    private int from;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.cf_member)
    FancyCoverFlow cfMember;
    @Bind(R.id.bt_start)
    Button btStart;

    /**
     * Keyed by user id in insertion order, so the user's own entry under the empty key always
     * comes first and a re-put id keeps its position.
     */
    private LinkedHashMap<String, CheckPlanAvailableMember> map = new LinkedHashMap<>();
    /**
     * Backing list of the cover-flow adapter, rebuilt from map.values() so its order matches the
     * map.
     */
    private ArrayList<CheckPlanAvailableMember> availableMembers = new ArrayList<>();

    private CheckPlanCoverFlowAdapter coverFlowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_plan_start);
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("from", -1);
        initView();
    }

    private void initView() {
        setTitle("体检定制");
        ivTitleLeft.setOnClickListener(this);
        btStart.setOnClickListener(this);

        UserInfo ui = UserInfoManager.shareInstance().getUserInfo();
        CheckPlanAvailableMember member = new CheckPlanAvailableMember();
        member.alias = "我";
        member.headImgUrl = ui.headImgUrl;
        member.nickname = ui.nickName;
        // The empty id marks the user's own entry, and it is also what the start button sends for
        // the user.
        member.userId = "";
        member.available = false;
        map.put("", member);

        coverFlowAdapter = new CheckPlanCoverFlowAdapter(this, availableMembers);
        cfMember.setAdapter(coverFlowAdapter);
        cfMember.setUnselectedAlpha(0.5f);
        cfMember.setUnselectedSaturation(0.5f);
        cfMember.setUnselectedScale(0.3f);
        cfMember.setSpacing(0);
        cfMember.setMaxRotation(0);
        cfMember.setScaleDownGravity(0.5f);
        cfMember.setActionDistance(Integer.MAX_VALUE);
        cfMember.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long ids) {
                // Each selection shows the member's name. An available member enables the button;
                // an unavailable one disables it and shows the name with a notice that a plan
                // already exists.
                CheckPlanAvailableMember member = (CheckPlanAvailableMember) cfMember.getSelectedItem();
                if (member != null) {
                    tvName.setText(member.getShowName());
                    if (member.available) {
                        btStart.setEnabled(true);
                        btStart.setText(R.string.now_start_order);
                    } else {
                        btStart.setEnabled(false);
                        btStart.setText(member.getShowName() + "已有体检计划，暂不可定制");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<FamilyMember> familyMembers = FamilyManager.shareInstance().getFamilyMemberList();
        if (familyMembers != null) {
            for (FamilyMember f : familyMembers) {
                CheckPlanAvailableMember cpm = new CheckPlanAvailableMember();
                cpm.alias = f.getShowName();
                cpm.userId = f.familyMemberUserId;
                cpm.headImgUrl = f.headImgUrl;
                cpm.nickname = f.nickName;
                cpm.available = false;

                // A repeated family member id overwrites the earlier entry in its original
                // position.
                map.put(f.familyMemberUserId, cpm);
            }
        }

        switch (from) {
            case FROM_HEALTH_CARD:
                initSelectedMember();
                break;
            case FROM_MAIN:
            case FROM_HEALTH_INFO:
                initAllMember();
                break;
            default:
                break;
        }
    }

    private void initSelectedMember() {
        String userId = getIntent().getStringExtra("familyMemberUserId");
        // An id missing from the map marks no one, so every member stays unavailable and the
        // button stays disabled.
        if (map.get(userId) != null) {
            map.get(userId).available = true;
        }
        availableMembers.addAll(map.values());

        // If the id is not found, pos stays 0, which selects the user's own entry.
        int pos = 0;
        for (int i = 0; i < availableMembers.size(); i++) {
            if (availableMembers.get(i).userId.equals(userId)) {
                pos = i;
                break;
            }
        }

        coverFlowAdapter.notifyDataSetChanged();
        cfMember.setSelection(pos);
        // The flow is locked so only the member passed in the intent can be chosen.
        cfMember.setCanMove(false);
    }

    private void initAllMember() {
        // The reply arrives in handleMessage, which hides the dialog.
        new CheckPlanAvailableListController(this, new Handler(this)).sendMessage(BaseController.WHAT_GET_CHECK_PLAN_MEMBER_LIST);
        showLightDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_start:
                Intent intent = new Intent(this, CheckDesignActivity.class);
                // The selected position indexes availableMembers, which is the list the adapter
                // displays, so both see the same order.
                intent.putExtra("familyMemberUserId", availableMembers.get(cfMember.getSelectedItemPosition()).userId);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        handlerMemberList(msg);
        return false;
    }

    private void handlerMemberList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity meo = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult rs = meo.Result;
        if (rs.RequestSuccess && rs.LogicSuccess) {
            // Data is expected as a two-element array: the server's member list, then a Boolean
            // saying whether the user may start a plan.
            Object[] result = (Object[]) rs.Data;
            ArrayList<CheckPlanAvailableMember> familyMembersTmp = (ArrayList<CheckPlanAvailableMember>) result[0];
            boolean isSelfAvailable = (Boolean) result[1];
            if (isSelfAvailable) {
                map.get("").available = true;
            }

            if (familyMembersTmp != null) {
                for (CheckPlanAvailableMember cpm : familyMembersTmp) {
                    if (cpm.userId != null) {
                        // Entries with a null id are skipped; known ids are replaced in place and
                        // new ids are appended at the end.
                        map.put(cpm.userId, cpm);
                    }
                }
            }
        } else {
            showShortToast(rs.Description);
        }

        // The rebuild also runs after a failed request, so members from initView are still shown,
        // all unavailable.
        availableMembers.clear();
        availableMembers.addAll(map.values());
        coverFlowAdapter.notifyDataSetChanged();
    }
}
