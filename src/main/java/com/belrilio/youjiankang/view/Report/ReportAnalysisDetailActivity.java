/*
 * Screen for one health-consultation question. It shows the question's author, time, text and
 * photos in a list header, with the paged replies below it, and lets the user post a new reply.
 * onCreate binds the views, builds the header and adapters, then issues a batch of two requests:
 * the question detail and the first reply page. Every controller result comes back on this
 * activity's Handler into handleMessage, which dispatches on msg.what and then reports the message
 * to the batch. Reply posting and load-more send single requests through the same controller, so
 * they share that callback path.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportReplyListAdapter;
import com.belrilio.youjiankang.adapter.UGCImgAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportAnalysisDetailController;
import com.belrilio.youjiankang.domain.remote.HealthQuestionExplain;
import com.belrilio.youjiankang.domain.remote.HealthQuestionSimple;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.CustomGridView;
import com.belrilio.youjiankang.view.customview.NotificationPopup;
import com.belrilio.youjiankang.view.customview.PullToRefresh.CommentLoadMoreListView;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler.Callback so controller results are delivered to handleMessage on the
 * thread that created the Handler in onCreate.
 */
public class ReportAnalysisDetailActivity extends BaseActivity implements Handler.Callback {

    ReportAnalysisDetailController reportAnalysisDetailController;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.lv_comment)
    CommentLoadMoreListView lv_comment;

    @Bind(R.id.et_comment)
    EditText et_comment;

    @Bind(R.id.pull_to_refresh_layout)
    PullToRefreshLayout pull_to_refresh_layout;

    /**
     * Question being shown, read from the starting intent. It is -1 when the extra is absent, and
     * it is sent with every request.
     */
    long healthQuestionId;

    /**
     * 回复的数据源
     */
    private List<HealthQuestionExplain> healthQuestionExplainList;

    /**
     * Page tracker for replies. Page 1 is loaded by requestData. The counter only moves past 1
     * when a later page returns at least one item, and onLoadMore always asks for currentPageNum +
     * 1.
     */
    private int currentPageNum = 1;

    private ReportReplyListAdapter replyListAdapter;

    RoundImageView iv_portrait;//头像


    TextView tv_name;//名称


    TextView tv_content;//提问内容


    TextView tv_time;//提问时间

    //描述所选图片
    private List<String> imgs;
    /**
     * imgs is the same list instance given to the adapter and passed to ShowImgActivity, so adding
     * photos to it updates both.
     */
    private UGCImgAdapter imgAdapter;
    CustomGridView gv_imgs;
    private NotificationPopup pop;

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and bind must run before
     * initTitle and initView use the bound fields. The adapters and header views must exist before
     * requestData, because its results write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questiondetail);
        ButterKnife.bind(this);
        healthQuestionId = getIntent().getLongExtra("healthQuestionId", -1);
        reportAnalysisDetailController = new ReportAnalysisDetailController(this, new Handler(this));
        initTitle();
        initView();
        requestData();
    }

    /**
     * Builds the header, photo grid, reply input and reply list. The header views are looked up
     * here by hand because they live in a separately inflated layout, not in the activity's
     * content view.
     */
    private void initView() {
        View viewHead = LayoutInflater.from(this).inflate(R.layout.reportanalysis_contenthead, null);
        tv_name = (TextView) viewHead.findViewById(R.id.tv_name);
        iv_portrait = (RoundImageView) viewHead.findViewById(R.id.iv_portrait);
        tv_time = (TextView) viewHead.findViewById(R.id.tv_time);
        tv_content = (TextView) viewHead.findViewById(R.id.tv_content);
        gv_imgs = (CustomGridView) viewHead.findViewById(R.id.gv_imgs);
        imgs = new ArrayList<>();
        // Three photos per row: for example, a screen width of 1080 with 30 padding on each side
        // gives (1080 - 60) / 3 = 340 per cell.
        int img_width = (ScreenUtils.getScreenWidth(this) - gv_imgs.getPaddingLeft() - gv_imgs.getPaddingRight()) / 3;
        int img_padding = 10;
        imgAdapter = new UGCImgAdapter(this, imgs, img_width, img_padding);
        gv_imgs.setAdapter(imgAdapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReportAnalysisDetailActivity.this, ShowImgActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("img_list", (Serializable) imgs);
                startActivity(intent);
            }
        });
        // The grid stays hidden until handleGetQuestionDetail finds at least one photo.
        gv_imgs.setVisibility(View.GONE);
        lv_comment.addHeaderView(viewHead);
        healthQuestionExplainList = new ArrayList<>();
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is consumed. Other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The text is trimmed, so input made only of spaces counts as empty and shows
                    // the prompt toast instead of sending.
                    String context = et_comment.getText().toString().trim();
                    if (!TextUtils.isEmpty(context)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("healthQuestionId", healthQuestionId);
                        params.put("content", context);
                        // The dialog shown here is hidden by handleReplayAnswer. The reply request
                        // is not part of the batch, whose listener would otherwise hide it.
                        showDialog();
                        reportAnalysisDetailController.sendMessage(BaseController.WHAT_HEALTH_REPLYANSWER, params);
                        // The field is cleared right after sending, before the result arrives. The
                        // posted text survives only in params, where handleReplayAnswer reads it
                        // back.
                        et_comment.setText("");
                    } else {
                        Toast.makeText(ReportAnalysisDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Clicking a reply's content control moves focus to the input and forces the
                    // keyboard open so the user can type a reply.
                    case R.id.tv_reply_content:
                        et_comment.setFocusable(true);
                        et_comment.setFocusableInTouchMode(true);
                        et_comment.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        break;
                }
            }
        };
        replyListAdapter = new ReportReplyListAdapter(this, healthQuestionExplainList, onClickListener);
        lv_comment.setAdapter(replyListAdapter);
        // Pulling up triggers CommentLoadMoreListener.onLoadMore. Its pull-down refresh does
        // nothing.
        pull_to_refresh_layout.setOnRefreshListener(new CommentLoadMoreListener());
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tv_title_center.setText("健康咨询");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("新建");
        // The right-hand title action opens NewReportAnalysisActivity with an empty
        // familyMemberUserId.
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportAnalysisDetailActivity.this, NewReportAnalysisActivity.class);
                intent.putExtra("familyMemberUserId", "");
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化请求合集
     */
    BatchRequest initBatchRequest;

    /**
     * 请求初始化
     */
    private void requestData() {
        // The batch listener shows one dialog before the two initial requests and hides it when
        // the batch ends. It ignores per-message notifications because handleMessage already
        // processes each result.
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
                showDialog();
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity rootMsg) {

            }

            @Override
            public void endRequest() {
                hideDialog();
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("healthQuestionId", healthQuestionId);
        // Both requests carry healthQuestionId. The reply-list request also carries pageNumber,
        // which handleGetQuestionExplainList reads back from the result's Params.
        initBatchRequest.pushRequest(reportAnalysisDetailController, BaseController.WHAT_HEALTH_GETQUESTIONDETAIL, params);

        Map<String, Object> params1 = new HashMap<>();
        params1.put("healthQuestionId", healthQuestionId);
        params1.put("pageNumber", currentPageNum);
        initBatchRequest.pushRequest(reportAnalysisDetailController, BaseController.WHAT_HEALTH_GETQUESTIONEXPLAINLIST, params1);
        initBatchRequest.request();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes not listed here are ignored, but they are still reported to the batch
        // below.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETQUESTIONDETAIL:
                handleGetQuestionDetail(msg);
                break;
            case BaseController.WHAT_HEALTH_GETQUESTIONEXPLAINLIST:
                handleGetQuestionExplainList(msg);
                break;
            case BaseController.WHAT_HEALTH_REPLYANSWER:
                handleReplayAnswer(msg);
                break;
        }
        // Every message, including reply-post and load-more results that were never pushed into
        // the batch, is handed to the batch after being handled. initBatchRequest is assigned in
        // requestData during onCreate, before any result can arrive.
        initBatchRequest.pushResponse(msg);
        return false;
    }

    /**
     * 处理获取问题详情返回结果
     */
    void handleGetQuestionDetail(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // RequestSuccess means the call completed. LogicSuccess means the server accepted it. Each
        // combination gets different feedback below.
        if (result.RequestSuccess) {
            if (result.LogicSuccess) {
                HealthQuestionSimple healthQuestionSimple = (HealthQuestionSimple) result.Data;
                if (healthQuestionSimple != null) {
                    tv_time.setText(healthQuestionSimple.createTime);
                    if (!TextUtils.isEmpty(healthQuestionSimple.getContent())) {
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(healthQuestionSimple.getContent());
                    } else {
                        tv_content.setVisibility(View.GONE);
                    }
                    // The default portrait is chosen by the owner's sex, with 0 giving the girl
                    // image and any other value the boy image. A non-blank image URL is then
                    // loaded on top of it.
                    iv_portrait.setBackgroundResource(FamilyManager.shareInstance().getMemberSexById(healthQuestionSimple.ownerUserId) == 0 ? R.mipmap.main_card_default_girl : R.mipmap.main_card_default_boy);
                    String imgUrl = FamilyManager.shareInstance().getHeadImageUrl(healthQuestionSimple.ownerUserId);
                    String name = FamilyManager.shareInstance().getMemberShowName(healthQuestionSimple.ownerUserId);
                    if (StringUtil.isNotTrimEmpty(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, iv_portrait);
                    }
                    tv_name.setText(name);
                    if (healthQuestionSimple.getPhotos() != null && healthQuestionSimple.getPhotos().size() > 0) {
                        // Photos are appended to the list shared with the adapter and the
                        // full-screen viewer, then the grid is made visible.
                        imgs.addAll(healthQuestionSimple.getPhotos());
                        imgAdapter.notifyDataSetChanged();
                        gv_imgs.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // When the server rejects the detail request, its description is shown in a
                // centred popup. After 2000 ms the popup is dismissed and the screen closes. A
                // toast with the same text is shown as well.
                pop = new NotificationPopup(this);
                pop.setNotification(result.Description);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                new Handler(this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop.dismiss();
                        finishThis();
                    }
                }, 2000);
                Toast.makeText(ReportAnalysisDetailActivity.this, result.Description, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ReportAnalysisDetailActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理获取问题的回复列表返回结果
     */
    void handleGetQuestionExplainList(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // The page number comes from the request's own Params rather than from currentPageNum, so
        // the handler knows which page the result belongs to.
        int pageNumber = (Integer) messageObject.Params.get("pageNumber");
        if (result.RequestSuccess && result.LogicSuccess) {
            List<HealthQuestionExplain> healthQuestionExplains = (List<HealthQuestionExplain>) result.Data;
            if (healthQuestionExplains != null && healthQuestionExplains.size() > 0) {
                healthQuestionExplainList.addAll(healthQuestionExplains);
                replyListAdapter.notifyDataSetChanged();
                // The size of the first page is passed to the list. Only later pages advance
                // currentPageNum. For example, with currentPageNum at 1, load-more asks for page
                // 2, and 5 items set it to 2, so the next request is for page 3. An empty page
                // leaves the counter unchanged, so the same page is requested again.
                if (pageNumber == 1) {
                    lv_comment.setFirstListSize(healthQuestionExplains.size());
                } else {
                    currentPageNum++;
                }
            }
            // loadmoreFinish receives 0 after any successful response, even an empty one, and 1
            // after either kind of failure.
            pull_to_refresh_layout.loadmoreFinish(0);
        } else if (result.RequestSuccess && !result.LogicSuccess) {
            Toast.makeText(ReportAnalysisDetailActivity.this, result.Description, Toast.LENGTH_SHORT).show();
            pull_to_refresh_layout.loadmoreFinish(1);
        } else {
            Toast.makeText(ReportAnalysisDetailActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
            pull_to_refresh_layout.loadmoreFinish(1);
        }
    }

    /**
     * 处理回复
     */
    void handleReplayAnswer(Message msg) {
        // Hides the dialog shown when the reply was sent, whatever the result.
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // On success the reply is not re-fetched. A local entry of type 1 is built from the
            // current user, the current time formatted as "yyyy-MM-dd HH:mm" and the posted
            // content from the request Params.
            HealthQuestionExplain healthQuestionExplain = new HealthQuestionExplain();
            healthQuestionExplain.type = 1;
            healthQuestionExplain.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            healthQuestionExplain.userId = UserInfoManager.shareInstance().getUserInfo().userId;
            healthQuestionExplain.setContent(messageObject.Params.get("content").toString());
            // Inserted at index 0 so the new reply appears first in the list.
            healthQuestionExplainList.add(0, healthQuestionExplain);
            replyListAdapter.notifyDataSetChanged();
            // Broadcast so other screens listening for this action can refresh their
            // report-analysis data.
            sendCustomBroadcast("action_refresh_report_analysis");
        } else if (result.RequestSuccess && !result.LogicSuccess) {
            Toast.makeText(ReportAnalysisDetailActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ReportAnalysisDetailActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    class CommentLoadMoreListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            Map<String, Object> params = new HashMap<>();
            params.put("healthQuestionId", healthQuestionId);
            params.put("pageNumber", currentPageNum + 1);
            reportAnalysisDetailController.sendMessage(BaseController.WHAT_HEALTH_GETQUESTIONEXPLAINLIST, params);
        }
    }
}
