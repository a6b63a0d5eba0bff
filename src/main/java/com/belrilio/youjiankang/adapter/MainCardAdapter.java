/*
 * Binds a mixed feed of health cards to a ListView, picking a layout and view holder from each
 * item's type and filling it from the CardItemViewModel at that position. getView switches on that
 * type, and rows of one type reuse recycled views through a holder kept in the view's tag. Taps go
 * to one shared View.OnClickListener: before wiring it, the code stores an Object[] of card data
 * in the tag of the tapped view. Long presses and comment-row taps go to ClickManager instead.
 * Like and comment sections are rebuilt by createLikeList and createCommentList, both while
 * binding and from callbacks that update the card entity in place.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBespeakEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodPressureEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodSugarEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardInviteInfoEntity;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.remote.card.CardPackageBespeakEntity;
import com.belrilio.youjiankang.domain.remote.card.CardPlanEntity;
import com.belrilio.youjiankang.domain.remote.card.CardReportAnswerEntity;
import com.belrilio.youjiankang.domain.remote.card.CardReportUploadEntity;
import com.belrilio.youjiankang.domain.remote.card.CardShareEntity;
import com.belrilio.youjiankang.domain.remote.card.CardStepRecordEntity;
import com.belrilio.youjiankang.domain.remote.card.CardSystemEntity;
import com.belrilio.youjiankang.domain.remote.card.CardUGCEntity;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ImageLoaderManager;
import com.belrilio.youjiankang.util.LogicUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.CustomGridView;
import com.belrilio.youjiankang.view.customview.HeightExpandListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list object itself, stored without copying; every count, type and item lookup
     * reads it by position at the time of the call.
     */
    private List<CardItemViewModel> cardList;

    /**
     * Avatar options from ImageLoaderManager, used for portraits on task, plan/bespeak and UGC
     * cards.
     */
    private DisplayImageOptions options;
    /**
     * Used only for share-card thumbnails; built in the constructor so that loading, empty-URI and
     * failed loads all show default_img.
     */
    private DisplayImageOptions options_Img;

    /**
     * Flags passed to ClickManager.longClick. FLAG_SHARE is sent from long presses on most card
     * types, and FLAG_DELETE only from UGC cards owned by the current user.
     */
    public static final int FLAG_SHARE = 0;
    public static final int FLAG_DELETE = 1;

    ClickManager clickManager;

    /**
     * ListView requires every value from getItemViewType to lie in 0..getViewTypeCount()-1, so
     * every CardBaseEntity type constant that reaches this adapter has to stay below 14.
     */
    public static final int TYPE_COUNT = 14;

    /**
     * Receives the interactions that need the feed position or a network round trip rather than a
     * view tag.
     */
    public interface ClickManager {
        /**
         * position is the feed row index, not an index inside a card's image grid; flag is
         * FLAG_SHARE or FLAG_DELETE.
         */
        void longClick(int position, int flag);
        /**
         * id is the card's cardId; the implementer passes the refreshed comment list to callback,
         * which stores it on the entity and rebuilds that card's comment list view.
         */
        void commentItemClick(long id, OnSimpleCallbackListener<List<CardComment>> callback);
    }

    /**
     * Keeps the context for inflating, image loading, resources and starting ShowImgActivity. The
     * click handler and ClickManager are stored as given, and both are invoked without null
     * checks.
     */
    public MainCardAdapter(Context context, List<CardItemViewModel> cardList,
                           View.OnClickListener buttonClickHandler, ClickManager manager) {
        super();
        this.context = context;
        this.cardList = cardList;
        this.buttonClickHandler = buttonClickHandler;
        this.clickManager = manager;

        this.inflater = LayoutInflater.from(context);

        this.options = ImageLoaderManager.getDefaultHeadDisplayOptions();
        // Memory and disk caching let a recycled share row show an already-fetched thumbnail again
        // without reloading it.
        this.options_Img = new DisplayImageOptions.Builder().cacheInMemory(true)//是否缓存在内存中
                .cacheOnDisk(true)//是否缓存在磁盘卡中
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img).build();
    }

    /**
     * Each card type keeps its own recycle pool, so a convertView passed to getView was built for
     * the same type and its tag holds the matching holder class.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getCount is 0, so the list does not ask for a type.
        return cardList.isEmpty() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : cardList.get(position).type;
    }

    @Override
    public int getCount() {
        // The isEmpty check changes nothing here: an empty list has size 0 anyway.
        return cardList.isEmpty() ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.isEmpty() ? null : cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed before a row.
        return position;
    }

    /**
     * Shared by every tappable area; it tells cards apart only through the Object[] stored in the
     * clicked view's tag, whose layout differs per card type as built below.
     */
    View.OnClickListener buttonClickHandler;

    /**
     * Each case inflates its layout once, caches child views in a holder and rebinds them on
     * reuse. Labels that share a case also share a layout, but they still recycle separately
     * because their view types differ.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed once and reused by the inner switches, which choose the concrete entity class
        // to cast itemViewModel.data to.
        final int type = getItemViewType(position);
        switch (type) {
            case CardBaseEntity.TIME: {
                CardItemViewModel itemViewModel = cardList.get(position);

                final TimeViewHolder timeViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_time, null);
                    timeViewHolder = new TimeViewHolder();

                    timeViewHolder.tv_mainlist_time = (TextView) convertView.findViewById(R.id.tv_mainlist_time);

                    convertView.setTag(timeViewHolder);
                } else {
                    timeViewHolder = (TimeViewHolder) convertView.getTag();
                }

                // For TIME rows the model's data is the display string itself, not a card entity.
                timeViewHolder.tv_mainlist_time.setText((String) itemViewModel.data);
                break;
            }
            // Four notification types share one layout; each fills the icon, time and text, and
            // only REPORT_UPLOAD, REPORT_ANSWER and INVITE_INFO make the content area clickable.
            case CardBaseEntity.WELCOME_INFO:
            case CardBaseEntity.REPORT_UPLOAD:
            case CardBaseEntity.INVITE_INFO:
            case CardBaseEntity.REPORT_ANSWER: {
                CardItemViewModel itemViewModel = cardList.get(position);

                final NotificationViewHolder notificationViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_notification, null);
                    notificationViewHolder = new NotificationViewHolder();

                    notificationViewHolder.tv_notification_content = (TextView) convertView.findViewById(R.id.tv_notification_content);
                    notificationViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    notificationViewHolder.iv_notification_icon = (ImageView) convertView.findViewById(R.id.iv_notification_icon);
                    notificationViewHolder.ll_notification_content = (LinearLayout) convertView.findViewById(R.id.ll_notification_content);
                    notificationViewHolder.ll_main_item_end = (LinearLayout) convertView.findViewById(R.id.ll_main_item_end);

                    convertView.setTag(notificationViewHolder);
                } else {
                    notificationViewHolder = (NotificationViewHolder) convertView.getTag();
                }

                switch (type) {
                    case CardBaseEntity.WELCOME_INFO: {
                        // The cast relies on a WELCOME_INFO model always carrying a
                        // CardSystemEntity; any other class throws ClassCastException here.
                        String imgUrl = ((CardSystemEntity) itemViewModel.data).cardContentObject.thumbImgUrl;
                        String content = ((CardSystemEntity) itemViewModel.data).cardContentObject.content;
                        String createTime = ((CardSystemEntity) itemViewModel.data).createTime;

                        notificationViewHolder.tv_time.setText(DateFomat(createTime));

                        // Only welcome notifications get a long-press action; because view types
                        // recycle separately, this listener never leaks onto the other
                        // notification types.
                        notificationViewHolder.ll_notification_content.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                clickManager.longClick(position, FLAG_SHARE);
                                return true;
                            }
                        });

                        ImageLoader.getInstance().displayImage(imgUrl, notificationViewHolder.iv_notification_icon);

                        // The current user's nickname inside the welcome text gets a colour span;
                        // see createWelcomeContent.
                        notificationViewHolder.tv_notification_content.setText(createWelcomeContent(content));
                        break;
                    }
                    case CardBaseEntity.REPORT_UPLOAD: {
                        String imgUrl = ((CardReportUploadEntity) itemViewModel.data).cardContentObject.thumbImgUrl;
                        String content = ((CardReportUploadEntity) itemViewModel.data).cardContentObject.content;
                        String createTime = ((CardReportUploadEntity) itemViewModel.data).createTime;

                        // Tag layout for report uploads: [type, ownerId, healthArchiveId, content
                        // type]; a reader of this tag must follow this index order.
                        Object[] tags = new Object[4];
                        tags[0] = CardBaseEntity.REPORT_UPLOAD;
                        tags[1] = ((CardReportUploadEntity) itemViewModel.data).ownerId;
                        tags[2] = ((CardReportUploadEntity) itemViewModel.data).cardContentObject.healthArchiveId;
                        tags[3] = ((CardReportUploadEntity) itemViewModel.data).cardContentObject.type;

                        notificationViewHolder.tv_time.setText(DateFomat(createTime));

                        notificationViewHolder.ll_notification_content.setTag(tags);
                        notificationViewHolder.ll_notification_content.setOnClickListener(buttonClickHandler);

                        ImageLoader.getInstance().displayImage(imgUrl, notificationViewHolder.iv_notification_icon);

                        // Up to two matches of the current user or any family member name get a
                        // colour span; see createUploadContent.
                        notificationViewHolder.tv_notification_content.setText(createUploadContent(content));
                        break;
                    }
                    case CardBaseEntity.REPORT_ANSWER: {
                        String imgUrl = ((CardReportAnswerEntity) itemViewModel.data).cardContentObject.thumbImgUrl;
                        String content = ((CardReportAnswerEntity) itemViewModel.data).cardContentObject.content;
                        String createTime = ((CardReportAnswerEntity) itemViewModel.data).createTime;

                        // Only the type is needed to handle a tap on a report answer, so the tag
                        // holds a single element.
                        Object[] tags = new Object[1];
                        tags[0] = CardBaseEntity.REPORT_ANSWER;

                        notificationViewHolder.tv_time.setText(DateFomat(createTime));

                        notificationViewHolder.ll_notification_content.setTag(tags);
                        notificationViewHolder.ll_notification_content.setOnClickListener(buttonClickHandler);

                        ImageLoader.getInstance().displayImage(imgUrl, notificationViewHolder.iv_notification_icon);

                        notificationViewHolder.tv_notification_content.setText(content);
                        break;
                    }
                    case CardBaseEntity.INVITE_INFO: {
                        String imgUrl = ((CardInviteInfoEntity) itemViewModel.data).cardContentObject.thumbImgUrl;
                        String content = ((CardInviteInfoEntity) itemViewModel.data).cardContentObject.content;
                        String createTime = ((CardInviteInfoEntity) itemViewModel.data).createTime;

                        Object[] tags = new Object[1];
                        tags[0] = CardBaseEntity.INVITE_INFO;

                        notificationViewHolder.tv_time.setText(DateFomat(createTime));

                        notificationViewHolder.ll_notification_content.setTag(tags);
                        notificationViewHolder.ll_notification_content.setOnClickListener(buttonClickHandler);

                        ImageLoader.getInstance().displayImage(imgUrl, notificationViewHolder.iv_notification_icon);

                        // Highlights the first family member nickname found in the invite text.
                        notificationViewHolder.tv_notification_content.setText(createInviteContent(content));
                        break;
                    }
                }

                // Hides the trailing end view on the last row only; the index check is against the
                // whole list, so a TIME row at the end is never handled.
                ShowOrHideEnd(notificationViewHolder.ll_main_item_end, position);
                break;
            }
            // Step, blood-pressure and blood-sugar cards share the task layout: three text lines,
            // an icon, and a like/comment section.
            case CardBaseEntity.STEP_RECORD:
            case CardBaseEntity.BLOOD_PRESSURE:
            case CardBaseEntity.BLOOD_SUGAR: {
                final CardItemViewModel itemViewModel = cardList.get(position);
                final CardBaseEntity cardBaseEntity = (CardBaseEntity) itemViewModel.data;
                final TaskViewHolder taskViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_task, null);
                    taskViewHolder = new TaskViewHolder();

                    taskViewHolder.iv_task_portrait = (ImageView) convertView.findViewById(R.id.iv_mainlist_task_portrait);
                    taskViewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_mainlist_task_nickname);

                    taskViewHolder.tv_task_word_top = (TextView) convertView.findViewById(R.id.tv_task_word_top);
                    taskViewHolder.tv_task_word_center = (TextView) convertView.findViewById(R.id.tv_task_word_center);
                    taskViewHolder.tv_task_word_bottom = (TextView) convertView.findViewById(R.id.tv_task_word_bottom);

                    taskViewHolder.ll_cardCenter = (LinearLayout) convertView.findViewById(R.id.ll_card_center);
                    taskViewHolder.iv_task_icon = (ImageView) convertView.findViewById(R.id.iv_task_icon);
                    taskViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                    taskViewHolder.iv_comment_like = (ImageView) convertView.findViewById(R.id.iv_comment_like);
                    taskViewHolder.ll_praise_comment = (LinearLayout) convertView.findViewById(R.id.ll_praise_comment);
                    taskViewHolder.ll_divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
                    taskViewHolder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    taskViewHolder.lv_comment = (HeightExpandListView) convertView.findViewById(R.id.lv_comment);
                    taskViewHolder.ll_main_item_end = (LinearLayout) convertView.findViewById(R.id.ll_main_item_end);

                    convertView.setTag(taskViewHolder);
                } else {
                    taskViewHolder = (TaskViewHolder) convertView.getTag();
                }

                // The avatar request is issued on every bind, so a recycled row replaces the
                // previous card's portrait.
                ImageLoader.getInstance().displayImage(cardBaseEntity.headImgUrl, taskViewHolder.iv_task_portrait, options);
                taskViewHolder.tv_nickName.setText(cardBaseEntity.getShowName());

                // Defaults for the task tag; each of the three branches below overwrites both.
                // recordIdOrDate is an Object because steps carry a date while the two
                // measurements carry a record id.
                long missionId = -1;
                Object recordIdOrDate = null;

                // <img src> carries a drawable resource id
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The src attribute is always a resource id concatenated into the HTML
                        // below, so parseInt receives a decimal integer.
                        int id = Integer.parseInt(source);
                        Drawable d = context.getResources().getDrawable(id);
                        // Html draws an ImageSpan within its drawable's bounds; a new drawable's
                        // bounds are empty, so without this the warning icon takes no space and
                        // does not show.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                };

                switch (type) {
                    case CardBaseEntity.STEP_RECORD: {
                        CardStepRecordEntity stepRecordEntity = (CardStepRecordEntity) cardBaseEntity;
                        missionId = stepRecordEntity.cardContentObject.missionId;
                        recordIdOrDate = stepRecordEntity.cardContentObject.recordDate;

                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_step);
                        taskViewHolder.tv_task_word_top.setText("已走 " + stepRecordEntity.cardContentObject.stepCount + " 步");
                        taskViewHolder.tv_task_word_center.setText("目标 " + stepRecordEntity.cardContentObject.targetStepCount + " 步");
                        // getProgress() is appended with a percent sign, while the measurement
                        // branches append their progress string unchanged.
                        taskViewHolder.tv_task_word_bottom.setText("完成度：" + stepRecordEntity.cardContentObject.getProgress() + "%");
                        break;
                    }
                    case CardBaseEntity.BLOOD_PRESSURE: {
                        CardBloodPressureEntity bloodPressureEntity = (CardBloodPressureEntity) cardBaseEntity;
                        // An abnormal diastolic value is rendered as HTML: the number in a
                        // separate colour, followed by the icon_value_abnormal image through
                        // imgGetter. A normal value is plain text.
                        if (!LogicUtil.isBloodPressDBPNormal(bloodPressureEntity.cardContentObject.DBPNumber)) {
                            taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">舒张压 </font><font color=\"#ff5f5e\">" + bloodPressureEntity.cardContentObject.DBPNumber + "</font><font color=\"#4f575f\"> mmHg </font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                        } else {
                            taskViewHolder.tv_task_word_top.setText("舒张压 " + bloodPressureEntity.cardContentObject.DBPNumber + " mmHg");
                        }
                        if (!LogicUtil.isBloodPressSBPNormal(bloodPressureEntity.cardContentObject.SBPNumber)) {
                            taskViewHolder.tv_task_word_center.setText(Html.fromHtml("<font color=\"#4f575f\">收缩压 </font><font color=\"#ff5f5e\">" + bloodPressureEntity.cardContentObject.SBPNumber + "</font><font color=\"#4f575f\"> mmHg </font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                        } else {
                            taskViewHolder.tv_task_word_center.setText("收缩压 " + bloodPressureEntity.cardContentObject.SBPNumber + " mmHg");
                        }

                        String progress = bloodPressureEntity.cardContentObject.progress;
                        missionId = bloodPressureEntity.cardContentObject.missionId;
                        recordIdOrDate = bloodPressureEntity.cardContentObject.BPRecordId;

                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_bp);
                        // A blank progress string makes the bottom line INVISIBLE rather than
                        // GONE, so the card keeps the same height as cards that show progress.
                        if (StringUtil.isTrimEmpty(progress)) {
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.VISIBLE);
                            taskViewHolder.tv_task_word_bottom.setText("完成度：" + progress);
                        }
                        break;
                    }
                    case CardBaseEntity.BLOOD_SUGAR: {
                        CardBloodSugarEntity bloodSugarEntity = (CardBloodSugarEntity) cardBaseEntity;

                        // The reading type sets the middle label and picks which LogicUtil range
                        // check applies to BGNumber; the three ifs test exclusive constants, so at
                        // most one runs.
                        if (bloodSugarEntity.cardContentObject.BGType == CardBloodSugarEntity.TYPE_FASTING) {
                            taskViewHolder.tv_task_word_center.setText("空腹");
                            if (!LogicUtil.isBloodSugarEmptyNormal(bloodSugarEntity.cardContentObject.BGNumber))
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font><font color=\"#ff5f5e\">" + bloodSugarEntity.cardContentObject.BGNumber + "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                            else
                                taskViewHolder.tv_task_word_top.setText("血糖 " + bloodSugarEntity.cardContentObject.BGNumber + " mmol/L");
                        }
                        if (bloodSugarEntity.cardContentObject.BGType == CardBloodSugarEntity.TYPE_AFTER_MEAL) {
                            taskViewHolder.tv_task_word_center.setText("餐后2小时");
                            if (!LogicUtil.isBloodSugarAfterMealNormal(bloodSugarEntity.cardContentObject.BGNumber))
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font><font color=\"#ff5f5e\">" + bloodSugarEntity.cardContentObject.BGNumber + "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                            else
                                taskViewHolder.tv_task_word_top.setText("血糖 " + bloodSugarEntity.cardContentObject.BGNumber + " mmol/L");
                        }
                        if (bloodSugarEntity.cardContentObject.BGType == CardBloodSugarEntity.TYPE_RANDOM) {
                            taskViewHolder.tv_task_word_center.setText("随机");
                            if (!LogicUtil.isBloodSugarRandomNormal(bloodSugarEntity.cardContentObject.BGNumber))
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font><font color=\"#ff5f5e\">" + bloodSugarEntity.cardContentObject.BGNumber + "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>", imgGetter, null));
                            else
                                taskViewHolder.tv_task_word_top.setText("血糖 " + bloodSugarEntity.cardContentObject.BGNumber + " mmol/L");
                        }

                        // Same progress handling as blood pressure; the record id here is
                        // BGRecordId.
                        String progress = bloodSugarEntity.cardContentObject.progress;
                        missionId = bloodSugarEntity.cardContentObject.missionId;
                        recordIdOrDate = bloodSugarEntity.cardContentObject.BGRecordId;

                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_bs);
                        if (StringUtil.isTrimEmpty(progress)) {
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.VISIBLE);
                            taskViewHolder.tv_task_word_bottom.setText("完成度：" + progress);
                        }
                        break;
                    }
                }
                // DateFomat keeps only HH:mm, so the card shows time of day without the date.
                taskViewHolder.tv_time.setText(DateFomat(cardBaseEntity.createTime));

                // The shared like/comment container starts hidden; createLikeList and
                // createCommentList show it again only when the entity has likes or comments, so a
                // recycled row never keeps a stale section.
                taskViewHolder.ll_praise_comment.setVisibility(View.GONE);
                createLikeList(taskViewHolder.ll_divider, taskViewHolder.ll_praise_comment, taskViewHolder.ll_praise, cardBaseEntity);
                createCommentList(taskViewHolder.ll_divider, taskViewHolder.ll_praise_comment, taskViewHolder.lv_comment, cardBaseEntity);

                // Tag layout for task taps: [ownerId, missionId, cardType, recordIdOrDate], with
                // missionId boxed as Long and cardType as Integer.
                addTaskListener(taskViewHolder.ll_cardCenter, cardBaseEntity.ownerId, missionId, cardBaseEntity.cardType, recordIdOrDate);

                taskViewHolder.ll_cardCenter.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickManager.longClick(position, FLAG_SHARE);
                        return true;
                    }
                });

                // Must follow the two create calls: the callbacks it installs rebuild the same
                // views in place after a like or comment changes.
                addSNSListener(taskViewHolder.ll_divider,taskViewHolder.iv_comment_like, taskViewHolder.ll_praise_comment, taskViewHolder.ll_praise, taskViewHolder.lv_comment, cardBaseEntity);
                ShowOrHideEnd(taskViewHolder.ll_main_item_end, position);
                break;
            }

            // Plan and booking cards share one layout: a title, HTML content mixing two colours,
            // and a type-specific tag on the content area.
            case CardBaseEntity.PLAN:
            case CardBaseEntity.BESPEAK:
            case CardBaseEntity.CHECK_PLAN_BESPEAK:
            {
                final CardItemViewModel itemViewModel = cardList.get(position);
                final CardBaseEntity cardBaseEntity = (CardBaseEntity) itemViewModel.data;

                final PlanBespeakViewHolder planBespeakViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_appoint_plan, null);
                    planBespeakViewHolder = new PlanBespeakViewHolder();

                    planBespeakViewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
                    planBespeakViewHolder.tv_name = (TextView) convertView.findViewById(R.id.et_name);
                    planBespeakViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    planBespeakViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    planBespeakViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    planBespeakViewHolder.ll_card_content = (LinearLayout) convertView.findViewById(R.id.ll_card_content);
                    planBespeakViewHolder.ll_main_item_end = (LinearLayout) convertView.findViewById(R.id.ll_main_item_end);

                    convertView.setTag(planBespeakViewHolder);
                } else {
                    planBespeakViewHolder = (PlanBespeakViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(cardBaseEntity.headImgUrl, planBespeakViewHolder.iv_portrait, options);
                planBespeakViewHolder.tv_name.setText(cardBaseEntity.getShowName());

                switch (type) {
                    case CardBaseEntity.PLAN: {
                        CardPlanEntity planEntity = (CardPlanEntity) cardBaseEntity;
                        planBespeakViewHolder.tv_title.setText("体检计划");
                        planBespeakViewHolder.tv_content.setText(Html.fromHtml("<font color=\"#4f575f\">" +
                                        planEntity.cardContentObject.planDate +
                                        "</font><font color=\"#bcc2c9\"> 建议体检内容：" +
                                        planEntity.cardContentObject.content +
                                        "</font>"
                        ));

                        // Plan tag: [type, ownerId, checkPlanId]. Booking tags hold two elements,
                        // so a reader must check tag[0] before reading later indices.
                        Object[] tags = new Object[3];
                        tags[0] = type;
                        tags[1] = cardBaseEntity.ownerId;
                        tags[2] = planEntity.cardContentObject.checkPlanId;

                        planBespeakViewHolder.ll_card_content.setTag(tags);
                        planBespeakViewHolder.ll_card_content.setOnClickListener(buttonClickHandler);
                        break;
                    }
                    case CardBaseEntity.BESPEAK: {
                        CardBespeakEntity bespeakEntity = (CardBespeakEntity) cardBaseEntity;
                        planBespeakViewHolder.tv_title.setText("体检预约");
                        planBespeakViewHolder.tv_content.setText(Html.fromHtml("<font color=\"#4f575f\">" +
                                        bespeakEntity.cardContentObject.bespeakDate +
                                        "</font><font color=\"#bcc2c9\"> 到 " +
                                        bespeakEntity.cardContentObject.checkUnitName +
                                        " 体检</font>"
                        ));

                        // For BESPEAK the second element is the booking's vid.
                        Object[] tags = new Object[2];
                        tags[0] = type;
                        tags[1] = bespeakEntity.cardContentObject.vid;

                        planBespeakViewHolder.ll_card_content.setTag(tags);
                        planBespeakViewHolder.ll_card_content.setOnClickListener(buttonClickHandler);
                        break;
                    }
                    case CardBaseEntity.CHECK_PLAN_BESPEAK: {
                        CardPackageBespeakEntity packageBespeakEntity = (CardPackageBespeakEntity) cardBaseEntity;
                        planBespeakViewHolder.tv_title.setText("体检预约");
                        planBespeakViewHolder.tv_content.setText(Html.fromHtml("<font color=\"#4f575f\">" +
                                        packageBespeakEntity.cardContentObject.bespeakDate +
                                        "</font><font color=\"#bcc2c9\"> 到 " +
                                        packageBespeakEntity.cardContentObject.checkUnitName +
                                        " 体检</font>"
                        ));

                        // For package bookings the second element is checkPlanPackageId instead.
                        Object[] tags = new Object[2];
                        tags[0] = type;
                        tags[1] = packageBespeakEntity.cardContentObject.checkPlanPackageId;

                        planBespeakViewHolder.ll_card_content.setTag(tags);
                        planBespeakViewHolder.ll_card_content.setOnClickListener(buttonClickHandler);
                        break;
                    }
                }

                planBespeakViewHolder.tv_time.setText(DateFomat(cardBaseEntity.createTime));

                // Set after the switch, so every plan and booking type gets the same share
                // long-press.
                planBespeakViewHolder.ll_card_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickManager.longClick(position, FLAG_SHARE);
                        return true;
                    }
                });

                ShowOrHideEnd(planBespeakViewHolder.ll_main_item_end, position);
                break;
            }

            // Share cards are the one type whose tag does not start with a card type: [articleId
            // as String, title, landingPageUrl].
            case CardBaseEntity.SHARE: {
                CardItemViewModel itemViewModel = cardList.get(position);
                final CardShareEntity cardShareEntity = (CardShareEntity) itemViewModel.data;

                final ShareViewHolder shareViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_share, null);
                    shareViewHolder = new ShareViewHolder();

                    shareViewHolder.iv_news_img = (ImageView) convertView.findViewById(R.id.iv_news_img);
                    shareViewHolder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                    shareViewHolder.tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
                    shareViewHolder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
                    shareViewHolder.ll_share_content = (LinearLayout) convertView.findViewById(R.id.ll_share_content);
                    shareViewHolder.ll_main_item_end = (LinearLayout) convertView.findViewById(R.id.ll_main_item_end);

                    convertView.setTag(shareViewHolder);
                } else {
                    shareViewHolder = (ShareViewHolder) convertView.getTag();
                }

                // The thumbnail uses options_Img, so default_img shows while loading and for a
                // missing URL.
                ImageLoader.getInstance().displayImage(cardShareEntity.cardContentObject.thumbImgUrl, shareViewHolder.iv_news_img, options_Img);
                // A non-clickable, disabled image does not consume taps, leaving them to the share
                // content view's click and long-click listeners.
                shareViewHolder.iv_news_img.setClickable(false);
                shareViewHolder.iv_news_img.setPressed(false);
                shareViewHolder.iv_news_img.setEnabled(false);
                shareViewHolder.tv_news_title.setText(cardShareEntity.cardContentObject.content);
                // Appending an empty string turns summary into a String before setText, whatever
                // its declared type.
                shareViewHolder.tv_news_content.setText(cardShareEntity.cardContentObject.summary + "");
                shareViewHolder.tv_news_time.setText(DateFomat(cardShareEntity.createTime));

                Object[] tags = new Object[3];
                tags[0] = String.valueOf(cardShareEntity.cardContentObject.articleId);
                tags[1] = cardShareEntity.cardContentObject.content;
                tags[2] = cardShareEntity.cardContentObject.landingPageUrl;

                shareViewHolder.ll_share_content.setTag(tags);
                shareViewHolder.ll_share_content.setOnClickListener(buttonClickHandler);
                shareViewHolder.ll_share_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickManager.longClick(position, FLAG_SHARE);
                        return true;
                    }
                });
                ShowOrHideEnd(shareViewHolder.ll_main_item_end, position);
                break;
            }
            // UGC posts reuse the task card's portrait, name and like/comment view ids, but add
            // text and an image grid.
            case CardBaseEntity.UGC_INFO: {
                CardItemViewModel itemViewModel = cardList.get(position);
                final CardUGCEntity cardUGCEntity = (CardUGCEntity) itemViewModel.data;

                final UgcViewHolder ugcViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_ugc, null);
                    ugcViewHolder = new UgcViewHolder();

                    ugcViewHolder.iv_ugc_portrait = (ImageView) convertView.findViewById(R.id.iv_mainlist_task_portrait);
                    ugcViewHolder.tv_ugc_nickname = (TextView) convertView.findViewById(R.id.tv_mainlist_task_nickname);
                    ugcViewHolder.tv_ugc_content = (TextView) convertView.findViewById(R.id.tv_ugclist_content);
                    ugcViewHolder.gv_ugc_imgs = (CustomGridView) convertView.findViewById(R.id.gv_ugclist_imgs);
                    ugcViewHolder.tv_ugc_time = (TextView) convertView.findViewById(R.id.tv_time);

                    ugcViewHolder.iv_ugc_comment = (ImageView) convertView.findViewById(R.id.iv_comment_like);
                    ugcViewHolder.ll_praiseandecomment = (LinearLayout) convertView.findViewById(R.id.ll_praise_comment);
                    ugcViewHolder.ll_divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
                    ugcViewHolder.ll_ugc_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    ugcViewHolder.lv_comment = (HeightExpandListView) convertView.findViewById(R.id.lv_comment);

                    ugcViewHolder.ll_main_item_end = (LinearLayout) convertView.findViewById(R.id.ll_main_item_end);

                    convertView.setTag(ugcViewHolder);
                } else {
                    ugcViewHolder = (UgcViewHolder) convertView.getTag();
                }

                ImageLoader.getInstance().displayImage(cardUGCEntity.headImgUrl, ugcViewHolder.iv_ugc_portrait, options);
                ugcViewHolder.tv_ugc_nickname.setText(cardUGCEntity.getShowName());

                // An empty post text hides the text view; the long-press listener is only
                // installed when there is text to press.
                if (TextUtils.isEmpty(cardUGCEntity.cardContentObject.content)) {
                    ugcViewHolder.tv_ugc_content.setVisibility(View.GONE);
                } else {
                    ugcViewHolder.tv_ugc_content.setVisibility(View.VISIBLE);
                    String content = cardUGCEntity.cardContentObject.content;
                    ugcViewHolder.tv_ugc_content.setText(content);
                    ugcViewHolder.tv_ugc_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only the post's owner, as judged by FamilyManager, gets FLAG_DELETE;
                            // for others the long press is still consumed by returning true and
                            // does nothing.
                            if (FamilyManager.shareInstance().judgeUserId(cardUGCEntity.ownerId) == FamilyManager.USERID_MYSELF) {
                                clickManager.longClick(position, FLAG_DELETE);
                            }
                            return true;
                        }
                    });
                }

                // A new UGCImgAdapter is created on every bind, so a recycled grid never shows
                // another post's images.
                if (!cardUGCEntity.cardContentObject.imageListSet.isEmpty()) {
                    ugcViewHolder.gv_ugc_imgs.setVisibility(View.VISIBLE);

                    int img_width;
                    int img_padding = 3;
                    // Each cell is a third of the screen width minus the grid's horizontal
                    // padding, using integer division: a 1080 px screen with 30 px padding on each
                    // side gives (1080-60)/3 = 340 px.
                    img_width = (ScreenUtils.getScreenWidth(context) - ugcViewHolder.gv_ugc_imgs.getPaddingLeft() - ugcViewHolder.gv_ugc_imgs.getPaddingRight()) / 3;
                    UGCImgAdapter gv_adapter = new UGCImgAdapter(context, cardUGCEntity.cardContentObject.imageListSet, img_width, img_padding);
                    ugcViewHolder.gv_ugc_imgs.setAdapter(gv_adapter);

                    ugcViewHolder.gv_ugc_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            Intent intent = new Intent(context, ShowImgActivity.class);
                            // Inside this listener position is the tapped grid cell, not the feed
                            // row, so the viewer opens at the image that was tapped.
                            intent.putExtra("currentItem", position);
                            // The cast requires the runtime list behind imageListSet to implement
                            // Serializable; otherwise it throws ClassCastException before the
                            // activity starts.
                            intent.putExtra("img_list", (Serializable) cardUGCEntity.cardContentObject.imageListSet);
                            context.startActivity(intent);
                        }
                    });

                    ugcViewHolder.gv_ugc_imgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View itemView, int gv_position, long id) {
                            // The grid index is named gv_position so that position still refers to
                            // the feed row; deleting uses the row, as for the text long press.
                            if (FamilyManager.shareInstance().judgeUserId(cardUGCEntity.ownerId) == FamilyManager.USERID_MYSELF) {
                                clickManager.longClick(position, FLAG_DELETE);
                            }
                            return true;
                        }
                    });
                } else {
                    ugcViewHolder.gv_ugc_imgs.setVisibility(View.GONE);
                }
                ugcViewHolder.tv_ugc_time.setText(DateFomat(cardUGCEntity.createTime));

                // Same reset, rebuild and listener order as the task cards, so likes and comments
                // behave the same on both.
                ugcViewHolder.ll_praiseandecomment.setVisibility(View.GONE);
                createLikeList(ugcViewHolder.ll_divider, ugcViewHolder.ll_praiseandecomment, ugcViewHolder.ll_ugc_praise, cardUGCEntity);
                createCommentList(ugcViewHolder.ll_divider, ugcViewHolder.ll_praiseandecomment, ugcViewHolder.lv_comment, cardUGCEntity);
                addSNSListener(ugcViewHolder.ll_divider, ugcViewHolder.iv_ugc_comment, ugcViewHolder.ll_praiseandecomment, ugcViewHolder.ll_ugc_praise, ugcViewHolder.lv_comment, cardUGCEntity);

                ShowOrHideEnd(ugcViewHolder.ll_main_item_end, position);
                break;
            }
            default: {
                // Unhandled types get an empty placeholder view, built fresh each time with no
                // holder.
                convertView = new View(context);
                break;
            }
        }
        return convertView;
    }

    /**
     * Holders cache findViewById results per inflated row; each one is stored as the tag of its
     * row's root view and read back on reuse.
     */
    private static class TimeViewHolder {

        TextView tv_mainlist_time;
    }

    private static class NotificationViewHolder {

        TextView tv_notification_content;
        TextView tv_time;
        ImageView iv_notification_icon;
        LinearLayout ll_notification_content;
        LinearLayout ll_main_item_end;
    }

    private static class TaskViewHolder {

        ImageView iv_task_portrait;
        TextView tv_nickName;
        TextView tv_task_word_top, tv_task_word_center, tv_task_word_bottom;
        LinearLayout ll_cardCenter;
        ImageView iv_task_icon;
        TextView tv_time;

        ImageView iv_comment_like;
        LinearLayout ll_praise_comment, ll_divider, ll_praise;
        HeightExpandListView lv_comment;

        LinearLayout ll_main_item_end;
    }

    private static class ShareViewHolder {

        ImageView iv_news_img;
        TextView tv_news_title, tv_news_content, tv_news_time;
        LinearLayout ll_share_content;
        LinearLayout ll_main_item_end;
    }

    private static class PlanBespeakViewHolder {

        ImageView iv_portrait;
        TextView tv_name;
        TextView tv_title, tv_content;
        TextView tv_time;
        LinearLayout ll_card_content;
        LinearLayout ll_main_item_end;
    }

    private static class UgcViewHolder {
        ImageView iv_ugc_portrait;
        TextView tv_ugc_nickname;
        TextView tv_ugc_content;
        /**
         * Declared as GridView, but it is assigned the CustomGridView found in the UGC layout.
         */
        GridView gv_ugc_imgs;
        TextView tv_ugc_time;

        ImageView iv_ugc_comment;
        LinearLayout ll_praiseandecomment, ll_divider, ll_ugc_praise;
        HeightExpandListView lv_comment;

        LinearLayout ll_main_item_end;
    }

    /**
     * Colours the first occurrence of the logged-in user's nickname. A null nickname or no match
     * returns the plain string; for example, with nickname Ann and content "Welcome Ann", indices
     * 8 to 11 are coloured.
     */
    private CharSequence createWelcomeContent(String content) {
        SpannableString string = new SpannableString(content);
        CharSequence sequence = string;

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF295A98);

        // Reads the user each time the text is built, so a nickname change shows on the next bind.
        String name = UserInfoManager.shareInstance().getUserInfo().nickName;
        if (name != null) {
            int index = content.indexOf(name);
            if (index != -1) {
                string.setSpan(foregroundColorSpan, index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sequence = string;
            } else {
                sequence = content;
            }
        } else {
            sequence = content;
        }

        return sequence;
    }

    private CharSequence createUploadContent(String content) {
        // Pattern matching finds names anywhere in the text and in any order; family names come
        // from getShowName, unlike createInviteContent, which uses nickName.
        final List<FamilyMember> familyMemberList = FamilyManager.shareInstance().getFamilyMemberList();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("我");

        if (familyMemberList != null && familyMemberList.size() > 0) {
            for (FamilyMember familyMember : familyMemberList) {
                stringBuilder.append("|").append(Pattern.quote(familyMember.getShowName()));
            }
        }

        int findNameCount = 0;
        // Colours at most the first two matches. In "我 uploaded Ann's report for Bob" only 我 and
        // Ann are coloured.
        final int MAX_FIND_COUNT = 2;
        SpannableString spannableString = new SpannableString(content);
        // Builds an alternation such as 我|Ann|Bob. Names go in quoted, so characters with regex
        // meaning in a name match literally.
        Pattern pattern = Pattern.compile(new String(stringBuilder));
        Matcher matcher = pattern.matcher(content);
        // At each position the alternation tries 我 first and then the names in family-list order,
        // so the first listed name that fits wins; with Ann listed before Anna, the text "Anna"
        // colours only "Ann".
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(0xFF295A98), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            findNameCount++;
            if (findNameCount == MAX_FIND_COUNT) break;
        }

        return spannableString;
    }

    /**
     * Scans family members in list order and colours only the first occurrence of the first
     * nickname found; later matching names stay plain, and with no match or no list the original
     * string is returned.
     */
    private CharSequence createInviteContent(String content) {
        List<FamilyMember> familyMemberList = FamilyManager.shareInstance().getFamilyMemberList();
        if (familyMemberList != null) {
            for (FamilyMember familyMember : familyMemberList) {
                String nickName = familyMember.nickName;
                // Members without a nickname are skipped rather than passed to indexOf.
                if (nickName != null) {
                    int index = content.indexOf(nickName);
                    if (index != -1) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF295A98);
                        SpannableString string = new SpannableString(content);
                        string.setSpan(foregroundColorSpan, index, index + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return string;
                    }
                }
            }
        }

        return content;
    }

    /**
     * Every bind sets either GONE or VISIBLE, so a row recycled away from the last position gets
     * its end view back. With five items, only position 4 hides it.
     */
    private void ShowOrHideEnd(View v, int position) {
        if (position == cardList.size() - 1) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the like/comment button a tag of [entity, like callback, comment callback] for the
     * shared click handler; the callbacks hold the entity and this row's views, which a recycled
     * row will since have rebound.
     */
    private void addSNSListener(LinearLayout ll_divider, View SNSButton, LinearLayout ll_praise_comment, LinearLayout ll_like, ListView listView, CardBaseEntity cardBaseEntity) {
        OnSimpleCallbackListener<List<CardLike>> likeClickCallback = new OnSimpleCallbackListener<List<CardLike>>() {
            @Override
            public void execute(List<CardLike> cardLikeList) {
                // Flips the local like state after a like action: 1 becomes 0, and any other value
                // becomes 1. The list passed in replaces likeList.
                cardBaseEntity.isMyLike = cardBaseEntity.isMyLike == 1 ? 0 : 1;
                cardBaseEntity.likeList = cardLikeList;

                createLikeList(ll_divider, ll_praise_comment, ll_like, cardBaseEntity);

                // createLikeList only shows the container and never hides it, so this check hides
                // it once the last like is gone and there are no comments.
                if (!cardBaseEntity.hasComment() && !cardBaseEntity.hasLike()) {
                    ll_praise_comment.setVisibility(View.GONE);
                }
            }
        };
        final OnSimpleCallbackListener<List<CardComment>> commentClickCallback = new OnSimpleCallbackListener<List<CardComment>>() {
            @Override
            public void execute(List<CardComment> cardComments) {
                // The entity is changed in place, so later binds of this card show the new
                // comments without reloading the feed.
                cardBaseEntity.commentList = cardComments;

                createCommentList(ll_divider, ll_praise_comment, listView, cardBaseEntity);
            }
        };

        Object[] tags = new Object[3];
        tags[0] = cardBaseEntity;
        tags[1] = likeClickCallback;
        tags[2] = commentClickCallback;
        SNSButton.setTag(tags);
        SNSButton.setOnClickListener(buttonClickHandler);
    }

    /**
     * The boxed missionId and cardType keep their Long and Integer types in the tag, and a reader
     * has to cast them back to those types.
     */
    private void addTaskListener(LinearLayout ll_task, String ownerId, long missionId, int cardType, Object recordIdOrDate) {
        Object[] tags = new Object[4];
        tags[0] = ownerId;
        tags[1] = missionId;
        tags[2] = cardType;
        tags[3] = recordIdOrDate;

        ll_task.setTag(tags);
        ll_task.setOnClickListener(buttonClickHandler);
    }

    /**
     * Comments are drawn in a nested list using a new CommentAdapter each time. When there are
     * none, the list and divider are hidden but the shared container is left as it is, because
     * likes may still need it.
     */
    public void createCommentList(final LinearLayout ll_divider, final LinearLayout ll_praise_comment, final ListView listView, final CardBaseEntity cardBaseEntity) {
        if (cardBaseEntity.hasComment() == false) {
            listView.setVisibility(View.GONE);
            ll_divider.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            ll_praise_comment.setVisibility(View.VISIBLE);

            // The divider appears only when both likes and comments are present; createLikeList
            // applies the same rule, so either call leaves it correct.
            if (cardBaseEntity.hasComment() && cardBaseEntity.hasLike()) {
                ll_divider.setVisibility(View.VISIBLE);
            } else {
                ll_divider.setVisibility(View.GONE);
            }

            CommentAdapter adapter = new CommentAdapter(context, cardBaseEntity.commentList);
            listView.setAdapter(adapter);

            // The refresh callback calls this same method, so each refresh installs a new callback
            // bound to the updated entity.
            final OnSimpleCallbackListener<List<CardComment>> commentClickCallback = new OnSimpleCallbackListener<List<CardComment>>() {
                @Override
                public void execute(List<CardComment> cardComments) {
                    cardBaseEntity.commentList = cardComments;

                    createCommentList(ll_divider,ll_praise_comment,listView,cardBaseEntity);
                }
            };

            // Any comment row forwards only the card id; which comment was tapped is not passed
            // on.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    clickManager.commentItemClick(cardBaseEntity.cardId, commentClickCallback);
                }
            });
        }
    }

    /**
     * Rebuilds the names of people who liked the card as one TextView per name inside layout,
     * after the entity's likes change or on every bind.
     */
    public void createLikeList(LinearLayout ll_divider, LinearLayout ll_praise_comment, LinearLayout layout, CardBaseEntity cardBaseEntity) {
        // Keeps the layout's first child and removes every name view added earlier; without this,
        // recycled rows and repeated likes would pile up duplicate names.
        if (layout.getChildCount() > 1) {
            layout.removeViews(1, layout.getChildCount() - 1);
        }

        if (cardBaseEntity.hasLike() == false) {
            layout.setVisibility(View.GONE);
            ll_divider.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            ll_praise_comment.setVisibility(View.VISIBLE);

            if (cardBaseEntity.hasLike() && cardBaseEntity.hasComment()) {
                ll_divider.setVisibility(View.VISIBLE);
            } else {
                ll_divider.setVisibility(View.GONE);
            }

            TextView tv;
            LinearLayout.LayoutParams params;

            // More than four likes shows only the first four. With six likes A to F the views read
            // "A", ",B", ",C" and ",D" followed by the closing phrase, and E and F are not shown.
            if (cardBaseEntity.likeList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.main_list_nickname));
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(params);

                    // Exactly four likes take the other branch, so "A", ",B", ",C", ",D" appear
                    // with no closing phrase.
                    if (i == 0) {
                        tv.setText(cardBaseEntity.likeList.get(i).getShowName());
                    } else if (i <= 2) {
                        tv.setText("," + cardBaseEntity.likeList.get(i).getShowName());
                    } else {
                        tv.setText("," + cardBaseEntity.likeList.get(i).getShowName() + "等人觉得很赞");
                    }
                    layout.addView(tv);
                }
            } else {
                // Four or fewer likes: one TextView per like, with commas before the second and
                // later names.
                for (int i = 0; i < cardBaseEntity.likeList.size(); i++) {
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.main_list_nickname));

                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(params);

                    if (i == 0) {
                        tv.setText(cardBaseEntity.likeList.get(i).getShowName());
                    } else {
                        tv.setText("," + cardBaseEntity.likeList.get(i).getShowName());
                    }
                    layout.addView(tv);
                }
            }
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" timestamp into "HH:mm" in the default locale. Text that does not
     * parse yields an empty string, so the time label is blank.
     */
    private String DateFomat(String str_date) {
        String format_date = "";
        SimpleDateFormat target_formatter = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // parse reads from the start and ignores trailing characters, so a value with seconds
            // appended still parses; one in any other leading format throws and ends in the empty
            // string.
            Date date = formatter.parse(str_date);
            target_formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            format_date = target_formatter.format(date);
        } catch (ParseException e) {
        }
        return format_date;
    }
}
