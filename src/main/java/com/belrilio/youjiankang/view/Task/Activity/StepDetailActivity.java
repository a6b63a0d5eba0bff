/*
 * Shows a walking-step mission for one family member as two switchable fragments, a single-day
 * view and a trend view, built from the stepInfoList and currentIndex fields. onCreate reads the
 * intent extras, builds the fragments and asks the controller for mission info; each controller
 * reply comes back through handleMessage, which routes it by its what code. The mission-info reply
 * sets the active flag and the target, then requests the step list, whose reply handleDataList
 * merges into stepInfoList before notifying the fragments. The fragments call back through the
 * handler interfaces to toggle the mission, set its frequency or page in more records.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.StepDetailController;
import com.belrilio.youjiankang.domain.remote.MissionInfo;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.view.Task.Fragment.StepSingleNewFragment;
import com.belrilio.youjiankang.view.Task.Fragment.StepTrendFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 步行详情
 */
public class StepDetailActivity extends BaseActivity implements Handler.Callback, StepSingleNewFragment.StepSingleHandler, StepTrendFragment.StepTrendHandler {
    public static final int REQUEST_CODE_SET_TARGET = 1000;
    /**
     * Value of the "from" extra that makes an inactive mission get switched on automatically once
     * its info has loaded.
     */
    public static final int FROM_CHECK_GUIDE = 1;
    @Bind(R.id.rg_step)
    RadioGroup rg_step;
    @Bind(R.id.rb_step_left)
    RadioButton rb_step_left;
    @Bind(R.id.rb_step_right)
    RadioButton rb_step_right;
    /**
     * Stays 0 when the intent has no "from" extra, so only FROM_CHECK_GUIDE callers trigger the
     * automatic switch.
     */
    private int from;


    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    StepSingleNewFragment stepSingleFragment;
    StepTrendFragment stepTrendFragment;
    /**
     * Index 0 is the single-day fragment and index 1 the trend fragment; loadFragment and the
     * radio listener rely on this order.
     */
    List<Fragment> fragments;
    FragmentManager fragmentManager;
    StepDetailController stepDetailController;

    public String familyMemberUserId;
    /**
     * Date the caller wants selected; when null, the first list request carries no date and its
     * reply is handled as direction -1.
     */
    public String recordDate = null;
    /**
     * Daily step target from the mission, 5000 when mission info fails, and replaced by the target
     * broadcast; it fills today's placeholder and goes to SetMeasureFrequencyActivity as
     * originRecord.
     */
    public int currentTarget;
    /**
     * Today's date as yyyy-MM-dd; records count as today only by exact string equality with it.
     */
    public String todayString;
    public long missionId;
    /**
     * 1 until mission info arrives; 0 means inactive, which disables the tab radio buttons.
     */
    public int isMissionActivity = 1;
    /**
     * Merged record list built by handleDataList; it is cleared and appended to in place and never
     * reassigned.
     */
    public List<StepInfo> stepInfoList = new ArrayList<>();
    /**
     * Placeholder for today, added when a reply holds no record dated today; the reference is kept
     * so a later direction 1 page that contains today can remove it.
     */
    public StepInfo todayNullData;
    /**
     * Position in stepInfoList selected by handleDataList after each list reply.
     */
    public int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_detail);
        ButterKnife.bind(this);
        // Handler(this) delivers replies to handleMessage on the thread running onCreate, the main
        // thread, so the reply handlers can touch views.
        stepDetailController = new StepDetailController(this, new Handler(this));

        fragmentManager = getSupportFragmentManager();

        // Computed before any reply can arrive, since handleDataList and judgeContainToday compare
        // against it.
        todayString = getTodayString();

        // Intent extras must be read before requestData, which sends missionId.
        initData();

        // initView builds the fragments list that loadFragment(0) needs; the single-day tab is
        // shown first.
        initView();
        loadFragment(0);

        registerCustomReceiver(new String[]{"FILTER_STEP_TARGET_CHANGE"});
        // Requested last so that replies find the fragments already created.
        requestData();
    }


    /**
     * The result is the device's current day in its default time zone.
     */
    String getTodayString() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(currentDate);
        return today;
    }

    private void initView() {
        fragments = new ArrayList<Fragment>();
        stepSingleFragment = new StepSingleNewFragment();
        stepTrendFragment = new StepTrendFragment();
        fragments.add(stepSingleFragment);
        fragments.add(stepTrendFragment);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        rg_step.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_step_left:
                        loadFragment(0);
                        stepSingleFragment.scrollTo();
                        break;
                    case R.id.rb_step_right:
                        // On the first switch the trend fragment is added in this same commit, so
                        // scrollTo is called only when it was already added.
                        if (!stepTrendFragment.isAdded()) {
                            loadFragment(1);
                        } else {
                            loadFragment(1);
                            stepTrendFragment.scrollTo();
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        // -1 when the extra is missing.
        missionId = getIntent().getLongExtra("missionId", -1);
        if (getIntent().hasExtra("recordDate")) {
            recordDate = getIntent().getStringExtra("recordDate");
        }
        if (getIntent().hasExtra("from"))
            from = getIntent().getIntExtra("from", -1);
    }

    private void requestData() {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        stepDetailController.sendMessage(BaseController.WHAT_TASK_GETMISSIONINFO, params);
    }

    /**
     * Shows the fragment at fragmentNum and hides every other one in one transaction; a fragment
     * is added to fm_container the first time it is shown and only shown after that. Example:
     * loadFragment(1) while only index 0 is added hides 0, then adds and shows 1.
     */
    private void loadFragment(int fragmentNum) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != fragmentNum) {
                fragmentTransaction.hide(fragments.get(i));
            } else {
                if (!fragments.get(fragmentNum).isAdded()) {
                    fragmentTransaction.add(R.id.fm_container, fragments.get(fragmentNum)).show(fragments.get(fragmentNum));
                } else {
                    fragmentTransaction.show(fragments.get(fragmentNum));
                }
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler also run its own handleMessage after this callback.
        switch (msg.what) {
            case BaseController.WHAT_TASK_GETMISSIONINFO:
                handleGetMissionInfo(msg);
                break;
            case BaseController.WHAT_STEP_GETSTEPLIST:
                handleGetRecordList(msg);
                break;
            case BaseController.WHAT_TASK_CHANGEACTIVESTATUS:
                handleChangeActiveStatus(msg);
                break;
        }
        return false;
    }

    /**
     * Reply to SwitchStatus. On success the new state comes from the isActive entry of the
     * message's Params map rather than from the reply data, then tab clickability, a
     * FILTER_TASK_STATUS_CHANGE broadcast with type 1 and both fragments are updated. On failure
     * only a toast shows, and isMissionActivity keeps its old value.
     */
    private void handleChangeActiveStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            isMissionActivity = (int) messageObjectEntity.Params.get("isActive");
            if (isMissionActivity == 0) {
                rg_step.setEnabled(false);
                rb_step_left.setFocusable(false);
                rb_step_left.setClickable(false);
                rb_step_right.setFocusable(false);
                rb_step_right.setClickable(false);
            } else {
                rg_step.setEnabled(true);
                rb_step_left.setFocusable(true);
                rb_step_left.setClickable(true);
                rb_step_right.setFocusable(true);
                rb_step_right.setClickable(true);
            }

            Intent intent = new Intent("FILTER_TASK_STATUS_CHANGE");
            intent.putExtra("type", 1);
            intent.putExtra("isActive", isMissionActivity);
            sendCustomBroadcast(intent);

            bindActiveStatusView(isMissionActivity);
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the opposite of the current state: 0 becomes 1, and any other value, such as 1,
     * becomes 0. isMissionActivity changes only when the reply succeeds.
     */
    public void SwitchStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("isActive", isMissionActivity == 0 ? 1 : 0);
        params.put("missionId", missionId);
        params.put("familyMemberUserId", familyMemberUserId);
        showLightDialog();
        stepDetailController.sendMessage(BaseController.WHAT_TASK_CHANGEACTIVESTATUS, params);
    }


    /**
     * Sends missionType 1 and the current target as originRecord to the frequency screen.
     */
    public void SetFrequency() {
        Intent intent = new Intent(this, SetMeasureFrequencyActivity.class);
        intent.putExtra("missionType", 1);
        intent.putExtra("missionId", missionId);
        intent.putExtra("familyMemberUserId", familyMemberUserId);
        intent.putExtra("originRecord", currentTarget);
        startActivity(intent);
    }

    /**
     * Reply to requestData. The loading dialog stays up here; handleGetRecordList hides it after
     * the step-list request that ends this method on both success and failure.
     */
    private void handleGetMissionInfo(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            MissionInfo missionInfo = (MissionInfo) result.Data;
            isMissionActivity = missionInfo.isActive;
            currentTarget = missionInfo.targetCount;
            if (isMissionActivity == 0) {
                rg_step.setEnabled(false);
                rb_step_left.setFocusable(false);
                rb_step_left.setClickable(false);
                rb_step_right.setFocusable(false);
                rb_step_right.setClickable(false);
            } else {
                rg_step.setEnabled(true);
                rb_step_left.setFocusable(true);
                rb_step_left.setClickable(true);
                rb_step_right.setFocusable(true);
                rb_step_right.setClickable(true);
            }

            // When opened with FROM_CHECK_GUIDE on an inactive mission, the mission is switched on
            // instead, and the fragments get their status from handleChangeActiveStatus once that
            // reply succeeds.
            if (from == FROM_CHECK_GUIDE && isMissionActivity == 0)
                SwitchStatus();
            else
                bindActiveStatusView(isMissionActivity);
        } else {
            // Fallback target used for today's placeholder when mission info cannot be loaded.
            currentTarget = 5000;
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // With a null recordDate the request carries no date, so its reply is treated as direction
        // -1; otherwise it is handled as direction 0 and selects that date.
        sendGetListRequest(recordDate, 0);
    }

    private void bindActiveStatusView(int status) {
        stepSingleFragment.setStatus(status);
        stepTrendFragment.toggleView(status);
    }

    /**
     * 处理 获取连续记录
     */
    void handleGetRecordList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // Direction stays -1 unless the message carries a recordDate, matching sendGetListRequest,
        // which adds both keys only together.
        String recordDate = null;
        int recordDirection = -1;
        if (messageObjectEntity.Params.containsKey("recordDate")) {
            recordDate = (String) messageObjectEntity.Params.get("recordDate");
            if (messageObjectEntity.Params.containsKey("recordDirection"))
                recordDirection = (int) messageObjectEntity.Params.get("recordDirection");
        }
        // On failure newData stays null, yet handleDataList still runs, so directions -1 and 0
        // leave only today's placeholder in the list.
        List<StepInfo> newData = null;
        if (result.RequestSuccess && result.LogicSuccess) {
            newData = (List<StepInfo>) result.Data;
        } else {
            showShortToast(result.Description);
        }
        handleDataList(recordDate, recordDirection, newData);
    }

    /**
     * 处理数据
     */
    private void handleDataList(String recordDate, int recordDirection, List<StepInfo> newData) {
        // Directions -1 and 0 replace the list, 1 appends at the end and 2 inserts at the front;
        // any other value changes nothing.
        switch (recordDirection) {
            case -1:
                stepInfoList.clear();
                if (newData != null && newData.size() > 0) {
                    stepInfoList.addAll(newData);
                    if (!judgeContainToday(newData)) {
                        todayNullData = new StepInfo();
                        todayNullData.targetStepCount = currentTarget;
                        todayNullData.recordDate = todayString;
                        stepInfoList.add(todayNullData);
                    }
                } else {
                    todayNullData = new StepInfo();
                    todayNullData.targetStepCount = currentTarget;
                    todayNullData.recordDate = todayString;
                    stepInfoList.add(todayNullData);
                }
                // A full load selects the last entry: five records without today plus the
                // placeholder give size 6 and currentIndex 5.
                currentIndex = stepInfoList.size() - 1;

                stepSingleFragment.notifyData();

                // The trend fragment is notified only once it has been added to the manager.
                if (stepTrendFragment.isAdded())
                    stepTrendFragment.notifyData();
                break;
            case 0:
                stepInfoList.clear();
                if (newData != null && newData.size() > 0) {
                    stepInfoList.addAll(newData);
                    if (!judgeContainToday(newData)) {
                        todayNullData = new StepInfo();
                        todayNullData.targetStepCount = currentTarget;
                        todayNullData.recordDate = todayString;
                        stepInfoList.add(todayNullData);
                    }
                } else {
                    todayNullData = new StepInfo();
                    todayNullData.targetStepCount = currentTarget;
                    todayNullData.recordDate = todayString;
                    stepInfoList.add(todayNullData);
                }

                // With a single entry, index 0 is the only choice; otherwise the requested date is
                // looked up, falling back to 0.
                if (stepInfoList.size() == 1)
                    currentIndex = 0;
                else
                    currentIndex = getRecordIndex(recordDate);
                stepSingleFragment.notifyData();

                if (stepTrendFragment.isAdded())
                    stepTrendFragment.notifyData();
                break;
            case 1:
                if (newData != null && newData.size() > 0) {
                    // With no placeholder pending, the page is simply appended.
                    if (todayNullData == null) {
                        stepInfoList.addAll(newData);
                    } else {
                        //判断newData 是否包含今天
                        if (judgeContainToday(newData)) {
                            // The real record for today replaces the placeholder, which is dropped
                            // before the page is appended.
                            stepInfoList.remove(todayNullData);
                            todayNullData = null;
                            stepInfoList.addAll(newData);
                        } else {
                            // Inserting before the last slot keeps the placeholder at the end:
                            // with [a, b, placeholder] and page [c, d], position is 2 and the list
                            // becomes [a, b, c, d, placeholder].
                            int position = stepInfoList.size() - 1;
                            stepInfoList.addAll(position, newData);
                        }
                    }
                }

                if (stepInfoList.size() == 1)
                    currentIndex = 0;
                else
                    currentIndex = getRecordIndex(recordDate);
                stepSingleFragment.notifyData();

                if (stepTrendFragment.isAdded())
                    stepTrendFragment.notifyData();
                break;
            case 2:
                // The new records go ahead of the existing ones in the order received.
                if (newData != null && newData.size() > 0)
                    stepInfoList.addAll(0, newData);

                if (stepInfoList.size() == 1)
                    currentIndex = 0;
                else
                    currentIndex = getRecordIndex(recordDate);
                stepSingleFragment.notifyData();

                if (stepTrendFragment.isAdded())
                    stepTrendFragment.notifyData();
                break;
        }
    }

    /**
     * Returns 0 when recordDate is null or not found. Every entry, the last included, can be matched.
     */
    private int getRecordIndex(String recordDate) {
        int index = 0;
        if (recordDate == null)
            return index;
        if (stepInfoList != null && stepInfoList.size() > 0) {
            for (int i = 0; i < stepInfoList.size(); i++) {
                if (recordDate.equals(stepInfoList.get(i).recordDate)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * True when any entry's recordDate equals todayString; null or empty input gives false.
     */
    private boolean judgeContainToday(List<StepInfo> newData) {
        boolean result = false;
        if (newData != null && newData.size() > 0)
            for (StepInfo stepInfo : newData) {
                if (todayString.equals(stepInfo.recordDate)) {
                    result = true;
                    break;
                }
            }
        return result;
    }

    /**
     * Parses srcString as yyyy-MM-dd and formats it back in the same pattern, so single-digit
     * month or day parts come back zero-padded.
     */
    public String formatDateString(String srcString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(srcString);
        } catch (Exception e) {

        }
        return sdf.format(date);
    }

    /**
     * 发送获取连续记录请求
     */
    public void sendGetListRequest(String recordDate, int recordDirection) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        if (recordDate != null) {
            params.put("recordDate", recordDate);
            params.put("recordDirection", recordDirection);
        }
        stepDetailController.sendMessage(BaseController.WHAT_STEP_GETSTEPLIST, params);
    }

    @Override
    public void changeStatus() {
        SwitchStatus();
    }

    @Override
    public void setFrequency() {
        SetFrequency();
    }

    @Override
    public void stepSingleLoadMore(String recordDate, int direction) {
        sendGetListRequest(recordDate, direction);
    }

    @Override
    public void stepTrendLoadMore(String recordDate, int direction) {
        sendGetListRequest(recordDate, direction);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        switch (action) {
            case "FILTER_STEP_TARGET_CHANGE":
                String target = intent.getStringExtra("target");
                // The target extra must be a decimal integer string; Integer.parseInt throws on
                // anything else, including null.
                currentTarget = Integer.parseInt(target);
                // Only entries dated today, whether a real record or the placeholder, take the new
                // target.
                for (StepInfo stepInfo : stepInfoList) {
                    if (stepInfo.recordDate.equals(todayString)) {
                        stepInfo.targetStepCount = currentTarget;
                    }
                }
                stepSingleFragment.notifyTargetChanged(target);
                if (stepTrendFragment.isAdded())
                    stepTrendFragment.notifyTargetChanged();
                break;
        }
    }
}
