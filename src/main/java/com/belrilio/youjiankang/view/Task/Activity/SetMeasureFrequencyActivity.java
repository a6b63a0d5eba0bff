/*
 * Lets the user pick a new daily target for a task and submit it: a step goal for type 1, or a
 * measurement count for types 2 and 3. onCreate reads the task's type, id, family member and
 * current target from the launching intent. initData then builds the wheel choices, and initView
 * sets the labels and click handlers. Confirming a wheel choice only updates currentRecord and the
 * label. The confirm button sends the value through the controller, whose reply returns on the
 * Handler to handleMessage. On success, a broadcast chosen by missionType carries the new target,
 * and the screen closes.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.SetMeasureFrequencyController;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMeasureFrequencyActivity extends BaseActivity implements Handler.Callback {

    SetMeasureFrequencyController setMeasureFrequencyController;

    @Bind(R.id.tv_title_left)
    TextView tv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.ll_measure_frequency)
    LinearLayout ll_measure_frequency;

    @Bind(R.id.tv_frequency)
    TextView tv_frequency;

    @Bind(R.id.tv_confirm)
    TextView tv_confirm;

    @Bind(R.id.tv_times)
    TextView tv_times;

    /**
     * Row of datas shown in the wheel. It stays 0 until the popup is first opened or a choice is
     * confirmed, and it indexes datas directly.
     */
    int currentIndex = 0;
    private List<String> datas;

    private String title;
    /* 任务Id */
    long missionId;
    /* 任务类型 */
    int missionType;
    /* 任务目标次数 */
    int originCount;
    /**
     * Target being edited: it starts as originCount and changes only when a wheel choice is
     * confirmed. Confirm compares it with originCount to decide whether anything must be sent.
     */
    int currentRecord;

    /* FamilyMemberUserId */
    String familyMemberUserId;

    /**
     * Created on the first showPop and reused afterwards, so it keeps its last position between
     * openings.
     */
    private SingleWheelPopup pop_frequency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_measure_frequency);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        missionType = intent.getIntExtra("missionType", -1);
        missionId = intent.getLongExtra("missionId",-1);
        familyMemberUserId = intent.getStringExtra("familyMemberUserId");
        originCount = intent.getIntExtra("originRecord", 0);

        // initData and initView write to the bound views, so they must run after ButterKnife.bind;
        // the controller is built last and is first used from the confirm click.
        initData();
        initView();
        setMeasureFrequencyController = new SetMeasureFrequencyController(this,new Handler(this));
    }

    private void initData() {

        currentRecord = originCount;

        datas = new ArrayList<>();
        // Type 1 offers 5000 to 30000 in steps of 500, which is 51 choices ((30000-5000)/500+1).
        // Any type other than 1, 2 or 3 leaves datas empty and the labels untouched.
        if(missionType == 1){
            for(int i = 5000;i <= 30000; i+=500){
                datas.add(""+i);
            }
            tv_times.setText("每日目标");
            tv_frequency.setText(currentRecord+"步");

        }else if(missionType == 2 || missionType == 3){

            for(int i = 1;i <= 6; i++){
                datas.add(""+i);
            }
            tv_times.setText("每日测量几次");
            tv_frequency.setText(currentRecord+"次");

        }

    }

    private void initView() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        // 设置标题
        switch (missionType){
            case 1:
                tv_title_center.setText("步行任务");
                break;
            case 2:
                tv_title_center.setText("测血压任务");
                break;
            case 3:
                tv_title_center.setText("测血糖任务");
                break;
        }

        ll_measure_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPop();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentRecord == originCount){
                    Toast.makeText(SetMeasureFrequencyActivity.this, "未作修改", Toast.LENGTH_SHORT).show();
                    finishThis();
                }else{
                    // 修改每日目标次数
                    Map<String, Object> params = new HashMap<>();
                    params.put("missionId",missionId);
                    params.put("familyMemberUserId", familyMemberUserId);
                    params.put("targetCount",currentRecord);
                    // The dialog stays up until handleSaveTargetCount hides it when the reply
                    // arrives.
                    showLightDialog();
                    setMeasureFrequencyController.sendMessage(BaseController.WHAT_CHANGE_TARGET_COUNT, params);
                }
            }
        });

    }

    private void showPop() {
        if (pop_frequency == null) {
            pop_frequency = new SingleWheelPopup(this, datas, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    // Parsing cannot fail here, because every entry in datas was built from an
                    // int.
                    currentIndex = pop_frequency.getSelectedIndex();
                    String count = datas.get(currentIndex);
                    currentRecord = Integer.parseInt(count);
                    if(missionType == 1){
                        tv_frequency.setText(count+"步");
                    }else if(missionType == 2 || missionType == 3){
                        tv_frequency.setText(count+"次");
                    }
                }
            });

            // This runs only on the first creation and finds the row that matches the current
            // target. If none matches, for example an original target of 7200 steps, currentIndex
            // keeps its old value (0 at first), so the wheel opens on 5000.
            for (String data : datas) {
                if (Integer.parseInt(data) == currentRecord) {
                    currentIndex = datas.indexOf(data);
                }
            }
        }
        pop_frequency.setSelectedItem(currentIndex);
        pop_frequency.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.7 brightness while the popup is shown.
        ScreenUtils.setWindowBrightness(this, 0.7f);
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case BaseController.WHAT_CHANGE_TARGET_COUNT:
                handleSaveTargetCount(msg);
                break;
        }

        // Returning false leaves the message unconsumed, so the Handler still passes it to its own
        // handleMessage.
        return false;
    }

    void handleSaveTargetCount(Message msg) {

        hideLightDialog();

        // The member id and target are read back from the params echoed in the reply, not from the
        // fields, so they match the request that was actually sent.
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        String familyMemberUserId = (String)objectEntity.Params.get("familyMemberUserId");
        // The value went into the map as a boxed Integer, so this cast unboxes it.
        int targetCount = (int)objectEntity.Params.get("targetCount");

        // Both RequestSuccess and LogicSuccess must hold; otherwise result.Description is shown
        // and the screen stays open for another try.
        if(result.RequestSuccess && result.LogicSuccess){
            Toast.makeText(SetMeasureFrequencyActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();

            String target = String.valueOf(targetCount);
            Intent intent = new Intent();

            // Each task type has its own broadcast action carrying the target as a string plus the
            // member id. An unknown type sends nothing, but the screen still closes.
            switch (missionType){
                case 1:{
                    intent.putExtra("target",target);
                    intent.putExtra("familyMemberUserId",familyMemberUserId);
                    intent.setAction("FILTER_STEP_TARGET_CHANGE");
                    sendCustomBroadcast(intent);
                    break;
                }
                case 2:{
                    intent.putExtra("target",target);
                    intent.putExtra("familyMemberUserId",familyMemberUserId);
                    intent.setAction("FILTER_BP_TARGET_CHANGE");
                    sendCustomBroadcast(intent);
                    break;
                }
                case 3:{
                    intent.putExtra("target",target);
                    intent.putExtra("familyMemberUserId",familyMemberUserId);
                    intent.setAction("FILTER_BS_TARGET_CHANGE");
                    sendCustomBroadcast(intent);
                    break;
                }
            }

            finishThis();

        }else{
            Toast.makeText(SetMeasureFrequencyActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

}
