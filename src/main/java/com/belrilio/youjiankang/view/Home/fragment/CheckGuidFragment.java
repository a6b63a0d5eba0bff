package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckGuideListAdapter;
import com.belrilio.youjiankang.adapter.CheckPlanLLListAdapter;
import com.belrilio.youjiankang.adapter.VPAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.CheckGuideController;
import com.belrilio.youjiankang.controller.HomeController;
import com.belrilio.youjiankang.controller.NoticeController;
import com.belrilio.youjiankang.domain.remote.Article;
import com.belrilio.youjiankang.domain.remote.Banner;
import com.belrilio.youjiankang.domain.remote.CheckPlanItem;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Check.CheckPlanStartActivity;
import com.belrilio.youjiankang.view.ExaminationGuide.RiskAssessmentActivity;
import com.belrilio.youjiankang.view.Order.LoginByIdCard;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.PointsCenter.Activity.CreditActivity;
import com.belrilio.youjiankang.view.Report.ConsultActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;
import com.belrilio.youjiankang.view.customview.AutoScrollViewPager.AutoScrollViewPager;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.PageIndicator.CirclePageIndicator;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  首页-导检
 */
public class CheckGuidFragment extends BaseFragment
        implements View.OnClickListener, Handler.Callback, PullToRefreshLayout.OnRefreshListener
{
    // 局部控件
    private View mBannerLayout;
    private AutoScrollViewPager mASVP;
    private LinearLayout mExpandMore;
    private CheckBox mLoadMoreCB;
    private LinearLayout mCheckPlanLL;

    // 总布局方式
    private LayoutInflater mInflater;
    private PullableListView lv_checkguid;
    private PullToRefreshLayout mPullToRefreshLayout;
    private boolean isRefreshing;

    // 按顺序：头布局、列表view
    private View v_header;
    // 文章列表的适配器
    private CheckGuideListAdapter mListAdapter;
    // 滚动条的适配器
    private VPAdapter mVPAdapter;
    // 体检计划列表展开的适配器
    private CheckPlanLLListAdapter mPlanListAdapter;
    // 体检计划列表展开的列表
    private AdapterLinearLayout mCheckPlanListALL;

    // 控制器
    private CheckGuideController checkGuideController; // 体检计划控制器
    private HomeController homeController;
    private NoticeController noticeController;
    private BatchRequest baseInfoBatchRequest; // 请求基本信息
    private BatchRequest planListBatchRequest; // 请求体检列表

    // 数据
    private List<Article> mData = new ArrayList<>();
    private List<Banner> mBanner = new ArrayList<>();
    private List<CheckPlanItem> mPlans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before any view exists, so a plan change sent while the view is
        // being built still reaches onReceiveBroadcast.
        registerCustomReceiver("FILTER_PLAN_CHANGE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 第一个布局
        this.mInflater = inflater;

        // Each controller gets its own Handler, but all three Handlers call back into this
        // fragment. So every reply lands in the one switch in handleMessage, and message codes
        // must not repeat across controllers.
        this.checkGuideController = new CheckGuideController(getActivity(), new Handler(this));
        this.homeController = new HomeController(getActivity(), new Handler(this));
        this.noticeController = new NoticeController(getActivity(), new Handler(this));

        return inflater.inflate(R.layout.fragment_checkguid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding needs the inflated view, so it runs here and not in onCreateView.
        ButterKnife.bind(this, view);

        // 初始化主界面导航标题栏
        initTitle();
        // initListView must run before requireAllData: the reply handlers write into adapters and
        // views it creates, such as mListAdapter, mVPAdapter, mBannerLayout and mExpandMore.
        initListView();

        requireAllData();
    }

    // 获取全部数据：基本信息，用户信息和家庭成员都返回后再读取体检计划
    private void requireAllData()
    {
        // A new batch replaces the field on every call, pull-to-refresh included. handleMessage
        // pushes replies into whatever batch the field holds when they arrive.
        baseInfoBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                // This dialog is hidden only in the plan-list batch's endRequest, so it stays up
                // until the second batch finishes.
                showDialog();
            }

            @Override
            public void endRequest() {}

            @Override
            public void receiveNotify(BaseController.MessageEntity msgEntity) {
                // Only the two prerequisite replies are checked. The plan list is requested once
                // both are stored, triggered by whichever of the two arrives second.
                if (msgEntity.What == BaseController.WHAT_USERINFO_GETMYUSERINFO
                        || msgEntity.What == BaseController.WHAT_HOME_GETFAMILYMEMBER)
                {
                    BaseController.MessageEntity msgEntityUserInfo = baseInfoBatchRequest.getMessageByWhat(BaseController.WHAT_USERINFO_GETMYUSERINFO);
                    BaseController.MessageEntity msgEntityFamilyMember = baseInfoBatchRequest.getMessageByWhat(BaseController.WHAT_HOME_GETFAMILYMEMBER);
                    if (msgEntityUserInfo != null
                            && msgEntityFamilyMember != null)
                    {
                        requestPlanListData();
                    }
                }
            }
        });

        // 读取文章信息
        baseInfoBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_HOME_ARTICEL);
        // 广告写入广告链接列表
        baseInfoBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_HOME_BANNER);
        // 读取用户信息
        baseInfoBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_USERINFO_GETMYUSERINFO);
        // 读取家庭成员
        baseInfoBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_HOME_GETFAMILYMEMBER);
        // 是否有未读消息
        baseInfoBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETUNREADMESSAGE);
        // 是否有最新公告
        baseInfoBatchRequest.pushRequest(noticeController, BaseController.WHAT_NOTICE_RED_DOT);

        // 检测版本信息
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("appType", 2);
        parameter.put("currentVersion", SystemInfoUtil.getCurrentVersion(getActivity()));
        baseInfoBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_HOME_CHECKUPDATE, parameter);

        baseInfoBatchRequest.request();
    }

    // 第二次读取体检列表
    private void requestPlanListData() {
        // 设置批量处理模块
        planListBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void endRequest() {
                hideDialog();
                // Only a load started by pull-to-refresh finishes the refresh animation. Clearing
                // the flag keeps a later normal load from finishing a refresh that is not running.
                if (isRefreshing)
                {
                    isRefreshing = false;
                    mPullToRefreshLayout.refreshFinish(0);
                }
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }
        });

        planListBatchRequest.pushRequest(checkGuideController, BaseController.WHAT_GET_CHECK_PLAN_LIST);

        planListBatchRequest.request();
    }

    private void initTitle(){
        TextView tv = (TextView)findViewById(R.id.tv_title_center);
        tv.setText("导检");
    }

    // 初始化ListView
    private void initListView() {

        // 初始化下拉菜单
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        lv_checkguid = (PullableListView) findViewById(R.id.lv_chckguid);
        // Pull-up is off, which is why onLoadMore is empty.
        lv_checkguid.setCanPullUp(false);

        // 填充（顶部轮播 + 下部体检计划）
        v_header = mInflater.inflate(R.layout.header_checkguid_lv_1, lv_checkguid, false);
        // 顶部轮播
        mBannerLayout = v_header.findViewById(R.id.rv_banner);
        mASVP = (AutoScrollViewPager) v_header.findViewById(R.id.asvp);
        CirclePageIndicator indicator = (CirclePageIndicator) v_header.findViewById(R.id.indicator);
        View scanExam = v_header.findViewById(R.id.ll_date_examination);
        scanExam.setOnClickListener(this);
        // 初始化banner
        mVPAdapter = new VPAdapter(getActivity(), mBanner, checkGuideController);
        mASVP.setAdapter(mVPAdapter);
        indicator.setViewPager(mASVP);
        // 开启滚动条
        mASVP.setCycle(true);
        mASVP.setAutoScrollDurationFactor(5.0);
        mASVP.startAutoScroll(5000);
        // 注册监听banner触摸状态
        mASVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸banner时禁止列表下拉刷新
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        lv_checkguid.setCanPullDown(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lv_checkguid.setCanPullDown(true);
                        break;
                }

                // Returning false lets the pager still handle the touch itself.
                return false;
            }
        });

        // 下部体检计划初始化
        View date_examination = v_header.findViewById(R.id.ll_date_examination);
        date_examination.setOnClickListener(this);
        View query_report = v_header.findViewById(R.id.ll_query_report);
        query_report.setOnClickListener(this);
        View risk_assessment = v_header.findViewById(R.id.ll_riskAssessment);
        risk_assessment.setOnClickListener(this);
        View projectExplain = v_header.findViewById(R.id.ll_projectExplain);
        projectExplain.setOnClickListener(this);
        View answer_online = v_header.findViewById(R.id.ll_answer_online);
        answer_online.setOnClickListener(this);
        View point_market = v_header.findViewById(R.id.ll_point_market);
        point_market.setOnClickListener(this);
        mExpandMore = (LinearLayout)v_header.findViewById(R.id.ll_expand_more);
        mExpandMore.setOnClickListener(this);

        // 把头部背景绑定进列表
        lv_checkguid.addHeaderView(v_header, null, false);
        // The adapters share the mData, mBanner and mPlans instances. Handlers refill them in
        // place with clear/addAll, so these fields must never be reassigned.
        mListAdapter = new CheckGuideListAdapter(getActivity(), mData, checkGuideController);
        lv_checkguid.setAdapter(mListAdapter);

        // 设置体检计划展开列表适配器
        mPlanListAdapter = new CheckPlanLLListAdapter(getActivity(), mPlans);
        mCheckPlanListALL = (AdapterLinearLayout)v_header.findViewById(R.id.all_checkplan_list);
        mCheckPlanListALL.setAdapter(mPlanListAdapter);

        mLoadMoreCB = (CheckBox)v_header.findViewById(R.id.cb_load_more);

        mCheckPlanLL = (LinearLayout)v_header.findViewById(R.id.ll_checkPlan);// 体检计划模块

        // 检测文章列表上的滚动事件
        lv_checkguid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // The banner pauses while the article list scrolls or flings and resumes once
                    // it is idle.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (!mASVP.isAutoScroll()) {
                            mASVP.startAutoScroll();
                        }
                        break;
                    default:
                        if (mASVP.isAutoScroll()) {
                            mASVP.stopAutoScroll();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    // 相关按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_point_market:
                Intent intent_pointMarket = new Intent();
                intent_pointMarket.setClass(getActivity(), CreditActivity.class);
                intent_pointMarket.putExtra("navColor","#4DD363");
                intent_pointMarket.putExtra("titleColor","#ffffff");
                startActivity(intent_pointMarket);
                // creditsListener is a static field. Clearing it means the credit screen opened
                // from here finds no listener left by an earlier caller.
                CreditActivity.creditsListener = null;
                break;
            // 体检报告查询
            case R.id.ll_query_report:
                Intent intent_queryReport = new Intent(getActivity(),MemberHealthInfoActivity.class);
                intent_queryReport.putExtra("familyMemberUserId", "");
                intent_queryReport.putExtra("from",3);
                startActivity(intent_queryReport);
                break;
            // 约检检预告
            case R.id.ll_date_examination:
                Intent intent_orderCheck = new Intent(getActivity(), LoginByIdCard.class);
                startActivity(intent_orderCheck);
                break;
            // 项目解说
            case R.id.ll_projectExplain:
                AppManager.getAppManager().setTaskStartActivity(getActivity());
                Intent intent_projectExplain = new Intent(getActivity(), CheckPlanStartActivity.class);
                startActivity(intent_projectExplain);
                break;
            // 风险评估问卷
            case R.id.ll_riskAssessment:
                Intent intent_riskAssessment = new Intent(getActivity(), RiskAssessmentActivity.class);
                startActivity(intent_riskAssessment);
                break;
            // 体检在线问答
            case R.id.ll_answer_online:
                Intent intent_answer_online = new Intent(getActivity(), ConsultActivity.class);
                intent_answer_online.putExtra("from", ConsultActivity.FROM_MAIN);
                startActivity(intent_answer_online);
                break;
            // 展开更多的记录
            case R.id.ll_expand_more:
                // The checkbox and the adapter each keep their own expanded state and are toggled
                // together. They must start in step, or the label will say the opposite of what
                // the list shows.
                mLoadMoreCB.toggle();
                mPlanListAdapter.toggle();
                mLoadMoreCB.setText(mLoadMoreCB.isChecked()?"点击收起":"展开更多");
                break;
            default:
                break;
        }
    }

    // 相关控制器的消息处理
    @Override
    public boolean handleMessage(Message msg) {

        // Every reply from the first batch must be pushed into baseInfoBatchRequest, or the batch
        // never counts it. 1003 and 1100 need nothing else.
        switch (msg.what){
            // 检测是否有更新
            case BaseController.WHAT_HOME_CHECKUPDATE:
                baseInfoBatchRequest.pushResponse(msg);
                handleCheckUpdate(msg);
                break;
            // 获取最新公告
            case BaseController.WHAT_NOTICE_RED_DOT:
                baseInfoBatchRequest.pushResponse(msg);
                handlerNoticeRedDot(msg);
                break;
            case BaseController.WHAT_USERINFO_GETMYUSERINFO:
                baseInfoBatchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_HOME_GETFAMILYMEMBER:
                baseInfoBatchRequest.pushResponse(msg);
                break;
            // 获取未读消息
            case BaseController.WHAT_HOME_GETUNREADMESSAGE:
                baseInfoBatchRequest.pushResponse(msg);
                handleGetUnreadMessage(msg);
                break;
            // 获取文章返回结果
            case BaseController.WHAT_GET_HOME_ARTICEL:
            {
                baseInfoBatchRequest.pushResponse(msg);
                BaseController.MessageObjectEntity objectEntity0 = (BaseController.MessageObjectEntity)msg.obj;
                BaseController.RequestResult requestResult0 = objectEntity0.Result;
                // On failure, or on an empty or null list, the articles already shown stay as they
                // are.
                if (!requestResult0.RequestSuccess || !requestResult0.LogicSuccess)
                {
                    Toast.makeText(getActivity(), requestResult0.Description, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // For 2200, Data must be a List<Article>, or the cast fails when the list is
                    // read.
                    List<Article> tmpArticles = (List<Article>)requestResult0.Data;

                    if (tmpArticles != null && !tmpArticles.isEmpty())
                    {
                        mData.clear();
                        mData.addAll(tmpArticles);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // 获取广告返回结果
            case BaseController.WHAT_GET_HOME_BANNER:
            {
                BaseController.MessageObjectEntity objectEntity1 = (BaseController.MessageObjectEntity)msg.obj;
                BaseController.RequestResult requestResult1 = objectEntity1.Result;
                if (!requestResult1.RequestSuccess || !requestResult1.LogicSuccess)
                {
                    Toast.makeText(getActivity(), requestResult1.Description, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    List<Banner> tmpArticles = (List<Banner>)requestResult1.Data;

                    // An empty or null banner list hides the whole banner block. A failed request
                    // leaves it as it was.
                    if (tmpArticles != null && !tmpArticles.isEmpty())
                    {
                        mBanner.clear();
                        mBanner.addAll(tmpArticles);
                        mBannerLayout.setVisibility(View.VISIBLE);
                        mVPAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        mBannerLayout.setVisibility(View.GONE);
                    }
                }
                // Unlike the other first-batch replies, this one is pushed only after the banner
                // views are updated.
                baseInfoBatchRequest.pushResponse(msg);
                break;
            }
            // 获取体检计划列表
            case BaseController.WHAT_GET_CHECK_PLAN_LIST:
            {
                // Falls through to default, which only breaks.
                planListBatchRequest.pushResponse(msg);
                handlerCheckPlanList(msg);
            }
            default:
                break;
        }
        // Returning false lets Handler run its own handleMessage too, which does nothing for a
        // plain Handler.
        return false;
    }

    // 检测更新
    private void handleCheckUpdate(Message msg)
    {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult = objectEntity.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess)
        {
            final UpdateInfo updateInfo = (UpdateInfo)requestResult.Data;
            // On a successful request Data must be a non-null UpdateInfo, or reading needUpdate
            // throws.
            if (updateInfo.needUpdate)
            {
                showConfirmDialog(updateInfo.description, false,  new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        // 去应用市场
                        Uri uri = Uri.parse(updateInfo.appMarketUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // 结束应用程序
                        MobclickAgent.onKillProcess(getActivity());
                        getActivity().finish();
                        System.exit(0);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        // Set before requesting, so the plan-list batch's endRequest knows to finish the refresh.
        isRefreshing = true;
        requireAllData();
    }

    @Override
    public void onLoadMore() {}

    // 查询体检列表情况
    private void handlerCheckPlanList(Message msg)
    {
        BaseController.MessageObjectEntity objectEntity1 = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult requestResult1 = objectEntity1.Result;
        if (!requestResult1.RequestSuccess || !requestResult1.LogicSuccess)
        {
            Toast.makeText(getActivity(), requestResult1.Description, Toast.LENGTH_SHORT).show();
        }
        else
        {
            List<CheckPlanItem> tmpArticles = (List<CheckPlanItem>)requestResult1.Data;

            if (tmpArticles != null && !tmpArticles.isEmpty())
            {
                mPlans.clear();
                mPlans.addAll(tmpArticles);
                // Expanding is only offered with more than one plan: 3 plans show the control, 1
                // hides it.
                if (mPlans.size()>1)
                {
                    mExpandMore.setVisibility(View.VISIBLE);
                }
                else
                {
                    mExpandMore.setVisibility(View.GONE);
                }
                mCheckPlanLL.setVisibility(View.VISIBLE);
                mPlanListAdapter.notifyDataSetChanged();
            }
            else
            {
                // A successful empty list hides the whole plan block. A failed request keeps the
                // old plans and visibility.
                mCheckPlanLL.setVisibility(View.GONE);
            }
        }
    }
    // 看是否有未读信息
    void handleGetUnreadMessage(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = objectEntity.Result;
        if (!requestResult.RequestSuccess || !requestResult.LogicSuccess) {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        } else {
            List<YJKMessage> messages = (List<YJKMessage>) requestResult.Data;
            if (messages != null
                    && messages.size() > 0)
            {

                for (YJKMessage message : messages)
                {
                    // One broadcast is sent per matching message, so three messages with
                    // categoryCode 1 or 5 send three broadcasts.
                    if (message.categoryCode == 1 || message.categoryCode == 5)
                    {
                        sendCustomBroadcast("FILTER_MAIN_RED_NEW_INVITATION");
                    }
                }
            }
        }
    }

    // 处理最新公告
    void handlerNoticeRedDot(Message msg)
    {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = objectEntity.Result;
        if (!requestResult.RequestSuccess || !requestResult.LogicSuccess)
        {
            Toast.makeText(getActivity(), requestResult.Description, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Data must be an Integer; a null value throws when unboxed. Only a count of exactly 1
            // turns on the red dot.
            int noticeCount = (Integer) requestResult.Data;
            if (noticeCount == 1)
            {
                // 告诉首页主页开启小红点
                sendCustomBroadcast("FILTER_NEW_NOTICE");
            }
        }
    }

    // 广播注册入口
    @Override
    protected void onReceiveBroadcast(String filterName) {
        super.onReceiveBroadcast(filterName);
        // 设置体检列表Code发生变化
        if (filterName.equals("FILTER_PLAN_CHANGE")
                && checkGuideController != null && planListBatchRequest != null) {
            // Re-fetches only the plan list through the controller, not through a new batch. The
            // reply still goes through case 3108, which pushes it into planListBatchRequest.
            checkGuideController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_LIST);
        }
    }
}
