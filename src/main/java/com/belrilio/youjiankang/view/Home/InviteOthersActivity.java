/*
 * Screen for inviting another person by phone number with a chosen family relationship. onCreate
 * binds the views and creates a controller whose Handler calls back into this activity. It then
 * requests the family-relation dictionary, and that reply fills the wheel popup's list. The invite
 * button checks the phone number and the chosen relationship before sending the invite request.
 * Both replies arrive in handleMessage, which routes them by msg.what, and a successful invite
 * closes the screen.
 */
package com.belrilio.youjiankang.view.Home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.InviteOthersController;
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteOthersActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.tv_relationship)
    TextView tv_showRelationship;

    private InviteOthersController inviteOthersController;
    /**
     * Kept parallel to relationshipEntities: entry i is the content of entity i. A popup index can
     * therefore be used to look up the entity and its code.
     */
    private List<String> relationships;
    private List<SystemKeyValueEntity> relationshipEntities;
    /**
     * Stays null until the user first opens the picker after the dictionary has loaded, and is
     * reused after that.
     */
    private SingleWheelPopup pop_selectRelationship;
    @Bind(R.id.inviteother_edit_alias)
    EditText editAlias;
    @Bind(R.id.inviteother_edit_mobile)
    EditText editMobile;
    @Bind(R.id.et_remarks)
    EditText editRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviteothers);
        // Must come before initTitle, which writes into editRemark.
        ButterKnife.bind(this);
        // Handler(Callback) uses the current thread's looper, and onCreate runs on the main
        // thread, so controller replies reach handleMessage on the UI thread.
        inviteOthersController = new InviteOthersController(this, new Handler(this));

        initTitle();
        initOnclick();
        requireData();
    }

    private void requireData() {
        // getRelationshipList hides this loading dialog whether the request succeeds or fails.
        showLightDialog();
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("category", SystemBaseKeyValueManager.EnumCategory.FamilyRelation.code());
        inviteOthersController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, mapRequest);
    }

    private void initOnclick() {
        findViewById(R.id.ll_show_relationship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPop();
            }
        });

        findViewById(R.id.bt_toInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = editMobile.getText().toString().trim();
                String alias = editAlias.getText().toString().trim();
                String message = editRemark.getText().toString().trim();
                // Keeps -1 when the popup was never created, so the chain below falls through to
                // the "choose a relationship" toast.
                int selected = -1;
                if (pop_selectRelationship != null)
                    selected = pop_selectRelationship.getSelectedIndex();

                // Checks run in order: empty number, then mobile format, then relationship. Only
                // the first failing check shows its toast.
                if (StringUtil.isEmpty(phoneNum)) {
                    Toast.makeText(InviteOthersActivity.this, "请输入被邀请者手机号。", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobile(phoneNum)) {
                    Toast.makeText(InviteOthersActivity.this, "请输入正确的手机号。", Toast.LENGTH_SHORT).show();
                } else if (pop_selectRelationship != null && selected != -1) {
                    // Reads the entity at the same index as the display string picked in the
                    // popup. This relies on both lists having been built in one pass by
                    // getRelationshipList.
                    int relationshipCode = relationshipEntities.get(selected).code;
                    Map<String, Object> mapRequest = new HashMap<>();
                    mapRequest.put("alias", alias);
                    mapRequest.put("message", message);
                    mapRequest.put("phoneNumber", phoneNum);
                    mapRequest.put("relationshipCode", relationshipCode);
                    // handleInvate hides this dialog before looking at the result.
                    showLightDialog();
                    inviteOthersController.sendMessage(BaseController.WHAT_HOME_INVITEOTHER, mapRequest);
                } else {
                    Toast.makeText(InviteOthersActivity.this, "请选择对方是我的谁。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initTitle() {
        // Prefills the remark with a fixed prefix followed by the current user's nickname, which
        // the user may edit before sending.
        editRemark.setText("我是" + UserInfoManager.shareInstance().getUserInfo().nickName);
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GLOBAL_GETBASEDICTIONARY:
                getRelationshipList(msg);
                break;
            case BaseController.WHAT_HOME_INVITEOTHER:
                handleInvate(msg);
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which for a plain Handler
        // does nothing.
        return false;
    }
    /**
     * On success both lists are replaced from result.Data. On failure the server's Description is
     * shown and the lists keep their earlier value, which stays null if nothing ever loaded.
     */
    public void getRelationshipList(Message msg) {
        BaseController.MessageObjectEntity entity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = entity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            relationships = new ArrayList<>();
            relationshipEntities = (List<SystemKeyValueEntity>) (result.Data);
            for (SystemKeyValueEntity e : relationshipEntities) {
                relationships.add(e.content);
            }
        } else {
            Toast.makeText(InviteOthersActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
        hideLightDialog();
    }

    /**
     * Opens the relationship picker only when the list has entries; otherwise a "no data" toast
     * appears. The popup is built once from the list as it was at first opening. Its confirm
     * callback copies the selected item into tv_showRelationship.
     */
    private void showSelectPop() {
        if (relationships != null && relationships.size() > 0) {
            if (pop_selectRelationship == null) {
                pop_selectRelationship = new SingleWheelPopup(InviteOthersActivity.this, relationships, new SingleWheelPopup.OnConfirmListener() {
                    @Override
                    public void OnConfirm() {
                        tv_showRelationship.setText(pop_selectRelationship.getSelectedItem());
                    }
                });
            }
            pop_selectRelationship.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Dims this window to 0.7 brightness while the popup is at the bottom of the screen.
            ScreenUtils.setWindowBrightness(InviteOthersActivity.this, 0.7f);
        } else {
            Toast.makeText(InviteOthersActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success shows a confirmation toast and closes the screen. On failure shows the server's
     * Description and keeps the form, so the user can retry.
     */
    void handleInvate(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity entity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = entity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            Toast.makeText(InviteOthersActivity.this, "您已成功发出邀请。", Toast.LENGTH_SHORT).show();
            finishThis();
        } else {
            Toast.makeText(InviteOthersActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
