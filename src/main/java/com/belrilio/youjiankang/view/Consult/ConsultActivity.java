/*
 * Runs the doctor consultation screen: a pull-to-refresh list of chat records, a doctor header,
 * and a bottom bar for sending text, health reports, image reports and pictures. Every server call
 * goes through ConsultController.sendMessage with a BaseController WHAT code. The reply comes back
 * through the Handler created in onCreate to handleMessage, which dispatches by the same code to a
 * handle* method. The shown consultChatList is shared with ConsultListAdapter and mirrored in the
 * ConsultChat local store: received pages are saved and the list is rebuilt from the store, while
 * records sent from here are appended to both. Flags such as hasEvaluated, isRefreshing,
 * heightEnough and mIsAnim carry state between requests, handlers and the touch listener.
 */
package com.belrilio.youjiankang.view.Consult;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ConsultListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ConsultController;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.domain.remote.consult.MyDoctorInfo;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.util.IntentCenter;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Home.MemberListActivity;
import com.belrilio.youjiankang.view.Home.fragment.WebActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgActivity;
import com.belrilio.youjiankang.view.common.ConfirmPicActivity;
import com.belrilio.youjiankang.view.common.ShowSingleImgActivity;
import com.belrilio.youjiankang.view.customview.ConsultEvaluateDialog;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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
 * 医生问询界面
 */
public class ConsultActivity  extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Values of the "from" intent extra read in onCreate. FROM_MAIN, FROM_JPUSH and
     * FROM_REPORT_LIST only load the latest chat page, while the two report-detail values send a
     * report at once. The value is also put into the ask params and compared again in
     * handleHealthAsk.
     */
    public static final int FROM_MAIN = 0x01;
    public static final int FROM_REPORT_DETAIL = 0x02;
    public static final int FROM_PHOTO_REPORT_DETAIL = 0x03;
    public static final int FROM_JPUSH = 0x04;
    public static final int FROM_REPORT_LIST = 0x05;

    //控制器
    private ConsultController consultController;

    //联系内容列表
    private List<ConsultChat> consultChatList;

    //适配器
    private ConsultListAdapter listAdapter;

    //ListView
    @Bind(R.id.lv_consult)
    PullToRefreshListView lv_consult;

    /**
     * Set in handleChatList to the id of the last record of the shown list after each non-empty
     * page. refresh uses the id of the record at index 0, not this field.
     */
    private long lastHealthChatId;

    //图片解析类
    private DisplayImageOptions options_doc;
    /**
     * Path of the picture to send. It is set to a new temp file before the camera starts, or to
     * the album's selectedPath. The REQUEST_CONFIRM_PIC result sends whatever it holds if it is
     * non-empty.
     */
    private String temp_pic_path;

    //TitleBar
    @Bind(R.id.title_bar)
    View title_bar;

    //底部消息编辑
    @Bind(R.id.ll_edit_bottom)
    LinearLayout ll_edit_bottom;

    @Bind(R.id.et_reply)
    EditText et_reply;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.ll_doc_info)
    LinearLayout ll_doc_info;
    @Bind(R.id.tv_duty)
    TextView tv_duty;
    @Bind(R.id.tv_sendMsg_text)
    TextView tv_sendMsg_text;
    @Bind(R.id.iv_sendMsg_more)
    ImageView iv_sendMsg_more;
    @Bind(R.id.iv_doc_portrait)
    ImageView iv_doc_portrait;
    @Bind(R.id.tv_doc_name)
    TextView tv_doc_name;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;

    //iv_evaluate 的显示标记
    private boolean hasEvaluated = true;
    /**
     * True while the doctor header is shown or animating in. showDoctorInfo and hideDoctorInfo
     * flip it before animating, so calling either twice in a row starts only one animation.
     */
    private boolean info_status = true;
    @Bind(R.id.tv_skill)
    TextView tv_skill;
    @Bind(R.id.iv_evaluate)
    ImageView iv_evaluate;

    //输入法管理
    private InputMethodManager imm;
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

    private ConsultEvaluateDialog evaluateDialog;
    /**
     * True once the measured list content is taller than the screen minus the title bar and input
     * bar. The swipe listener hides or shows the header only while this is set.
     */
    private boolean heightEnough;
    /**
     * Set by a pull-down and cleared in handleChatList on success or failure. While it is set, the
     * evaluate state is not recomputed and the list scrolls to the top instead of the bottom.
     */
    private boolean isRefreshing;

    //上下滑动参数
    private float lastY = 0;
    /**
     * lastX and lastY hold the raw position of the previous touch event and are updated on every
     * MOVE, so swipe thresholds apply per event, not per gesture.
     */
    private float lastX = 0;
    private boolean isDown = false;
    private boolean isUp = false;
    /**
     * Direction state for the swipe gesture, flipped each time the touch listener starts a hide or
     * show. It is tracked separately from info_status.
     */
    private boolean mIsDocInfoHide = false;
    /**
     * Set by the touch listener and by onAnimationStart, and cleared in onAnimationEnd. While it
     * is true, the touch listener ignores every event.
     */
    private boolean mIsAnim = false;

    /**
     * Doctor header data from the last successful WHAT_HEALTH_GET_DOC_INFO reply. It is null until
     * then (or if the reply carries null), and the swipe gesture does nothing while it is null.
     */
    private MyDoctorInfo myDoctorInfo;

    //请求码
    public static final int REQUEST_REPORT = 100;
    public static final int REQUEST_PHOTO_REPORT = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_ALBUM = 103;
    /**
     * A camera photo passes through ConfirmPicActivity under this code before it is sent;
     * onActivityResult starts that activity when REQUEST_CAMERA returns OK.
     */
    public static final int REQUEST_CONFIRM_PIC = 104;
    public static final int REQUEST_EVALUATE = 105;

    //请求来源
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult);
        // Must follow setContentView, because the generated binder looks the views up in the
        // inflated layout. initView below already uses the bound fields.
        ButterKnife.bind(this);

        //初始化图片加载类
        options_doc = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.mipmap.default_doc_head)
                .showImageForEmptyUri(R.mipmap.default_doc_head).showImageOnFail(R.mipmap.default_doc_head).build();

        //初始化输入管理类
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //初始化View
        initView();

        //初始化广播接收者
        registerCustomReceiver(new String[]{"FILTER_REFRESH_CONSULTCHAT_LIST", "FILTER_CONSULT_DOC_TRANSFER", "FILTER_CONSULT_DOC_EVALUATE"});

        //初始化控制器
        consultController = new ConsultController(this, new Handler(this));

        //请求医生数据
        requireDocInfo();

        //检查是否需要提示
        checkNeedHint();

        //初始化数据
        Intent intent = getIntent();
        // Defaults to 0, which matches no case. A launch without the extra still gets the doctor
        // info and hint requests above, plus the cached list shown by initView.
        from = intent.getIntExtra("from", 0);

        // Every branch sends a request, so consultController must already be created above.
        switch (from){
            case FROM_MAIN:
            case FROM_JPUSH:
            case FROM_REPORT_LIST:
                requireRecentlyChatListData();
                break;
            case FROM_REPORT_DETAIL: {
                //健康报告内容
                long report_archiveId = intent.getLongExtra("healthArchiveId", -1);
                String report_healthCompanyName = intent.getStringExtra("healthCompanyName");
                String report_checkDate = intent.getStringExtra("checkDate");
                String report_selectedItems = intent.getStringExtra("selectedItems");

                // Passing FROM_REPORT_DETAIL makes handleHealthAsk reload the latest chat page
                // instead of building the report record locally.
                askForReport(report_archiveId, report_healthCompanyName, report_checkDate, report_selectedItems, FROM_REPORT_DETAIL);

                break;
            }
            case FROM_PHOTO_REPORT_DETAIL:{
                //影像内容
                long photoReport_archiveId = intent.getLongExtra("healthArchiveId",-1);
                String photoReport_healthCompanyName = intent.getStringExtra("healthCompanyName");
                String photoReport_checkDate = intent.getStringExtra("checkDate");
                String photoList = intent.getStringExtra("photoList");

                // FROM_PHOTO_REPORT_DETAIL makes handleHealthAsk reload the latest page instead of
                // appending a local image-report record.
                askForPhotoReport(photoReport_archiveId, photoReport_healthCompanyName, photoReport_checkDate, photoList, FROM_PHOTO_REPORT_DETAIL);
            }
        }
    }

    /**
     * Builds two JSON strings from the same fields. photoReport_content holds all four fields for
     * a record shown locally. content, the key text messages also use, holds only archiveId and
     * photoList. Both strings and the raw fields go into one params map. That map comes back to
     * handleHealthAsk in MessageObjectEntity.Params, so the record can be rebuilt without another
     * request.
     */
    private void askForPhotoReport(long archiveId, String healthCompanyName, String checkDate, String photoList, int from_flag){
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

        // The dialog is hidden at the top of handleHealthAsk, whatever the result of the send.
        showLightDialog();

        Map<String, Object> photoReportParams = new HashMap<>();
        photoReportParams.put("photoReport_content", photoReport_content);
        photoReportParams.put("content", photoReportParam_content);
        photoReportParams.put("contentType", 2);
        // Echoed back in Params. handleHealthAsk compares it with FROM_PHOTO_REPORT_DETAIL to
        // choose between reloading and appending locally.
        photoReportParams.put("from", from_flag);
        // The current time in milliseconds is set on every ask sent from this screen.
        photoReportParams.put("tag", System.currentTimeMillis());
        // archiveId is boxed as a Long here. handleHealthAsk casts it back with (Long), so the
        // type must stay long.
        photoReportParams.put("archiveId", archiveId);
        photoReportParams.put("healthCompanyName", healthCompanyName);
        photoReportParams.put("checkDate", checkDate);
        photoReportParams.put("photoList", photoList);

        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, photoReportParams);
    }

    /**
     * Same shape as askForPhotoReport, with selectedItems in place of photoList and contentType 1.
     * handleHealthAsk reads report_content and the raw fields back from Params.
     */
    private void askForReport(long archiveId, String healthCompanyName, String checkDate, String selectedItems, int from_flag){
        // contentType :0=文字,1=体检报告,2=影像报告,3=图片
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
        params.put("tag", System.currentTimeMillis());
        params.put("archiveId", archiveId);
        params.put("healthCompanyName", healthCompanyName);
        params.put("checkDate", checkDate);
        params.put("selectedItems", selectedItems);

        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so notifications with the ids below that were
        // posted while the screen was away are cleared too.
        super.onResume();

        //移除咨询相关的通知
        BaseApplication.getContext().removeNotification(6);
        BaseApplication.getContext().removeNotification(7);
        BaseApplication.getContext().removeNotification(8);
        BaseApplication.getContext().removeNotification(13);
    }

    //刷新类请求
    //请求页面头部的医生信息
    private void requireDocInfo(){
        // The reply is handled in handleDocInfo, which fills or hides the header and sets
        // myDoctorInfo.
        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_DOC_INFO);
    }
    //下拉刷新：以当前第一条聊天记录为起点请求数据
    //若当前列表为空，则请求最近的数据
    private void refresh(){
        // Requests relative to the record at index 0, the top row, with direction 0. After the
        // reply, handleChatList scrolls to position 0 because isRefreshing is set. With an empty
        // list it falls back to the latest page.
        if(consultChatList != null && consultChatList.size() > 0){
            requireChatListData(consultChatList.get(0).healthChatId, 0);
        }else {
            requireRecentlyChatListData();
        }

        // Doctor info and the duty hint are fetched again on every pull-down, whichever branch ran
        // above.
        requireDocInfo();
        checkNeedHint();
    }
    //接收到医生回复广播后请求数据
    public void requireDocReplyData(){
        // Called for the FILTER_REFRESH_CONSULTCHAT_LIST broadcast. It reloads the latest page
        // instead of requesting after a known id.
        requireRecentlyChatListData();
    }
    //接收到医生转让后请求数据
    public void requireDocTransferData() {
        requireRecentlyChatListData();
    }
    //接收到评价信息时请求数据
    public void requireDocEvaluateData(){
        // Same request as the two methods above. Because isRefreshing is false, handleChatList
        // then recomputes the evaluate icon from the last record of the rebuilt list.
        requireRecentlyChatListData();
    }

    //刷新聊天列表数据
    //只在刷新时调用，以指定的聊天记录为起点获取数据
    private void requireChatListData(long lastHealthChatId, int dataDirection){
        // The id is boxed as a Long and the direction as an Integer. refresh is the only caller
        // and always passes direction 0.
        Map<String, Object> params = new HashMap<>();
        params.put("lastHealthChatId", lastHealthChatId);
        params.put("dataDirection", dataDirection);

        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_CHAT_LIST, params);
    }
    //请求最近的聊天数据
    private void requireRecentlyChatListData(){
        Map<String, Object> params = new HashMap<>();
        // An id of 0 with direction 0 is what this class sends for the latest page; every
        // broadcast and the FROM_MAIN start use it.
        params.put("lastHealthChatId", 0L);
        params.put("dataDirection", 0);

        consultController.sendMessage(BaseController.WHAT_HEALTH_GET_CHAT_LIST, params);
    }

    //检查是否需要评分
    public void checkNeedEvaluation(){
        // handleCheckNeedEvaluation maps a reply of 0 to hiding the icon and 1 to showing it.
        consultController.sendMessage(BaseController.WHAT_HEALTH_NEED_EVALUATE);
    }
    //检查是否需要显示值班提示
    public void checkNeedHint(){
        // handleCheckNeedHint only ever shows tv_duty on a reply of 1; nothing in this class hides
        // it again.
        consultController.sendMessage(BaseController.WHAT_HEALTH_NEED_HINT);
    }

    //初始化视图组件
    private void initView() {

        setTitle("医师咨询");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("健康消息");

        //初始化下拉列表
        lv_consult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Set before refresh, so handleChatList knows the reply belongs to a pull-down and
                // calls onRefreshComplete.
                isRefreshing = true;

                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //输入框获取焦点
        et_reply.requestFocus();

        tv_title_right.setOnClickListener(this);
        iv_evaluate.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
        et_reply.setOnClickListener(this);
        tv_sendMsg_text.setOnClickListener(this);
        iv_sendMsg_more.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_photo_report.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);

        //输入框监听事件
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only text counts as empty and keeps the send button
                // hidden. The text actually sent in onClick is not trimmed.
                String content = s.toString().trim();

                // Swaps the send button and the attachment toggle so exactly one of them is
                // visible.
                if (TextUtils.isEmpty(content)){
                    tv_sendMsg_text.setVisibility(View.GONE);
                    iv_sendMsg_more.setVisibility(View.VISIBLE);
                }else {
                    tv_sendMsg_text.setVisibility(View.VISIBLE);
                    iv_sendMsg_more.setVisibility(View.GONE);
                }
            }
        });

        //获取到的缓存数据
        consultChatList = ConsultChat.getAllData();

        // Handed to the adapter for clicks on views inside rows. The rows carry their data in the
        // view tag: a String array for links, a path String for pictures.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    // Same launch as the iv_evaluate case in onClick. The portrait URL comes from
                    // the tag set in handleDocInfo, so it is null if doctor info has not arrived
                    // yet.
                    case R.id.tv_consult_evaluate:
                        if (!hasEvaluated) {
                            Intent intent_evaluate = new Intent(ConsultActivity.this, EvaluateActivity.class);
                            intent_evaluate.putExtra("doc_name", tv_doc_name.getText().toString().trim());
                            intent_evaluate.putExtra("doc_skill", tv_skill.getText().toString().trim());
                            intent_evaluate.putExtra("doc_portrait",(String) iv_doc_portrait.getTag());

                            startActivityForResult(intent_evaluate, REQUEST_EVALUATE);
                        }
                        break;
                    case R.id.ll_pic_link_content:
                        Intent intent_web = new Intent(ConsultActivity.this, WebActivity.class);
                        // The tag must be a String array with the URL at index 0 and the title at
                        // index 1.
                        String[] tags = (String[]) v.getTag();
                        intent_web.putExtra("url", tags[0]);
                        intent_web.putExtra("title", tags[1]);
                        // Passed as a byte, so the receiver has to read it as a byte extra to get
                        // 2.
                        intent_web.putExtra("from", (byte) 2);

                        startActivity(intent_web);
                        break;
                    case R.id.iv_user_pic:
                        Intent intent_showImg = new Intent(ConsultActivity.this, ShowSingleImgActivity.class);
                        intent_showImg.putExtra("img_path", (String) v.getTag());

                        startActivity(intent_showImg);
                        break;
                }
            }
        };
        // consultChatList is never reassigned after this point. It is changed in place by
        // clear/addAll, add and iterator removal, each followed by notifyDataSetChanged.
        listAdapter = new ConsultListAdapter(this, consultChatList, onClickListener);
        lv_consult.setAdapter(listAdapter);

        // Runs on cached records before any server reply, so the evaluate icon first reflects what
        // the store holds.
        initFilterEvaluateInfo();
        // Runs during onCreate before layout, so the title_bar and ll_edit_bottom heights are
        // still 0 here. handleChatList calls it again while heightEnough is false.
        getListViewTotalHeight();

        // Scrolls to the last cached row; an empty cache leaves the list at the top.
        if(consultChatList.size() > 0) {
            lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);
        }

        // Tapping any row closes both the keyboard and the attachment bar.
        lv_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                ll_bottom.setVisibility(View.GONE);
            }
        });

        rlContent.setOnClickListener(this);

        lv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                ll_bottom.setVisibility(View.GONE);
            }
        });
        lv_consult.setOnClickListener(this);

        // Detects vertical swipes that hide or show the doctor header. It always returns false, so
        // the list still receives the event and scrolls normally.
        lv_consult.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 滑动判定阈值:20px
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //获取列表高度是否足够
                if(mIsAnim || !heightEnough){
                    // Ignored while a header animation runs or while the content fits between the
                    // title bar and input bar.
                    return false;
                }
                int action = event.getAction();
                float x = event.getRawX();
                float y = event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        lastY = y;
                        lastX = x;

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Example: a MOVE 30px up and 5px sideways from the previous event gives
                        // dY 30 and dX 5. down is false, so isUp becomes true if the header is
                        // showing. A slow drag of under 20px per event never triggers.
                        float dY = Math.abs(y - lastY);
                        float dX = Math.abs(x - lastX);

                        // down means the finger moved toward the bottom of the screen, since the
                        // raw y grows downward.
                        boolean down = (y > lastY) ? true : false;
                        lastY = y;
                        lastX = x;
                        isUp = (dX < 20 && dY > 20) && (!mIsDocInfoHide) && (!down);
                        isDown = (dX < 20 && dY > 20) && (mIsDocInfoHide) && (down);

                        // Without doctor data the gesture is ignored, and mIsDocInfoHide is not
                        // flipped.
                        if (myDoctorInfo == null) {
                            break;
                        }

                        if (isUp) {
                            if(myDoctorInfo != null) {
                                hideDoctorInfo();
                            }
                        } else if (isDown) {
                            if(myDoctorInfo != null) {
                                showDoctorInfo();
                            }
                        } else {
                            break;
                        }

                        // Reached only after a hide or show was started. mIsAnim is set here
                        // before the animation's own start callback, so the following MOVE events
                        // are dropped until onAnimationEnd clears it.
                        mIsDocInfoHide = !mIsDocInfoHide;
                        mIsAnim = true;
                        break;
                    }
                }

                return false;
            }
        });
    }

    //获取ListView总高度来决定是否需要添加渐隐效果
    private void getListViewTotalHeight(){
        // Measures every row by asking the adapter for a fresh view with UNSPECIFIED specs, then
        // adds the row heights plus the dividers. Example: 3 rows of 200px with 1px dividers give
        // 600 + 2 = 602.
        if(consultChatList != null && consultChatList.size() > 0) {
            int totalHeight = 0;
            int num = listAdapter.getCount();
            for (int i = 0; i < num; i++) {
                View mView = listAdapter.getView(i, null, lv_consult);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }

            // num rows have num - 1 dividers between them.
            totalHeight += lv_consult.getRefreshableView().getDividerHeight() * (num - 1);

            // Once set to true it is never reset while the list has records. Only an empty list
            // sets it to false.
            if (totalHeight > (ScreenUtils.getScreenHeight(this) - title_bar.getHeight() - ll_edit_bottom.getHeight())) {
                heightEnough = true;
            }
        }else {
            heightEnough = false;
        }
    }

    //初始化评价信息
    private void initFilterEvaluateInfo(){
        // Any cached record with chatType 3 clears hasEvaluated and shows the icon. With none,
        // hasEvaluated keeps its initial true and the icon is hidden. An empty cache leaves the
        // icon as the layout sets it.
        if(consultChatList != null && consultChatList.size() > 0){

            for(ConsultChat consultChat : consultChatList){
                if(consultChat.chatType == 3){
                    hasEvaluated = false;
                    iv_evaluate.setVisibility(View.VISIBLE);
                }
            }
            if(hasEvaluated){
                iv_evaluate.setVisibility(View.GONE);
            }
        }
    }
    //显示医生信息
    private void showDoctorInfo() {

        // Slides the header down from one full own height above into place while fading it in over
        // 300ms. VISIBLE is set only when the animation ends.
        if (!info_status) {
            info_status = true;

            AnimationSet animationSet = new AnimationSet(true);

            AlphaAnimation mShowAction_alpha = new AlphaAnimation(0.0f, 1.0f);
            mShowAction_alpha.setDuration(300);

            // RELATIVE_TO_SELF with -1.0 on the Y start means offset upward by the view's own
            // height. The animation ends at 0, its laid-out position.
            TranslateAnimation mShowAction_trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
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

                }
            });

            ll_doc_info.startAnimation(animationSet);
        }

    }

    /**
     * The reverse of showDoctorInfo: fades out while sliding up by its own height over 300ms. It
     * then sets GONE at the end, so the list below takes the freed space.
     */
    private void hideDoctorInfo() {
        if (info_status) {
            info_status = false;

            AnimationSet animationSet = new AnimationSet(true);

            AlphaAnimation mHideAction_alpha = new AlphaAnimation(1.0f, 0.0f);
            mHideAction_alpha.setDuration(300);

            TranslateAnimation mHiddenAction_trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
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

                }
            });

            ll_doc_info.startAnimation(animationSet);
        }
    }

    /**
     * Leaves directly if already evaluated. Otherwise it shows a dialog that is created once and
     * reused: confirm opens EvaluateActivity without leaving, and cancel leaves.
     */
    public void onFinish(){
        if (hasEvaluated){
            finishThis();
        }else {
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

        // A back press first only closes the attachment bar. The next one goes through the
        // evaluate check in onFinish.
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.GONE);
            return;
        }

        onFinish();
    }

    //所有点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (ll_bottom.getVisibility() == View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                }
                // The keyboard is hidden before leaving, including when the evaluate dialog keeps
                // the screen open.
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                onFinish();
                break;
            // lv_consult and rl_content act as background taps that close both the keyboard and
            // the attachment bar.
            case R.id.lv_consult:
            case R.id.rl_content:
                imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.iv_evaluate: {
                // Opens the evaluation only while hasEvaluated is false. The result comes back
                // under REQUEST_EVALUATE with the new record id.
                if (!hasEvaluated) {
                    Intent intent_evaluate = new Intent(this, EvaluateActivity.class);
                    intent_evaluate.putExtra("doc_name", tv_doc_name.getText().toString().trim());
                    intent_evaluate.putExtra("doc_skill", tv_skill.getText().toString().trim());
                    intent_evaluate.putExtra("doc_portrait", (String) iv_doc_portrait.getTag());

                    startActivityForResult(intent_evaluate, REQUEST_EVALUATE);
                }
                break;
            }
            case R.id.et_reply:
                // Tapping the input only closes the attachment bar; the keyboard is left to the
                // system.
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.tv_sendMsg_text: {//发送文字消息
                // Sent untrimmed. This button is visible only while the trimmed text is non-empty.
                String content = et_reply.getText().toString();
                int contentType = 0;

                Map<String, Object> params = new HashMap<>();
                params.put("content", content);
                params.put("contentType", contentType);
                params.put("tag", System.currentTimeMillis());

                consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);

                showLightDialog();

                // Cleared right after the request is queued. handleHealthAsk takes the text from
                // Params, not from this field.
                et_reply.setText("");

                break;
            }
            case R.id.iv_sendMsg_more:
                // Toggles between the attachment bar and the keyboard, so the two are not shown
                // together from this button.
                if (ll_bottom.getVisibility() == View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                    imm.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_report:{//发送健康报告
                ll_bottom.setVisibility(View.GONE);

                Intent intent_report = new Intent(this,MemberListActivity.class);
                intent_report.putExtra("from",MemberListActivity.FROM_CONSULT_REPORT);
                startActivityForResult(intent_report, REQUEST_REPORT);
                break;
            }
            case R.id.tv_photo_report:{//发送影像报告
                ll_bottom.setVisibility(View.GONE);

                Intent intent_photo_report = new Intent(this,MemberListActivity.class);
                intent_photo_report.putExtra("from",MemberListActivity.FROM_CONSULT_PHOTO_REPORT);
                startActivityForResult(intent_photo_report, REQUEST_PHOTO_REPORT);
                break;
            }
            case R.id.tv_album:{//发送相册图片
                ll_bottom.setVisibility(View.GONE);

                Intent intent_album = new Intent(this, ChooseImgActivity.class);
                // The returned paths arrive as the img_list extra, handled under REQUEST_ALBUM.
                intent_album.putExtra("leftNum", 6);
                startActivityForResult(intent_album, REQUEST_ALBUM);
                break;
            }
            case R.id.tv_camera:{//发送图片拍摄
                ll_bottom.setVisibility(View.GONE);

                // Stored in the field because the camera only writes to the file. onActivityResult
                // needs the path to pass on to ConfirmPicActivity.
                temp_pic_path = FileUtil.createTempImgFile();
                Uri uri = Uri.fromFile(new File(temp_pic_path));
                Intent intent_camera = IntentCenter.getCameraIntent(uri);

                startActivityForResult(intent_camera, REQUEST_CAMERA);
                break;
            }
            case R.id.tv_title_right:{
                Intent intent_healthMsg = new Intent(this,HealthMessageActivity.class);
                startActivity(intent_healthMsg);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results, such as a cancelled camera shot, are ignored, and temp_pic_path keeps
        // its last value.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_REPORT:{
                    long report_archiveId = data.getLongExtra("healthArchiveId", -1);
                    String report_healthCompanyName = data.getStringExtra("healthCompanyName");
                    String report_checkDate = data.getStringExtra("checkDate");
                    String report_selectedItems = data.getStringExtra("selectedItems");

                    // Passes 1 as the from flag. This equals FROM_MAIN and not FROM_REPORT_DETAIL,
                    // so handleHealthAsk appends the report record locally.
                    askForReport(report_archiveId, report_healthCompanyName, report_checkDate, report_selectedItems, 1);
                    showLightDialog();

                    break;
                }
                case REQUEST_PHOTO_REPORT:{
                    long photoReport_archiveId = data.getLongExtra("healthArchiveId",-1);
                    String photoReport_healthCompanyName = data.getStringExtra("healthCompanyName");
                    String photoReport_checkDate = data.getStringExtra("checkDate");
                    String photoReport_photoList = data.getStringExtra("photoList");

                    // As with the report case, 1 differs from FROM_PHOTO_REPORT_DETAIL, so the
                    // image report is appended locally after a successful send.
                    askForPhotoReport(photoReport_archiveId, photoReport_healthCompanyName, photoReport_checkDate, photoReport_photoList, 1);

                    showLightDialog();

                    break;
                }
                case REQUEST_CAMERA: {
                    Intent intent = new Intent(this, ConfirmPicActivity.class);
                    intent.putExtra("img_path", temp_pic_path);

                    startActivityForResult(intent, REQUEST_CONFIRM_PIC);

                    break;
                }
                case REQUEST_ALBUM:{
                    // selectedPath is kept in the field, but the loop below sends the paths in
                    // img_list.
                    temp_pic_path = data.getStringExtra("selectedPath");

                    List<String> temp_list = data.getStringArrayListExtra("img_list");

                    showLightDialog();

                    // Sends one ask per picture, each with its own tag. A single dialog is shown,
                    // and the first reply's handleHealthAsk hides it.
                    for(String path : temp_list){
                        Map<String, Object> params = new HashMap<>();
                        params.put("content", path  );
                        params.put("contentType", 3);
                        params.put("tag", System.currentTimeMillis());

                        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);
                    }

                    break;
                }
                case REQUEST_CONFIRM_PIC:{
                    // Sends the camera file path saved before the camera started, with contentType
                    // 3 as for album pictures.
                    if(!TextUtils.isEmpty(temp_pic_path)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content", temp_pic_path);
                        params.put("contentType", 3);
                        params.put("tag", System.currentTimeMillis());

                        consultController.sendMessage(BaseController.WHAT_HEALTH_ASK, params);

                        showLightDialog();
                    }

                    break;
                }
                case REQUEST_EVALUATE:{
                    // -1 is the default when the extra is missing. Only a real id marks the
                    // evaluation as done.
                    long healthChatId = data.getLongExtra("healthChatId",-1);

                    if(healthChatId != -1) {
                        hasEvaluated = true;
                        removeEvaluateNotification();

                        // Builds a local thank-you record with chatType 4 and the current time. It
                        // is stored only in the list and the local store.
                        ConsultChat evaluate_complete = new ConsultChat();
                        evaluate_complete.healthChatId = healthChatId;
                        evaluate_complete.content = "谢谢你的评价，我们会做得更好";
                        SimpleDateFormat format_text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        evaluate_complete.chatTime = format_text.format(new Date(System.currentTimeMillis()));
                        evaluate_complete.chatType = 4;
                        evaluate_complete.contentType = 0;

                        consultChatList.add(evaluate_complete);
                        ConsultChat.insertElement(evaluate_complete);
                        listAdapter.notifyDataSetChanged();

                        // Scrolls to the new last row, which is the thank-you record just added.
                        lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);

                        iv_evaluate.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    //去除当前聊天记录列表中的评价,即评价消息中删除
    private void removeEvaluateNotification(){
        // Removes every chatType 3 record from both the list and the store. The iterator's remove
        // avoids ConcurrentModificationException. Callers must notify the adapter themselves.
        Iterator<ConsultChat> it = consultChatList.iterator();
        while (it.hasNext()){
            ConsultChat consultChat = it.next();
            if(consultChat.chatType == 3){
                it.remove();
                ConsultChat.deleteElement(consultChat);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed are ignored.
        switch (msg.what){
            case BaseController.WHAT_HEALTH_ASK://消息发送
                handleHealthAsk(msg);
                break;
            case BaseController.WHAT_HEALTH_GET_CHAT_LIST://聊天列表接收
                handleChatList(msg);
                break;
            case BaseController.WHAT_HEALTH_GET_DOC_INFO:
                handleDocInfo(msg);
                break;
            case BaseController.WHAT_HEALTH_NEED_EVALUATE:
                handleCheckNeedEvaluation(msg);
                break;
            case BaseController.WHAT_HEALTH_NEED_HINT:
                handleCheckNeedHint(msg);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void handleCheckNeedHint(Message msg) {
        // msg.obj is the controller's MessageObjectEntity. Its Result carries the two success
        // flags, Data and Description.
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        // Failures are silent here: tv_duty stays as it is and no toast is shown.
        if(result.RequestSuccess && result.LogicSuccess){
            // Data must be an Integer on success; the cast unboxes it.
            int needHint = (Integer) result.Data;

            if(needHint == 1) {
                tv_duty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleCheckNeedEvaluation(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if(result.RequestSuccess && result.LogicSuccess){
            int needEvaluation = (Integer) result.Data;

            // Values other than 0 and 1 change nothing.
            switch (needEvaluation){
                case 0:
                    hasEvaluated = true;
                    // Drops the evaluate-request records from list and store before the adapter
                    // refresh below.
                    removeEvaluateNotification();
                    listAdapter.notifyDataSetChanged();

                    iv_evaluate.setVisibility(View.GONE);

                    break;
                case 1:
                    hasEvaluated = false;
                    iv_evaluate.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void handleDocInfo(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if(result.RequestSuccess && result.LogicSuccess){
            // Data may be null on success, and the header is then hidden. The swipe gesture stays
            // off while myDoctorInfo is null.
            myDoctorInfo = (MyDoctorInfo) result.Data;

            if(myDoctorInfo == null){
                ll_doc_info.setVisibility(View.GONE);
            }else {
                ll_doc_info.setVisibility(View.VISIBLE);

                tv_doc_name.setText(myDoctorInfo.doctorName);
                tv_skill.setText(myDoctorInfo.speciality);
                ImageLoader.getInstance().displayImage(myDoctorInfo.headImgUrl, iv_doc_portrait, options_doc);
                // The portrait URL is kept as the tag, which every EvaluateActivity launch reads
                // back as doc_portrait.
                iv_doc_portrait.setTag(myDoctorInfo.headImgUrl);

                // After the header is filled in, the list is scrolled back to its last row.
                if(consultChatList.size() > 0) {
                    lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);
                }
            }
        }else {
            // On failure the description is shown as a toast, and myDoctorInfo keeps its previous
            // value.
            showShortToast(result.Description);
        }
    }

    private void handleChatList(Message msg) {
        //解析数据
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if(result.RequestSuccess && result.LogicSuccess){
            // Shadows the field. The bare name is the received page; this.consultChatList is the
            // shown list.
            List<ConsultChat> consultChatList = (List<ConsultChat>) result.Data;

            if(consultChatList != null && consultChatList.size() > 0){
                // Must run first, because it rebuilds this.consultChatList from the store, which
                // the later steps read.
                FilterAndSaveData(consultChatList);

                // Looks only at the received page, and asks again for doctor info at most once per
                // page.
                filterTransferInfo(consultChatList);

                // Checked only while the hint is hidden; none of these steps hides it.
                if(tv_duty.getVisibility() != View.VISIBLE) {
                    filterDutyInfo(consultChatList);
                }

                // Skipped on pull-down. Otherwise the state follows the last record of the whole
                // rebuilt list, not of the page.
                if(!isRefreshing) {
                    filterEvaluateInfo(this.consultChatList);
                }

                if(this.consultChatList.size() > 0) {
                    lastHealthChatId = this.consultChatList.get(this.consultChatList.size() - 1).healthChatId;
                }

                listAdapter.notifyDataSetChanged();
                // Re-measures only until the content is tall enough once.
                if(!heightEnough) {
                    getListViewTotalHeight();
                }
            }

            // Also runs for an empty page, so the pull-down spinner stops in every successful
            // case.
            if(isRefreshing){
                isRefreshing = false;
                lv_consult.onRefreshComplete();

                if(this.consultChatList.size() > 0) {
                    // Posted so the selection is applied after the pending layout from
                    // notifyDataSetChanged.
                    lv_consult.post(new Runnable() {
                        @Override
                        public void run() {
                            lv_consult.getRefreshableView().setSelection(0);
                        }
                    });
                }
            }else {
                // A non-refresh reply always ends scrolled to the last row, even for an empty
                // page.
                lv_consult.post(new Runnable() {
                    @Override
                    public void run() {
                        lv_consult.getRefreshableView().setSelection(ConsultActivity.this.consultChatList.size() - 1);
                    }
                });
            }
        }else {
            // On failure the spinner is still stopped, so another pull-down can start.
            if(isRefreshing){
                isRefreshing = false;
                lv_consult.onRefreshComplete();
            }
            showShortToast(result.Description);
        }
    }

    /**
     * If the page has any chatType 3 record, the first chatType 3 record in the shown list is
     * deleted from the store only, so the page's own one replaces it. The page is then saved, and
     * the shown list is cleared and refilled from the whole store in place.
     */
    private void FilterAndSaveData(List<ConsultChat> consultChatList) {
        boolean existEvaluateItem = false;
        for(ConsultChat consultChat : consultChatList){
            if(consultChat.chatType == 3){
                existEvaluateItem = true;
                break;
            }
        }
        if(existEvaluateItem){
            Iterator<ConsultChat> iterator = this.consultChatList.iterator();
            ConsultChat consultChat;

            while (iterator.hasNext()){
                consultChat = iterator.next();

                if(consultChat.chatType == 3){
                    ConsultChat.deleteElement(consultChat);
                    break;
                }
            }
        }
        ConsultChat.saveList(consultChatList);
        this.consultChatList.clear();
        this.consultChatList.addAll(ConsultChat.getAllData());
    }

    //若consultChatList存在类型为1/3/2的数据，则显示详情页面处于于值班状态
    private void filterDutyInfo(List<ConsultChat> consultChatList) {
        // Stops at the first match; this never hides tv_duty.
        for(ConsultChat consultChat : consultChatList){
            if(consultChat.chatType == 1 || consultChat.chatType == 3 || consultChat.chatType == 2){
                tv_duty.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    //更新consultChatList, 若为1/3，则显示iv_evaluate
    private void filterEvaluateInfo(List<ConsultChat> consultChatList) {
        // Only the last record counts: chatType 1 or 3 means not evaluated, anything else means
        // evaluated. Example: a list ending in 3, 0 gives hasEvaluated true and hides the icon.
        if(consultChatList != null && consultChatList.size() > 0){
            ConsultChat consultChat = consultChatList.get(consultChatList.size() - 1);

            if(consultChat.chatType == 1 || consultChat.chatType == 3){
                hasEvaluated = false;
                iv_evaluate.setVisibility(View.VISIBLE);
            }else {
                hasEvaluated = true;
                iv_evaluate.setVisibility(View.GONE);
            }
        }
    }
    //医生转让,医生头像重新转换
    private void filterTransferInfo(List<ConsultChat> consultChatList) {
        // Whatever number of chatType 2 records the page holds, this sends at most one doctor info
        // request.
        for(ConsultChat consultChat : consultChatList){
            if(consultChat.chatType == 2){
                requireDocInfo();
                break;
            }
        }
    }

    private void handleHealthAsk(Message msg) {
        // Hidden first, so the dialog also closes on failure and on -1 ids.
        hideLightDialog();
        //解析数据
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if(result.RequestSuccess && result.LogicSuccess){
            // Data is a Long. With -1 nothing is added locally, but the evaluate flag below is
            // still updated.
            long healthChatId = (Long) result.Data;

            //刷新当前页面
            if(healthChatId != -1) {
                // contentType is read from the params this screen sent, as an Integer.
                int contentType = (Integer) messageObject.Params.get("contentType");

                ConsultChat consultChat = new ConsultChat();
                consultChat.healthChatId = healthChatId;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                consultChat.chatTime = format.format(new Date(System.currentTimeMillis()));
                // Records sent from this screen get chatType 0 and the local send time, not a
                // server time.
                consultChat.chatType = 0;
                consultChat.contentType = contentType;

                // For text (0) and pictures (3), content is the text or the file path from Params.
                if(contentType == 0 || contentType == 3) {
                    consultChat.content = (String) messageObject.Params.get("content");
                    consultChatList.add(consultChat);
                    ConsultChat.insertElement(consultChat);
                    listAdapter.notifyDataSetChanged();
                    lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);
                }

                if(contentType == 1) {
                    int _from = (Integer) messageObject.Params.get("from");

                    // Equal only when the screen was started from a report detail. In that case
                    // the latest page is reloaded from the server instead of being built locally,
                    // while sends from onActivityResult pass 1.
                    if (_from == FROM_REPORT_DETAIL) {
                        requireRecentlyChatListData();
                    } else {
                        //把selectedItem的内容注册进MODEL
                        consultChat.content = (String) messageObject.Params.get("report_content");
                        // ReportContent is an inner class, so it is created through this
                        // consultChat instance.
                        ConsultChat.ReportContent reportContent = consultChat.new ReportContent();
                        reportContent.archiveId = (Long) messageObject.Params.get("archiveId");
                        reportContent.checkDate = (String) messageObject.Params.get("checkDate");
                        reportContent.healthCompanyName = (String) messageObject.Params.get("healthCompanyName");
                        reportContent.selectedItems = (String) messageObject.Params.get("selectedItems");
                        consultChat.contentObject = reportContent;

                        consultChatList.add(consultChat);
                        ConsultChat.insertElement(consultChat);
                        listAdapter.notifyDataSetChanged();
                        lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);
                    }
                }

                if(contentType == 2){
                    int _from = (Integer) messageObject.Params.get("from");

                    // Same split as for reports: starting from a photo report detail reloads the
                    // list, and other sources append the rebuilt record.
                    if (_from == FROM_PHOTO_REPORT_DETAIL) {
                        requireRecentlyChatListData();
                    } else {
                        consultChat.content = (String) messageObject.Params.get("photoReport_content");
                        ConsultChat.PhotoReportContent photoReportContent = consultChat.new PhotoReportContent();
                        photoReportContent.archiveId = (Long) messageObject.Params.get("archiveId");
                        photoReportContent.checkDate = (String) messageObject.Params.get("checkDate");
                        photoReportContent.healthCompanyName = (String) messageObject.Params.get("healthCompanyName");
                        photoReportContent.photoList = (String) messageObject.Params.get("photoList");
                        consultChat.contentObject = photoReportContent;

                        consultChatList.add(consultChat);
                        ConsultChat.insertElement(consultChat);
                        listAdapter.notifyDataSetChanged();
                        lv_consult.getRefreshableView().setSelection(consultChatList.size() - 1);
                    }
                }
            }

            //刷新评价信息
            if(!hasEvaluated){
                // Any successful send hides the evaluate icon and marks the consultation
                // evaluated, even when healthChatId is -1.
                hasEvaluated = true;
                iv_evaluate.setVisibility(View.GONE);
            }
        }else {
            // On failure nothing is added and hasEvaluated keeps its value.
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String filterAction = intent.getAction();

        // These are separate ifs rather than else-ifs, but an intent has one action, so at most
        // one matches. All three were registered in onCreate.
        if(filterAction.equals("FILTER_REFRESH_CONSULTCHAT_LIST")){
            requireDocReplyData();
        }
        if(filterAction.equals("FILTER_CONSULT_DOC_TRANSFER")){
            requireDocTransferData();
        }
        if(filterAction.equals("FILTER_CONSULT_DOC_EVALUATE")){
            requireDocEvaluateData();
        }
    }
}
