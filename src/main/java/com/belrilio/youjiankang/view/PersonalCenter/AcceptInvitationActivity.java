/*
 * Loads the family-relation dictionary on start, keeps both the entries and their display texts,
 * and lets the user pick one on a wheel popup. Requests go through AcceptInvitationController and
 * their replies come back to handleMessage on a Handler bound to this activity, which hides the
 * loading dialog for each reply. accept sends the invite id, the chosen entry's code and the
 * trimmed alias; the screen broadcasts and closes only after a successful acceptance.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.AcceptInvitationController;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts the invitation given by the "inviteId" extra. The user picks how the inviter relates to
 * them (relation list 9000) and may name the inviter; 1301 sends the acceptance, and on success
 * FILTER_FAMILY_ACCEPT_INVITE is broadcast and the screen closes.
 */
public class AcceptInvitationActivity extends BaseActivity implements Handler.Callback {

    private AcceptInvitationController acceptInvitationController;
    private long inviteId;
    private TextView tv_relationship;
    private EditText et_alias;
    private List<String> relationships;
    private List<SystemKeyValueEntity> relationshipEntities;
    private SingleWheelPopup pop_selectRelationship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_invitation);
        // Without the extra the id is -1, and that value is still sent when accepting.
        inviteId = getIntent().getLongExtra("inviteId", -1);
        acceptInvitationController = new AcceptInvitationController(this, new Handler(this));

        setTitle("接受邀请");
        tv_relationship = (TextView) findViewById(R.id.tv_accept_relationship);
        et_alias = (EditText) findViewById(R.id.et_accept_alias);
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        findViewById(R.id.ll_accept_relationship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPop();
            }
        });
        findViewById(R.id.bt_accept_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("category", SystemBaseKeyValueManager.EnumCategory.FamilyRelation.code());
        // The loading dialog opened here closes when the dictionary reply reaches handleMessage,
        // whether the request succeeded or not.
        acceptInvitationController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, params);
    }

    private void showSelectPop() {
        // Before the dictionary arrives, or when it is empty, a tap shows a no-data toast instead
        // of the popup.
        if (relationships != null && relationships.size() > 0) {
            // The popup is created on first use and reused afterwards; accept reads the choice
            // from this same instance.
            if (pop_selectRelationship == null) {
                pop_selectRelationship = new SingleWheelPopup(this, relationships, new SingleWheelPopup.OnConfirmListener() {
                    @Override
                    public void OnConfirm() {
                        tv_relationship.setText(pop_selectRelationship.getSelectedItem());
                    }
                });
            }
            pop_selectRelationship.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // The window is dimmed to 0.7 while the popup is shown.
            ScreenUtils.setWindowBrightness(this, 0.7f);
        } else {
            showShortToast("暂无数据");
        }
    }

    private void accept() {
        // With no popup yet the choice counts as -1, so the user has to open the popup at least
        // once before accepting.
        int selected = pop_selectRelationship == null ? -1 : pop_selectRelationship.getSelectedIndex();
        if (selected == -1) {
            showShortToast("请选择对方是我的谁。");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("inviteId", inviteId);
        // The popup index maps straight into relationshipEntities because relationships was filled
        // from it in the same order.
        params.put("relationshipCode", relationshipEntities.get(selected).code);
        params.put("alias", et_alias.getText().toString().trim());
        showLightDialog();
        acceptInvitationController.sendMessage(BaseController.WHAT_ACCEPTINVITATION_ACCEPT, params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message reaching this handler is expected to carry a MessageObjectEntity; any
        // other object makes the cast throw.
        BaseController.MessageObjectEntity entity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = entity.Result;
        switch (msg.what) {
            case BaseController.WHAT_GLOBAL_GETBASEDICTIONARY:
                hideLightDialog();
                if (result.RequestSuccess && result.LogicSuccess) {
                    // The display list is rebuilt with one content text per entry, which keeps the
                    // two lists index-aligned.
                    relationshipEntities = (List<SystemKeyValueEntity>) result.Data;
                    relationships = new ArrayList<>();
                    for (SystemKeyValueEntity e : relationshipEntities) {
                        relationships.add(e.content);
                    }
                } else {
                    showShortToast(result.Description);
                }
                break;
            case BaseController.WHAT_ACCEPTINVITATION_ACCEPT:
                hideLightDialog();
                if (result.RequestSuccess && result.LogicSuccess) {
                    showShortToast("您已接受邀请。");
                    // Receivers registered for FILTER_FAMILY_ACCEPT_INVITE learn of the acceptance
                    // before this page closes.
                    sendCustomBroadcast(FILTER_FAMILY_ACCEPT_INVITE);
                    finishThis();
                } else {
                    showShortToast(result.Description);
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
