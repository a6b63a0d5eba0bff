/*
 * Screen listing the user's cards that received comments, with like and comment actions on each
 * card. onCreate builds the popups and the list, then asks NewCommentsController for the card
 * list. The controller replies through a Handler whose callback is this activity, and
 * handleMessage routes each reply by its what code. Like and comment requests carry a UI callback
 * object that comes back in the reply and is run on success; every card changed this way is
 * collected in updateCardMap. That map is broadcast when the user leaves through either the title
 * back icon or the back key.
 */
package com.belrilio.youjiankang.view.Home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.NewCommentsAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewCommentsController;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler.Callback receives controller replies on the main thread; OnRefreshListener2 receives the
 * list's pull gestures, of which only pull-down does work.
 */
public class NewCommentsActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.lv_comment_card)
    PullToRefreshListView lv_comment_card;

    /**
     * Small like/comment popup built once in initPop and reused for every card; its button
     * listeners are replaced each time it opens.
     */
    private PopupWindow pop_like_comment;

    /**
     * Full-width comment input popup shown at the bottom of the window, shared by the card popup
     * and the adapter's comment clicks.
     */
    private PopupWindow pop_comment;

    private View view_like;

    private View view_comment;

    /**
     * Label inside the like button, switched between "赞" and "取消" to match the card's current like
     * state.
     */
    private TextView tv_pop_like;

    private EditText et_comment;

    /**
     * Backs the adapter; it is created once in initView and only mutated in place afterwards, so
     * the adapter and this field always refer to the same list.
     */
    private List<CardItemViewModel> cardItemViewModelList;

    private NewCommentsController newCommentsController;

    private LayoutInflater mInflater;

    private NewCommentsAdapter cardAdapter;

    /**
     * Cards liked or commented on while this screen is open, keyed by cardId; a second action on
     * the same card just overwrites its entry. HashMap is Serializable, which lets it travel as an
     * Intent extra.
     */
    private HashMap<Long, CardItemViewModel> updateCardMap = new HashMap<Long, CardItemViewModel>();

    /**
     * True only while a pull-down reload is pending, so the list reply knows to end the refresh
     * indicator; the first load from onCreate leaves it false and uses the loading dialog instead.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_comments);
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        // The Handler is created on the main thread here, so controller replies are delivered to
        // handleMessage on that thread.
        newCommentsController = new NewCommentsController(this, new Handler(this));
        // initPop needs mInflater, so it must run after the line above; initView then wires the
        // adapter, whose comment clicks open the popup built here.
        initPop();
        initView();

        // 执行获取列表的接口
        showLightDialog();
        // The loading dialog shown just before this is hidden in handleCommentsCardList on both
        // the success and the failure path.
        newCommentsController.sendMessage(BaseController.WHAT_NEW_COMMENTS_CARD_LIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getContext().removeNotification(12);
    }

    private void initView() {
        lv_comment_card.setOnRefreshListener(this);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts only when at least one card was changed; this block matches
                // onBackPressed, so both ways out report the same data.
                if (updateCardMap.size() > 0) {
                    Intent intent = new Intent("FILTER_NEW_COMMENT_HANDLED");
                    intent.putExtra("updateCards", updateCardMap);
                    sendCustomBroadcast(intent);
                }

                NewCommentsActivity.this.finishThis();
            }
        });
        tv_title_center.setText("收到的评论");

        cardItemViewModelList = new ArrayList<CardItemViewModel>();

        View.OnClickListener buttonClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids below are set on views inside the adapter's rows; clicks on any other
                // view reaching this handler do nothing.
                if (v.getId() == R.id.iv_comment_like) {  // 赞按钮
                    showSNSPop(v);
                }
                else if (v.getId() == R.id.ll_card_center) {  // 点击卡片
                    // Tag layout is [owner user id String, mission id Long, card type Integer,
                    // record key]; a different boxed type in any slot makes the casts below throw
                    // ClassCastException.
                    Object[] tags = (Object[]) v.getTag();
                    String ownerId = (String) tags[0];
                    String familyMemberUserId = ownerId;
                    // When the card belongs to the signed-in user, an empty string is passed
                    // instead of the owner id.
                    if (ownerId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
                        familyMemberUserId = "";
                    }

                    long missionId = (long) tags[1];
                    int cartType = (int) tags[2];
                    // Step cards carry a date String as the record key, while blood pressure and
                    // blood sugar cards carry a Long record id, so the key is cast per branch.
                    Object recordIdOrDate = tags[3];

                    Intent intent = new Intent();
                    if (cartType == CardBaseEntity.STEP_RECORD) {
                        String recordDate = (String) recordIdOrDate;
                        intent.setClass(NewCommentsActivity.this, StepDetailActivity.class);
                        intent.putExtra("recordDate", recordDate);
                    }
                    else if (cartType == CardBaseEntity.BLOOD_PRESSURE) {
                        long recordId = (long) recordIdOrDate;
                        intent.setClass(NewCommentsActivity.this, BloodPressureDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    }
                    else if (cartType == CardBaseEntity.BLOOD_SUGAR) {
                        long recordId = (long) recordIdOrDate;
                        intent.setClass(NewCommentsActivity.this, BloodSugarDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                    }

                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    intent.putExtra("missionId", missionId);

                    NewCommentsActivity.this.startActivity(intent);
                }
            }
        };

        // commentItemClick lets a row open the same input popup with its own result callback;
        // longClick does nothing here.
        cardAdapter = new NewCommentsAdapter(this, cardItemViewModelList, buttonClickHandler, new NewCommentsAdapter.ClickManager() {
            @Override
            public void longClick(int imageTag, int commentTag) {

            }

            @Override
            public void commentItemClick(long cardId, final OnSimpleCallbackListener<List<CardComment>> commentClickCallback) {
                showCommentPop(cardId, commentClickCallback);
            }
        });

        // The constructor flags are pauseOnScroll=true and pauseOnFling=false, so image loading
        // pauses while the finger drags the list but continues during a fling.
        lv_comment_card.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        lv_comment_card.setAdapter(cardAdapter);
    }

    private void initPop() {
        View editView = mInflater.inflate(R.layout.friend_replay_input, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width input bar; focusable
        // true lets the EditText take keyboard input.
        pop_comment = new PopupWindow(editView, -1, -2, true);
        // PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on outside
        // touches.
        pop_comment.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        pop_comment.setOutsideTouchable(true);

        et_comment = (EditText) editView.findViewById(R.id.et_comment);

        View view_like_comment = mInflater.inflate(R.layout.like_comment, null);
        view_like = view_like_comment.findViewById(R.id.ll_like_btn);
        view_comment = view_like_comment.findViewById(R.id.ll_comment_btn);
        tv_pop_like = (TextView) view_like_comment.findViewById(R.id.tv_like);
        pop_like_comment = new PopupWindow(view_like_comment, -2, -2, true);
        // Width is fixed to 4/9 of the screen, e.g. 1080px gives 480px; it is set before any show
        // so showSNSPop can offset by getWidth.
        pop_like_comment.setWidth(ScreenUtils.getScreenWidth(this) * 4 / 9);
        pop_like_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_comment_bg));
        pop_like_comment.setOutsideTouchable(true);
    }

    private void showSNSPop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is the icon's left edge minus the popup width, so the popup ends where the icon
        // begins; for example, an icon at x=900 with a 480px popup gives x=420.
        pop_like_comment.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - pop_like_comment.getWidth(), location[1] + pop_like_comment.getHeight() - view.getHeight());

        Object tag_object = view.getTag();
        // Like-icon tag layout is [CardBaseEntity, like result callback, comment result callback].
        Object[] tags = (Object[]) tag_object;
        final CardBaseEntity cardBaseEntity = (CardBaseEntity) tags[0];
        final Object likeClickCallback = tags[1];
        final Object commentClickCallback = tags[2];

        tv_pop_like.setText(cardBaseEntity.isMyLike == 0 ? "赞" : "取消");

        // These listeners are reassigned on every open, so they always act on the card whose icon
        // was tapped last.
        view_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 赞或者取消
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cardId", cardBaseEntity.cardId);
                // The request asks for the opposite of the current state: isMyLike 0 sends 1, any
                // other value sends 0.
                params.put("isLike", cardBaseEntity.isMyLike == 0 ? 1 : 0);

                // The label flips before the server replies; cardBaseEntity.isMyLike itself is not
                // changed here.
                tv_pop_like.setText(cardBaseEntity.isMyLike == 0 ? "取消" : "赞");
                // likeClickCallback rides along with the request and comes back as RebackObject in
                // handleLikeTheCard.
                newCommentsController.sendMessage(BaseController.WHAT_HOME_LIKETHECARD, params, likeClickCallback);
                pop_like_comment.dismiss();
                showLightDialog();
            }
        });

        view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论
                pop_like_comment.dismiss();
                showCommentPop(cardBaseEntity.cardId, commentClickCallback);
            }
        });
    }

    /**
     * The editor listener set below replaces the previous one, so the cardId and callback from the
     * latest call are the ones a send uses.
     */
    public void showCommentPop(final long cardId, final Object commentClickCallback) {
        // 打开输入框
        et_comment.setFocusable(true);
        et_comment.requestFocus();

        // 显示评论输入窗口
        pop_comment.setFocusable(true);
        pop_comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop_comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop_comment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // 显示输入框
        ScreenUtils.toggleInput(NewCommentsActivity.this);

        // Whatever closes the popup, including an outside touch, also hides the keyboard.
        pop_comment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.hideInput(NewCommentsActivity.this, et_comment);
            }
        });

        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the IME send action submits; blank or whitespace-only text leaves the popup
                // open, but the action is still reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // 点击回车，发送评论
                    final String content = et_comment.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("cardId", cardId);
                        params.put("comment", content);
                        newCommentsController.sendMessage(BaseController.WHAT_HOME_COMMENTCARD, params, commentClickCallback);
                        pop_comment.dismiss();
                        showLightDialog();
                        // Clearing the text here means the next card's comment starts empty.
                        et_comment.setText("");
                        ScreenUtils.hideInput(NewCommentsActivity.this, et_comment);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown what codes are ignored; returning false also lets the Handler's own
        // handleMessage run afterwards.
        switch (msg.what) {
            case BaseController.WHAT_NEW_COMMENTS_CARD_LIST:
                // 获取评论夹
                handleCommentsCardList(msg);
                break;
            case BaseController.WHAT_HOME_LIKETHECARD:
                // 点赞
                handleLikeTheCard(msg);
                break;
            case BaseController.WHAT_HOME_COMMENTCARD:
                // 评论
                handleCommentTheCard(msg);
                break;
        }

        return false;
    }

    /**
     * Hides the loading dialog first and reads the cardId back from the request params (boxed
     * Long). Success needs both RequestSuccess and LogicSuccess. The returned like list is then
     * handed to the caller's callback, if one was sent, and the card is recorded for the exit
     * broadcast. Any failure shows a fixed toast.
     */
    void handleLikeTheCard(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        long cardId = (long) messageObject.Params.get("cardId");
        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardLike> cardLikes = (List<CardLike>) result.Data;
            OnSimpleCallbackListener<List<CardLike>> changeUIHandler = (OnSimpleCallbackListener<List<CardLike>>) messageObject.RebackObject;
            if (changeUIHandler != null) {
                changeUIHandler.execute(cardLikes);
            }

            // 本地更新卡片
            for (CardItemViewModel cardItemViewModel : cardItemViewModelList) {
                if (cardItemViewModel.cardId == cardId) {
                    updateCardMap.put(cardId, cardItemViewModel);
                    break;
                }
            }
        } else {
            Toast.makeText(NewCommentsActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as handleLikeTheCard, with the returned comment list; on failure the server's
     * Description is shown instead of a fixed text.
     */
    void handleCommentTheCard(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        long cardId = (long) messageObject.Params.get("cardId");
        if (result.RequestSuccess && result.LogicSuccess) {
            List<CardComment> cardComments = (List<CardComment>) result.Data;
            OnSimpleCallbackListener<List<CardComment>> changeUIHandler = (OnSimpleCallbackListener<List<CardComment>>) messageObject.RebackObject;
            if (changeUIHandler != null) {
                changeUIHandler.execute(cardComments);
            }

            // 本地更新卡片
            for (CardItemViewModel cardItemViewModel : cardItemViewModelList) {
                if (cardItemViewModel.cardId == cardId) {
                    updateCardMap.put(cardId, cardItemViewModel);
                    break;
                }
            }
        } else {
            Toast.makeText(NewCommentsActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A successful reply with cards replaces the list contents and sorts them using
     * CardItemViewModel's natural order before notifying the adapter. Both branches end a pending
     * pull-down refresh so the indicator never stays spinning.
     */
    private void handleCommentsCardList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.LogicSuccess && result.RequestSuccess) {
            List<CardItemViewModel> cardData = (List<CardItemViewModel>) result.Data;

            // A null or empty result keeps the cards already shown; a pull-down returning nothing
            // leaves the list as it was and only stops the indicator.
            if (cardData != null && cardData.size() > 0) {
                cardItemViewModelList.clear();

                cardItemViewModelList.addAll(cardData);
                Collections.sort(cardItemViewModelList);
                cardAdapter.notifyDataSetChanged();
            }

            if (isRefreshing) {
                isRefreshing = false;
                lv_comment_card.onRefreshComplete();
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
                lv_comment_card.onRefreshComplete();
            }
            showShortToast(result.Description);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the broadcast plus finishThis mirrors the title back
        // icon.
        if (updateCardMap.size() > 0) {
            Intent intent = new Intent("FILTER_NEW_COMMENT_HANDLED");
            intent.putExtra("updateCards", updateCardMap);
            sendCustomBroadcast(intent);
        }

        NewCommentsActivity.this.finishThis();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before the request so the reply in handleCommentsCardList ends the refresh; no
        // loading dialog is shown on this path.
        isRefreshing = true;
        newCommentsController.sendMessage(BaseController.WHAT_NEW_COMMENTS_CARD_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
