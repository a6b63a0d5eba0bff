/*
 * Runs a health-consultation chat screen: a doctor card, a chat list backed by local ConsultChat
 * storage, a text input and an attachment panel for reports, album photos and camera shots. Every
 * server call goes through ConsultController.sendMessage with a BaseController WHAT code, and the
 * reply comes back to handleMessage through the Handler built on this activity, which dispatches
 * it by the same code. Chat pages are merged into local storage and the shown list is reloaded
 * from it. hasEvaluated, set from chatType values in the list and from server checks, decides
 * whether leaving the screen first offers an evaluation. Pull-to-refresh and three broadcasts
 * registered in onCreate all lead back to fetching chat data.
 */
package com.belrilio.youjiankang.view.Report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ConsultListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ConsultController;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.domain.remote.consult.MyDoctorInfo;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.util.IntentCenter;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Home.MemberListActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgActivity;
import com.belrilio.youjiankang.view.common.ConfirmPicActivity;
import com.belrilio.youjiankang.view.common.ShowSingleImgActivity;
import com.belrilio.youjiankang.view.customview.ConsultEvaluateDialog;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ConsultListView;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the bound widgets and as the Handler.Callback for controller
 * replies; the Handler is created in onCreate on the main thread, so replies run there and may
 * touch views.
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    public static final int REQUEST_REPORT = 100;
    public static final int REQUEST_PHOTO_REPORT = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_ALBUM = 103;
    public static final int REQUEST_CONFIRM_PIC = 104;
    public static final int REQUEST_EVALUATE = 105;
    /**
     * Values of the "from" extra read in onCreate; a missing extra reads as 0, which matches no
     * case, so no chat list request is sent on start.
     */
    public static final int FROM_MAIN = 1;
    public static final int FROM_REPORT_DETAIL = 2;
    public static final int FROM_PHOTO_REPORT_DETAIL = 3;
    public static final int FROM_JPUSH = 4;

    @Bind(R.id.title_bar)
    View title_bar;
    @Bind(R.id.ll_edit_bottom)
    LinearLayout ll_edit_bottom;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.ll_doc_info)
    LinearLayout ll_doc_info;
    @Bind(R.id.tv_duty)
    TextView tv_duty;
    @Bind(R.id.pull_to_refresh_layout)
    PullToRefreshLayout pull_to_refresh_layout;
    @Bind(R.id.tv_sendMsg_text)
    TextView tv_sendMsg_text;
    @Bind(R.id.iv_sendMsg_more)
    ImageView iv_sendMsg_more;
    @Bind(R.id.iv_doc_portrait)
    ImageView iv_doc_portrait;
    @Bind(R.id.tv_doc_name)
    TextView tv_doc_name;
    @Bind(R.id.tv_skill)
    TextView tv_skill;
    @Bind(R.id.tv_evaluate)
    TextView tv_evaluate;
    @Bind(R.id.et_reply)
    EditText et_reply;
    @Bind(R.id.lv_consult)
    ConsultListView lv_consult;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_report)
    TextView tv_report;
    @Bind(R.id.tv_photo_report)
    TextView tv_photo_report;
    @Bind(R.id.tv_album)
    TextView tv_album;
    @Bind(R.id.tv_camera)
    TextView tv_camera;

    private InputMethodManager imm;
    /**
     * Starts true, so back simply finishes until the stored list, a chat page or a server check
     * marks an evaluation as pending.
     */
    private boolean hasEvaluated = true;
    /**
     * Set while a pull-to-refresh request is in flight; handleChatList uses it to end the refresh
     * header, to scroll to the top instead of the bottom, and to skip filterEvaluateInfo.
     */
    private boolean isRefreshing;
    /**
     * True once the measured list content is taller than the screen less the title and input bars;
     * the swipe that hides or shows the doctor card only reacts while it is set.
     */
    private boolean heightEnough;
    /**
     * Guards showDoctorInfo and hideDoctorInfo so each animation only starts from the opposite
     * state.
     */
    private boolean info_status = true;//true表示显示状态，false表示隐藏状态
    /**
     * Updated to the healthChatId of the last shown item after each successful chat page.
     */
    private long lastHealthChatId;

    private ConsultController consultController;
    private ConsultListAdapter listAdapter;
    private ConsultEvaluateDialog evaluateDialog;
    private MyDoctorInfo myDoctorInfo;
    /**
     * The same list object is handed to listAdapter; it is refilled in place with clear and addAll
     * or appended to, never replaced, so the adapter keeps seeing the current data.
     */
    private List<ConsultChat> consultChatList;

    /**
     * Raw screen position of the previous touch event; each move is measured against it and then
     * overwrites it.
     */
    private float lastX = 0, lastY = 0;
    private boolean isDown = false, isUp = false;
    /**
     * Card state as the touch listener sees it, flipped there when a swipe starts an animation; it
     * is kept apart from info_status, which the animation methods flip.
     */
    private boolean mIsDocInfoHide = false;
    /**
     * Blocks swipe handling while a card animation runs; set by the touch listener and by
     * onAnimationStart, cleared in onAnimationEnd.
     */
    private boolean mIsAnim = false;
    /**
     * Path of the file created before launching the camera, passed to the confirmation screen and
     * then sent as image content; an album result also overwrites it with the selected path.
     */
    private String temp_pic_path;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses every bound field.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();

        // The three action strings are matched again in onReceiveBroadcast; each one leads to a
        // reload of the recent chat page.
        registerCustomReceiver(new String[]{"FILTER_REFRESH_CONSULTCHAT_LIST", "FILTER_CONSULT_DOC_TRANSFER", "FILTER_CONSULT_DOC_EVALUATE"});
        // The controller must exist before requireDocInfo and checkNeedHint, which send through
        // it; initView runs earlier and sends nothing during setup.
        consultController = new ConsultController(this, new Handler(this));
        requireDocInfo();
        checkNeedHint();

        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);

        // The report cases post the report passed in the intent as a question at once, with
        // from_flag 2 or 3, so handleHealthAsk reloads the chat list instead of appending the item
        // locally.
        switch (from) {
            case FROM_MAIN:
            case FROM_JPUSH:
                requireRecentlyChatListData();
                break;
            case FROM_REPORT_DETAIL:
                // A missing healthArchiveId extra reads as -1 and is sent as the archiveId
                // unchanged.
                long report_archiveId = intent.getLongExtra("healthArchiveId", -1);
                String report_healthCompanyName = intent.getStringExtra("healthCompanyName");
                String report_checkDate = intent.getStringExtra("checkDate");
                String report_selectedItems = intent.getStringExtra("selectedItems");
                askForReport(report_archiveId, report_healthCompanyName, report_checkDate, report_selectedItems, 2);
                break;
            case FROM_PHOTO_REPORT_DETAIL:
                long photoReport_archiveId = intent.getLongExtra("healthArchiveId", -1);
                String photoReport_healthCompanyName = intent.getStringExtra("healthCompanyName");
                String photoReport_checkDate = intent.getStringExtra("checkDate");
                String photoList = intent.getStringExtra("photoList");
                askForPhotoReport(photoReport_archiveId, photoReport_healthCompanyName, photoReport_checkDate, photoList, 3);
                break;
        }
    }

    /**
     * Builds two JSON strings from the same inputs: photoReport_content holds all four values and
     * is read back by handleHealthAsk as the local chat item's text, while content holds only
     * archiveId and photoList. contentType 2 and from_flag travel in the same params map and come
     * back in the reply's Params, which is how handleHealthAsk decides between appending the item
     * and reloading. photoList is put as a String, so it appears in the JSON as a quoted string
     * value, not a nested array.
     */
    private void askForPhotoReport(long archiveId, String healthCompanyName, String checkDate, String photoList, int from_flag) {
        //提问报告
        Map<String, Object> photoReportContentMap = new LinkedHashMap<>();
        photoReportContentMap.put("archiveId", archiveId);
        photoReportContentMap.put("healthCompanyName", healthCompanyName);
        photoReportContentMap.put("checkDate", checkDate);
        photoReportContentMap.put("photoList", photoList);
        JSONObject photoReportJson = new JSONObject(photoReportContentMap);
        String photoReport_content = photoReportJson.toString();

        Map<String, Object> photoReportContentParamsMap = new LinkedHashMap<>();
        photoReportContentParamsMap.put("archiveId", archiveId);
        photoReportContentParamsMap.put("photoList", photoList);
        JSONObject photoReportParamJson = new JSONObject(photoReportContentParamsMap);
        String photoReportParam_content = photoReportParamJson.toString();

        showLightDialog();

        Map<String, Object> photoReportParams = new HashMap<>();
        photoReportParams.put("photoReport_content", photoReport_content);
        photoReportParams.put("content", photoReportParam_content);
        photoReportParams.put("contentType", 2);
        photoReportParams.put("from", from_flag);
        photoReportParams.put("tag", System.currentTimeMillis());
        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, photoReportParams);
    }

    /**
     * Same scheme as askForPhotoReport for a checked-item report: report_content with all four
     * values for local display, content with archiveId and selectedItems, and contentType 1.
     * from_flag is 2 when started from the report detail intent and 1 when the report comes back
     * through onActivityResult.
     */
    private void askForReport(long archiveId, String healthCompanyName, String checkDate, String selectedItems, int from_flag) {
        //提问报告
        Map<String, Object> reportContentMap = new LinkedHashMap<>();
        reportContentMap.put("archiveId", archiveId);
        reportContentMap.put("healthCompanyName", healthCompanyName);
        reportContentMap.put("checkDate", checkDate);
        reportContentMap.put("selectedItems", selectedItems);
        JSONObject reportJson = new JSONObject(reportContentMap);
        String report_content = reportJson.toString();

        Map<String, Object> reportContentParamsMap = new LinkedHashMap<>();
        reportContentParamsMap.put("archiveId", archiveId);
        reportContentParamsMap.put("selectedItems", selectedItems);
        JSONObject reportParamJson = new JSONObject(reportContentParamsMap);
        String reportParam_content = reportParamJson.toString();

        showLightDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("report_content", report_content);
        params.put("content", reportParam_content);
        params.put("contentType", 1);
        params.put("from", from_flag);
        // The send time in milliseconds goes along as the tag of this request.
        params.put("tag", System.currentTimeMillis());
        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the first one after onCreate.
        sendCustomBroadcast("RIGHT_RED_DISMISS");
    }

    private void requireDocInfo() {
        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_DOC_INFO);
    }

    /**
     * Pull-to-refresh path: with items shown it requests data keyed on the first item's
     * healthChatId with dataDirection 0 (for a list starting at id 120 it sends lastHealthChatId
     * 120); with nothing shown it falls back to the recent page. It then reloads the doctor card
     * and the duty hint flag.
     */
    private void refresh() {
        if (consultChatList != null && consultChatList.size() > 0) {
            requireChatListData(consultChatList.get(0).healthChatId, 0);
        } else {
            requireRecentlyChatListData();
        }
        requireDocInfo();
        checkNeedHint();
    }

    //专用于消息推送
    public void requireDocReplyData() {
        // All three broadcast entry points perform the same reload of the recent page.
        requireRecentlyChatListData();
    }

    //专用于转接医生推送
    public void requireDocTransferData() {
        requireRecentlyChatListData();
    }

    //专用于评价完成推送
    public void requireDocEvaluateData() {
        requireRecentlyChatListData();
    }

    /**
     * The id is boxed as a Long in the map, matching the 0L used by requireRecentlyChatListData.
     */
    private void requireChatListData(long lastHealthChatId, int dataDirection) {
        Map<String, Object> params = new HashMap<>();
        params.put("lastHealthChatId", lastHealthChatId);
        params.put("dataDirection", dataDirection);
        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_CHAT_LIST, params);
    }

    /**
     * Same request as requireChatListData with lastHealthChatId 0 and dataDirection 0; every
     * reload outside pull-to-refresh goes through it.
     */
    private void requireRecentlyChatListData() {
        Map<String, Object> params = new HashMap<>();
        params.put("lastHealthChatId", 0L);
        params.put("dataDirection", 0);
        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_CHAT_LIST, params);
    }

    public void checkNeedEvaluation() {
        // The reply is handled by handleCheckNeedEvaluation.
        consultController.sendMessage(BaseController.WHAT_HEALTH_NEED_EVALUATE);
    }

    public void checkNeedHint() {
        consultController.sendMessage(BaseController.WHAT_HEALTH_NEED_HINT);
    }

    /**
     * Wires listeners, loads the stored chat list and sets the initial evaluation and height state
     * from it.
     */
    private void initView() {
        setTitle("健康咨询");
        pull_to_refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before refresh so handleChatList treats the reply as the end of a pull
                // gesture.
                isRefreshing = true;
                refresh();
            }

            @Override
            public void onLoadMore() {
                //Nothing
            }
        });

        tv_evaluate.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
        et_reply.setOnClickListener(this);
        tv_sendMsg_text.setOnClickListener(this);
        iv_sendMsg_more.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_photo_report.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);

        // Keeps exactly one of the send and more buttons visible; whitespace-only text counts as
        // empty and shows the more button, so the send button never appears for blank input.
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_sendMsg_text.setVisibility(View.GONE);
                    iv_sendMsg_more.setVisibility(View.VISIBLE);
                } else {
                    tv_sendMsg_text.setVisibility(View.VISIBLE);
                    iv_sendMsg_more.setVisibility(View.GONE);
                }
            }
        });

        // Loads every locally stored chat item; later size checks read this list without a null
        // test.
        consultChatList = ConsultChat.getAllData();

        // Click handler passed into the adapter for views inside rows: an evaluation row opens
        // EvaluateActivity only while an evaluation is pending, and a user picture opens a full
        // view of the path kept in its tag.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_consult_evaluate:
                        if (!hasEvaluated) {
                            Intent intent = new Intent(ConsultActivity.this, EvaluateActivity.class);
                            intent.putExtra("doc_name", tv_doc_name.getText().toString().trim());
                            intent.putExtra("doc_skill", tv_skill.getText().toString().trim());
                            intent.putExtra("doc_portrait", (String) iv_doc_portrait.getTag());
                            startActivityForResult(intent, REQUEST_EVALUATE);
                        }
                        break;
                    case R.id.iv_user_pic:
                        Intent intent = new Intent(ConsultActivity.this, ShowSingleImgActivity.class);
                        String img_path = (String) v.getTag();
                        intent.putExtra("img_path", img_path);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };

        // The adapter must be set before getListViewTotalHeight, which measures rows through
        // listAdapter.
        listAdapter = new ConsultListAdapter(this, consultChatList,onClickListener);
        lv_consult.setAdapter(listAdapter);
        initFilterEvaluateInfo();
        getListViewTotalHeight();
        // Scrolls to the last item in the list when there is one.
        if (consultChatList.size() > 0) {
            lv_consult.setSelection(consultChatList.size() - 1);
        }
        // Tapping any row hides the keyboard and the attachment panel.
        lv_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                ll_bottom.setVisibility(View.GONE);
            }
        });
        // Detects near-vertical swipes over the list to slide the doctor card away or back; every
        // path returns false, so the ListView still receives and scrolls with each event.
        lv_consult.setOnTouchListener(new View.OnTouchListener() {//ListView触摸事件监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsAnim && heightEnough) {
                    int action = event.getAction();
                    float x = event.getRawX();
                    float y = event.getRawY();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            boolean down;
                            // A move counts as a swipe only when it covers more than 20 px
                            // vertically and less than 20 px horizontally since the previous
                            // event; for example y going from 500 to 470 with x shifting 5 px
                            // gives down false and dY 30, so with the card shown isUp is true and
                            // the card hides.
                            float dY = Math.abs(y - lastY);
                            float dX = Math.abs(x - lastX);
                            if (y > lastY) {
                                down = true;
                            } else
                                down = false;
                            lastY = y;
                            lastX = x;
                            // An upward swipe applies only while the card is shown and a downward
                            // swipe only while it is hidden; any other move returns early and
                            // leaves the event to the list.
                            isUp = dX < 20 && dY > 20 && (!mIsDocInfoHide && !down);
                            isDown = dX < 20 && dY > 20 && (mIsDocInfoHide && down);
                            if (isUp) {
                                if (myDoctorInfo != null) {
                                    hideDoctorInfo();
                                }
                            } else if (isDown) {
                                if (myDoctorInfo != null) {
                                    showDoctorInfo();
                                }
                            } else {
                                return false;
                            }
                            // Flips only when a swipe qualifies and myDoctorInfo is loaded, so an
                            // animation starts.
                            if (myDoctorInfo == null) {
                                return false;
                            }
                            mIsDocInfoHide = !mIsDocInfoHide;
                            mIsAnim = true;
                            break;
                        // Seeds the reference position so the first move is measured from the
                        // touch-down point.
                        case MotionEvent.ACTION_DOWN:
                            lastY = y;
                            lastX = x;
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Measures every adapter row with unconstrained specs, adds one divider between each pair of
     * rows, and sets heightEnough when the sum exceeds the screen height less the title and input
     * bars; for example 10 rows of 150 px with 1 px dividers give 1509 px. A non-empty list can
     * only set the flag to true, while a null or empty list resets it to false.
     */
    private void getListViewTotalHeight() {
        if (consultChatList != null && consultChatList.size() > 0) {
            int totalHeight = 0;
            int num = listAdapter.getCount();
            for (int i = 0; i < num; i++) {
                // Each row is inflated afresh with no convertView, so the cost grows with the
                // number of stored items.
                View mView = listAdapter.getView(i, null, lv_consult);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();//计算子项View的高度.
            }
            totalHeight += (num - 1) * lv_consult.getDividerHeight();//加上所有的分割线的高度.
            if (totalHeight > ScreenUtils.getScreenHeight(this) - title_bar.getHeight() - ll_edit_bottom.getHeight()) {
                heightEnough = true;
            }
        } else {
            heightEnough = false;
        }

    }

    /**
     * Marks an evaluation pending if any stored item has chatType 3, and applies the grey
     * completed style only when none does. An empty list keeps the initial hasEvaluated true and
     * leaves the button styling untouched.
     */
    private void initFilterEvaluateInfo() {
        //过滤评价消息
        if (consultChatList != null && consultChatList.size() > 0) {
            for (ConsultChat consultChat : consultChatList) {
                if (consultChat.chatType == 3) {
                    hasEvaluated = false;
                    tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_uncomplete_bg);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.white));
                }
            }
            if (hasEvaluated) {
                tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_complete_bg);
                tv_evaluate.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
            }
        }
    }

    /**
     * Fades the card in while sliding it down from one own height above, over 300 ms; visibility
     * switches to VISIBLE only in onAnimationEnd.
     */
    private void showDoctorInfo() {
        if (!info_status) {
            info_status = true;
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation mShowAction_alpha = new AlphaAnimation(0, 1.0f);
            mShowAction_alpha.setDuration(300);
            // Arguments are from-x 0, to-x 0, from-y -1.0 and to-y 0, each relative to the card's
            // own size.
            TranslateAnimation mShowAction_trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction_trans.setDuration(300);
            animationSet.addAnimation(mShowAction_alpha);
            animationSet.addAnimation(mShowAction_trans);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnim = false;
                    ll_doc_info.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Nothing
                }
            });
            ll_doc_info.startAnimation(animationSet);
        }
    }

    /**
     * Mirror of showDoctorInfo: fades out while moving up by its own height over 300 ms, then sets
     * GONE at the end so the list takes the freed space.
     */
    private void hideDoctorInfo() {
        if (info_status) {
            info_status = false;
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation mHideAction_alpha = new AlphaAnimation(1.0f, 0);
            mHideAction_alpha.setDuration(300);
            // Y runs from 0 to -1.0 of the card's own height, ending fully above its slot.
            TranslateAnimation mHiddenAction_trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction_trans.setDuration(300);
            animationSet.addAnimation(mHideAction_alpha);
            animationSet.addAnimation(mHiddenAction_trans);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnim = false;
                    ll_doc_info.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Nothing
                }
            });
            ll_doc_info.startAnimation(animationSet);
        }
    }

    /**
     * Exit path for back and the title's left icon: with no pending evaluation it calls
     * finishThis; otherwise a dialog, built once and reused, either opens EvaluateActivity for a
     * result or calls finishThis.
     */
    public void onFinish() {
        if (hasEvaluated) {
            finishThis();
        } else {
            if (evaluateDialog == null) {
                evaluateDialog = new ConsultEvaluateDialog(this, new ConsultEvaluateDialog.OnEvaluateDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        Intent intent = new Intent(ConsultActivity.this, EvaluateActivity.class);
                        intent.putExtra("doc_name", tv_doc_name.getText().toString().trim());
                        intent.putExtra("doc_skill", tv_skill.getText().toString().trim());
                        intent.putExtra("doc_portrait", (String) iv_doc_portrait.getTag());
                        startActivityForResult(intent, REQUEST_EVALUATE);
                    }

                    @Override
                    public void OnDialogCancelListener() {
                        finishThis();
                    }
                });
            }
            evaluateDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open attachment panel; only a back press with the panel closed goes
        // through onFinish.
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (ll_bottom.getVisibility() == View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                }
                // Hides the keyboard before the exit path, whichever way onFinish then goes.
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                onFinish();
                break;
            case R.id.tv_evaluate:
                // Opens the evaluation screen only while one is pending, passing the card's shown
                // name, speciality and the portrait URL kept in its tag.
                if (!hasEvaluated) {
                    Intent intent = new Intent(ConsultActivity.this, EvaluateActivity.class);
                    intent.putExtra("doc_name", tv_doc_name.getText().toString().trim());
                    intent.putExtra("doc_skill", tv_skill.getText().toString().trim());
                    intent.putExtra("doc_portrait", (String) iv_doc_portrait.getTag());
                    startActivityForResult(intent, REQUEST_EVALUATE);
                }
                break;
            case R.id.et_reply:
                // Tapping the input closes the attachment panel.
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.tv_sendMsg_text:
                // Sends the text as typed, untrimmed, with contentType 0; handleHealthAsk reads
                // content and contentType back from the reply's Params to append the item.
                // Clearing the field afterwards makes the TextWatcher swap back to the more
                // button.
                String content = et_reply.getText().toString();
                int contentType = 0;
                Map<String, Object> params = new HashMap<>();
                params.put("content", content);
                params.put("contentType", contentType);
                params.put("tag", System.currentTimeMillis());
                consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
                showLightDialog();
                et_reply.setText("");
                break;
            // Toggles between the attachment panel and the keyboard so only one of them is shown.
            case R.id.iv_sendMsg_more:
                if (ll_bottom.getVisibility() == View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                    imm.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_report:
                // Report and photo report both open MemberListActivity with their own from value
                // and request code; the chosen report comes back in onActivityResult.
                ll_bottom.setVisibility(View.GONE);
                Intent intent_report = new Intent(ConsultActivity.this, MemberListActivity.class);
                intent_report.putExtra("from", MemberListActivity.FROM_CONSULT_REPORT);
                startActivityForResult(intent_report, REQUEST_REPORT);
                break;
            case R.id.tv_photo_report:
                ll_bottom.setVisibility(View.GONE);
                Intent intent_photo_report = new Intent(ConsultActivity.this, MemberListActivity.class);
                intent_photo_report.putExtra("from", MemberListActivity.FROM_CONSULT_PHOTO_REPORT);
                startActivityForResult(intent_photo_report, REQUEST_PHOTO_REPORT);
                break;
            case R.id.tv_album:
                ll_bottom.setVisibility(View.GONE);
                Intent intent_album = new Intent(ConsultActivity.this, ChooseImgActivity.class);
                intent_album.putExtra("leftNum", 6);
                startActivityForResult(intent_album, REQUEST_ALBUM);
                break;
            case R.id.tv_camera:
                ll_bottom.setVisibility(View.GONE);
                // The path is kept in a field so onActivityResult can hand it on after the camera
                // writes to the Uri built from it.
                temp_pic_path = FileUtil.createTempImgFile();
                Uri uri = Uri.fromFile(new File(temp_pic_path));
                Intent intent_camera = IntentCenter.getCameraIntent(uri);
                startActivityForResult(intent_camera, REQUEST_CAMERA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; results of any other kind are ignored for every
        // request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REPORT:
                    long report_archiveId = data.getLongExtra("healthArchiveId",-1);
                    String report_healthCompanyName = data.getStringExtra("healthCompanyName");
                    String report_checkDate = data.getStringExtra("checkDate");
                    String report_selectedItems = data.getStringExtra("selectedItems");
                    // from_flag 1 makes handleHealthAsk append the report locally instead of
                    // reloading the list.
                    askForReport(report_archiveId, report_healthCompanyName, report_checkDate, report_selectedItems, 1);
                    showLightDialog();
                    break;
                case REQUEST_PHOTO_REPORT:
                    long photoReport_archiveId = data.getLongExtra("healthArchiveId", -1);
                    String photoReport_healthCompanyName = data.getStringExtra("healthCompanyName");
                    String photoReport_checkDate = data.getStringExtra("checkDate");
                    String photoReport_photoList = data.getStringExtra("photoList");
                    askForPhotoReport(photoReport_archiveId, photoReport_healthCompanyName, photoReport_checkDate, photoReport_photoList, 1);
                    showLightDialog();
                    break;
                case REQUEST_CAMERA:
                    // A camera result is not sent yet: the shot goes to ConfirmPicActivity, and
                    // only its OK result sends temp_pic_path as an image message with contentType
                    // 3.
                    Intent intent_camera = new Intent(ConsultActivity.this, ConfirmPicActivity.class);
                    intent_camera.putExtra("img_path", temp_pic_path);
                    startActivityForResult(intent_camera, REQUEST_CONFIRM_PIC);
                    break;
                case REQUEST_CONFIRM_PIC:
                    if (!TextUtils.isEmpty(temp_pic_path)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content", temp_pic_path);
                        params.put("contentType", 3);
                        params.put("tag", System.currentTimeMillis());
                        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
                        showLightDialog();
                    }
                    break;
                case REQUEST_ALBUM:
                    // Each selected path is sent as its own image message with its own tag; one
                    // loading dialog covers the whole batch and handleHealthAsk hides it on every
                    // reply.
                    temp_pic_path = data.getStringExtra("selectedPath");
                    List<String> temp_list = data.getStringArrayListExtra("img_list");
                    showLightDialog();
                    for (String path : temp_list) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content", path);
                        params.put("contentType", 3);
                        params.put("tag", System.currentTimeMillis());
                        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
                    }
                    break;
                case REQUEST_EVALUATE:
                    // EvaluateActivity returns a healthChatId, with -1 when the extra is absent;
                    // for a real id the items with chatType 3 are removed, a local item with
                    // chatType 4 and the current time is appended and stored, the list scrolls to
                    // it, and the button turns grey.
                    long healthChatId = data.getLongExtra("healthChatId", -1);
                    if (healthChatId != -1) {
                        hasEvaluated = true;
                        removeEvaluateNotification();
                        ConsultChat evaluate_complete = new ConsultChat();
                        evaluate_complete.healthChatId = healthChatId;
                        evaluate_complete.content = "谢谢你的评价，我们会做得更好";
                        // Uses the same yyyy-MM-dd HH:mm:ss pattern as the items built in
                        // handleHealthAsk.
                        SimpleDateFormat format_text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        evaluate_complete.chatTime = format_text.format(new Date(System.currentTimeMillis()));
                        evaluate_complete.chatType = 4;
                        evaluate_complete.contentType = 0;
                        consultChatList.add(evaluate_complete);
                        ConsultChat.insertElement(evaluate_complete);
                        listAdapter.notifyDataSetChanged();
                        lv_consult.setSelection(consultChatList.size() - 1);
                        tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_complete_bg);
                        tv_evaluate.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
                    }
                    break;
            }
        }
    }

    /**
     * Removes every chatType 3 item from both the shown list and local storage; removing through
     * the Iterator avoids the ConcurrentModificationException a list remove inside for-each would
     * raise. Both callers refresh the adapter afterwards.
     */
    private void removeEvaluateNotification() {
        Iterator<ConsultChat> it = consultChatList.iterator();
        while (it.hasNext()) {
            ConsultChat consultChat = it.next();
            if (consultChat.chatType == 3) {
                it.remove();
                ConsultChat.deleteElement(consultChat);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed here are ignored.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GET_DOC_INFO:
                handleDocInfo(msg);
                break;
            case BaseController.WHAT_HEALTH_GET_CHAT_LIST:
                handleChatList(msg);
                break;
            case BaseController.WHAT_HEALTH_ASK:
                handleHealthAsk(msg);
                break;
            case BaseController.WHAT_HEALTH_NEED_EVALUATE:
                handleCheckNeedEvaluation(msg);
                break;
            case BaseController.WHAT_HEALTH_NEED_HINT:
                handleCheckNeedHint(msg);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    /**
     * Shows the duty notice when the server returns 1; other values and failed requests leave
     * tv_duty as it is, and nothing in this class hides it again.
     */
    private void handleCheckNeedHint(Message msg) {
        Object object_checkHint = msg.obj;
        BaseController.MessageObjectEntity messageObject_CheckHint = (BaseController.MessageObjectEntity) object_checkHint;
        BaseController.RequestResult result = messageObject_CheckHint.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            int needHint = (int) result.Data;
            if (needHint == 1) {
                tv_duty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 0 clears the pending state and removes the chatType 3 items, 1 marks an evaluation pending;
     * other values and failed requests change nothing.
     */
    private void handleCheckNeedEvaluation(Message msg) {
        Object object_checkEvaluate = msg.obj;
        BaseController.MessageObjectEntity messageObject_CheckEvaluate = (BaseController.MessageObjectEntity) object_checkEvaluate;
        BaseController.RequestResult result = messageObject_CheckEvaluate.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            int needEvaluation = (int) result.Data;
            switch (needEvaluation) {
                case 0:
                    hasEvaluated = true;
                    removeEvaluateNotification();
                    listAdapter.notifyDataSetChanged();
                    tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_complete_bg);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
                    break;
                case 1:
                    hasEvaluated = false;
                    tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_uncomplete_bg);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    }

    /**
     * On success stores myDoctorInfo, which also lets the swipe gesture move the card, and shows
     * or hides the card depending on whether data came back; a null name or speciality shows as
     * empty text. Failures show result.Description as a toast.
     */
    private void handleDocInfo(Message msg) {
        Object objMessage_DocInfo = msg.obj;
        BaseController.MessageObjectEntity messageObject_DocInfo = (BaseController.MessageObjectEntity) objMessage_DocInfo;
        BaseController.RequestResult result = messageObject_DocInfo.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            myDoctorInfo = (MyDoctorInfo) result.Data;
            if (myDoctorInfo == null) {
                ll_doc_info.setVisibility(View.GONE);
            } else {
                ll_doc_info.setVisibility(View.VISIBLE);
                tv_doc_name.setText(myDoctorInfo.doctorName == null ? "" : myDoctorInfo.doctorName);
                tv_skill.setText(myDoctorInfo.speciality == null ? "" : myDoctorInfo.speciality);
                ImageLoader.getInstance().displayImage(myDoctorInfo.headImgUrl, iv_doc_portrait);
                // The URL is kept in the view's tag because the evaluation launches read the
                // portrait from there.
                iv_doc_portrait.setTag(myDoctorInfo.headImgUrl);
                if (consultChatList.size() > 0) {
                    // Scrolls to the last item again once the card is filled in.
                    lv_consult.setSelection(consultChatList.size() - 1);
                }
            }
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * The local variable shadows the field: consultChatList is the server page,
     * this.consultChatList the shown list. A non-empty page is merged into storage and checked for
     * chatType 2 (doctor reload) and duty items, and outside a refresh the last item of the merged
     * list sets the evaluation state. A refresh ends with refreshFinish(0) and a scroll to the
     * top, other loads scroll to the last item; on failure a pending refresh ends with
     * refreshFinish(1) and the description is toasted.
     */
    private void handleChatList(Message msg) {
        Object chatListMessageObject = msg.obj;
        BaseController.MessageObjectEntity messageObject_ChatList = (BaseController.MessageObjectEntity) chatListMessageObject;
        BaseController.RequestResult result = messageObject_ChatList.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            List<ConsultChat> consultChatList = (List<ConsultChat>) result.Data;
            if (consultChatList != null && consultChatList.size() > 0) {
                FilterAndSaveData(consultChatList);
                filterTransferInfo(consultChatList);
                // Skipped once the notice is visible, since filterDutyInfo can only show it.
                if (tv_duty.getVisibility() != View.VISIBLE) {
                    filterDutyInfo(consultChatList);
                }
                if (!isRefreshing) {
                    filterEvaluateInfo(this.consultChatList);
                }
                if (this.consultChatList.size() > 0)
                    lastHealthChatId = this.consultChatList.get(this.consultChatList.size() - 1).healthChatId;
                listAdapter.notifyDataSetChanged();
                // Once heightEnough is true the rows are not measured again here.
                if (!heightEnough) {
                    getListViewTotalHeight();
                }
            }
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(0);
                if (this.consultChatList.size() > 0) {
                    lv_consult.setSelection(0);
                }
            } else {
                lv_consult.setSelection(this.consultChatList.size() - 1);
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                pull_to_refresh_layout.refreshFinish(1);
            }
            showShortToast(result.Description);
        }
    }

    /**
     * If the page holds any chatType 3 item, the first chatType 3 item in the shown list is
     * deleted from storage before saving. The page is then saved and the shown list reloaded whole
     * from storage, so display order is whatever getAllData returns, not arrival order.
     */
    private void FilterAndSaveData(List<ConsultChat> consultChatList) {
        boolean existEvaluateItem = false;
        for (ConsultChat consultChat : consultChatList) {
            if (consultChat.chatType == 3) {
                existEvaluateItem = true;
                break;
            }
        }
        if (existEvaluateItem) {
            for (ConsultChat consultChat : this.consultChatList) {
                if (consultChat.chatType == 3) {
                    ConsultChat.deleteElement(consultChat);
                    break;
                }
            }
        }
        ConsultChat.saveList(consultChatList);
        this.consultChatList.clear();
        this.consultChatList.addAll(ConsultChat.getAllData());
    }

    /**
     * Shows the duty notice when any item of the page has chatType 1, 2 or 3.
     */
    private void filterDutyInfo(List<ConsultChat> consultChatList) {
        for (ConsultChat consultChat : consultChatList) {
            if (consultChat.chatType == 1 || consultChat.chatType == 3 || consultChat.chatType == 2) {
                tv_duty.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Unlike initFilterEvaluateInfo, only the last item counts: chatType 1 or 3 there marks an
     * evaluation pending, any other type marks it done. For example a list ending in a chatType 0
     * item sets hasEvaluated true even if an earlier item has chatType 3.
     */
    private void filterEvaluateInfo(List<ConsultChat> consultChatList) {
        //过滤评价消息
        if (consultChatList != null && consultChatList.size() > 0) {
            ConsultChat consultChat = consultChatList.get(consultChatList.size() - 1);
            if (consultChat.chatType == 1 || consultChat.chatType == 3) {
                hasEvaluated = false;
                tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_uncomplete_bg);
                tv_evaluate.setTextColor(getResources().getColor(R.color.white));
            } else {
                hasEvaluated = true;
                tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_complete_bg);
                tv_evaluate.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
            }
        }
    }

    /**
     * Requests the doctor card once per page when any item has chatType 2, so the card is
     * reloaded.
     */
    private void filterTransferInfo(List<ConsultChat> consultChatList) {
        for (ConsultChat consultChat : consultChatList) {
            if (consultChat.chatType == 2) {
                requireDocInfo();
                break;
            }
        }
    }

    /**
     * Hides the loading dialog for every reply. On success with an id other than -1 it builds an
     * item with chatType 0, the current time and the contentType read back from the request
     * Params: types 0, 3 and 4 take the Params content, while types 1 and 2 reload the list when
     * from is 2 or 3 respectively and otherwise take the stored report_content or
     * photoReport_content JSON. Failures show result.Description as a toast.
     */
    private void handleHealthAsk(Message msg) {
        hideLightDialog();
        Object healthAskMessageObject = msg.obj;
        BaseController.MessageObjectEntity messageObject_HealthAsk = (BaseController.MessageObjectEntity) healthAskMessageObject;
        BaseController.RequestResult result = messageObject_HealthAsk.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            long healthChatId = (long) result.Data;
            if (healthChatId != -1) {
                int contentType = (int) messageObject_HealthAsk.Params.get("contentType");
                ConsultChat consultChat = new ConsultChat();
                consultChat.healthChatId = healthChatId;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                consultChat.chatTime = format.format(new Date(System.currentTimeMillis()));
                consultChat.chatType = 0;
                consultChat.contentType = contentType;
                if (contentType == 0 || contentType == 3 || contentType == 4) {
                    consultChat.content = (String) messageObject_HealthAsk.Params.get("content");
                    consultChatList.add(consultChat);
                    ConsultChat.insertElement(consultChat);
                    listAdapter.notifyDataSetChanged();
                    lv_consult.setSelection(consultChatList.size() - 1);
                }
                if (contentType == 1) {
                    // The from value is unboxed to int, so every contentType 1 or 2 request must
                    // carry one; the text and image sends never reach these branches.
                    if ((int) messageObject_HealthAsk.Params.get("from") == 2) {
                        requireRecentlyChatListData();
                    } else {
                        consultChat.content = (String) messageObject_HealthAsk.Params.get("report_content");
                        consultChatList.add(consultChat);
                        ConsultChat.insertElement(consultChat);
                        listAdapter.notifyDataSetChanged();
                        lv_consult.setSelection(consultChatList.size() - 1);
                    }
                }
                if (contentType == 2) {
                    if ((int) messageObject_HealthAsk.Params.get("from") == 3) {
                        requireRecentlyChatListData();
                    } else {
                        consultChat.content = (String) messageObject_HealthAsk.Params.get("photoReport_content");
                        consultChatList.add(consultChat);
                        ConsultChat.insertElement(consultChat);
                        listAdapter.notifyDataSetChanged();
                        lv_consult.setSelection(consultChatList.size() - 1);
                    }
                }
            }
            // Any successful send, including one returning -1, sets hasEvaluated true and greys
            // the evaluate button.
            if (!hasEvaluated) {
                hasEvaluated = true;
                tv_evaluate.setBackgroundResource(R.drawable.consult_evaluate_complete_bg);
                tv_evaluate.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
            }
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(String filterAction) {
        super.onReceiveBroadcast(filterAction);
        // Each of the three actions registered in onCreate leads to requireRecentlyChatListData
        // through its own public method.
        if (filterAction.equals("FILTER_REFRESH_CONSULTCHAT_LIST")) {
            requireDocReplyData();
        }
        if (filterAction.equals("FILTER_CONSULT_DOC_TRANSFER")) {
            requireDocTransferData();
        }
        if (filterAction.equals("FILTER_CONSULT_DOC_EVALUATE")) {
            requireDocEvaluateData();
        }
    }
}
