/*
 * Builds the home check-guide screen: a pull-to-refresh article list whose header holds an
 * auto-scrolling banner, shortcut entries, three personal task rows and a date-sorted list of
 * health notices. Requests go out through CheckGuideController, and replies come back through the
 * Handler passed to it, into handleMessage, which fills the shared lists and reports each reply to
 * whichever BatchRequest is current. A first batch loads user info, family members, articles,
 * banners, tasks and message flags. Once the user-info and family-member replies are both in, a
 * second batch loads bookings and check plans into healthNoticeList. Broadcasts from other screens
 * patch the cached task objects in place or rerun the notice batch, and a first, non-refresh load
 * ends with an app update check.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckGuideListAdapter;
import com.belrilio.youjiankang.adapter.CheckPlanLLListAdapter;
import com.belrilio.youjiankang.adapter.VPAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.CheckGuideController;
import com.belrilio.youjiankang.domain.remote.Article;
import com.belrilio.youjiankang.domain.remote.Banner;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakItem;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanItem;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Bespeak.BespeakByIdNameActivity;
import com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.ExaminationGuide.RiskAssessmentActivity;
import com.belrilio.youjiankang.view.Report.NewReportListActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;
import com.belrilio.youjiankang.view.customview.AutoScrollViewPager.AutoScrollViewPager;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.MainShowTaskPopup;
import com.belrilio.youjiankang.view.customview.PageIndicator.CirclePageIndicator;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the click handler for the header entries and as the Handler.Callback for controller
 * replies; it must be hosted by a BaseActivity, because dialogs and toasts are reached by casting
 * getActivity().
 */
public class CheckGuideFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

    /**
     * Header inflated in initView and added to the ListView; it holds the banner, the shortcuts,
     * the task rows and the notice list.
     */
    private View v_header;
    private CheckGuideController checkGuideController;
    private AutoScrollViewPager mASVP;
    private View mBannerLayout;
    private PullToRefreshListView lv_checkGuide;
    /**
     * Shared by reference with mListAdapter; handleMessage refills it in place so the adapter
     * keeps seeing the same instance.
     */
    private List<Article> mData = new ArrayList<>();
    /**
     * Shared by reference with mVPAdapter and refilled in place by the banner reply.
     */
    private List<Banner> mBanner = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * True only while a pull-to-refresh load runs; it suppresses the loading dialog and makes
     * endRequest finish the refresh instead of checking for updates.
     */
    private boolean isRefreshing;
    private CheckGuideListAdapter mListAdapter;
    private VPAdapter mVPAdapter;

    /**
     * Replaced on every requireAllData call; handleMessage always reports main-page replies to the
     * current instance.
     */
    private BatchRequest pageDataBatchRequest;

    private BatchRequest healthNoticeBatchRequest;
    /**
     * Shared by reference with mPlanListAdapter, so it is cleared and appended to rather than
     * reassigned; each health batch rebuilds it from three replies.
     */
    private List<HealthNotice> healthNoticeList = new ArrayList<HealthNotice>();

    private LinearLayout mCheckPlanLL;
    private CheckPlanLLListAdapter mPlanListAdapter;
    private AdapterLinearLayout mCheckPlanListALL;

    private LinearLayout llTaskContent;
    /**
     * Cached task entries for missionType 1, 2 and 3; each stays null until a task reply with at
     * least three entries supplies that type, and broadcasts edit these objects in place.
     */
    private FamilyTaskInfo.TaskInfo myStepTaskInfo;
    private FamilyTaskInfo.TaskInfo myBpTaskInfo;
    private FamilyTaskInfo.TaskInfo myBsTaskInfo;

    private LinearLayout ll_step_task,ll_bp_task,ll_bs_task;
    private TextView tv_step,tv_step_record,tv_bp,tv_bp_record,tv_bs,tv_bs_record,tv_add_task;
    /**
     * Created on the first add-task tap and reused afterwards.
     */
    private MainShowTaskPopup showTaskPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mInflater = inflater;
        // The Handler is built on the thread running onCreateView, the main thread, so controller
        // replies reach handleMessage there; the controller must exist before initView, whose
        // adapters take it.
        checkGuideController = new CheckGuideController(getActivity(), new Handler(this));

        return inflater.inflate(R.layout.fragment_check_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initView, which reads views from the inflated layout.
        ButterKnife.bind(this, view);

        initView();
        // These are the actions onReceiveBroadcast handles; an action not registered here never
        // reaches it.
        registerCustomReceiver(new String[]{"FILTER_STEP_TARGET_CHANGE","FILTER_BP_TARGET_CHANGE","FILTER_BS_TARGET_CHANGE"
                ,"FILTER_BLOOD_PRESSURE_RECORD","FILTER_BLOOD_SUGAR_RECORD","FILTER_TASK_STATUS_CHANGE","FILTER_PLAN_CHANGE"
                ,"FILTER_BESPEAK_CANCELED"});

        // Data is requested only after the views and adapters exist, since the reply handlers
        // write straight into them.
        requireAllData();
    }

    /**
     * Starts the main page batch on first view creation and on every pull-to-refresh, each time
     * creating a new BatchRequest that replaces the previous field value.
     */
    private void requireAllData() {
        pageDataBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                // A pull-to-refresh already shows its own indicator, so the light dialog appears
                // only on the first load.
                if (!isRefreshing)
                    ((BaseActivity) getActivity()).showLightDialog();
            }

            @Override
            public void endRequest() {
                ((BaseActivity) getActivity()).hideLightDialog();
                // The update check runs only after a non-refresh load, so pulling to refresh never
                // triggers it; the flag is reset before onRefreshComplete so the next pull starts
                // from a clean state.
                if (isRefreshing) {
                    isRefreshing = false;
                    lv_checkGuide.onRefreshComplete();
                } else {
                    checkUpdate();
                }
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity message) {
                // 用户信息和家庭成员都返回后再请求待办事件
                if (message.What == BaseController.WHAT_HOME_GETFAMILYMEMBER || message.What == BaseController.WHAT_USERINFO_GETMYUSERINFO) {
                    // When the first of these two replies arrives, the lookup for the other is
                    // null, so the health batch starts only once the second one has arrived.
                    BaseController.MessageEntity messageMyUserInfo = pageDataBatchRequest.getMessageByWhat(BaseController.WHAT_USERINFO_GETMYUSERINFO);
                    BaseController.MessageEntity messageEntityFamilyMember = pageDataBatchRequest
                            .getMessageByWhat(BaseController.WHAT_HOME_GETFAMILYMEMBER);
                    if (messageEntityFamilyMember != null && messageMyUserInfo != null) {
                        requireHealthData();
                    }
                }
            }
        });

        // Seven requests are queued before request() sends them; the update check is not among
        // them and is sent separately when this batch ends.
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_USERINFO_GETMYUSERINFO); //用户信息
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_HOME_GETFAMILYMEMBER); //家庭成员
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_HOME_ARTICEL); //获取首页文章
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_HOME_BANNER); //首页广告
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_PERSONALINFO_GETTASKINFO); //获得家族任务信息
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_HOME_GETUNREADMESSAGE); //校验是否有未读消息
        pageDataBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_NOTICE_RED_DOT); //消息通知查询
        pageDataBatchRequest.request();
    }

    /**
     * Loads bookings, check plans and family check-plan bookings into healthNoticeList; called
     * when the main batch holds both user info and family members, and again on plan-change or
     * booking-cancel broadcasts.
     */
    private void requireHealthData() {
        healthNoticeBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                // Clearing here makes each run start from an empty list, so the three reply
                // handlers can simply append.
                healthNoticeList.clear();
            }

            @Override
            public void endRequest() {
                if (!healthNoticeList.isEmpty()) {
                    // All three replies are merged before sorting. compareTo places notices with a
                    // null date after dated ones. Collections.sort is stable, so items with equal
                    // dates keep their arrival order.
                    Collections.sort(healthNoticeList);
                    // With an empty list, the whole notice block is hidden instead of showing an
                    // empty header section.
                    mCheckPlanLL.setVisibility(View.VISIBLE);
                    mPlanListAdapter.notifyDataSetChanged();
                } else
                    mCheckPlanLL.setVisibility(View.GONE);
            }

            // No per-reply work is needed here; the merged list is handled in endRequest.
            @Override
            public void receiveNotify(BaseController.MessageEntity message) {

            }
        });

        healthNoticeBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_BESPEAK_LIST);
        healthNoticeBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_CHECK_PLAN_LIST);
        healthNoticeBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_FAMILY_CHECK_PLAN_BESPEAK_LIST);
        healthNoticeBatchRequest.request();
    }

    /**
     * Sends the version check outside any batch; handleCheckUpdate handles its reply. appType is
     * sent as the fixed value 2, alongside the installed version.
     */
    private void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", 2);
        params.put("currentVersion", SystemInfoUtil.getCurrentVersion());

        checkGuideController.sendMessage(BaseController.WHAT_HOME_CHECKUPDATE, params);
    }

    /**
     * Must run before any request, because every reply handler writes into the views and adapters
     * built here.
     */
    private void initView() {
        lv_checkGuide = (PullToRefreshListView) findViewById(R.id.lv_checkGuide);

        lv_checkGuide.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the flag before requireAllData makes beforeRequest skip the light dialog
                // and makes endRequest close the refresh indicator.
                isRefreshing = true;
                requireAllData();
            }
        });

        // Inflated without a parent, because it is attached to the list as a header further down.
        v_header = mInflater.inflate(R.layout.header_checkguid_lv, null, false);
        llTaskContent = (LinearLayout) v_header.findViewById(R.id.ll_taskContent);
        mBannerLayout = v_header.findViewById(R.id.rv_banner);

        //获得自动轮询控件的引用
        mASVP = (AutoScrollViewPager) v_header.findViewById(R.id.asvp);
        CirclePageIndicator indicator = (CirclePageIndicator) v_header.findViewById(R.id.indicator);

        //初始化数据，每五秒切换一页

        mVPAdapter = new VPAdapter(getActivity(), mBanner, checkGuideController);
        mASVP.setAdapter(mVPAdapter);
        indicator.setViewPager(mASVP);
        mASVP.setCycle(true);
        mASVP.setAutoScrollDurationFactor(5);
        mASVP.startAutoScroll(5000);
//拖动VP的时候禁用PullrefreshListView的下拉刷新；
        mASVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull mode returns to PULL_FROM_START on UP or CANCEL, so an interrupted gesture
                // does not leave refresh disabled; returning false lets the pager still handle the
                // touch and swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        lv_checkGuide.setMode(PullToRefreshBase.Mode.DISABLED);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lv_checkGuide.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                }
                return false;
            }
        });
        // The five shortcut entries and the task views below all route to onClick, which switches
        // on the view id.
        v_header.findViewById(R.id.ll_date_examination).setOnClickListener(this);
        v_header.findViewById(R.id.ll_query_report).setOnClickListener(this);
        v_header.findViewById(R.id.ll_riskAssessment).setOnClickListener(this);
        v_header.findViewById(R.id.ll_projectExplain).setOnClickListener(this);
        v_header.findViewById(R.id.ll_answer_online).setOnClickListener(this);

        ll_step_task = (LinearLayout) v_header.findViewById(R.id.ll_step_task);
        ll_step_task.setOnClickListener(this);

        ll_bp_task = (LinearLayout) v_header.findViewById(R.id.ll_bp_task);
        ll_bp_task.setOnClickListener(this);

        ll_bs_task = (LinearLayout) v_header.findViewById(R.id.ll_bs_task);
        ll_bs_task.setOnClickListener(this);

        tv_add_task = (TextView) v_header.findViewById(R.id.tv_add_task);
        tv_add_task.setOnClickListener(this);

        tv_step = (TextView) v_header.findViewById(R.id.tv_step);
        tv_step_record = (TextView) v_header.findViewById(R.id.tv_step_record);
        tv_bp = (TextView) v_header.findViewById(R.id.tv_bp);
        tv_bp_record = (TextView) v_header.findViewById(R.id.tv_bp_record);
        tv_bs = (TextView) v_header.findViewById(R.id.tv_bs);
        tv_bs_record = (TextView) v_header.findViewById(R.id.tv_bs_record);

        // Headers go on the inner ListView returned by getRefreshableView, while the adapter is
        // set through the pull-to-refresh wrapper.
        ListView lv = lv_checkGuide.getRefreshableView();
        // Added with isSelectable false, so header taps reach only its own click listeners; as a
        // header it takes list position 0, which shifts article rows by one.
        lv.addHeaderView(v_header, null, false);

        //向ListView中加入文章
        mListAdapter = new CheckGuideListAdapter(getActivity(), mData, checkGuideController);
        lv_checkGuide.setAdapter(mListAdapter);

        // This adapter wraps healthNoticeList itself, so later notifyDataSetChanged calls show the
        // in-place edits.
        mPlanListAdapter = new CheckPlanLLListAdapter(getActivity(), healthNoticeList);
        mCheckPlanListALL = (AdapterLinearLayout) v_header.findViewById(R.id.all_checkPlan_list);
        mCheckPlanListALL.setAdapter(mPlanListAdapter);

        mCheckPlanLL = (LinearLayout) v_header.findViewById(R.id.ll_checkPlan);

        //ListView的滑动监听，滚动时停止轮询，停止滚动后继续轮询
        lv_checkGuide.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, touch scroll or fling, stops the banner, and it restarts
                // only when the list is idle again; the isAutoScroll checks avoid repeated start
                // or stop calls.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mASVP.isAutoScroll()) {
                        mASVP.stopAutoScroll();
                    }
                } else {
                    if (!mASVP.isAutoScroll()) {
                        mASVP.startAutoScroll();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_projectExplain:
                AppManager.getAppManager().setTaskStartActivity(getActivity());
                Intent intent = new Intent(getActivity(), NewCheckPlanStartActivity.class);
                intent.putExtra("from", NewCheckPlanStartActivity.FROM_MAIN);
                startActivity(intent);
                break;
            case R.id.ll_query_report:
                Intent i_report = new Intent(getActivity(), NewReportListActivity.class);
                i_report.putExtra("familyMemberUserId", "");
                startActivity(i_report);
                break;
            case R.id.ll_date_examination:
                Intent i_date = new Intent(getActivity(), BespeakByIdNameActivity.class);
                startActivity(i_date);
                break;
            case R.id.ll_answer_online:

                Intent i_consult = new Intent(getActivity(), ConsultActivity.class);
                i_consult.putExtra("from", ConsultActivity.FROM_MAIN);
                startActivity(i_consult);
                break;
            case R.id.ll_riskAssessment:
                Intent i_risk = new Intent(getActivity(), RiskAssessmentActivity.class);
                startActivity(i_risk);
                break;
            case R.id.ll_step_task:
                // Tapping a task row does nothing until that task has loaded; rows are visible
                // only for active tasks, see showTaskInfo.
                if (myStepTaskInfo != null) {
                    Intent i_step = new Intent(getActivity(), StepDetailActivity.class);
                    i_step.putExtra("familyMemberUserId", "");
                    i_step.putExtra("missionId", myStepTaskInfo.missionId);
                    i_step.putExtra("from", StepDetailActivity.FROM_CHECK_GUIDE);
                    startActivity(i_step);
                }
                break;
            case R.id.ll_bp_task:
                if (myBpTaskInfo != null) {
                    Intent i_bp = new Intent(getActivity(), BloodPressureDetailActivity.class);
                    i_bp.putExtra("familyMemberUserId", "");
                    i_bp.putExtra("missionId", myBpTaskInfo.missionId);
                    i_bp.putExtra("from", BloodPressureDetailActivity.FROM_CHECK_GUIDE);
                    startActivity(i_bp);
                }
                break;
            case R.id.ll_bs_task:
                if (myBsTaskInfo != null) {
                    Intent i_bs = new Intent(getActivity(), BloodSugarDetailActivity.class);
                    i_bs.putExtra("familyMemberUserId", "");
                    i_bs.putExtra("missionId", myBsTaskInfo.missionId);
                    i_bs.putExtra("from", BloodSugarDetailActivity.FROM_CHECK_GUIDE);
                    startActivity(i_bs);
                }
                break;
            case R.id.tv_add_task:
                showAddTaskPop();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the add-task popup at the bottom of the window. Each option opens its detail screen
     * only when that task exists with isActive 0; otherwise the tap does nothing and the popup
     * stays open.
     */
    private void showAddTaskPop() {
        if (showTaskPopup == null)
            showTaskPopup = new MainShowTaskPopup(getActivity(), new MainShowTaskPopup.TaskPopupListener() {
                @Override
                public void onStepClickListener() {
                    if (myStepTaskInfo!=null&&myStepTaskInfo.isActive==0){
                        Intent i_step = new Intent(getActivity(), StepDetailActivity.class);
                        i_step.putExtra("familyMemberUserId", "");
                        i_step.putExtra("missionId", myStepTaskInfo.missionId);
                        i_step.putExtra("from", StepDetailActivity.FROM_CHECK_GUIDE);
                        startActivity(i_step);
                        showTaskPopup.dismiss();
                    }
                }

                @Override
                public void onBloodPressureClickListener() {
                    if (myBpTaskInfo!=null&&myBpTaskInfo.isActive==0){
                        Intent i_bp = new Intent(getActivity(), BloodPressureDetailActivity.class);
                        i_bp.putExtra("familyMemberUserId", "");
                        i_bp.putExtra("missionId", myBpTaskInfo.missionId);
                        i_bp.putExtra("from", BloodPressureDetailActivity.FROM_CHECK_GUIDE);
                        startActivity(i_bp);
                        showTaskPopup.dismiss();
                    }
                }

                @Override
                public void onBloodSugarClickListener() {
                    if (myBsTaskInfo!=null&&myBsTaskInfo.isActive==0){
                        Intent i_bs = new Intent(getActivity(), BloodSugarDetailActivity.class);
                        i_bs.putExtra("familyMemberUserId", "");
                        i_bs.putExtra("missionId", myBsTaskInfo.missionId);
                        i_bs.putExtra("from", BloodSugarDetailActivity.FROM_CHECK_GUIDE);
                        startActivity(i_bs);
                        showTaskPopup.dismiss();
                    }
                }
            });
        // The second argument is true when the task is missing or already active (isActive 1);
        // slots 1, 2 and 3 follow the missionType numbering of step, blood pressure and blood
        // sugar.
        showTaskPopup.setActive(1,myStepTaskInfo==null||myStepTaskInfo.isActive==1);
        showTaskPopup.setActive(2,myBpTaskInfo==null||myBpTaskInfo.isActive==1);
        showTaskPopup.setActive(3,myBsTaskInfo==null||myBsTaskInfo.isActive==1);
        showTaskPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(getActivity(),0.7f);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Routes every controller reply: main-page replies go to pageDataBatchRequest and health
        // replies to healthNoticeBatchRequest, so each batch can track what has arrived. Returning
        // false lets the Handler also run its own handleMessage.
        switch (msg.what) {
            case BaseController.WHAT_USERINFO_GETMYUSERINFO:
                pageDataBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_HOME_GETFAMILYMEMBER:
                pageDataBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_GET_HOME_BANNER:
                // A failed banner reply shows a toast, but the response is still pushed below, so
                // the batch counts failed replies too.
                BaseController.MessageObjectEntity messageObject2 = (BaseController.MessageObjectEntity) msg.obj;
                BaseController.RequestResult result2 = messageObject2.Result;
                if (result2.RequestSuccess && result2.LogicSuccess) {
                    List<Banner> tmpArticles = (List<Banner>) result2.Data;
                    // A null or empty banner list hides the banner area and leaves mBanner as it
                    // was.
                    if (tmpArticles != null && !tmpArticles.isEmpty()) {
                        mBanner.clear();
                        mBanner.addAll(tmpArticles);
                        mBannerLayout.setVisibility(View.VISIBLE);
                        mVPAdapter.notifyDataSetChanged();
                    } else {
                        mBannerLayout.setVisibility(View.GONE);
                    }

                } else {
                    ((BaseActivity) getActivity()).showShortToast(result2.Description);
                }
                pageDataBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_GET_HOME_ARTICEL:
                // Unlike the banner reply, this one is pushed before the list is updated; an empty
                // result keeps the articles already shown.
                pageDataBatchRequest.pushResponse(msg);
                BaseController.MessageObjectEntity messageObject1 = (BaseController.MessageObjectEntity) msg.obj;
                BaseController.RequestResult result1 = messageObject1.Result;
                if (result1.RequestSuccess && result1.LogicSuccess) {
                    List<Article> tmpArticles = (List<Article>) result1.Data;
                    if (tmpArticles != null && !tmpArticles.isEmpty()) {
                        mData.clear();
                        mData.addAll(tmpArticles);
                        mListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ((BaseActivity) getActivity()).showShortToast(result1.Description);
                }
                break;
            case BaseController.WHAT_HOME_CHECKUPDATE:
                // This reply is pushed to the page batch too, even though checkUpdate sends it
                // only after that batch has ended.
                pageDataBatchRequest.pushResponse(msg);
                handleCheckUpdate(msg);
                break;
            case BaseController.WHAT_HOME_GETUNREADMESSAGE:
                pageDataBatchRequest.pushResponse(msg);
                handleGetUnreadMessage(msg);
                break;
            case BaseController.WHAT_NOTICE_RED_DOT:
                pageDataBatchRequest.pushResponse(msg);
                handlerNoticeRedDot(msg);
                break;
            case BaseController.WHAT_BESPEAK_LIST:
                // Each health reply is turned into notices before it is pushed, so the notices are
                // already in healthNoticeList when the batch learns of the reply.
                getBeSpeakListData(msg);
                healthNoticeBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_GET_CHECK_PLAN_LIST:
                getCheckPlanData(msg);
                healthNoticeBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_FAMILY_CHECK_PLAN_BESPEAK_LIST:
                getCheckPlanBeSpeakListData(msg);
                healthNoticeBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_PERSONALINFO_GETTASKINFO:
                // Task info is also applied before the push, as with the health replies.
                handleTaskInfo(msg);
                pageDataBatchRequest.pushResponse(msg);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Unpacks the family check-plan booking reply; when the request or the logic fails, only the
     * server Description is shown as a toast.
     */
    private void getCheckPlanBeSpeakListData(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<BespeakItem> bespeakItemList = (List<BespeakItem>) result.Data;
            handleCheckPlanBeSpeakListData(bespeakItemList);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

    }

    /**
     * Turns each booking into a TYPE_CHECK_PLAN_BESPEAK notice keyed by checkPlanPackageId; a null
     * or empty list adds nothing.
     */
    private void handleCheckPlanBeSpeakListData(List<BespeakItem> bespeakItemList) {
        if (bespeakItemList != null && bespeakItemList.size() > 0) {

            for (BespeakItem bespeakItem : bespeakItemList) {
                HealthNotice notice = new HealthNotice();
                notice.type = HealthNotice.TYPE_CHECK_PLAN_BESPEAK;
                String newDate = "";
                if (bespeakItem.bespeakDate != null) {
                    // A 19-character timestamp keeps only its first 10 characters, a shorter
                    // string is kept whole, and null becomes an empty string. Because compareTo
                    // compares strings, an empty date sorts before every non-empty one rather than
                    // last like null, and a 10-character date sorts before a longer date that
                    // starts with the same 10 characters.
                    if (bespeakItem.bespeakDate.length() >= 10) {
                        newDate = bespeakItem.bespeakDate.substring(0, 10);
                    } else {
                        newDate = bespeakItem.bespeakDate;
                    }
                }
                notice.eventDate = newDate;
                notice.eventId = bespeakItem.checkPlanPackageId;
                notice.ownerUserId = bespeakItem.ownerUserId;
                healthNoticeList.add(notice);
            }
        }
    }

    private void getBeSpeakListData(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<BespeakItem> bespeakItemList = (List<BespeakItem>) result.Data;
            handleBeSpeakListData(bespeakItemList);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    private void getCheckPlanData(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<CheckPlanItem> checkPlanItemList = (List<CheckPlanItem>) result.Data;
            handleCheckPlanListData(checkPlanItemList);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    private void handleTaskInfo(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<FamilyTaskInfo.TaskInfo> missionList = (List<FamilyTaskInfo.TaskInfo>) result.Data;
            handleMissionData(missionList);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    /**
     * Plain bookings keep bespeakDate unchanged, so a null date stays null and sorts after every
     * dated notice; eventId is the booking's vid.
     */
    private void handleBeSpeakListData(List<BespeakItem> bespeakItemList) {
        if (bespeakItemList != null && bespeakItemList.size() > 0) {

            for (BespeakItem bespeakItem : bespeakItemList) {
                HealthNotice notice = new HealthNotice();
                notice.type = HealthNotice.TYPE_BESPEAK;
                notice.eventDate = bespeakItem.bespeakDate;
                notice.eventId = bespeakItem.vid;
                notice.ownerUserId = bespeakItem.ownerUserId;
                healthNoticeList.add(notice);
            }
        }
    }

    /**
     * Check plans are dated by createDate and keyed by checkPlanId, and the owner comes from
     * userId rather than ownerUserId.
     */
    private void handleCheckPlanListData(List<CheckPlanItem> checkPlanItemList) {
        if (checkPlanItemList != null && checkPlanItemList.size() > 0) {
            for (CheckPlanItem checkPlanItem : checkPlanItemList) {
                HealthNotice notice = new HealthNotice();
                notice.type = HealthNotice.TYPE_PLAN;
                notice.eventDate = checkPlanItem.createDate;
                notice.eventId = checkPlanItem.checkPlanId;
                notice.ownerUserId = checkPlanItem.userId;
                healthNoticeList.add(notice);
            }
        }
    }

    /**
     * The task section shows only when the reply has at least three entries; with fewer, the whole
     * section is hidden and the cached task fields are left unchanged.
     */
    private void handleMissionData(List<FamilyTaskInfo.TaskInfo> missionList) {
        if (missionList!=null&&missionList.size()>=3){
            llTaskContent.setVisibility(View.VISIBLE);
            getTaskData(missionList);

            showTaskView();
        }else {
            llTaskContent.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the three rows, then hides the add-task button only when all three tasks exist and
     * are active; one missing or inactive task keeps it visible.
     */
    private void showTaskView() {
        showTaskInfo(1);
        showTaskInfo(2);
        showTaskInfo(3);

        if (myStepTaskInfo!=null&&myStepTaskInfo.isActive==1&&myBpTaskInfo!=null&&myBpTaskInfo.isActive==1
                &&myBsTaskInfo!=null&&myBsTaskInfo.isActive==1){
            tv_add_task.setVisibility(View.GONE);
        }else {
            tv_add_task.setVisibility(View.VISIBLE);
        }
    }

    // 任务类型：1 步数，2 血压，3 血糖
    private void getTaskData(List<FamilyTaskInfo.TaskInfo> myTaskInfoList) {
        // Assigns by missionType, so a later entry of the same type replaces an earlier one and
        // types outside 1 to 3 are skipped. The fields are never cleared here, so a type absent
        // from this reply keeps its value from an earlier load.
        if (myTaskInfoList != null && myTaskInfoList.size() > 0) {
            for (FamilyTaskInfo.TaskInfo taskInfo : myTaskInfoList) {
                switch (taskInfo.missionType) {
                    case 1:
                        myStepTaskInfo = taskInfo;
                        break;
                    case 2:
                        myBpTaskInfo = taskInfo;
                        break;
                    case 3:
                        myBsTaskInfo = taskInfo;
                        break;
                }
            }
        }
    }

    /**
     * A row is visible only when its task exists with isActive 1. Steps show target and actual
     * counts in separate texts; blood pressure and blood sugar show actual over target, so
     * actualCount 1 and targetCount 3 display as 1/3.
     */
    private void showTaskInfo(int missionType) {
        switch (missionType){
            case 1:
                if (myStepTaskInfo!=null&&myStepTaskInfo.isActive==1){
                    ll_step_task.setVisibility(View.VISIBLE);
                    tv_step.setText("走路"+myStepTaskInfo.targetCount+"步");
                    tv_step_record.setText("已走"+myStepTaskInfo.actualCount+"步");
                }else {
                    ll_step_task.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (myBpTaskInfo!=null&&myBpTaskInfo.isActive==1){
                    ll_bp_task.setVisibility(View.VISIBLE);
                    tv_bp.setText("记录血压");
                    tv_bp_record.setText(myBpTaskInfo.actualCount+"/"+myBpTaskInfo.targetCount);
                }else {
                    ll_bp_task.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (myBsTaskInfo!=null&&myBsTaskInfo.isActive==1){
                    ll_bs_task.setVisibility(View.VISIBLE);
                    tv_bs.setText("记录血糖");
                    tv_bs_record.setText(myBsTaskInfo.actualCount+"/"+myBsTaskInfo.targetCount);
                }else {
                    ll_bs_task.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A reply with needUpdate shows a confirm dialog with the server description. Confirming opens
     * appMarketUrl, finishes the activity and ends the process. When no update is needed, or the
     * request fails, UmengUpdateAgent.update runs instead.
     */
    private void handleCheckUpdate(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {

            final UpdateInfo updateInfo = (UpdateInfo) result.Data;

            if (updateInfo.needUpdate) {
                showForceConfirmDialog(updateInfo.description, false, new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        Uri uri = Uri.parse(updateInfo.appMarketUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // The analytics call and finish() must come before System.exit(0), since
                        // nothing after that call runs.
                        MobclickAgent.onKillProcess(getActivity());
                        getActivity().finish();
                        System.exit(0);
                    }
                });
            } else {
                UmengUpdateAgent.update(getActivity());
            }
        } else {
            UmengUpdateAgent.update(getActivity());
        }
    }

    /**
     * Sends one broadcast per matching message, so two matching messages send the same action
     * twice. Categories 1 and 5 send FILTER_MAIN_RED_NEW_INVITATION, categories 9, 10 and 11 send
     * FILTER_NEW_NOTICE, and any other code sends nothing.
     */
    void handleGetUnreadMessage(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<YJKMessage> messages = (List<YJKMessage>) result.Data;
            if (messages != null && messages.size() > 0) {

                for (YJKMessage message : messages) {
                    if (message.categoryCode == 1
                            || message.categoryCode == 5) {

                        sendCustomBroadcast("FILTER_MAIN_RED_NEW_INVITATION");
                    }

                    if (message.categoryCode == 9
                            || message.categoryCode == 10
                            || message.categoryCode == 11) {

                        sendCustomBroadcast("FILTER_NEW_NOTICE");
                    }
                }
            }

        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }


    /**
     * Data is unboxed to an int, and only a count of exactly 1 sends FILTER_NEW_NOTICE, so 0 or 2
     * sends nothing.
     */
    void handlerNoticeRedDot(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            int countUnRead = (int) result.Data;

            if (countUnRead == 1) { //有新消息

                sendCustomBroadcast("FILTER_NEW_NOTICE");
            }

        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        // Calls super first, then patches the cached task objects in place instead of refetching,
        // so the header shows edits made on other screens.
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        switch (action){
            case "FILTER_STEP_TARGET_CHANGE":
                // The target arrives as a string extra and is parsed to an int; if no task of that
                // type is cached, the broadcast changes nothing.
                String step_target = intent.getStringExtra("target");
                if (myStepTaskInfo != null) {
                    myStepTaskInfo.targetCount = Integer.parseInt(step_target);
                    // Only the step target text changes here; blood pressure and blood sugar show
                    // their target inside the record text, so that text is redrawn instead.
                    tv_step.setText("走路"+myStepTaskInfo.targetCount+"步");
                }
                break;
            case "FILTER_BP_TARGET_CHANGE":
                String bp_target = intent.getStringExtra("target");
                if (myBpTaskInfo != null) {
                    myBpTaskInfo.targetCount = Integer.parseInt(bp_target);
                    tv_bp_record.setText(myBpTaskInfo.actualCount+"/"+myBpTaskInfo.targetCount);
                }
                break;
            case "FILTER_BS_TARGET_CHANGE":
                String bs_target = intent.getStringExtra("target");
                if (myBsTaskInfo != null) {
                    myBsTaskInfo.targetCount = Integer.parseInt(bs_target);
                    tv_bs_record.setText(myBsTaskInfo.actualCount+"/"+myBsTaskInfo.targetCount);
                }
                break;
            case "FILTER_BLOOD_PRESSURE_RECORD":
                if (myBpTaskInfo != null) {
                    // Each record broadcast adds one locally without a server call, so 1/3 becomes
                    // 2/3.
                    myBpTaskInfo.actualCount++;
                    tv_bp_record.setText(myBpTaskInfo.actualCount+"/"+myBpTaskInfo.targetCount);
                }
                break;
            case "FILTER_BLOOD_SUGAR_RECORD":
                if (myBsTaskInfo != null) {
                    myBsTaskInfo.actualCount++;
                    tv_bs_record.setText(myBsTaskInfo.actualCount+"/"+myBsTaskInfo.targetCount);
                }
                break;
            case "FILTER_TASK_STATUS_CHANGE":
                // A missing extra gives -1, which matches no case, yet the add-task visibility
                // below is still recomputed.
                int type = intent.getIntExtra("type",-1);
                int isActive = intent.getIntExtra("isActive",-1);
                switch (type){
                    case 1:
                        if (myStepTaskInfo != null)
                            myStepTaskInfo.isActive = isActive;
                        // showTaskInfo runs even when the task is null, and in that case it hides
                        // the row.
                        showTaskInfo(type);
                        break;
                    case 2:
                        if (myBpTaskInfo != null)
                            myBpTaskInfo.isActive = isActive;
                        showTaskInfo(type);
                        break;
                    case 3:
                        if (myBsTaskInfo != null)
                            myBsTaskInfo.isActive = isActive;
                        showTaskInfo(type);
                        break;
                }
                // Same rule as in showTaskView: the button hides only when all three tasks exist
                // and are active.
                if (myStepTaskInfo!=null&&myStepTaskInfo.isActive==1&&myBpTaskInfo!=null&&myBpTaskInfo.isActive==1
                        &&myBsTaskInfo!=null&&myBsTaskInfo.isActive==1){
                    tv_add_task.setVisibility(View.GONE);
                }else {
                    tv_add_task.setVisibility(View.VISIBLE);
                }
                break;
            case "FILTER_PLAN_CHANGE":
            case "FILTER_BESPEAK_CANCELED":
                // Only the notice batch is rerun; the main page data is left as it is.
                requireHealthData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the banners on return; the null check covers a resume before initView has
        // created the adapter.
        if (mVPAdapter != null)
            mVPAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup when the fragment pauses, so it is not left showing over another
        // screen.
        if (showTaskPopup!=null&&showTaskPopup.isShowing()){
            showTaskPopup.dismiss();
        }
    }

    // 设置一个待办事件的内部类
    public class HealthNotice implements Comparable<HealthNotice> {

        /**
         * Type codes set by the three health reply handlers: 1 for check plans, 2 for bookings and
         * 3 for family check-plan bookings.
         */
        public static final int TYPE_PLAN = 1;
        public static final int TYPE_BESPEAK = 2;
        public static final int TYPE_CHECK_PLAN_BESPEAK = 3;
        /**
         * Compared as a plain string by compareTo; it can be null for plans and plain bookings,
         * and empty for check-plan bookings without a date.
         */
        public String eventDate;
        public int type;
        public Object eventId;
        public String ownerUserId;

        /**
         * Two non-null dates compare character by character, so when one is a prefix of the other
         * the shorter one comes first; two null dates compare as equal.
         */
        @Override
        public int compareTo(@NonNull HealthNotice another) {
            //按日期排序

            if (another.eventDate == null && eventDate == null)
                return 0;
            else if (eventDate == null)
                return 1;
            else if (another.eventDate == null)
                return -1;
            else
                return eventDate.compareTo(another.eventDate);

        }
    }
}
