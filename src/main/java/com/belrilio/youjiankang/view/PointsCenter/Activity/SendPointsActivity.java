/*
 * Lets the user give some of their points to a family member and reports the server's answer.
 * onCreate binds the views, creates a SendPointController whose replies reach handleMessage, reads
 * the current balance from the intent and builds a name list in the same order as the family
 * members. The recipient is picked by index in a lazily built wheel popup, the send button
 * validates amount and recipient before posting the request, and givePoint hides the loading
 * dialog and either finishes with result code 1000 or shows the server's description.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.SendPointController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分赠送页面
 */
public class SendPointsActivity extends BaseActivity implements Handler.Callback{
    @Bind(R.id.tv_title_left) TextView tv_title_left;
    @Bind(R.id.tv_title_center) TextView tvTitleCenter; // 中间的标题
    @Bind(R.id.et_sendpoint_amount) EditText et_sendpoint_amount; // 输入赠送的积分值
    @Bind(R.id.ll_sendto) LinearLayout ll_sendto; // 赠送给谁
    @Bind(R.id.tv_sendpointto) TextView tv_sendpointto; // 选择赠送给谁显示框
    @Bind(R.id.tv_sendpoint) TextView tv_sendpoint; // 赠送积分按钮
    private SingleWheelPopup pop_relationship;
    SendPointController sendPointController; // 积分赠送控制器
    int myPointNumber; // 我的积分值（用于赠送积分时判断输入的值是否合法）
    List<FamilyMember> familyMemberList; // 家庭成员列表
    List<String> familyNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendpoints);
        ButterKnife.bind(this);

        // The Handler wraps this Callback, so the controller's reply is delivered to handleMessage
        // on the thread that runs onCreate.
        sendPointController = new SendPointController(this,new Handler(this));

        initView();
        // Defaults to 0 when the caller passes no balance, which makes every amount fail the range
        // check below.
        myPointNumber = getIntent().getIntExtra("myPointNumber", 0);
        familyMemberList = FamilyManager.shareInstance().getFamilyMemberList();
        familyNameList = new ArrayList<>();
        // Names are added in list order so the popup's selected index also indexes
        // familyMemberList in the click handler.
        for (FamilyMember item : familyMemberList ){
            familyNameList.add(item.getShowName());
        }
    }

    private void initView() {
        setTitle("积分赠送");
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        ll_sendto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        /** 点击赠送积分按钮 **/
        tv_sendpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String point = et_sendpoint_amount.getText().toString().trim(); // 赠送的积分值
                if(!StringUtil.isIntegerString(point)){
                    Toast.makeText(SendPointsActivity.this,"请输入赠送积分的分值。",Toast.LENGTH_SHORT).show();
                }else if(!(Integer.parseInt(point) <= myPointNumber) || !(Integer.parseInt(point) > 0)){
                    Toast.makeText(SendPointsActivity.this,"您赠送的积分值必须大于0且小于您所拥有的积分哦！",Toast.LENGTH_SHORT).show();
                }else if(pop_relationship == null
                        || pop_relationship.getSelectedIndex() == -1){
                    Toast.makeText(SendPointsActivity.this,"请选择赠送对象。",Toast.LENGTH_SHORT).show();
                }else {
                    int pointCount = Integer.parseInt(point);
                    String familyUserId = familyMemberList.get(pop_relationship.getSelectedIndex()).familyMemberUserId;
                    Map<String,Object> params = new HashMap<>();
                    params.put("familyMemberUserId",familyUserId);
                    params.put("pointNumber",pointCount);
                    // Hidden again in givePoint when the reply arrives.
                    showLightDialog();
                    sendPointController.sendMessage(BaseController.WHAT_SENDPOINT_GIVE,params);
                }
            }
        });

    }



    /** 选择赠送对象 pop的显示方法 **/
    private void showPop() {
        // Built once and reused, so a previous selection survives reopening and the confirm
        // listener keeps writing the chosen name into tv_sendpointto.
        if(null == pop_relationship){
            pop_relationship = new SingleWheelPopup(SendPointsActivity.this,
                    familyNameList, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    tv_sendpointto.setText(pop_relationship.getSelectedItem());
                }
            });
        }
        pop_relationship.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 0.7 brightness while the popup is up.
        ScreenUtils.setWindowBrightness(SendPointsActivity.this,0.7f);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the popup from staying open while the activity is paused.
        if(null!=pop_relationship && pop_relationship.isShowing()){
            pop_relationship.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_SENDPOINT_GIVE:
                givePoint(msg);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /** 赠送积分的回调 **/
    void givePoint(Message msg){
        hideLightDialog();
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        // Success needs both the transport flag and the server's logic flag; any other case shows
        // the server-supplied Description.
        if (result.RequestSuccess && result.LogicSuccess){
            Toast.makeText(SendPointsActivity.this,"您已成功赠送积分。",Toast.LENGTH_SHORT).show();
            // Result code 1000 tells the launching screen that points were given.
            setResult(1000);
            finishThis();
        } else {
            Toast.makeText(SendPointsActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
