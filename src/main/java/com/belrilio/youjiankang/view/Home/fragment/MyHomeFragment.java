/*
 * Shows the home feed: a pull-to-refresh list of family cards, headed by a row of member portraits
 * and a new-comments banner, with popups for liking and commenting and a long-press dialog for
 * sharing or deleting. onViewCreated builds the popups, header, list and adapter, then fires a
 * batch of four requests through HomeController. Every reply comes back on a Handler bound to this
 * fragment, and handleMessage routes it to a handle method. While isGettingAllData is true,
 * batched replies are also pushed into initBatchRequest so its endRequest can close the refresh or
 * hide the loading dialog. familyCardList is the same list the adapter reads, so each handler
 * mutates it and then calls notifyDataSetChanged, and registered broadcasts trigger reloads or
 * in-place card updates.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.MainCardAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.HomeController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Bespeak.MyBespeakDetailActivity;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.Home.InviteOthersActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.Home.NewCommentsActivity;
import com.belrilio.youjiankang.view.Home.ShareH5Activity;
import com.belrilio.youjiankang.view.Home.UGCSendActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NewInvitationActivity;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.MemberView;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements Handler.Callback so controller replies arrive in handleMessage, and
 * OnRefreshListener2 so a pull-down reloads everything while a pull-up pages in older cards.
 */
public class MyHomeFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView lv_main_card;//动态列表

    /**
     * Backing list handed to mainCardAdapter by reference. Entries with type 0 get special
     * handling: addLoadMoreCard deduplicates them by identity, and removeCardList removes one
     * along with the last entry after it.
     */
    private List<CardItemViewModel> familyCardList;//动态列表 model数据
    private MainCardAdapter mainCardAdapter;

    private HomeController homeController;
    /**
     * True from the moment requestAllBatchData starts its batch until that batch's endRequest
     * runs. While it is set, replies for the four batched request kinds are fed into
     * initBatchRequest as well as handled.
     */
    private boolean isGettingAllData;

    /**
     * Replaced on each requestAllBatchData call; handleMessage pushes responses into whichever
     * instance is current.
     */
    BatchRequest initBatchRequest;

    private ImageView iv_newMsg_img;// 新消息头像
    private TextView tv_Msg;//消息数量
    private LinearLayout ll_newMsg;

    /**
     * Set by onPullDownToRefresh so that endRequest closes the pull indicator instead of hiding
     * the loading dialog.
     */
    private boolean isRefreshing = false;//区分下拉刷新

    // 点赞、评论
    private PopupWindow pop_like_comment;
    /**
     * Bottom popup holding the comment input; one instance serves every card, and showCommentPop
     * rebinds its listeners on each call.
     */
    private PopupWindow pop_comment;
    private TextView tv_pop_like;
    private EditText et_comment;
    private View view_like;// 赞
    private View view_comment;// 评论

    /**
     * Kept from onCreateView because initPop inflates both popup layouts with it.
     */
    private LayoutInflater mInflater;
    /**
     * Row of member portraits. handleGetFamilyMembers rebuilds it, and the head-change broadcast
     * relies on the current user's view sitting at index 0.
     */
    private LinearLayout memberContainer;

    /**
     * Round-cropped, cached in memory and on disk, with one default image for loading, an empty
     * URI and failure. Used for the avatar of the latest commenter in the banner.
     */
    private DisplayImageOptions options;// 头像图片显示配置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_my_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Handler is created on the thread that runs onViewCreated, so controller replies are
        // delivered to handleMessage on that thread.
        homeController = new HomeController(getActivity(), new Handler(this));

        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();

        // Order matters here: initPop needs mInflater from onCreateView, and initListTitle finds
        // lv_main_card, which initCard then gives its adapter.
        initPop();
        initListTitle(view);
        initUGCButton(view);
        initCard();

        // The loading dialog is shown only when MainActivity is not already showing its
        // information dialog; the batch's endRequest hides it once the batch is done.
        if (!((MainActivity) getActivity()).isInformationDialogShowing()) {
            ((MainActivity) getActivity()).showLightDialog();
        }
        requestAllBatchData();

        registerReceiver();
    }

    void registerReceiver() {
        // Every action listed here has a case in onReceiveBroadcast. An action added here without
        // a matching case falls outside the switch, which has no default, so this fragment ignores
        // it beyond the base class call.
        registerCustomReceiver(new String[]{
                "FILTER_Family_CHANGE",
                "FILTER_TASK_ITEM_CHANGE",
                "FILTER_CARD_CHANGE",
                "FILTER_ADD_NEW_REPORT",
                "FILTER_ADD_NEW_REPORT",
                "FILTER_FAMILY_ACCEPT_INVITE",
                "FILTER_USER_HEAD_CHANGE",
                "FILTER_USER_NICKNAME_CHANGE",
                "FILTER_NEW_COMMENT",
                "FILTER_NEW_COMMENT_HANDLED",
                "FILTER_NEW_COMMENT_DISMISS",
                "FILTER_BLOOD_PRESSURE_RECORD",
                "FILTER_BLOOD_SUGAR_RECORD",
        });
    }

    /**
     * Builds both popups once; later calls only reposition them and rebind their listeners.
     */
    private void initPop() {
        // 评论框
        View editView = mInflater.inflate(R.layout.friend_replay_input, null);

        // The focusable flag lets the EditText inside take keyboard input. The popup is full width
        // and as tall as its content.
        pop_comment = new PopupWindow(editView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_comment.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        pop_comment.setTouchable(false);
        pop_comment.setOutsideTouchable(true);

        et_comment = (EditText) editView.findViewById(R.id.et_comment);

        // 点赞\评论
        View view_like_comment = mInflater
                .inflate(R.layout.like_comment, null);
        view_like = view_like_comment.findViewById(R.id.ll_like_btn);
        view_comment = view_like_comment.findViewById(R.id.ll_comment_btn);
        tv_pop_like = (TextView) view_like_comment.findViewById(R.id.tv_like);


        pop_like_comment = new PopupWindow(view_like_comment,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is four ninths of the screen, e.g. 480 px on a 1080 px wide screen. showSNSPop
        // subtracts this width to place the popup to the left of the tapped button.
        pop_like_comment.setWidth(ScreenUtils.getScreenWidth(getActivity()) * 4 / 9);
        pop_like_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_comment_bg));
        pop_like_comment.setOutsideTouchable(true);
    }

    /**
     * Inflates the member row and the new-message banner as a list header, so they scroll together
     * with the cards.
     */
    private void initListTitle(View view) {
        //子标题
        View listTitle = LayoutInflater.from(getActivity()).inflate(R.layout.main_list_title, null, false);
        memberContainer = (LinearLayout) listTitle.findViewById(R.id.ll_memberContainer);
        ll_newMsg = (LinearLayout) listTitle.findViewById(R.id.ll_newMsg);
        iv_newMsg_img = (ImageView) listTitle.findViewById(R.id.iv_newMsg_img);
        tv_Msg = (TextView) listTitle.findViewById(R.id.tv_Msg);

        ll_newMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewCommentsActivity.class));
                // The banner is hidden as soon as the comments page opens, without waiting for the
                // FILTER_NEW_COMMENT_DISMISS broadcast.
                ll_newMsg.setVisibility(View.GONE);
            }
        });
        lv_main_card = (PullToRefreshListView) view.findViewById(R.id.lv_main_card);
        lv_main_card.setOnRefreshListener(this);
        // The image loader pauses while the user drags the list (true) but keeps loading during
        // flings (false).
        lv_main_card.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        // The header is added here, before initCard calls setAdapter.
        lv_main_card.getRefreshableView().addHeaderView(listTitle);

    }

    /**
     * A single click handler serves every tappable region in the adapter's rows. It branches on
     * the view id and reads an Object[] tag whose layout differs per branch, so the adapter and
     * this code must agree on the tag order.
     */
    private void initCard() {

        View.OnClickListener buttonClickHandler = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_comment_like) {//点赞评论btn
                    // The tag of this button holds the card entity plus its like and comment
                    // callbacks, which showSNSPop unpacks.
                    showSNSPop(v);
                } else if (v.getId() == R.id.ll_card_center) {//任务卡片
                    // The tag holds the owner user id, the mission id and the card type, then
                    // either a record date string for step cards or a long record id for blood
                    // pressure and blood sugar cards.
                    Object[] tags = (Object[]) v.getTag();
                    String ownerId = (String) tags[0];
                    String familyMemberUserId = ownerId;
                    // The current user's own cards pass an empty familyMemberUserId, the same
                    // empty value that the "me" portrait uses as its tag.
                    if (familyMemberUserId.equals(UserInfoManager.shareInstance().getUserInfo().userId))
                        familyMemberUserId = "";

                    long missionId = (long) tags[1];

                    int cartType = (int) tags[2];
                    Object recordIdOrDate = tags[3];

                    // For a card type other than the three handled below, no target class is set
                    // on this intent.
                    Intent intent = new Intent();
                    if (cartType == CardBaseEntity.STEP_RECORD) {//每日一走
                        String recordDate = (String) recordIdOrDate;
                        intent.setClass(getActivity(), StepDetailActivity.class);
                        intent.putExtra("recordDate", recordDate);
                    } else if (cartType == CardBaseEntity.BLOOD_PRESSURE) {//每日监测血压
                        long recordId = (long) recordIdOrDate;
                        intent.setClass(getActivity(), BloodPressureDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    } else if (cartType == CardBaseEntity.BLOOD_SUGAR) {//每日监测血糖
                        long recordId = (long) recordIdOrDate;
                        intent.setClass(getActivity(), BloodSugarDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    }

                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    intent.putExtra("missionId", missionId);

                    startActivity(intent);
                } else if (v.getId() == R.id.ll_share_content) {// 分享文章
                    // The tag holds the article id, the title text and the landing page URL, in
                    // that order.
                    Object[] tags = (Object[]) v.getTag();

                    String articleId = (String) tags[0];
                    String content = (String) tags[1];

                    // 统计
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date = new Date(System.currentTimeMillis());
                    String dateStr = format.format(date);

                    Map<String, Object> params = new HashMap<>();
                    params.put("eventCode", 1);
                    params.put("title", content);
                    params.put("trackTime", dateStr);
                    params.put("uniqueId", articleId);
                    params.put("userSn", UserInfoManager.shareInstance().getUserInfo().userSn);

                    // Tracking is fire-and-forget. handleMessage has no case for WHAT_WEB_TRACK,
                    // so its reply is dropped, and the article page opens without waiting for it.
                    homeController.sendMessage(BaseController.WHAT_WEB_TRACK, params);

                    String landingPageUrl = (String) tags[2];

                    Intent intent = new Intent(getActivity(), ShareH5Activity.class);
                    intent.putExtra("landingPageUrl", landingPageUrl);
                    intent.putExtra("uniqueId", articleId);
                    intent.putExtra("title", content);
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_notification_content) {// 通知卡片
                    Object[] tags = (Object[]) v.getTag();
                    // A notification card without a tag does nothing when tapped.
                    if (tags == null)
                        return;
                    Intent intent = new Intent();
                    // tags[0] picks the target. REPORT_UPLOAD tags go on with the member user id,
                    // the health archive id and the report kind.
                    int type = (int) (tags[0]);
                    switch (type) {
                        case CardBaseEntity.REPORT_UPLOAD:
                            String familyMemberUserId = (String) tags[1];
                            if (familyMemberUserId.equals(UserInfoManager.shareInstance().getUserInfo().userId))
                                familyMemberUserId = "";
                            long healthArchiveId_upload = (long) (tags[2]);
                            int report_type = (int) (tags[3]);//1为图文报告，2为拍照上传
                            intent.putExtra("familyMemberUserId", familyMemberUserId);
                            intent.putExtra("healthArchiveId", healthArchiveId_upload);
                            // Kind 1 opens the text report with a byte "from" of 2, and kind 2
                            // opens the photo report. Any other kind leaves the intent without a
                            // class.
                            if (report_type == 1) {
                                intent.putExtra("from", (byte) 2);
                                intent.setClass(getActivity(), ReportDetailActivity.class);//图文报告
                            }
                            if (report_type == 2)
                                intent.setClass(getActivity(), PhotoReportDetailActivity.class);//拍照上传

                            break;

                        case CardBaseEntity.INVITE_INFO:// 新邀请跳转
                            intent.setClass(getActivity(), NewInvitationActivity.class);

                            // The broadcast clears the invitation red dot in the same step as
                            // opening the invitation page.
                            sendCustomBroadcast("FILTER_MAIN_INVITATION_RED_DISMISS");//跳转后，清除我的红点
                            break;

                        case CardBaseEntity.REPORT_ANSWER://跳转咨询
                            intent.setClass(getActivity(), ConsultActivity.class);
                            intent.putExtra("from", ConsultActivity.FROM_MAIN);
                            break;
                    }

                    startActivity(intent);
                } else if (v.getId() == R.id.ll_card_content) {// 体检计划、预约详情
                    // tags[0] is the card type. tags[1] is a member user id for PLAN, a vid for
                    // BESPEAK, or a numeric string for CHECK_PLAN_BESPEAK.
                    Object[] tags = (Object[]) v.getTag();

                    int type = (int) tags[0];
                    switch (type) {
                        case CardBaseEntity.PLAN:
                            String familyMember_UserId = (String) tags[1];
                            long checkPlanId = (long) tags[2];

                            Intent intent = new Intent(getActivity(), CheckPlanActivity.class);
                            intent.putExtra("familyMemberUserId", familyMember_UserId);
                            intent.putExtra("checkPlanId", checkPlanId);

                            AppManager.getAppManager().setTaskStartActivity(getActivity());
                            startActivity(intent);
                            break;
                        case CardBaseEntity.BESPEAK:
                            Intent intent1 = new Intent(getActivity(), MyBespeakDetailActivity.class);
                            String vid = (String) tags[1];
                            intent1.putExtra("type", MyBespeakDetailActivity.TYPE_BESPEAK);
                            intent1.putExtra("vid", vid);
                            startActivity(intent1);
                            break;
                        case CardBaseEntity.CHECK_PLAN_BESPEAK:
                            intent1 = new Intent(getActivity(), MyBespeakDetailActivity.class);
                            String checkPlanPackageId = (String) tags[1];
                            intent1.putExtra("type", MyBespeakDetailActivity.TYPE_CHECK_PLAN_BESPEAK);
                            // Long.parseLong throws NumberFormatException if the tagged id is not
                            // a decimal number.
                            intent1.putExtra("checkPlanPackageId", Long.parseLong(checkPlanPackageId));
                            startActivity(intent1);
                            break;

                    }
                }
            }
        };

        // Created once before the adapter and never reassigned, so the adapter keeps seeing every
        // later add, remove and sort.
        familyCardList = new ArrayList<>();

        // ClickManager sends long presses to showItemDialog and taps on comment entries inside a
        // row to showCommentPop.
        mainCardAdapter = new MainCardAdapter(getActivity(), familyCardList, buttonClickHandler, new MainCardAdapter.ClickManager() {
            @Override
            public void longClick(int position, int flag) {
                showItemDialog(position, flag);
            }

            @Override
            public void commentItemClick(long cardId, final OnSimpleCallbackListener<List<CardComment>> commentClickCallback) {
                showCommentPop(cardId, commentClickCallback);
            }
        });
        lv_main_card.setAdapter(mainCardAdapter);
    }

    // 长按监听对话框设置
    private void showItemDialog(final int position, int flag) {
        // Flag 0 offers sharing and flag 1 offers deletion. Any other flag shows a dialog with no
        // items.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (flag) {
            case 0://分享
                builder.setItems(new String[]{"分享"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The card is read by the position captured at long-press time.
                                // Its shareInfo supplies the title, link and thumbnail, while the
                                // body text is fixed.
                                CardItemViewModel cardItemViewModel = familyCardList.get(position);
                                CardBaseEntity cardBaseEntity = (CardBaseEntity) cardItemViewModel.data;
                                // The five targets offered in the share panel.
                                SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                                        SHARE_MEDIA.QZONE};
                                new ShareAction(getActivity()).setDisplayList(displayList)
                                        .withTitle(cardBaseEntity.shareInfo.title)
                                        .withText("优健康")
                                        .withTargetUrl(cardBaseEntity.shareInfo.url)
                                        .withMedia(new UMImage(getActivity(), cardBaseEntity.shareInfo.thumbnail))
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                ((BaseActivity) getActivity()).showShortToast("分享成功！");
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                ((BaseActivity) getActivity()).showShortToast("分享失败");
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }
                                        }).open();
                            }
                        });
                break;

            case 1://删除

                builder.setItems(new String[]{"删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is sent along with cardId, and handleDeleteCard
                                // finds the entry by cardId once the server confirms.
                                CardItemViewModel cardItemViewModel = familyCardList.get(position);
                                long cardId = cardItemViewModel.cardId;

                                Map<String, Object> params = new HashMap<>();
                                params.put("cardId", cardId);
                                params.put("position", position);
                                // The light dialog shown next is hidden by handleDeleteCard
                                // whether or not the deletion succeeds.
                                homeController.sendMessage(BaseController.WHAT_HOME_DELETE_CARD, params);
                                ((BaseActivity) getActivity()).showLightDialog();


                            }
                        });
                break;
        }
        builder.show();
    }

    /**
     * Places the like/comment popup beside the tapped button. x is the button's left edge minus
     * the popup width, and y is the button's top plus the popup height minus the button height.
     */
    private void showSNSPop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        pop_like_comment.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - pop_like_comment.getWidth(), location[1] + pop_like_comment.getHeight() - view.getHeight());
        Object[] tags = (Object[]) view.getTag();
        // Tag layout is the card entity, then the like callback, then the comment callback. The
        // callbacks travel with the requests and come back as RebackObject.
        final CardBaseEntity cardBaseEntity = (CardBaseEntity) tags[0];
        final Object likeClickCallback = tags[1];
        final Object commentClickCallback = tags[2];

        // The label shows "赞" when the card is not yet liked by the user, otherwise "取消".
        tv_pop_like.setText(cardBaseEntity.isMyLike == 0 ? "赞" : "取消");

        view_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("cardId", cardBaseEntity.cardId);
                // Requests the opposite state: isLike is 1 when isMyLike is 0, and 0 otherwise.
                // E.g. an unliked card with isMyLike 0 sends 1.
                params.put("isLike", cardBaseEntity.isMyLike == 0 ? 1 : 0);
                // The label flips before the server replies. isMyLike itself is not changed here,
                // so the card's own UI only changes through likeClickCallback in
                // handleLikeTheCard.
                tv_pop_like.setText(cardBaseEntity.isMyLike == 0 ? "取消" : "赞");
                homeController.sendMessage(BaseController.WHAT_HOME_LIKETHECARD, params, likeClickCallback);
                pop_like_comment.dismiss();
                ((BaseActivity) getActivity()).showLightDialog();
            }
        });

        view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_like_comment.dismiss();
                // The like popup closes first, then the comment popup opens for the same card with
                // the row's comment callback.
                showCommentPop(cardBaseEntity.cardId, commentClickCallback);
            }
        });
    }

    /**
     * Reuses the single comment popup. The editor listener is replaced on each call, so a send
     * always targets the cardId from the most recent call.
     */
    public void showCommentPop(final long cardId, final Object commentClickCallback) {

        et_comment.setFocusable(true);
        et_comment.requestFocus();
        pop_comment.setFocusable(true);
        pop_comment.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop_comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is shown at the bottom of the activity's window.
        pop_comment.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // toggleInput brings up the keyboard, and the dismiss listener below hides it again
        // however the popup is closed.
        ScreenUtils.toggleInput(getActivity());
        pop_comment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.hideInput(getActivity(), et_comment);
            }
        });
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = et_comment.getText().toString().trim();
                    // Blank or whitespace-only text returns true, which consumes the send key
                    // without sending anything or closing the popup.
                    if (TextUtils.isEmpty(content))
                        return true;
                    Map<String, Object> params = new HashMap<>();
                    params.put("cardId", cardId);
                    params.put("comment", content);
                    // commentClickCallback rides along with the request and comes back as
                    // RebackObject in handleCommentTheCard.
                    homeController.sendMessage(BaseController.WHAT_HOME_COMMENTCARD, params, commentClickCallback);
                    ((BaseActivity) getActivity()).showLightDialog();
                    pop_comment.dismiss();
                    // The input is cleared so the next comment, possibly on another card, starts
                    // empty.
                    et_comment.setText("");
                    ScreenUtils.hideInput(getActivity(), et_comment);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Queues four requests in one batch. Each reply reaches handleMessage, which feeds it back
     * into the batch while isGettingAllData is set, and the batch calls endRequest when it
     * completes.
     */
    void requestAllBatchData() {
        initBatchRequest = getBatchRequestInstance(new OnBatchRequestListener() {
            @Override
            public void beforeRequest() {
            }

            @Override
            public void endRequest() {
                // The flag is cleared first, so replies that arrive after this point are handled
                // without being pushed into the finished batch.
                isGettingAllData = false;
                // A pull-down reload ends by closing the pull indicator; any other reload ends by
                // hiding the loading dialog.
                if (isRefreshing) {
                    isRefreshing = false;
                    lv_main_card.onRefreshComplete();
                } else {
                    ((BaseActivity) getActivity()).hideLightDialog();
                }
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity obj) {
            }
        });
        // -1 is not positive, so handleGetCardList replaces the whole list instead of appending to
        // it.
        long cardId = -1;

        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETFAMILYMEMBER);//获取家庭成员列表
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETUNREADMESSAGE);//获取未读消息
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_GETFAMILYCARDS, params);//获取卡片列表
        initBatchRequest.pushRequest(homeController, BaseController.WHAT_HOME_NEW_COMMENTS_COUNT);//获取最新评论数量

        // Set before request() so that every reply from this batch is fed back into it.
        isGettingAllData = true;
        initBatchRequest.request();
    }

    private void initUGCButton(View view) {//添加
        View sendUGC = view.findViewById(R.id.view_sendUGC);

        sendUGC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(new Intent(getActivity(), UGCSendActivity.class));
                startActivity(intent);
            }
        });
    }

    /**
     * Batched kinds are pushed into the batch only while one is running, and they are always
     * handled the same way afterwards. This lets single requests triggered by broadcasts reuse the
     * same handle methods.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HOME_GETFAMILYMEMBER://获取家庭成员列表
                if (isGettingAllData) {
                    initBatchRequest.pushResponse(msg);
                }
                handleGetFamilyMembers(msg);
                break;
            case BaseController.WHAT_HOME_GETUNREADMESSAGE://获取未读消息
                if (isGettingAllData) {
                    initBatchRequest.pushResponse(msg);
                }
                handleGetUnreadMessage(msg);
                break;
            case BaseController.WHAT_HOME_GETFAMILYCARDS://获取卡片列表
                if (isGettingAllData) {
                    initBatchRequest.pushResponse(msg);
                }
                handleGetCardList(msg);
                break;
            case BaseController.WHAT_HOME_LIKETHECARD://点赞卡片
                handleLikeTheCard(msg);
                break;
            case BaseController.WHAT_HOME_COMMENTCARD://评论卡片
                handleCommentTheCard(msg);
                break;
            case BaseController.WHAT_HOME_DELETE_CARD://删除卡片
                handleDeleteCard(msg);
                break;
            case BaseController.WHAT_HOME_NEW_COMMENTS_COUNT://获取最新评论数量
                if (isGettingAllData) {
                    initBatchRequest.pushResponse(msg);
                }
                handleGetNewCommentsCount(msg);
                break;
        }

        // Returning false lets the Handler's own handleMessage run afterwards; a plain Handler
        // does nothing there.
        return false;
    }

    /**
     * On success, rebuilds the member row from FamilyManager's member list; the reply's data is
     * not read. The final order is me, each family member in list order, then the invite button.
     * E.g. with members A and B: [invite], then me at 0 gives [me, invite], then A at 1 and B at 2
     * give [me, A, B, invite].
     */
    private void handleGetFamilyMembers(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {//获取成功
            memberContainer.removeAllViews();


            View.OnClickListener memberOnclickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tag of "invite" opens the invite page. Any other string, including the
                    // empty tag on "me", opens member health info with that id.
                    if (v.getTag() != null) {
                        String tag = (String) v.getTag();
                        Intent intent = new Intent();


                        if (tag.equals("invite")) {
                            intent.setClass(getActivity(), InviteOthersActivity.class);//跳转到邀请页面
                        } else {
                            intent.setClass(getActivity(), MemberHealthInfoActivity.class);
                            intent.putExtra("familyMemberUserId", tag);
                        }

                        startActivity(intent);
                    }
                }
            };

            MemberView memberViewInvite = new MemberView(getActivity());
            memberViewInvite.setPortrait(R.mipmap.main_add_more_gray);
            memberViewInvite.setName("邀请亲人");
            memberViewInvite.setTag("invite");
            memberViewInvite.setOnClickListener(memberOnclickListener);
            memberContainer.addView(memberViewInvite);

            MemberView memberViewMyself = new MemberView(getActivity());
            memberViewMyself.setPortrait(UserInfoManager.shareInstance().getUserInfo().headImgUrl);
            memberViewMyself.setName("我");
            memberViewMyself.setTag("");
            memberViewMyself.setOnClickListener(memberOnclickListener);
            // Inserting at index 0 puts the current user first, which the FILTER_USER_HEAD_CHANGE
            // case relies on.
            memberContainer.addView(memberViewMyself, 0);

            List<FamilyMember> myFamilyMemberList = FamilyManager.shareInstance().getFamilyMemberList();
            // A null or empty member list leaves only "me" and the invite button.
            if (myFamilyMemberList != null)
                if (myFamilyMemberList.size() > 0) {//设置家庭成员图像
                    for (int i = 0; i < myFamilyMemberList.size(); i++) {
                        final MemberView memberView = new MemberView(getActivity());
                        memberView.setPortrait(myFamilyMemberList.get(i).headImgUrl);
                        memberView.setName(myFamilyMemberList.get(i).getShowName());
                        memberView.setTag(myFamilyMemberList.get(i).familyMemberUserId);
                        memberView.setOnClickListener(memberOnclickListener);
                        memberContainer.addView(memberView, i + 1);
                    }
                }
        }
    }

    /**
     * Data is an Object[] of the count and the last commenter's user id. A positive count shows
     * the banner, e.g. 3 gives "3条新消息", and zero hides it. The avatar loads only when a last user
     * id is present.
     */
    private void handleGetNewCommentsCount(Message msg) {// 获取最新评论数量
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            Object[] newCommentInfo = (Object[]) result.Data;
            int count = (Integer) newCommentInfo[0];
            String lastUserId = (String) newCommentInfo[1];

            if (count > 0) {
                ll_newMsg.setVisibility(View.VISIBLE);
                tv_Msg.setText(count + "条新消息");
                if (!TextUtils.isEmpty(lastUserId)) {
                    String imgUrl = FamilyManager.shareInstance().getHeadImageUrl(lastUserId);
                    ImageLoader.getInstance().displayImage(imgUrl, iv_newMsg_img, options);
                }
            } else {
                ll_newMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loading dialog is hidden first, whatever the outcome. If the card is no longer in the
     * list, position stays -1 and removeCardList removes nothing.
     */
    private void handleDeleteCard(Message msg) {// 删除卡片
        ((BaseActivity) getActivity()).hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {//获取成功
            // The card is looked up again by the cardId in the request params, which holds a Long.
            long cardId = (long) messageObject.Params.get("cardId");
            int position = -1;
            for (int i = 0; i < familyCardList.size(); i++) {
                if (familyCardList.get(i).cardId == cardId) {
                    position = i;
                    break;
                }
            }
            removeCardList(position);

            mainCardAdapter.notifyDataSetChanged();
            ((BaseActivity) getActivity()).showShortToast("删除成功");
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

    }

    /**
     * Removes the entry at position, and also the nearest type-0 entry before it when the removed
     * entry was the only one after that type-0 entry. E.g. in [T,A,B], removing A at 1 keeps T. In
     * [T,A] or [T,A,U] with U of type 0, removing A also removes T. Position 0 or -1 removes
     * nothing.
     */
    private void removeCardList(int position) {
        if (position > 0) {
            int time_position = -1;
            for (int i = position; i >= 0; i--) {
                if (familyCardList.get(i).type == 0) {
                    time_position = i;
                    break;
                }
            }
            if (position - time_position == 1) {
                if (familyCardList.size() - 1 == position) {
                    // Removing position first leaves position-1 pointing at the type-0 entry for
                    // the second removal.
                    familyCardList.remove(position);
                    familyCardList.remove(position - 1);
                } else if (familyCardList.get(position + 1).type == 0) {
                    familyCardList.remove(position);
                    familyCardList.remove(position - 1);
                } else
                    familyCardList.remove(position);
            } else {
                familyCardList.remove(position);
            }
        }
    }

    /**
     * Touches no views; it turns message categories into broadcasts. Category 1 or 5 raises the
     * invitation red dot, 9 to 11 raise the notice broadcast, and 6 and 8 have empty branches. A
     * category that repeats across messages sends its broadcast once per message.
     */
    void handleGetUnreadMessage(Message msg) {//获取未读消息
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<YJKMessage> messages = (List<YJKMessage>) result.Data;


            if (messages != null && messages.size() > 0) {
                //1： 家庭成员邀请 5：家庭成员移除，6：用户信息 8  预约通知  9：服务相关   ,10服务相关  ,11服务相关
                for (YJKMessage message : messages) {
                    if (message.categoryCode == 1 || message.categoryCode == 5)//邀请设置红点
                        sendCustomBroadcast("FILTER_MAIN_RED_NEW_INVITATION");

                    if (message.categoryCode == 6)
                    {

                    }
                    if (message.categoryCode == 8)
                    {
                    }

                    if (message.categoryCode == 9 || message.categoryCode == 10 || message.categoryCode == 11)
                        sendCustomBroadcast("FILTER_NEW_NOTICE");
                }
            }
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    /**
     * The cardId in the request params picks the mode: a positive id appends older cards, and
     * anything else replaces the list.
     */
    void handleGetCardList(Message msg) {

        // Outside a batch the loading dialog is hidden here; inside one, endRequest hides it.
        if (!isGettingAllData) {
            ((BaseActivity) getActivity()).hideLightDialog();
        }
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        // The cast needs the param to be a Long, which each caller supplies: a long local, the -1L
        // literal or a card's id.
        long cardId = (long) messageObject.Params.get("cardId");

        if (result.RequestSuccess && result.LogicSuccess) {

            List<CardItemViewModel> cardItemViewModelList = (List<CardItemViewModel>) result.Data;

            if (cardId > 0)
                addLoadMoreCard(cardItemViewModelList);
            else {
                familyCardList.clear();
                familyCardList.addAll(cardItemViewModelList);
            }

            // The whole list is sorted after either path, so appended pages and full replacements
            // both end up in CardItemViewModel's natural order.
            Collections.sort(familyCardList);

            mainCardAdapter.notifyDataSetChanged();

            // Pull-up paging is enabled only when at least 20 entries are loaded. E.g. 19 entries
            // allow pull-down only, and 20 allow both directions.
            if (familyCardList.size() < 20)
                lv_main_card.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                lv_main_card.setMode(PullToRefreshBase.Mode.BOTH);

        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

        // Only load-more replies close the pull indicator here; a pull-down finishes in the
        // batch's endRequest.
        if (cardId > 0) {
            lv_main_card.onRefreshComplete();// 上拉刷新
        }
    }

    /**
     * Drops incoming type-0 entries whose identity already appears in the list, then appends the
     * rest. All other entries are appended without any check. E.g. a page that starts with a
     * type-0 entry matching one already loaded contributes only its remaining entries.
     */
    private void addLoadMoreCard(List<CardItemViewModel> cardItemViewModelList) {
        Iterator<CardItemViewModel> it = cardItemViewModelList.iterator();
        while (it.hasNext()) {
            CardItemViewModel cardItemViewModel = it.next();

            if (cardItemViewModel.type != 0)
                continue;

            boolean isExist = false;
            for (CardItemViewModel existCard : familyCardList) {
                if (existCard.identity.equals(cardItemViewModel.identity)) {
                    isExist = true;
                    break;
                }
            }

            if (isExist)
                it.remove();
        }
        familyCardList.addAll(cardItemViewModelList);
    }

    /**
     * On success, runs the Boolean callback carried as RebackObject with true and shows a success
     * toast. A failure shows the server's description instead.
     */
    void handleDing(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            OnSimpleCallbackListener<Boolean> changeUIHandler = (OnSimpleCallbackListener<Boolean>) messageObject.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(true);

            ((BaseActivity) getActivity()).showShortToast("叮咛成功！");
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }

    /**
     * The row's like callback receives the returned list of likes; a null callback is skipped and
     * nothing else changes.
     */
    void handleLikeTheCard(Message msg) {//点赞卡片
        ((BaseActivity) getActivity()).hideLightDialog();

        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {//点赞成功
            List<CardLike> cardLikes = (List<CardLike>) result.Data;
            OnSimpleCallbackListener<List<CardLike>> changeUIHandler =
                    (OnSimpleCallbackListener<List<CardLike>>) messageObject.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(cardLikes);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }

    }

    /**
     * The row's comment callback receives the returned list of comments; a null callback is
     * skipped.
     */
    void handleCommentTheCard(Message msg) {//评论卡片
        ((BaseActivity) getActivity()).hideLightDialog();

        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardComment> cardComments = (List<CardComment>) result.Data;

            OnSimpleCallbackListener<List<CardComment>> changeUIHandler =
                    (OnSimpleCallbackListener<List<CardComment>>) messageObject.RebackObject;
            if (changeUIHandler != null)
                changeUIHandler.execute(cardComments);
        } else {
            ((BaseActivity) getActivity()).showShortToast(result.Description);
        }
    }


    /**
     * For each incoming entry, removes the first existing entry with the same identity and appends
     * the new one at the end. A null list is ignored, and the result is not sorted here.
     */
    void mergeCardList(List<CardItemViewModel> cardItemViewModelList) {
        if (cardItemViewModelList != null)
            for (CardItemViewModel cardItemViewModel : cardItemViewModelList) {
                for (CardItemViewModel civm : familyCardList) {
                    if (cardItemViewModel.identity.equals(civm.identity)) {
                        // Breaking right after the removal stops the for-each before it can touch
                        // the modified list.
                        familyCardList.remove(civm);
                        break;
                    }
                }
                familyCardList.add(cardItemViewModel);
            }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        String filterAction = intent.getAction();
        switch (filterAction) {
            // Changes to family membership reload everything through the batch, including the
            // member row.
            case "FILTER_Family_CHANGE":
            case "FILTER_FAMILY_ACCEPT_INVITE":
                requestAllBatchData();
                break;
            // After updating the portrait at index 0, execution falls through into the card reload
            // below, because this case has no break.
            case "FILTER_USER_HEAD_CHANGE":
                String myHeadImg = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
                if (memberContainer.getChildCount() > 0)
                    ((MemberView) memberContainer.getChildAt(0)).setPortrait(myHeadImg);
            case "FILTER_USER_NICKNAME_CHANGE":
            case "FILTER_BLOOD_SUGAR_RECORD":
            case "FILTER_BLOOD_PRESSURE_RECORD":
            case "FILTER_TASK_ITEM_CHANGE":
            case "FILTER_CARD_CHANGE":
            case "FILTER_ADD_NEW_REPORT":
                Map<String, Object> params = new HashMap<>();
                // -1L is a Long, matching the cast in handleGetCardList, and selects full
                // replacement. This request runs outside the batch, so handleGetCardList hides the
                // loading dialog itself.
                params.put("cardId", -1L);//第一次
                homeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYCARDS, params);
                break;
            case "FILTER_NEW_COMMENT":
                homeController.sendMessage(BaseController.WHAT_HOME_NEW_COMMENTS_COUNT);
                break;
            case "FILTER_NEW_COMMENT_HANDLED":
                // The extra maps card ids to updated entries. Each id replaces the first matching
                // entry in place, and ids not in the list are ignored.
                HashMap<Long, CardItemViewModel> updateCardMap
                        = (HashMap<Long, CardItemViewModel>) intent.getSerializableExtra("updateCards");
                for (long cardId : updateCardMap.keySet()) {
                    for (int i = 0; i < familyCardList.size(); i++) {
                        if (familyCardList.get(i).cardId == cardId) {
                            familyCardList.set(i, updateCardMap.get(cardId));
                            break;
                        }
                    }
                }
                mainCardAdapter.notifyDataSetChanged();
                break;
            case "FILTER_NEW_COMMENT_DISMISS":
                ll_newMsg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            BaseApplication.getContext().removeNotification(12);//清除新消息通知
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // isRefreshing must be set before the batch starts so that endRequest closes the pull
        // indicator.
        isRefreshing = true;
        requestAllBatchData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Map<String, Object> params = new HashMap<>();
        // The last entry's cardId acts as the paging cursor, and handleGetCardList appends when it
        // is positive. The list must be non-empty at this point.
        params.put("cardId", familyCardList.get(familyCardList.size() - 1).cardId);
        homeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYCARDS, params);
    }
}
