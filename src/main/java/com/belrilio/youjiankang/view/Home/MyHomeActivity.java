/*
 * Runs the home screen for a registered user: a header pager with one task page per family member,
 * and below it a pull-to-refresh list of family cards. HomeController and WebController send
 * requests and deliver every response to handleMessage on the main thread. handleMessage first
 * notes which member page is showing, then updates the UI and hands the message to
 * initBatchRequest. A batch loads tasks, unread messages, the first card page and the update check
 * together. When the task result arrives, syncViewPage rebuilds the pager pages and userIdlist in
 * the same order. Broadcasts from other screens trigger the same reloads, and like, comment and
 * ding clicks disable their view until the matching response re-enables it.
 */
package com.belrilio.youjiankang.view.Home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.Service.StepService;
import com.belrilio.youjiankang.adapter.FamilyTaskPanelAdapter;
import com.belrilio.youjiankang.adapter.MainCardAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.HomeController;
import com.belrilio.youjiankang.controller.WebController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.FamilyMemberTaskGroup;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Login.activity.LoginActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NewInvitationActivity;
import com.belrilio.youjiankang.view.PersonalCenter.PersonalCenterActivity;
import com.belrilio.youjiankang.view.PersonalCenter.PersonalInfoActivity;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportAnalysisActivity;
import com.belrilio.youjiankang.view.Report.ReportAnalysisDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.MainTaskListView;
import com.belrilio.youjiankang.view.customview.PagerSlidingTabStrip;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullableListView;
import com.belrilio.youjiankang.view.customview.WrapContentHeightViewPager;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureMeasureActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarMeasureActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so the Handler given to both controllers routes each response to
 * handleMessage, and implements the page listener so a horizontal drag on the member pager can
 * lock the card list.
 */
public class MyHomeActivity extends BaseActivity implements Handler.Callback, ViewPager.OnPageChangeListener {
    /**
     * Adapter over viewPageList; syncViewPage refills that list and sets this adapter again so the
     * pager picks up the new pages.
     */
    FamilyTaskPanelAdapter familyTaskPanelAdapter;
    List<View> viewPageList;
    private PagerSlidingTabStrip slide_familynames;
    private WrapContentHeightViewPager mViewPager;
    private TextView tv_about;
    private PullableListView lv_main_card;
    private List<CardItemViewModel> familyCardList;
    private MainCardAdapter mainCardAdapter;

    /**
     * Passed as the reback object of a load-more card request, so handleGetCardList knows to close
     * the pull-up loading state.
     */
    String LOADMORE_FLAG = "LOADMORECARD";
    /**
     * Passed as the reback object of a broadcast-driven card reload, so handleGetCardList knows to
     * hide the dialog opened for it.
     */
    String REFRESH_CARD = "REFRESHCARD";

    private HomeController homeController;
    private WebController webController;
    /**
     * Replaced on each call to requestAllBatchData or requestFamilyAndTaskData; handleMessage
     * passes every response to whichever batch is current.
     */
    BatchRequest initBatchRequest;
    private BadgeView bv_personalCenter;
    private BadgeView bv_reportAnalysis;
    private PopupWindow pop_comment;
    private EditText et_comment;
    private PullToRefreshLayout pull_to_refresh_layout;
    /**
     * Member user ids in pager page order: index i belongs to page i, which is what lets
     * getCurrentFamilyMemberUserId and the page restore in syncViewPage map between pages and
     * users.
     */
    private List<String> userIdlist;
    /**
     * The user id of the page showing when the last response arrived, used by syncViewPage to
     * return to the same member after the pages are rebuilt.
     */
    String currentUserId;

    private int mItemWidth;
    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first back press
     * always shows the toast.
     */
    private long exitTime;
    /**
     * Set when unread messages of category 1 or 5 arrive, and passed to the personal center;
     * cleared by a family-invitation notification click or by the LEFT_RED_DISMISS broadcast.
     */
    boolean leftVisible = false;
    boolean rightVisible = false;
    public static final int UGC_REQUEST = 0x0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhome);
        // A user who has not finished registration is sent to login and this screen closes, so
        // none of the controllers, views or receivers below are set up for them.
        if (!UserInfoManager.shareInstance().isRegistFinished()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finishThis();
        } else {
            // Both controllers report to this activity's handleMessage through a Handler on the
            // main thread; they must exist before any init step whose listeners send requests.
            homeController = new HomeController(this, new Handler(this));
            webController = new WebController(this, new Handler(this));
            initPop();
            // Order matters: initListTitle creates mViewPager, tv_about and lv_main_card, which
            // initSlideBar and initCard then use, and the first batch request runs only once the
            // views that show its results exist.
            initTitle();
            initListTitle();
            initUGCButton();
            initSlideBar();
            initCard();
            requestAllBatchData(false);
            initRegisterCompent();
        }
    }

    void initRegisterCompent() {
        //启动后台计步Service
        Intent intent = new Intent(this, StepService.class);
        // Starts the background step-counting service each time the home screen is created for a
        // registered user.
        startService(intent);
        // Every action listed here is handled in onReceiveBroadcast; an action not listed there
        // will never reach that method.
        registerCustomReceiver(new
                String[]{"FILTER_Family_CHANGE", "FILTER_TASKINFO_CHANGE", "FILTER_TASKITEM_CHANGE", "FILTER_CARD_CHANGE",
                "FILTER_ADD_NEW_REPORT", "FILTER_CARD_CHANGE", "FILTER_ADD_NEW_REPORT", "FILTER_FAMILY_ACCEPTINVIT",
                "LEFT_RED_DISMISS", "RIGHT_RED_DISMISS", "FILTER_USERHEAD_CHANGE", "FILTER_USERNICKNAME_CHANGE"});
    }

    private void initPop() {
        // Builds the comment input once; showCommentPop reuses this popup and edit box for every
        // card.
        View v = getLayoutInflater().inflate(R.layout.friend_replay_input, null);
        // The last argument makes the popup focusable, so the edit box inside it can take keyboard
        // input.
        pop_comment = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_comment.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // Lets a touch outside the popup close it; its dismiss listener then toggles the keyboard
        // again.
        pop_comment.setOutsideTouchable(true);
        et_comment = (EditText) v.findViewById(R.id.et_comment);
    }

    private void initListTitle() {
        // The member tab strip, member pager and about row are inflated as a header and added to
        // the card list, so they scroll along with the cards.
        View header = LayoutInflater.from(this).inflate(R.layout.main_list_title, null, false);
        slide_familynames = (PagerSlidingTabStrip) header.findViewById(R.id.slide_main_title);
        mViewPager = (WrapContentHeightViewPager) header.findViewById(R.id.test_viewpager);
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        mViewPager.addOnPageChangeListener(this);
        tv_about = (TextView) header.findViewById(R.id.tv_home_about);
        // Opens personal info for the member on the current page, with an empty id when the page
        // is the user's own.
        header.findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String familyMemberUserId = getCurrentFamilyMemberUserId();
                Intent intent = new Intent(MyHomeActivity.this, PersonalInfoActivity.class);
                intent.putExtra("userId", familyMemberUserId);
                startActivity(intent);
            }
        });

        // Fifth of the screen width, e.g. 1080 px wide gives 216.
        mItemWidth = ScreenUtils.getScreenWidth(this) / 5;
        // 设置向下拉
        lv_main_card = (PullableListView) findViewById(R.id.lv_main_card);
        // Image loading pauses while the list is flung but keeps running during a normal scroll.
        lv_main_card.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        lv_main_card.addHeaderView(header);

        pull_to_refresh_layout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        // 设置下拉刷新和上拉加载的监听
        pull_to_refresh_layout.setOnRefreshListener(new PullListener());
    }

    String getCurrentFamilyMemberUserId() {
        // Page 0 is always built as the self page, so it maps to the empty string; any other page
        // looks up its member id in userIdlist by page index.
        return mViewPager.getCurrentItem() == 0 ? "" : userIdlist.get(mViewPager.getCurrentItem());
    }

    private void initCard() {
        // One listener serves every clickable part of a card and tells them apart by view id; each
        // part carries its data as an Object array in its tag.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_like) {
                    //点赞
                    Object[] tags = (Object[]) v.getTag();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("cardId", tags[0]);
                    params.put("isLike", tags[1]);
                    int isLike = (int) tags[1];
                    v.setEnabled(false);
                    params.put("view", v);
                    Object callback = tags[2];
                    // The callback passed here comes back as RebackObject in the response, where
                    // handleLikeTheCard runs it with the new like list.
                    homeController.sendMessage(BaseController.WHAT_HOME_LIKETHECARD, params, callback);

                } else if (v.getId() == R.id.iv_comment) {//评论
                    showCommentPop(v);
                } else if (v.getId() == R.id.ll_card_center) {//测一测
                    // Measure-card tags hold owner id, mission id, card type, and either a date
                    // string for steps or a long record id for blood pressure or sugar.
                    Object[] tags = (Object[]) v.getTag();
                    String ownerUserId = (String) tags[0];
                    // When the card belongs to the logged-in user, the owner id is replaced with
                    // an empty string, matching the self-page convention of
                    // getCurrentFamilyMemberUserId.
                    if (ownerUserId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
                        ownerUserId = "";
                    }
                    long missionId = (long) tags[1];
                    int cartType = (int) tags[2];
                    Object recordIdOrDate = tags[3];
                    Intent intent = null;
                    if (cartType == CardBaseEntity.STEP_RECORD) {//步数
                        String recordDate = (String) recordIdOrDate;
                        intent = new Intent(MyHomeActivity.this, StepDetailActivity.class);
                        intent.putExtra("recordDate", recordDate);
                    } else if (cartType == CardBaseEntity.BLOOD_PRESSURE) {//血压
                        long recordId = (long) recordIdOrDate;
                        intent = new Intent(MyHomeActivity.this, BloodPressureDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    } else if (cartType == CardBaseEntity.BLOOD_SUGAR) {//血糖
                        long recordId = (long) recordIdOrDate;
                        intent = new Intent(MyHomeActivity.this, BloodSugarDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    }
                    intent.putExtra("familyMemberUserId", ownerUserId);
                    intent.putExtra("missionId", missionId);
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_share_content) {//分享点击
                    // Share-card tags hold the unique id, title and landing page URL. A tracking
                    // event with event code 1 and the local time to the second is sent before the
                    // share page opens.
                    Object[] tags = (Object[]) v.getTag();
                    String uniqueId = (String) tags[0];
                    String sharedTtitle = (String) tags[1];

                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    String trackTime = sDateFormat.format(date);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("eventCode", 1);
                    params.put("title", sharedTtitle);
                    params.put("trackTime", trackTime);
                    params.put("uniqueId", uniqueId);
                    params.put("userSn", UserInfoManager.shareInstance().getUserInfo().userSn);
                    webController.sendMessage(BaseController.WHAT_WEB_TRACK, params);

                    String landingPageUrl = (String) tags[2];
                    Intent intent = new Intent(MyHomeActivity.this, ShareH5Activity.class);
                    intent.putExtra("landingPageUrl", landingPageUrl);
                    intent.putExtra("uniqueId", uniqueId);
                    intent.putExtra("title", sharedTtitle);
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_notification_content) {
                    // Notification tags begin with a type: 2 opens a report, 3 opens invitations,
                    // 4 opens an evaluation answer.
                    Object[] tags = (Object[]) v.getTag();
                    if (tags != null) {
                        Intent intent = new Intent();
                        int type = (int) tags[0];
                        switch (type) {
                            case 2: {//报告信息
                                String familyMemberUserId = (String) tags[1];
                                if (familyMemberUserId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
                                    familyMemberUserId = "";
                                }
                                long healthArchiveId_upload = (long) tags[2];
                                // A report of type 1 opens the report detail with from=3. A report
                                // of type 2 opens the photo report detail.
                                int report_type = (int) tags[3];//1是体检报告，2是影像报告
                                intent.putExtra("familyMemberUserId", familyMemberUserId);
                                intent.putExtra("healthArchiveId", healthArchiveId_upload);
                                if (report_type == 1) {
                                    intent.putExtra("from", 3);
                                    intent.setClass(MyHomeActivity.this, ReportDetailActivity.class);
                                }
                                if (report_type == 2) {
                                    //影像报告点击事件
                                    intent.setClass(MyHomeActivity.this, PhotoReportDetailActivity.class);
                                }
                                break;
                            }
                            case 3: {//家庭邀请
                                intent.setClass(MyHomeActivity.this, NewInvitationActivity.class);
                                // Clearing the flag here means the next personal center launch is
                                // told there is no pending red dot, though a badge already shown
                                // stays until LEFT_RED_DISMISS.
                                if(leftVisible)
                                    leftVisible = false;
                                break;
                            }
                            case 4: {//有新的评估内容
                                long healthArchiveId_answer = (long) tags[1];
                                intent.setClass(MyHomeActivity.this, ReportAnalysisDetailActivity.class);
                                intent.putExtra("healthQuestionId", healthArchiveId_answer);
                                break;
                            }
                        }
                        startActivity(intent);
                    }
                }
            }
        };

        // The adapter and handleGetCardList share this list, so any change to it must be followed
        // by notifyDataSetChanged.
        familyCardList = new ArrayList<>();
        // This screen offers no share, delete or comment-reply actions, so those callbacks do nothing.
        mainCardAdapter = new MainCardAdapter(this, familyCardList, l, new MainCardAdapter.ClickManager() {
            @Override
            public void longClick(int position, int flag) {
            }

            @Override
            public void commentItemClick(long id, OnSimpleCallbackListener<List<CardComment>> callback) {
            }
        });
        lv_main_card.setAdapter(mainCardAdapter);
    }

    /**
     * The view passed in must carry a tag of card id followed by the adapter's comment callback;
     * the send listener reads it only when the user presses send.
     */
    public void showCommentPop(final View view) {
        //有时候focusable设置为true没有作用，于是手动获取焦点
        et_comment.setFocusable(true);
        et_comment.requestFocus();

        //显示输入法
        pop_comment.setFocusable(true);
        pop_comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop_comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop_comment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard to show it with the popup. The dismiss listener toggles it again,
        // so closing the popup hides it.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pop_comment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Set again on each call, so the listener always refers to the card view of the most
        // recent showCommentPop call.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled, and it is consumed even when the text is blank,
                // so blank input does nothing and the popup stays open.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = et_comment.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        Object[] tags = (Object[]) view.getTag();
                        Object cardId = tags[0];
                        Object callback = tags[1];
                        // Emptiness is checked on trimmed text, but the text sent is the edit box
                        // content as typed.
                        String comment_content = et_comment.getEditableText().toString();
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("cardId", cardId);
                        params.put("comment", comment_content);
                        homeController.sendMessage(BaseController.WHAT_HOME_COMMENTCARD, params, callback);
                        // Clearing the box after dismissing means the next card's comment starts
                        // empty.
                        pop_comment.dismiss();
                        et_comment.setText("");
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * With isRefresh false (the first load) the blocking dialog is shown. With true (pull-down or
     * broadcast) the dialog is skipped and the pull-to-refresh header is closed at the end
     * instead.
     */
    void requestAllBatchData(final boolean isRefresh) {
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                if (!isRefresh)
                    showDialog();
            }

            @Override
            public void endRequest() {
                if (!isRefresh)
                    hideDialog();
                else
                    pull_to_refresh_layout.refreshFinish(0);
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messegeObject) {
                // Pages are built from the stored task message of this batch. A failed task
                // request leaves familyTaskInfo null, so every member still gets a page, with an
                // empty task list.
                if (messegeObject.What == BaseController.WHAT_HOME_GETFAMILYTASKS) {
                    BaseController.MessageEntity messageObjectEntity = initBatchRequest.getMessageByWhat(BaseController.WHAT_HOME_GETFAMILYTASKS);
                    if (messageObjectEntity != null) {
                        BaseController.RequestResult result = messageObjectEntity.Result;
                        FamilyTaskInfo familyTaskInfo = null;
                        if (result.RequestSuccess && result.LogicSuccess) {
                            familyTaskInfo = (FamilyTaskInfo) result.Data;
                        }
                        // Member names come from FamilyManager rather than from the task response,
                        // so pages reflect its member list even when tasks failed.
                        Map<String, String> memberList = getFamilyMemberList();
                        syncViewPage(memberList, familyTaskInfo);
                    }
                }
            }
        });
        //获取任务列表
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETFAMILYTASKS);
        //获取消息数
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETUNREADMESSAGE);
        //获取第一页卡片
        Map<String, Object> params = new HashMap<>();
        // Card id -1 asks for the first page of cards, the same value pull-down refresh and
        // broadcast reloads use.
        long cardId = -1;
        params.put("cardId", cardId);
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETFAMILYCARDS, params);
        //查看新版本的请求
        Map<String, Object> paramsUpdate = new HashMap<>();
        // The update check sends app type 2 and the installed version; handleCheckUpdate reacts
        // only when the result reports needUpdate.
        paramsUpdate.put("appType", 2);
        paramsUpdate.put("currentVersion", SystemInfoUtil.getCurrentVersion(this));
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_CHECKUPDATE, paramsUpdate);
        // Starts the four queued requests. Each response reaches handleMessage, which hands it
        // back to this batch through pushResponse.
        initBatchRequest.request();
    }

    /**
     * Reloads only the task pages, always behind the blocking dialog, and leaves cards, unread
     * counts and the update check untouched.
     */
    void requestFamilyAndTaskData() {
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showDialog();
            }

            @Override
            public void endRequest() {
                hideDialog();
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messegeObject) {
                if (messegeObject.What == BaseController.WHAT_HOME_GETFAMILYTASKS) {
                    BaseController.MessageEntity messageObjectEntity = initBatchRequest.getMessageByWhat(BaseController.WHAT_HOME_GETFAMILYTASKS);
                    if (messageObjectEntity != null) {
                        BaseController.RequestResult result = messageObjectEntity.Result;
                        FamilyTaskInfo familyTaskInfo = null;
                        if (result.RequestSuccess && result.LogicSuccess) {
                            familyTaskInfo = (FamilyTaskInfo) result.Data;
                        }
                        Map<String, String> memberList = getFamilyMemberList();
                        syncViewPage(memberList, familyTaskInfo);
                    }
                }
            }
        });
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETFAMILYTASKS);
        initBatchRequest.request();
    }

    private Map<String, String> getFamilyMemberList() {
        // Keyed by member user id, so a repeated id keeps one entry with the last show name. Being
        // a HashMap, its iteration order, and so the page order, follows the keys' hashes, not the
        // list order.
        Map<String, String> memberList = new HashMap<String, String>();
        List<FamilyMember> familyMemberList = FamilyManager.shareInstance().getFamilyMemberList();
        for (FamilyMember familyMember : familyMemberList) {
            memberList.put(familyMember.familyMemberUserId, familyMember.getShowName());
        }
        return memberList;
    }

    private void initTitle() {
        final LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ImageView title_left = (ImageView) findViewById(R.id.iv_title_left);
        // Badge 2 is the position used for both title icons; the badges stay hidden until
        // displayUnreadMessage shows them.
        bv_personalCenter = new BadgeView(this, title_left);
        bv_personalCenter.setBadgePosition(2);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyHomeActivity.this, PersonalCenterActivity.class);
                // Tells the personal center whether the left red dot is currently flagged.
                intent.putExtra("isVisible", leftVisible);
                startActivity(intent);
            }
        });

        final LinearLayout ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        ImageView title_right = (ImageView) findViewById(R.id.iv_title_right);
        bv_reportAnalysis = new BadgeView(this, title_right);
        bv_reportAnalysis.setBadgePosition(2);
        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the right badge locally; rightVisible itself is cleared only by the
                // RIGHT_RED_DISMISS broadcast.
                if (bv_reportAnalysis.getVisibility() == View.VISIBLE) {
                    bv_reportAnalysis.setVisibility(View.GONE);
                }
                startActivity(new Intent(MyHomeActivity.this, ReportAnalysisActivity.class));//报告分析
            }
        });
    }

    /**
     * Only shows badges whose flag is set; hiding happens in the title click or the dismiss
     * broadcasts.
     */
    private void displayUnreadMessage() {
        if (leftVisible) {
            bv_personalCenter.show();
        }
        if (rightVisible) {
            bv_reportAnalysis.show();
        }
    }

    private void initUGCButton() {
        View sendUGC = findViewById(R.id.view_sendUGC);
        sendUGC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(MyHomeActivity.this, UGCSendActivity.class);
                Intent intent = new Intent(c);
                // Launched for a result under request code UGC_REQUEST, which is 0.
                startActivityForResult(intent, UGC_REQUEST);
            }
        });
    }

    private void initSlideBar() {
        // The adapter keeps this same list object, so syncViewPage clears and refills it instead
        // of replacing it.
        viewPageList = new ArrayList<View>();
        familyTaskPanelAdapter = new FamilyTaskPanelAdapter(this, viewPageList);
        mViewPager.setAdapter(familyTaskPanelAdapter);
        // The tab strip is linked to the pager, the about text and the card list, and is refreshed
        // by syncViewPage through notifyDataSetChanged.
        slide_familynames.setContent(mViewPager, tv_about, lv_main_card);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Records the visible member before the message is handled, so a task reload can put the
        // user back on the same member's page.
        if (userIdlist != null && userIdlist.size() > 0) {
            currentUserId = userIdlist.get(mViewPager.getCurrentItem());
        }
        switch (msg.what) {
            case BaseController.WHAT_HOME_GETFAMILYTASKS: {
                handleGetTaskList(msg);
                break;
            }
            case BaseController.WHAT_HOME_GETFAMILYCARDS: {
                handleGetCardList(msg);
                break;
            }
            case BaseController.WHAT_HOME_DING: {
                //点击Ding
                handleDing(msg);
                break;
            }
            case BaseController.WHAT_HOME_LIKETHECARD: {
                //点赞或取消赞
                handleLikeTheCard(msg);
                break;
            }
            case BaseController.WHAT_HOME_COMMENTCARD: {
                //回复
                handleCommentTheCard(msg);
                break;
            }
            case BaseController.WHAT_HOME_CHECKUPDATE: {
                //查看新版本
                handleCheckUpdate(msg);
                break;
            }
            case BaseController.WHAT_HOME_GETUNREADMESSAGE: {
                //未读消息
                handleGetUnreadMessage(msg);
                break;
            }
        }
        // Every response, including single requests sent outside a batch, is also handed to the
        // current batch; returning false leaves the message unconsumed by this callback.
        initBatchRequest.pushResponse(msg);
        return false;
    }

    private void handleCheckUpdate(Message msg) {
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            final UpdateInfo updateInfo = (UpdateInfo) result.Data;
            // Only a successful result with needUpdate set asks the user; declining leaves the app
            // running.
            if (updateInfo.needUpdate) {
                showConfirmDialog(updateInfo.description, false, new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        // On confirm, opens the market URL, reports the process end to the
                        // analytics service, then closes this screen and ends the process.
                        Uri uri = Uri.parse(updateInfo.appMarketUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        MobclickAgent.onKillProcess(MyHomeActivity.this); //友盟统计
                        finish();
                        System.exit(0);
                    }
                });
            }
        }
    }

    void handleGetTaskList(Message msg) {
        //获取任务列表返回
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        // Only failures are shown here; on success the pages are built in the batch listener's
        // receiveNotify.
        if (!result.RequestSuccess || !result.LogicSuccess) {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handleGetUnreadMessage(Message msg) {
        //未读消息返回
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            List<YJKMessage> yjkmessage = (List<YJKMessage>) result.Data;
            if (yjkmessage != null && yjkmessage.size() > 0) {
                for (YJKMessage message : yjkmessage) {
                    // Categories 1 and 5 flag the left personal-center badge and 3 the right
                    // report-analysis badge. For codes [5, 3] both get set. Flags are only set
                    // here, so a later empty result does not clear them.
                    if (message.categoryCode == 1 || message.categoryCode == 5) {
                        leftVisible = true;//红点显示
                    }
                    if (message.categoryCode == 3) {
                        rightVisible = true;
                    }
                }
            }
            displayUnreadMessage();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handleGetCardList(Message msg) {
        hideDialog();
        //获取卡片列表返回(重新刷新)
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        // The reback object is LOADMORE_FLAG for pull-up, REFRESH_CARD for broadcast reloads, and
        // neither for the batch's first page.
        String requestType = (String) object.RebackObject;
        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardItemViewModel> cardItemViewModelList = (List<CardItemViewModel>) result.Data;

            // An empty list takes the page as is; otherwise cards are merged by identity so a
            // reloaded card replaces its older copy rather than appearing twice.
            if (familyCardList.size() <= 0)
                familyCardList.addAll(cardItemViewModelList);
            else {
                mergeCardList(cardItemViewModelList);
            }
            // Sorts by CardItemViewModel's own ordering, so merged cards end up in place, not at
            // the end where mergeCardList appended them.
            Collections.sort(familyCardList);
            mainCardAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // The pull-up state is closed whether the request succeeded or not, so the footer never
        // stays stuck loading.
        if (LOADMORE_FLAG.equals(requestType)) {
            pull_to_refresh_layout.loadmoreFinish(0);
        } else if (REFRESH_CARD.equals(requestType)) {
            hideDialog();
        }
    }

    void handleDing(Message msg) {
        //Ding返回
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        // The ding view was disabled when the request was sent; it is re-enabled first so it works
        // again whatever the result.
        View v = (View) object.Params.get("view");
        v.setEnabled(true);
        BaseController.RequestResult result = object.Result;
        // Three outcomes: full success runs the UI callback and shows a success toast; a
        // server-side refusal shows its description; a failed request shows a generic retry
        // message.
        if (result.RequestSuccess && result.LogicSuccess) {
            OnSimpleCallbackListener<Boolean> changeUIHandler = (OnSimpleCallbackListener<Boolean>) object.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(true);
            Toast.makeText(this, "叮咛成功！", Toast.LENGTH_SHORT).show();
        } else if (result.RequestSuccess && !result.LogicSuccess) {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    void handleLikeTheCard(Message msg) {
        //点赞返回
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        // The like view is re-enabled before the result is checked. On success the adapter
        // callback gets the card's returned like list.
        int isLike = (int) object.Params.get("isLike");
        ImageView v = (ImageView) object.Params.get("view");
        v.setEnabled(true);
        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardLike> cardLikes = (List<CardLike>) result.Data;
            OnSimpleCallbackListener<List<CardLike>> changeUIHandler = (OnSimpleCallbackListener<List<CardLike>>) object.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(cardLikes);
        } else if (result.RequestSuccess && !result.LogicSuccess) {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    void handleCommentTheCard(Message msg) {
        //回复返回
        BaseController.MessageObjectEntity object = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = object.Result;
        // On success the comment callback from the card's tag receives the returned comment list.
        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardComment> cardComment = (List<CardComment>) result.Data;
            OnSimpleCallbackListener<List<CardComment>> changeUIHandler = (OnSimpleCallbackListener<List<CardComment>>) object.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(cardComment);
        } else if (result.RequestSuccess && !result.LogicSuccess) {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds every member page and userIdlist in the same loop, so page index and user id stay
     * aligned; a null member map leaves the current pages unchanged.
     */
    void syncViewPage(Map<String, String> memberList, FamilyTaskInfo familyTaskInfo) {
        if (memberList != null) {
            List<String> familyIdList = new ArrayList<String>();
            for (Map.Entry<String, String> entry : memberList.entrySet()) {
                familyIdList.add(entry.getKey());
            }
            userIdlist = new ArrayList<>();

            viewPageList.clear();
            for (int i = 0; i < familyIdList.size(); i++) {
                String id = familyIdList.get(i);
                FamilyMemberTaskGroup taskGroup = new FamilyMemberTaskGroup();
                taskGroup.FamilyMemberUserId = id;
                taskGroup.FamilyMemberName = memberList.get(id);

                FamilyTaskInfo.FamilyGroupTask currentTaskGroup;
                // The first member in the map's iteration order becomes the self page and takes
                // myMissionList. With no task info, that page gets an empty list.
                if (i == 0) {
                    currentTaskGroup = new FamilyTaskInfo.FamilyGroupTask();
                    currentTaskGroup.familyMemberUserId = id;
                    List<FamilyTaskInfo.TaskInfo> missionList = new ArrayList<>();
                    if (familyTaskInfo != null) {
                        missionList = familyTaskInfo.myMissionList;
                    }
                    currentTaskGroup.missionList = missionList;
                } else {
                    // Another member's tasks are found by position: the index of the id in
                    // getUserIdList picks the same index in memberMissionList. A member missing
                    // from task info gets an empty page.
                    if (familyTaskInfo != null && familyTaskInfo.getUserIdList().contains(id)) {
                        int index = familyTaskInfo.getUserIdList().indexOf(id);
                        currentTaskGroup = familyTaskInfo.memberMissionList.get(index);
                    } else {
                        currentTaskGroup = new FamilyTaskInfo.FamilyGroupTask();
                        currentTaskGroup.familyMemberUserId = id;
                        currentTaskGroup.missionList = new ArrayList<>();
                    }
                }
                // Skipping here adds neither a page nor an id, which keeps userIdlist and
                // viewPageList the same length.
                if (currentTaskGroup == null)
                    continue;
                taskGroup.TaskList.addAll(currentTaskGroup.missionList);

                boolean isSelf = i == 0 ? true : false;
                MainTaskListView view = new MainTaskListView(this, taskGroup.TaskList, isSelf,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.iv_ding) {
                                    // Ding tags hold mission id and the task view's callback; the
                                    // view stays disabled until handleDing re-enables it.
                                    Object[] tags = (Object[]) v.getTag();
                                    Object missionId = tags[0];
                                    Object callback = tags[1];
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("missionId", missionId);
                                    params.put("view", v);
                                    v.setEnabled(false);
                                    homeController.sendMessage(BaseController.WHAT_HOME_DING, params, callback);
                                } else if (v.getId() == R.id.taskitem_relative_container) {
                                    // 任务子项的点击事件
                                    Object[] tags = (Object[]) v.getTag(R.id.taskitem_relative_container);
                                    long missionId = (long) tags[0];
                                    int missionType = (int) tags[1];
                                    String familyMemberUserId = getCurrentFamilyMemberUserId();

                                    if (missionType == 1) {
                                        //走跑
                                        Intent intent = new Intent(MyHomeActivity.this, StepDetailActivity.class);
                                        intent.putExtra("missionId", missionId);
                                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                                        startActivity(intent);
                                    }
                                    if (missionType == 2) {
                                        //血压
                                        Intent intent = new Intent(MyHomeActivity.this, BloodPressureDetailActivity.class);
                                        intent.putExtra("missionId", missionId);
                                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                                        startActivity(intent);
                                    }
                                    if (missionType == 3) {
                                        //血糖
                                        Intent intent = new Intent(MyHomeActivity.this, BloodSugarDetailActivity.class);
                                        intent.putExtra("missionId", missionId);
                                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                                        startActivity(intent);
                                    }
                                } else if (v.getId() == R.id.tv_taskright) {
                                    // 如果是右侧按钮的点击事件
                                    Object[] tags = (Object[]) v.getTag();
                                    // The right-hand button opens a new measurement only for
                                    // mission types 2 and 3; other types do nothing.
                                    int missionType = (int) tags[0];

                                    if (missionType == 2) {
                                        // 血压
                                        Intent intent = new Intent(MyHomeActivity.this, BloodPressureMeasureActivity.class);
                                        startActivity(intent);
                                    }
                                    if (missionType == 3) {
                                        // 血糖
                                        Intent intent = new Intent(MyHomeActivity.this, BloodSugarMeasureActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                userIdlist.add(currentTaskGroup.familyMemberUserId);
                // The member name set as the page tag is what the tab strip can show as that
                // page's title.
                view.setTag(taskGroup.FamilyMemberName);
                viewPageList.add(view);
            }
            // Setting the adapter again makes the pager drop its old pages and read the refilled
            // viewPageList.
            mViewPager.setAdapter(familyTaskPanelAdapter);
            slide_familynames.notifyDataSetChanged();
            // Keeps every member page alive, e.g. 4 members gives a limit of 4, so switching tabs
            // does not rebuild task views.
            mViewPager.setOffscreenPageLimit(familyIdList.size());
            // 定位 标题+单个任务
            if (userIdlist.contains(currentUserId)) {
                int index = userIdlist.indexOf(currentUserId);
                mViewPager.wrapContent(index);//调整高度
                mViewPager.setCurrentItem(index);//切换页面
            } else {
                mViewPager.wrapContent(0);
                mViewPager.setCurrentItem(0);
            }
        }
    }

    void mergeCardList(List<CardItemViewModel> cardItemViewModelList) {
        if (cardItemViewModelList != null) {
            for (CardItemViewModel cardItemViewModel : cardItemViewModelList) {
                for (CardItemViewModel civm : familyCardList) {
                    // Cards match by identity. The break is required because removing from
                    // familyCardList while iterating over it would otherwise fail on the next
                    // step. For a list A, B and an incoming B', C, the result is A, B', C before
                    // sorting.
                    if (cardItemViewModel.identity.equals(civm.identity)) {
                        familyCardList.remove(civm);
                        break;
                    }
                }
                familyCardList.add(cardItemViewModel);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the push SDK the screen is in the foreground; paired with onPause below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Task, family, invitation, avatar and nickname changes reload everything without the
        // dialog. Task-info changes reload only the pages. Card and new-report changes refetch the
        // first card page behind the dialog. The two dismiss actions clear a badge and its flag.
        switch (filterAction) {
            case "FILTER_TASKITEM_CHANGE": {
                requestAllBatchData(true);
                break;
            }
            case "FILTER_Family_CHANGE": {
                requestAllBatchData(true);
                break;
            }
            case "FILTER_TASKINFO_CHANGE": {
                requestFamilyAndTaskData();
                break;
            }
            case "FILTER_CARD_CHANGE": {
                Map<String, Object> params = new HashMap<String, Object>();
                // Card id -1 refetches the first page; handleGetCardList merges it into the
                // current list and hides the dialog because of REFRESH_CARD.
                params.put("cardId", -1L);
                showDialog();
                homeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYCARDS, params, REFRESH_CARD);
                break;
            }
            case "FILTER_ADD_NEW_REPORT": {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cardId", -1L);
                showDialog();
                homeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYCARDS, params, REFRESH_CARD);
                break;
            }
            case "FILTER_FAMILY_ACCEPTINVIT": {
                requestAllBatchData(true);
                break;
            }
            case "LEFT_RED_DISMISS": {
                if (bv_personalCenter.getVisibility() == View.VISIBLE) {
                    bv_personalCenter.setVisibility(View.GONE);
                }
                leftVisible = false;
                break;
            }
            case "RIGHT_RED_DISMISS": {
                if (bv_reportAnalysis.getVisibility() == View.VISIBLE) {
                    bv_reportAnalysis.setVisibility(View.GONE);
                }
                rightVisible = false;
                break;
            }
            case "FILTER_USERHEAD_CHANGE": {
                requestAllBatchData(true);
                break;
            }
            case "FILTER_USERNICKNAME_CHANGE": {
                requestAllBatchData(true);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. A press at 10000 with exitTime 0 shows the
            // toast and stores 10000; a press at 11500 is 1500 ms later, so the app leaves to the
            // home screen and ends its process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                MobclickAgent.onKillProcess(this); //友盟统计
                finish();
                System.exit(0);
            }
            // Back is always consumed here, so the screen is never just finished by the default
            // back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class PullListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestAllBatchData(true);
        }

        @Override
        public void onLoadMore() {
            Map<String, Object> params = new HashMap<>();
            long cid = -1;
            //获取下一页要以当前列表的最后一条为准
            if (familyCardList.size() > 0)
                cid = familyCardList.get(familyCardList.size() - 1).cardId;
            params.put("cardId", cid);
            // Tagged with LOADMORE_FLAG so the response closes the pull-up state.
            homeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYCARDS, params, LOADMORE_FLAG);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 锁住ListView禁止滑动
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While the member pager is dragged the card list is locked; on idle or settling it is
            // unlocked again.
            lv_main_card.lock();
        } else {
            lv_main_card.unLock();
        }
    }
}
