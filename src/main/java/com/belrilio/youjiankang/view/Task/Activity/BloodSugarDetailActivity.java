/*
 * Shows one family member's blood-sugar mission in two tabbed fragments: one lists a single day's
 * records and the other shows trends per measurement type. The fragments are fed from record lists
 * held here. On create the activity reads the intent, builds the fragments and batches five
 * controller requests. Their replies come back through handleMessage and fill the shared origin
 * lists before the fragments are told to refresh. Fragment actions such as paging, toggling the
 * mission, setting a target, recording or dinging call back into this activity. Broadcasts for a
 * new record or a changed target update the same lists in place.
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
import com.belrilio.youjiankang.controller.BloodSugarDetailController;
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.domain.remote.MissionInfo;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Task.Fragment.BloodSugarSingleNewFragment;
import com.belrilio.youjiankang.view.Task.Fragment.BloodSugarTrendFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both fragments' handler interfaces, so actions taken inside either fragment are
 * routed to this activity's request methods.
 */
public class BloodSugarDetailActivity extends BaseActivity implements Handler.Callback, BloodSugarSingleNewFragment.BloodSugarSingleHandler, BloodSugarTrendFragment.BloodSugarTrendHandler {

    BloodSugarDetailController bloodSugarDetailController;
    FragmentManager fragmentManager;
    BloodSugarSingleNewFragment bloodSugarSingleFragment;
    BloodSugarTrendFragment bloodSugarTrendFragment;
    List<Fragment> fragments;
    @Bind(R.id.rg_bloodsugar)
    RadioGroup rg_bloodSugar;
    @Bind(R.id.rb_bloodsugar_left)
    RadioButton rb_bloodSugar_left;
    @Bind(R.id.rb_bloodsugar_right)
    RadioButton rb_bloodSugar_right;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    public String familyMemberUserId;
    /**
     * Holds every record for the single-day view. handleRecordList replaces it, and the record
     * broadcast appends to it.
     */
    public List<BloodSugarRecordInfo> originRecordList;
    /**
     * These three lists feed the trend view by type: 0 for the EMPTY request, 3 for 2HOUR and 4
     * for RANDOM, the same codes handleTypeRecordList switches on.
     */
    public List<BloodSugarRecordInfo> originEmptyRecordList;
    public List<BloodSugarRecordInfo> origin2HourRecordList;
    public List<BloodSugarRecordInfo> originRandomRecordList;

    /**
     * Stays 0 when the intent has no from extra, and 0 never equals FROM_CHECK_GUIDE.
     */
    private int from;
    public static final int FROM_CHECK_GUIDE = 1;

    /**
     * Is true only while the initial batch is in flight: it is set just before request() and
     * cleared in endRequest. While it is set, replies are also pushed to the batch, and the
     * per-type handlers leave hiding the dialog to the batch.
     */
    private boolean isGetAllData;
    BatchRequest initBatchRequest;
    public String currentDay;

    public long missionId;
    /**
     * A value of -1 means the intent carried no recordId. That chooses direction -1 over 0 in
     * requestData and makes handleGetMissionInfo bind the target.
     */
    public long missionBloodSugarRecordId = -1;//血糖记录id
    public long missionBloodSugarRecordEmptyId = -1;
    public long missionBloodSugarRecord2HourId = -1;
    public long missionBloodSugarRecordRandomId = -1;
    /**
     * Fixed once in initData. The target broadcast uses it to pick which records receive the new
     * target.
     */
    public String todayDate;
    public int currentTarget;
    /**
     * Starts at 1, so the tab buttons stay usable until mission info reports 0.
     */
    public int isMissionActivity = 1;
    public int userFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_detail);
        ButterKnife.bind(this);
        // The Handler takes this activity as its callback, so controller replies run handleMessage
        // on the thread that created it in onCreate.
        bloodSugarDetailController = new BloodSugarDetailController(this, new Handler(BloodSugarDetailActivity.this));
        fragmentManager = getSupportFragmentManager();
        originRecordList = new ArrayList<>();
        originEmptyRecordList = new ArrayList<>();
        origin2HourRecordList = new ArrayList<>();
        originRandomRecordList = new ArrayList<>();
        // Order matters here. initData must set familyMemberUserId and missionBloodSugarRecordId
        // before requestData reads them. initView must build the fragments list before
        // loadFragment(0) walks it.
        initData();
        initView();
        loadFragment(0);

        // Subscribes to the two actions handled in onReceiveBroadcast.
        registerCustomReceiver(new String[]{"FILTER_BS_TARGET_CHANGE","FILTER_BLOOD_SUGAR_RECORD"});
        requestData();
    }

    /**
     * Reads the intent extras. With a recordId extra, currentDay stays null until the main list
     * reply derives it from that record; without one, currentDay is today.
     */
    void initData() {
        todayDate = getTodayString();
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        missionId = getIntent().getLongExtra("missionId",-1);

        if (getIntent().hasExtra("recordId"))
            missionBloodSugarRecordId =getIntent().getLongExtra("recordId",-1);
        else
            currentDay = getTodayString();

        // The returned flag is stored in userFlag; in the code shown, userFlag is only written.
        userFlag = FamilyManager.shareInstance().judgeUserId(familyMemberUserId);
        if(getIntent().hasExtra("from")){
            from = getIntent().getIntExtra("from",-1);
        }
    }

    /**
     * Formats the current moment as yyyy-MM-dd in the default locale. The result is ten characters
     * long, the same length getCurrentDay cuts from createTime.
     */
    String getTodayString(){
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(currentDate);
        return date;
    }

    /**
     * Gives a minute-precision stamp used as createTime for broadcast records. Its first ten
     * characters match getTodayString, so those records still fall on today's day in
     * getCurrentDateData.
     */
    String getCurrentTime(){
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = dateFormat.format(currentDate);
        return date;
    }

    /**
     * Index 0 is the single-day fragment and index 1 the trend fragment. The left and right radio
     * buttons pass these indexes to loadFragment.
     */
    private void initView() {
        fragments = new ArrayList<>();
        bloodSugarSingleFragment = new BloodSugarSingleNewFragment();
        bloodSugarTrendFragment = new BloodSugarTrendFragment();
        fragments.add(bloodSugarSingleFragment);
        fragments.add(bloodSugarTrendFragment);
        // The back arrow closes the activity through finishThis.
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        rg_bloodSugar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_bloodsugar_left:
                        loadFragment(0);
                        break;
                    case R.id.rb_bloodsugar_right:
                        loadFragment(1);
                        break;
                }
            }
        });
    }

    /**
     * Hides every fragment except the chosen one, adds the chosen one to fm_container on first use
     * and only shows it after that. Example: the first loadFragment(1) hides index 0 and adds
     * index 1. The trend fragment is therefore not attached until its tab is chosen, which is why
     * calls into it check isAdded.
     */
    private void loadFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index) {
                fragmentTransaction.hide(fragments.get(i));
            } else if (!fragments.get(index).isAdded()) {
                fragmentTransaction.add(R.id.fm_container, fragments.get(index)).show(fragments.get(index));
            } else {
                fragmentTransaction.show(fragments.get(index));
            }
        }
        // All hide, add and show steps are committed together, so the switch happens in one
        // transaction.
        fragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    /**
     * Queues five requests on one batch so that one dialog covers them all: the main list, the
     * three typed lists and mission info.
     */
    void requestData() {
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showLightDialog();
            }

            @Override
            public void endRequest() {
                // Clearing the flag here means later paging replies hide their own dialog and are
                // no longer pushed to this batch.
                if (isGetAllData) {
                    isGetAllData = false;
                }
                hideLightDialog();
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageObject) {
            }
        });

        // If the intent gave a recordId, the main list is requested with direction 0, so
        // handleRecordList moves currentDay to that record's day. Otherwise direction -1 keeps
        // today.
        int recordDirection = -1;

        if(missionBloodSugarRecordId!=-1){
            recordDirection=0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodSugarRecordId", missionBloodSugarRecordId);
        params.put("recordDirection", recordDirection);
        initBatchRequest.pushRequest(bloodSugarDetailController, BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST, params);

        Map<String, Object> params1 = new HashMap<>();
        params1.put("familyMemberUserId", familyMemberUserId);
        // The types 0, 3 and 4 sent here must match the fixed type each reply handler passes to
        // handleTypeRecordList.
        params1.put("type", 0);
        initBatchRequest.pushRequest(bloodSugarDetailController, BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_EMPTY, params1);

        Map<String, Object> params2 = new HashMap<>();
        params2.put("familyMemberUserId", familyMemberUserId);
        params2.put("type", 3);
        initBatchRequest.pushRequest(bloodSugarDetailController, BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_2HOUR, params2);

        Map<String, Object> params3 = new HashMap<>();
        params3.put("familyMemberUserId", familyMemberUserId);
        params3.put("type", 4);
        initBatchRequest.pushRequest(bloodSugarDetailController, BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_RANDOM, params3);

        Map<String, Object> params4 = new HashMap<>();
        params4.put("missionId", missionId);
        initBatchRequest.pushRequest(bloodSugarDetailController, BaseController.WHAT_TASK_GETMISSIONINFO, params4);

        // Must be set before request(), so that every reply arriving during the batch is forwarded
        // with pushResponse.
        isGetAllData = true;
        initBatchRequest.request();
    }

    /**
     * Passes the active flag to both fragments. It runs after mission info arrives or after a
     * status change succeeds.
     */
    void bindActiveStatusView(int activeStatus) {
        bloodSugarSingleFragment.bindStatus(activeStatus);
        bloodSugarTrendFragment.toggleView(activeStatus);
    }

    /**
     * Each list or mission reply is forwarded to the batch only during the initial load, then
     * handled exactly as a later single request would be. Returning false lets the Handler's own
     * handleMessage run too, as the Handler.Callback contract defines.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST://每日血糖记录
                if(isGetAllData){
                    initBatchRequest.pushResponse(msg);
                }
                handleGetRecordList(msg);
                break;

            case BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_EMPTY://空腹血糖
                if(isGetAllData){
                    initBatchRequest.pushResponse(msg);
                }
                handleGetRecordListEmpty(msg);
                break;

            case BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_2HOUR:
                if(isGetAllData){
                    initBatchRequest.pushResponse(msg);
                }
                handleGetRecordList2Hour(msg);
                break;
            case BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_RANDOM://随机血糖
                if(isGetAllData){
                    initBatchRequest.pushResponse(msg);
                }
                handleGetRecordListRandom(msg);
                break;
            case BaseController.WHAT_TASK_CHANGEACTIVESTATUS:
                handleChangeActiveStatus(msg);
                break;
            case BaseController.WHAT_TASK_GETMISSIONINFO:
                if (isGetAllData){
                    initBatchRequest.pushResponse(msg);
                }
                handleGetMissionInfo(msg);
                break;
            case BaseController.WHAT_HOME_DING:
                handleDing(msg);
                break;
        }
        return false;
    }
    /**
     * Hides the dialog that DingOthers showed, then toasts a fixed success text or the server's
     * Description.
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
    /**
     * The type is fixed at 4 because this message code only answers the random request. The
     * direction is read back from the request params, and the initial batch omits it, so those
     * replies count as -1.
     */
    private void handleGetRecordListRandom(Message msg) {
        if (!isGetAllData) {
            hideLightDialog();
        }
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        int type=4;
        List<BloodSugarRecordInfo> bloodSugarRecordInfoList = null;
        int recordDirection = -1;
        if (messageObject.Params.containsKey("recordDirection")) {
            recordDirection = (int) messageObject.Params.get("recordDirection");
        }
        if (result.RequestSuccess && result.LogicSuccess) {
            bloodSugarRecordInfoList = (List<BloodSugarRecordInfo>) result.Data;
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        handleTypeRecordList(type,recordDirection,bloodSugarRecordInfoList);
    }

    /**
     * Reads the record id and direction back from the request params. An id of -1 forces direction
     * -1, so a request for today is never treated as a record lookup. A failed reply toasts and
     * passes a null list, which clears originRecordList.
     */
    void handleGetRecordList(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        List<BloodSugarRecordInfo> bloodSugarRecordInfoList = null;
        long missionBloodSugarRecordId=-1;
        if (messageObject.Params.containsKey("missionBloodSugarRecordId")) {
            missionBloodSugarRecordId = (long) messageObject.Params.get("missionBloodSugarRecordId");
        }
        int recordDirection = -1;
        if (messageObject.Params.containsKey("recordDirection")) {
            recordDirection = (int) messageObject.Params.get("recordDirection");
        }
        if(missionBloodSugarRecordId ==-1){
            recordDirection=-1;
        }
        if (result.RequestSuccess && result.LogicSuccess) {
            bloodSugarRecordInfoList =  (List<BloodSugarRecordInfo>) result.Data;
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        handleRecordList(missionBloodSugarRecordId,recordDirection,bloodSugarRecordInfoList);
    }

    /**
     * Direction -1 replaces the list and shows currentDay. Direction 0 replaces it and first moves
     * currentDay to the requested record's day. Any other direction leaves the list and the
     * fragment untouched.
     */
    private void handleRecordList(long missionBloodSugarRecordId,int recordDirection,List<BloodSugarRecordInfo> bloodSugarRecordInfoList) {
        switch (recordDirection) {
            case -1:
                originRecordList.clear();
                if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                    originRecordList.addAll(bloodSugarRecordInfoList);
                }
                bloodSugarSingleFragment.notifyData(recordDirection,getCurrentDateData(currentDay));
                break;

            case 0:
                originRecordList.clear();
                if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                    originRecordList.addAll(bloodSugarRecordInfoList);
                }
                // Must run after the list is refilled, because getCurrentDay searches
                // originRecordList.
                currentDay = getCurrentDay();
                bloodSugarSingleFragment.notifyData(recordDirection,getCurrentDateData(currentDay));
                break;
            case 2:
                break;
        }
    }

    /**
     * Returns the first ten characters of createTime for the record whose id equals the field
     * missionBloodSugarRecordId. If no record matches, it returns an empty string, and
     * getCurrentDateData then yields an empty list.
     */
    private String getCurrentDay() {
        String current="";
        for (BloodSugarRecordInfo bloodSugarRecordInfo:originRecordList){
            if(bloodSugarRecordInfo.missionBloodSugarRecordId==missionBloodSugarRecordId){
                current=bloodSugarRecordInfo.createTime.substring(0,10);
                break;
            }
        }
        return current;
    }

    /**
     * Keeps, in list order, the records whose createTime contains the given day string. A null or
     * blank day returns an empty list without matching anything.
     */
    private List<BloodSugarRecordInfo> getCurrentDateData(String Date) {
        List<BloodSugarRecordInfo> bloodSugarRecordInfoList = new ArrayList<>();
        for (BloodSugarRecordInfo bloodSugarRecordInfo:originRecordList){
            if(!StringUtil.isTrimEmpty(Date)&&bloodSugarRecordInfo.createTime.contains(Date)){
                bloodSugarRecordInfoList.add(bloodSugarRecordInfo);
            }
        }
        return bloodSugarRecordInfoList;
    }

    /**
     * Sends the reply to the type 0 list. Outside the initial batch it hides the dialog itself,
     * because then no endRequest will.
     */
    void handleGetRecordListEmpty(Message msg) {
        if (!isGetAllData) {
            hideLightDialog();
        }
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        int type = (Integer) messageObject.Params.get("type");
        List<BloodSugarRecordInfo> bloodSugarRecordInfoList = null;
        int recordDirection = -1;
        if (messageObject.Params.containsKey("recordDirection")) {
            recordDirection = (int) messageObject.Params.get("recordDirection");
        }
        if (result.RequestSuccess && result.LogicSuccess) {
            bloodSugarRecordInfoList = (List<BloodSugarRecordInfo>) result.Data;
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        handleTypeRecordList(0,recordDirection,bloodSugarRecordInfoList);
    }


    /**
     * Picks the list by type (0, 3 or 4) and updates it by direction. Direction -1 clears and
     * refills the list; direction 2 inserts the new records at the front, ahead of the existing
     * ones. Example: a type 3 reply with direction 2 and two records puts them at index 0 and 1 of
     * origin2HourRecordList. Other type or direction values change nothing.
     */
    private void handleTypeRecordList(int type,int recordDirection,List<BloodSugarRecordInfo> bloodSugarRecordInfoList) {
        switch (type) {
            case 0:
                switch (recordDirection) {
                    case -1:
                        originEmptyRecordList.clear();
                        // A null or empty list still leaves the list cleared, so a failed reload
                        // shows no records of that type.
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            originEmptyRecordList.addAll(bloodSugarRecordInfoList);
                        }
                        // Only an attached trend fragment is refreshed. Once its tab is shown, it
                        // is expected to read the lists already filled here.
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(0,-1);
                        }
                        break;
                    case 2:
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            originEmptyRecordList.addAll(0,bloodSugarRecordInfoList);
                        }
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(0,2);
                        }
                        break;
                }
                break;
            case 3:
                switch (recordDirection) {
                    case -1:
                        origin2HourRecordList.clear();
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            origin2HourRecordList.addAll(bloodSugarRecordInfoList);
                        }
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(3,-1);
                        }
                        break;
                    case 2:
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            origin2HourRecordList.addAll(0,bloodSugarRecordInfoList);
                        }
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(3,2);
                        }
                        break;
                }
                break;
            case 4:
                switch (recordDirection) {
                    case -1:
                        originRandomRecordList.clear();
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            originRandomRecordList.addAll(bloodSugarRecordInfoList);
                        }
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(4,-1);
                        }
                        break;
                    case 2:
                        if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0) {
                            originRandomRecordList.addAll(0,bloodSugarRecordInfoList);
                        }
                        if(bloodSugarTrendFragment.isAdded()){
                            bloodSugarTrendFragment.handleRecordList(4,2);
                        }
                        break;
                    case 3:
                        break;
                }
                break;
        }
    }

    /**
     * Sends the reply to the type 3 list. Outside the initial batch it hides the dialog itself.
     */
    void handleGetRecordList2Hour(Message msg) {
        if (!isGetAllData) {
            hideLightDialog();
        }
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        List<BloodSugarRecordInfo> bloodSugarRecordInfoList = null;
        int recordDirection = -1;
        if (messageObject.Params.containsKey("recordDirection")) {
            recordDirection = (int) messageObject.Params.get("recordDirection");
        }
        if (result.RequestSuccess && result.LogicSuccess) {
            bloodSugarRecordInfoList = (List<BloodSugarRecordInfo>) result.Data;
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        handleTypeRecordList(3,recordDirection,bloodSugarRecordInfoList);
    }

    /**
     * On success it stores targetCount and isActive and sets the tab buttons' state: 0 makes them
     * unclickable and unfocusable, and any other value restores them.
     */
    void handleGetMissionInfo(Message msg) {

        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            MissionInfo missionInfo = (MissionInfo) result.Data;
            currentTarget = missionInfo.targetCount;
            isMissionActivity = missionInfo.isActive;
            if (isMissionActivity == 0) {
                rg_bloodSugar.setEnabled(false);
                rb_bloodSugar_left.setFocusable(false);
                rb_bloodSugar_left.setClickable(false);
                rb_bloodSugar_right.setFocusable(false);
                rb_bloodSugar_right.setClickable(false);
            } else {
                rg_bloodSugar.setEnabled(true);
                rb_bloodSugar_left.setFocusable(true);
                rb_bloodSugar_left.setClickable(true);
                rb_bloodSugar_right.setFocusable(true);
                rb_bloodSugar_right.setClickable(true);
            }
            // When opened from the check guide with a stopped mission, the activity asks to
            // restart it: SwitchStatus sends isActive 1. In that case bindActiveStatusView runs
            // later, in handleChangeActiveStatus, rather than here.
            if(from==FROM_CHECK_GUIDE&&isMissionActivity==0){
                this.SwitchStatus();
            }else{
                bindActiveStatusView(isMissionActivity);
            }
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // Without a recordId the single-day view shows today, so the target is bound even when the
        // mission request failed.
        if (missionBloodSugarRecordId == -1){
            bloodSugarSingleFragment.bindTarget();
        }

    }

    /**
     * The new state is taken from the request params, not from the reply data, so it is the value
     * SwitchStatus sent. On success the buttons are updated and a FILTER_TASK_STATUS_CHANGE
     * broadcast with type 3 reports the new state. Both fragments are then rebound.
     */
    void handleChangeActiveStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            this.isMissionActivity = (int) messageObject.Params.get("isActive");
            if (this.isMissionActivity == 0) {
                rg_bloodSugar.setEnabled(false);
                rb_bloodSugar_left.setFocusable(false);
                rb_bloodSugar_left.setClickable(false);
                rb_bloodSugar_right.setFocusable(false);
                rb_bloodSugar_right.setClickable(false);
            } else {
                rg_bloodSugar.setEnabled(true);
                rb_bloodSugar_left.setFocusable(true);
                rb_bloodSugar_left.setClickable(true);
                rb_bloodSugar_right.setFocusable(true);
                rb_bloodSugar_right.setClickable(true);
            }
            Intent intent = new Intent("FILTER_TASK_STATUS_CHANGE");
            intent.putExtra("type",3);
            intent.putExtra("isActive",this.isMissionActivity);
            sendCustomBroadcast(intent);
            bindActiveStatusView(this.isMissionActivity);
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the main list around a given record. The reply goes through handleGetRecordList,
     * which reads this id and direction back from the params.
     */
    public void sendGetListRequest(long missionBloodSugarRecordId, int recordDirection) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodSugarRecordId", missionBloodSugarRecordId);
        params.put("recordDirection", recordDirection);
        bloodSugarDetailController.sendMessage(BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST, params);
    }

    /**
     * Maps type 0, 3 or 4 to its request code and adds type to the params. For any other type,
     * method stays -1 and nothing is sent.
     */
    public void sendGetListRequest(long missionBloodSugarRecordId, int recordDirection,int type) {
        showLightDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodSugarRecordId", missionBloodSugarRecordId);
        params.put("recordDirection", recordDirection);
        params.put("type",type);
        int method=-1;
        switch (type) {
            case 0:
                method=BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_EMPTY;
                break;
            case 3:
                method=BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_2HOUR;
                break;
            case 4:
                method=BaseController.WHAT_BLOODSUGAR_GETBLOODRECORDLIST_RANDOM;
                break;
        }

        if(method!=-1){
            bloodSugarDetailController.sendMessage(method, params);
        }
    }

    //主页血糖切换状态
    public void SwitchStatus() {
        // Sends the opposite of the current flag: 0 becomes 1, and any other value becomes 0.
        // isMissionActivity itself changes only when the reply reaches handleChangeActiveStatus.
        Map<String, Object> params = new HashMap<>();
        params.put("isActive", this.isMissionActivity == 0 ? 1 : 0);//任务是否执行中 1:正在执行中 0：已停止
        params.put("missionId", missionId);
        params.put("familyMemberUserId",familyMemberUserId);
        this.showLightDialog();
        bloodSugarDetailController.sendMessage(BaseController.WHAT_TASK_CHANGEACTIVESTATUS, params);
    }

    /**
     * Opens the frequency screen with mission type 3, and passes the current target under the
     * extra named originRecord.
     */
    public void SetTarget() {
        Intent intent = new Intent(this, SetMeasureFrequencyActivity.class);
        intent.putExtra("missionType",3);
        intent.putExtra("missionId", missionId);
        intent.putExtra("familyMemberUserId",familyMemberUserId);
        intent.putExtra("originRecord", currentTarget);
        startActivity(intent);
    }

    /**
     * Opens the measuring screen with no extras.
     */
    public void RecordNewData() {

        Intent intent = new Intent(this, BloodSugarMeasureActivity.class);
        startActivity(intent);
    }
    /**
     * The reply is shown by handleDing, which also hides this dialog.
     */
    private void DingOthers() {
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        showLightDialog();
        bloodSugarDetailController.sendMessage(BaseController.WHAT_HOME_DING, params);
    }
    /**
     * Appends each incoming record whose id is not yet in sourceList, then sorts sourceList by
     * BloodSugarRecordInfo's natural order. Records added earlier in the same call are in the
     * inner scan, so repeated ids in the incoming list are added once. Each record is checked
     * against the whole list, so the cost grows with the product of both sizes.
     */
    void mergeList(List<BloodSugarRecordInfo> sourceList, List<BloodSugarRecordInfo> bloodSugarRecordInfos) {
        for (BloodSugarRecordInfo bpr : bloodSugarRecordInfos) {
            boolean isContain = false;
            for (BloodSugarRecordInfo ori : sourceList) {
                if (ori.missionBloodSugarRecordId == bpr.missionBloodSugarRecordId) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                sourceList.add(bpr);
            }
        }
        Collections.sort(sourceList);
    }

    /**
     * This and the three overrides that follow forward fragment actions to the matching activity
     * methods.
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

    /**
     * Reorders the arguments: the fragment passes the type first, while sendGetListRequest takes
     * the record id first.
     */
    @Override
    public void loadMore(int type, int redirection, long bloodSugarRecordId) {
        sendGetListRequest(bloodSugarRecordId,redirection,type);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        switch (action) {
            case "FILTER_BS_TARGET_CHANGE":
                // The target extra must be a decimal string, because Integer.parseInt throws on
                // null or non-numeric text. Only records created on todayDate get the new target
                // before the single-day view rebinds it.
                String target = intent.getStringExtra("target");
                currentTarget = Integer.parseInt(target);
                for (BloodSugarRecordInfo bloodSugarRecordInfo:originRecordList){
                    if(bloodSugarRecordInfo.createTime!=null&&bloodSugarRecordInfo.createTime.contains(todayDate)){
                        bloodSugarRecordInfo.targetCount=currentTarget;
                    }
                }
                bloodSugarSingleFragment.bindTarget();
                break;

            case "FILTER_BLOOD_SUGAR_RECORD":
                // Builds a local record stamped with the current time instead of reloading from
                // the server. A missing value extra defaults to 100 and a missing id to -1.
                int type=intent.getIntExtra("type",-1);
                float bloodSugarValue = intent.getFloatExtra("bloodSugarValue", 100);
                long missionBloodSugarRecordId = intent.getLongExtra("missionBloodSugarRecordId", -1);
                BloodSugarRecordInfo newRecord=new BloodSugarRecordInfo();
                newRecord.missionBloodSugarRecordId=missionBloodSugarRecordId;
                newRecord.type=type;
                newRecord.bloodSugarValue=bloodSugarValue;
                newRecord.createTime=getCurrentTime();

                // Every new record goes into the full list, but only types 0, 3 and 4 also go into
                // a typed list.
                originRecordList.add(newRecord);
                switch (type){
                    case 0:
                        originEmptyRecordList.add(newRecord);
                        break;
                    case 4:
                        originRandomRecordList.add(newRecord);
                        break;
                    case 3:
                        origin2HourRecordList.add(newRecord);
                        break;
                }
                bloodSugarSingleFragment.addNewMeasureData(newRecord);
                // The trend view is refreshed with direction -1 for the record's type, and only if
                // that fragment is attached.
                if(bloodSugarTrendFragment.isAdded()){
                    bloodSugarTrendFragment.handleRecordList(type,-1);
                }
                break;
        }
    }
}
