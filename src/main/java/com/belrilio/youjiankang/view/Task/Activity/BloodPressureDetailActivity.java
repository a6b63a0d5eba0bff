/*
 * Shows one family member's blood pressure records for a mission in two switchable fragments (a
 * single-day view and a trend view), and lets the user toggle the mission's active state, change
 * its target, record a new measurement or send a reminder. onCreate reads the intent extras,
 * builds and shows the first fragment, then sends one batched request for the record list and the
 * mission info. Controller replies return through handleMessage. Records accumulate in the shared
 * bloodPressureRecordInfoList, which is replaced, appended to or prepended to depending on the
 * reply's recordDirection, and is also updated by the record and target-change broadcasts.
 * isGetAllData marks replies that belong to the initial batch.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.BloodPressureDetailController;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.domain.remote.MissionInfo;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Task.Fragment.BloodPressureSingleNewFragment;
import com.belrilio.youjiankang.view.Task.Fragment.BloodPressureTrendFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BloodPressureDetailActivity extends BaseActivity implements  Handler.Callback,
        BloodPressureSingleNewFragment.BloodPressureSingleHandler, BloodPressureTrendFragment.BloodPressureTrendHandler {

    /**
     * Value of the "from" extra. When it is set and the mission info reports an inactive mission,
     * handleGetMissionInfo immediately requests activation.
     */
    public final static int FROM_CHECK_GUIDE = 1;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.rg_bloodpressure)
    RadioGroup rg_bloodPressure;

    @Bind(R.id.rb_bloodpressure_left)
    RadioButton rb_bloodPressure_left;

    @Bind(R.id.rb_bloodpressure_right)
    RadioButton rb_bloodPressure_right;

    FragmentManager fragmentManager;
    BloodPressureSingleNewFragment bloodPressureSingleFragment;
    BloodPressureTrendFragment bloodPressureTrendFragment;
    public String familyMemberUserId;
    public long missionId;
    /**
     * -1 means no specific record was requested. It stays -1 when the intent has no "recordId", in
     * which case currentDay starts as today and list replies are handled as direction -1.
     */
    public long missionBloodPressureRecordId = -1;
    private BloodPressureDetailController bloodPressureDetailController;
    /**
     * Holds every loaded record. Directions -1 and 0 replace it, 1 appends, 2 inserts at the
     * front, and a new-record broadcast appends one entry.
     */
    public List<BloodPressureRecordInfo> bloodPressureRecordInfoList;

    /**
     * A yyyy-MM-dd day used to pick the records passed to the single-day fragment.
     */
    public String currentDay;
    public int currentTarget;
    /**
     * 0 means inactive; any other value means active. It is set from the mission info and from a
     * successful status change.
     */
    public int isMissionActivity = 0;
    List<Fragment> fragments;
    private int from;

    /**
     * 1 for the user's own records, 2 for another family member; it stays 0 if judgeUserId returns
     * neither.
     */
    public int userFlag;


    public String todayDate;

    /**
     * True from the start of the initial batch until its endRequest. While true, list and
     * mission-info replies are also forwarded to initBatchRequest, and the batch listener hides
     * the dialog.
     */
    private boolean isGetAllData;
    //首次加载使用的批量请求
    BatchRequest initBatchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodpressure_detail);
        ButterKnife.bind(this);

        // A Handler built without a Looper uses this thread's Looper, so controller replies reach
        // handleMessage on the UI thread.
        bloodPressureDetailController = new BloodPressureDetailController(this, new Handler(this));
        fragmentManager = getSupportFragmentManager();
        bloodPressureRecordInfoList = new ArrayList<>();
        todayDate = getTodayString();
        // These actions are the ones handled in onReceiveBroadcast.
        String[] actions = new String[2];
        actions[0] = "FILTER_BLOOD_PRESSURE_RECORD";
        actions[1] = "FILTER_BP_TARGET_CHANGE";
        registerCustomReceiver(actions);
        // Order matters: requestData needs familyMemberUserId and missionId from initParamData,
        // and loadFragment needs the fragments list created in initView.
        initParamData();
        initView();
        loadFragment(0);
        requestData();
    }

    /**
     * 获取当前系统日期（format：yyyy-MM-dd）
     *
     * @return对应的字符串
     */
    String getTodayString() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(currentDate);
    }

    private void requestData(){
        // The batch shows the dialog before its requests and hides it once the batch ends,
        // clearing isGetAllData at the same time.
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showLightDialog();
            }

            @Override
            public void endRequest() {
                isGetAllData = false;
                hideLightDialog();
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        // Direction 0 asks for records around the given id. When the id is -1, handleGetRecordList
        // changes the direction to -1.
        params.put("missionBloodPressureRecordId", missionBloodPressureRecordId);
        params.put("recordDirection", 0);
        initBatchRequest.pushRequest(bloodPressureDetailController, BaseController.WHAT_BLOODPRESSURE_GETBLOODRECORDLIST, params);

        Map<String, Object> params1 = new HashMap<>();
        params1.put("missionId", missionId);
        initBatchRequest.pushRequest(bloodPressureDetailController, BaseController.WHAT_TASK_GETMISSIONINFO, params1);
        // Set before request() so that replies arriving during the batch are forwarded to
        // initBatchRequest in handleMessage.
        isGetAllData = true;
        initBatchRequest.request();
    }


    private void loadFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides every fragment except index and shows index, adding it to fm_container on first
        // use, all in one commit. For example, loadFragment(1) hides the single-day fragment and
        // adds or shows the trend fragment.
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index) {
                fragmentTransaction.hide(fragments.get(i));
                continue;
            }

            if (!fragments.get(index).isAdded()) {
                fragmentTransaction.add(R.id.fm_container, fragments.get(index)).show(fragments.get(index));
            } else {
                fragmentTransaction.show(fragments.get(index));
            }
        }
        fragmentTransaction.commit();
    }

    private void initView() {
        fragments = new ArrayList<>();
        bloodPressureSingleFragment = new BloodPressureSingleNewFragment();
        bloodPressureTrendFragment = new BloodPressureTrendFragment();
        fragments.add(bloodPressureSingleFragment);
        fragments.add(bloodPressureTrendFragment);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });

        // The left button maps to index 0 (single-day) and the right button to index 1 (trend).
        rg_bloodPressure.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_bloodpressure_left:
                        loadFragment(0);
                        break;
                    case R.id.rb_bloodpressure_right:
                        loadFragment(1);
                        break;
                }
            }
        });
    }


    private void initParamData() {
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        // missionId falls back to -1 when the extra is absent.
        missionId = getIntent().getLongExtra("missionId", -1);
        // When a record id is given, currentDay stays null until the list reply sets it through
        // getCurrentDay.
        if (getIntent().hasExtra("recordId"))
            missionBloodPressureRecordId = getIntent().getLongExtra("recordId", -1);
        else
            this.currentDay = getTodayString();
        if (getIntent().hasExtra("from"))
            this.from = getIntent().getIntExtra("from", -1);
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF) {
            userFlag = 1;
        }
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_OTHERMEMBER) {
            userFlag = 2;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies to the initial batch are forwarded to initBatchRequest while isGetAllData is
        // set, then handled the same way as later single requests.
        switch (msg.what) {
            case BaseController.WHAT_BLOODPRESSURE_GETBLOODRECORDLIST:
                if (isGetAllData)
                    initBatchRequest.pushResponse(msg);
                handleGetRecordList(msg);
                break;
            case BaseController.WHAT_TASK_CHANGEACTIVESTATUS:
                handleChangeActiveStatus(msg);
                break;
            case BaseController.WHAT_TASK_GETMISSIONINFO:
                if (isGetAllData)
                    initBatchRequest.pushResponse(msg);
                handleGetMissionInfo(msg);
                break;
            case BaseController.WHAT_HOME_DING:
                handleDing(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * 处理叮咛的结果
     *
     * @param msg
     */
    private void handleDing(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            showShortToast("叮咛成功！");
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleChangeActiveStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // isActive is read back from the request params, so it is the toggled value that
            // SwitchStatus asked for.
            isMissionActivity = (int) messageObject.Params.get("isActive");
            // An inactive mission disables the radio group and both buttons, which locks the view
            // on its current fragment.
            if (isMissionActivity == 0) {
                rg_bloodPressure.setEnabled(false);
                rb_bloodPressure_left.setFocusable(false);
                rb_bloodPressure_left.setClickable(false);
                rb_bloodPressure_right.setFocusable(false);
                rb_bloodPressure_right.setClickable(false);
            } else {
                rg_bloodPressure.setEnabled(true);
                rb_bloodPressure_left.setFocusable(true);
                rb_bloodPressure_left.setClickable(true);
                rb_bloodPressure_right.setFocusable(true);
                rb_bloodPressure_right.setClickable(true);
            }

            // Tells other screens that a type-2 task changed its active state to the new value.
            Intent intent = new Intent("FILTER_TASK_STATUS_CHANGE");
            intent.putExtra("type", 2);
            intent.putExtra("isActive", isMissionActivity);
            this.sendCustomBroadcast(intent);
            bindActiveStatusView(isMissionActivity);
        } else {
            showShortToast(result.Description);
        }
    }


    private void handleGetMissionInfo(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            MissionInfo missionInfo = (MissionInfo) result.Data;
            currentTarget = missionInfo.targetCount;
            isMissionActivity = missionInfo.isActive;
            if (isMissionActivity == 0) {
                rg_bloodPressure.setEnabled(false);
                rb_bloodPressure_left.setFocusable(false);
                rb_bloodPressure_left.setClickable(false);
                rb_bloodPressure_right.setFocusable(false);
                rb_bloodPressure_right.setClickable(false);
            } else {
                rg_bloodPressure.setEnabled(true);
                rb_bloodPressure_left.setFocusable(true);
                rb_bloodPressure_left.setClickable(true);
                rb_bloodPressure_right.setFocusable(true);
                rb_bloodPressure_right.setClickable(true);
            }
            // When opened from the check guide with an inactive mission, this asks for activation
            // instead of binding the status. The status view is then bound by
            // handleChangeActiveStatus once the reply arrives.
            if (from == FROM_CHECK_GUIDE && isMissionActivity == 0) {
                SwitchStatus();
            } else {
                bindActiveStatusView(isMissionActivity);
            }
        } else {
            showShortToast(result.Description);
        }
        // Runs whether the request succeeded or failed, but only when no specific record was
        // requested.
        if (missionBloodPressureRecordId == -1)
            bloodPressureSingleFragment.bindTarget();
    }

    private void bindActiveStatusView(int activeStatus) {
        bloodPressureSingleFragment.bindStatus(activeStatus);
        bloodPressureTrendFragment.toggleView(activeStatus);
    }

    void handleGetRecordList(Message msg) {
        // During the initial batch the dialog is left to the batch's endRequest.
        if (!isGetAllData)
            hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        List<BloodPressureRecordInfo> bloodPressureRecordInfoList = null;
        // The id and direction come back from the request params and are unboxed with casts that
        // match the long and int values put in requestData and sendGetListRequest.
        long currentMissionBloodPressureRecordId = (long) messageObject.Params.get("missionBloodPressureRecordId");
        int recordDirection = (int) messageObject.Params.get("recordDirection");
        // Without a record id, the reply is treated as a full reload filtered by currentDay. For
        // example, the initial request with no "recordId" sends direction 0, which becomes -1
        // here.
        if (currentMissionBloodPressureRecordId == -1)
            recordDirection = -1;

        if (result.RequestSuccess && result.LogicSuccess) {
            bloodPressureRecordInfoList = (List<BloodPressureRecordInfo>) result.Data;
        } else {
            showShortToast(result.Description);
        }
        // On failure the list passed on is null. Directions -1 and 0 then still clear the stored
        // records, while 1 and 2 leave them unchanged.
        handleDataList(currentMissionBloodPressureRecordId, recordDirection, bloodPressureRecordInfoList);
    }

    private void handleDataList(long currentMissionBloodPressureRecordId, int recordDirection, List<BloodPressureRecordInfo> bloodPressureRecordInfoList) {
        // The trend fragment is notified only if it has been added. Directions 1 and 2 also skip
        // notification when the page is empty.
        switch (recordDirection) {
            case -1: {//未指定记录时重新读取
                this.bloodPressureRecordInfoList.clear();
                if (bloodPressureRecordInfoList != null && bloodPressureRecordInfoList.size() > 0) {
                    this.bloodPressureRecordInfoList.addAll(bloodPressureRecordInfoList);
                }
                bloodPressureSingleFragment.notifyData(recordDirection, getCurrentDateData(currentDay));
                if (bloodPressureTrendFragment.isAdded()) {
                    bloodPressureTrendFragment.notifyData(recordDirection);
                }
            }
            break;
            case 0: {//按指定记录重新读取
                this.bloodPressureRecordInfoList.clear();
                if (bloodPressureRecordInfoList != null && bloodPressureRecordInfoList.size() > 0) {
                    this.bloodPressureRecordInfoList.addAll(bloodPressureRecordInfoList);
                }

                // Finds the day of the record matching the field missionBloodPressureRecordId. If
                // no record matches, currentDay becomes empty and the single-day fragment receives
                // an empty list.
                currentDay = getCurrentDay();

                bloodPressureSingleFragment.notifyData(recordDirection, getCurrentDateData(currentDay));

                if (bloodPressureTrendFragment.isAdded()) {
                    bloodPressureTrendFragment.notifyData(recordDirection);
                }
            }
            break;
            case 1: {//向后翻页
                if (bloodPressureRecordInfoList != null && bloodPressureRecordInfoList.size() > 0) {
                    this.bloodPressureRecordInfoList.addAll(bloodPressureRecordInfoList);
                    if (bloodPressureTrendFragment.isAdded()) {
                        bloodPressureTrendFragment.notifyData(recordDirection);
                    }
                }
            }
            break;
            case 2: {//向前翻页，插入到列表开头
                if (bloodPressureRecordInfoList != null && bloodPressureRecordInfoList.size() > 0) {
                    this.bloodPressureRecordInfoList.addAll(0, bloodPressureRecordInfoList);
                    if (bloodPressureTrendFragment.isAdded()) {
                        bloodPressureTrendFragment.notifyData(recordDirection);
                    }
                }
            }
            break;
        }

    }

    /**
     * Keeps records whose createTime contains Date. A yyyy-MM-dd day therefore matches every
     * record stamped on that day in yyyy-MM-dd HH:mm form, and a blank Date yields an empty list.
     */
    private List<BloodPressureRecordInfo> getCurrentDateData(String Date) {
        List<BloodPressureRecordInfo> bloodPressureInfoList = new ArrayList<>();
        for (BloodPressureRecordInfo bloodPressureRecordInfo : this.bloodPressureRecordInfoList) {
            if (!StringUtil.isTrimEmpty(Date)
                    && bloodPressureRecordInfo.createTime.contains(Date)) {
                bloodPressureInfoList.add(bloodPressureRecordInfo);
            }
        }
        return bloodPressureInfoList;
    }

    private String getCurrentDay() {
        String resultDate = "";
        for (BloodPressureRecordInfo bloodPressureRecordInfo : this.bloodPressureRecordInfoList) {
            if (bloodPressureRecordInfo.missionBloodPressureRecordId
                    == missionBloodPressureRecordId) {
                // The first ten characters are the yyyy-MM-dd part of a createTime written in
                // yyyy-MM-dd HH:mm form.
                resultDate = bloodPressureRecordInfo.createTime.substring(0, 10);
                break;
            }
        }
        return resultDate;
    }

    public void SetTarget() {
        Intent intent = new Intent(this, SetMeasureFrequencyActivity.class);
        // Passes the current target as "originRecord", alongside the mission and member ids.
        intent.putExtra("missionType", 2);
        intent.putExtra("missionId", missionId);
        intent.putExtra("familyMemberUserId", familyMemberUserId);
        intent.putExtra("originRecord", currentTarget);
        startActivity(intent);
    }

    public void RecordNewData() {
        Intent intent = new Intent(this, BloodPressureMeasureActivity.class);
        startActivity(intent);
    }

    /**
     * This is a single request outside the batch, so isGetAllData is false and handleGetRecordList
     * hides the dialog itself.
     */
    public void sendGetListRequest(long missionBloodPressureRecordId, int direction) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodPressureRecordId", missionBloodPressureRecordId);
        params.put("recordDirection", direction);
        bloodPressureDetailController.sendMessage(BaseController.WHAT_BLOODPRESSURE_GETBLOODRECORDLIST, params);
    }

    public void SwitchStatus() {
        Map<String, Object> params = new HashMap<>();
        // Requests the opposite state: 0 becomes 1, and any non-zero value becomes 0.
        params.put("isActive", isMissionActivity == 0 ? 1 : 0);
        params.put("missionId", missionId);
        params.put("familyMemberUserId", familyMemberUserId);
        showLightDialog();
        bloodPressureDetailController.sendMessage(BaseController.WHAT_TASK_CHANGEACTIVESTATUS, params);
    }

    /**
     * Each of the fragment handler callbacks below delegates to the matching activity method.
     */
    @Override
    public void changeStatus() {
        SwitchStatus();
    }

    @Override
    public void setTarget() {
        SetTarget();
    }

    @Override
    public void recordNewData() {
        RecordNewData();
    }

    @Override
    public void ding() {
        DingOthers();
    }

    private void DingOthers() {
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        showLightDialog();
        bloodPressureDetailController.sendMessage(BaseController.WHAT_HOME_DING, params);
    }

    /**
     * Uses the same yyyy-MM-dd HH:mm form as stored records, so locally added records match the
     * day filters in getCurrentDateData and the target-change loop.
     */
    public String getCurrentTime() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        return dateFormat.format(currentDate);
    }


    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        switch (intent.getAction()) {
            case "FILTER_BLOOD_PRESSURE_RECORD": {
                BloodPressureRecordInfo newRecordInfo = new BloodPressureRecordInfo();
                // Missing extras default to 0 for the values and -1 for the record id.
                newRecordInfo.sbpvalue = intent.getIntExtra("SBPValue", 0);
                newRecordInfo.dbpvalue = intent.getIntExtra("DBPValue", 0);
                newRecordInfo.missionBloodPressureRecordId = intent.getLongExtra("missionBloodPressureRecordId", -1);
                // The record is stamped with local time because the broadcast carries no time.
                newRecordInfo.createTime = getCurrentTime();

                // The single-day fragment receives the record directly; the shared list is then
                // appended and the trend fragment refreshed with direction -1.
                bloodPressureSingleFragment.addNewMeasureData(newRecordInfo);

                bloodPressureRecordInfoList.add(newRecordInfo);

                if (bloodPressureTrendFragment.isAdded()) {
                    bloodPressureTrendFragment.notifyData(-1);
                }
            }
            break;
            case "FILTER_BP_TARGET_CHANGE": {
                String target = intent.getStringExtra("target");
                // Integer.parseInt throws NumberFormatException if the "target" extra is absent or
                // not numeric.
                currentTarget = Integer.parseInt(target);
                // Only records whose createTime contains today's date take the new target; earlier
                // days keep their targetCount.
                for (BloodPressureRecordInfo bloodPressureRecordInfo : bloodPressureRecordInfoList) {
                    if (bloodPressureRecordInfo.createTime != null && bloodPressureRecordInfo.createTime.contains(todayDate)) {
                        bloodPressureRecordInfo.targetCount = currentTarget;
                    }
                }
                bloodPressureSingleFragment.bindTarget();
            }
            break;
        }
    }

    @Override
    public void loadMore(long missionBloodPressureRecordId, int direction) {
        sendGetListRequest(missionBloodPressureRecordId, direction);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


}
