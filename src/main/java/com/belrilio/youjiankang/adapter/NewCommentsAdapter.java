/*
 * Adapts a list of card view models into the rows of a feed: time headers, step, blood-pressure
 * and blood-sugar record cards, and user posts with optional text and an image grid. getView picks
 * a layout and a view-holder class from each item's type, reuses convertView through the holder
 * stored in its tag, fills the fields, and then builds the like and comment sections. Clicks take
 * two routes. The shared buttonClickHandler reads an Object[] tag placed on the like/comment
 * button or the task card area. ClickManager receives long presses and comment-row taps. Callbacks
 * carried in those tags write new like or comment lists back into the card entity and rebuild only
 * that row's sections in place.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodPressureEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodSugarEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.remote.card.CardStepRecordEntity;
import com.belrilio.youjiankang.domain.remote.card.CardUGCEntity;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.LogicUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.CustomGridView;
import com.belrilio.youjiankang.view.customview.HeightExpandListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The item type drives everything here: getViewTypeCount, getItemViewType and getView must agree
 * on which types exist and which holder class a recycled row carries.
 */
public class NewCommentsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to read resources for drawables and colors, to size grid cells from
     * the screen width and to start the image viewer.
     */
    private Context context;
    /**
     * One listener shared by every row. It tells cards apart only through the clicked view's tag:
     * a three-element array on the like/comment button and a four-element array on the task card
     * area.
     */
    View.OnClickListener buttonClickHandler;
    /**
     * Receives long presses, with a FLAG_ constant, and taps on comment rows; getView and
     * createCommentList both call into it.
     */
    ClickManager clickManager;
    private LayoutInflater inflater;
    /**
     * Stored as the caller's own list reference. Whatever the caller later puts in it is what the
     * next getView reads.
     */
    private List<CardItemViewModel> cardList;
    /**
     * Built once in the constructor and shared by every portrait load in this adapter.
     */
    private DisplayImageOptions options;
    /**
     * Android requires every value returned by getItemViewType to lie in 0..TYPE_COUNT-1, so each
     * CardBaseEntity type constant used as an item type must stay below 13.
     */
    public static final int TYPE_COUNT = 13;
    /**
     * Second argument to ClickManager.longClick. Task cards send FLAG_SHARE; post text and post
     * images send FLAG_DELETE, and only for the current user's own posts.
     */
    public static final int FLAG_SHARE = 0;
    public static final int FLAG_DELETE = 1;
    public NewCommentsAdapter(Context context,List<CardItemViewModel> cardList,View.OnClickListener buttonClickHandler,ClickManager clickManager) {
        this.context = context;
        this.cardList = cardList;
        this.buttonClickHandler = buttonClickHandler;
        this.clickManager = clickManager;
        this.inflater = LayoutInflater.from(context);
        // Portraits are drawn with a corner radius of 360 px and cached in memory and on disk. The
        // same default image covers loading, an empty URL and a failed load.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();
    }

    @Override
    public int getViewTypeCount(){
        return TYPE_COUNT;
    }
    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the view model's type field. The IGNORE branch only applies
        // while the list is empty, and getCount reports 0 in that case.
        return cardList.isEmpty() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : cardList.get(position).type;
    }
    @Override
    public int getCount() {
        return cardList.isEmpty() ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.isEmpty() ? null : cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {
        // ListView only passes back a convertView built for the same view type, so each branch
        // below can safely cast getTag() to its own holder class.
        int type = getItemViewType(position);
        switch (type) {
            case CardBaseEntity.TIME:
                // For time headers the view model's data is the label String itself.
                CardItemViewModel itemViewModel = cardList.get(position);
                TimeViewHolder timeViewHolder;
                if(convertView ==null){
                    // Inflating with a null parent means the layout-params declared on the XML
                    // root are not applied.
                    convertView = inflater.inflate(R.layout.main_listitem_time, null);
                    timeViewHolder = new TimeViewHolder();
                    timeViewHolder.tv_mainlist_time = (TextView)convertView.findViewById(R.id.tv_mainlist_time);
                    convertView.setTag(timeViewHolder);
                }else{
                    timeViewHolder = (TimeViewHolder)convertView.getTag();
                }
                timeViewHolder.tv_mainlist_time.setText((String)itemViewModel.data);
                break;

            // All three record types share one layout and one holder. Only the inner switch below
            // fills them differently.
            case CardBaseEntity.STEP_RECORD:
            case CardBaseEntity.BLOOD_PRESSURE:
            case CardBaseEntity.BLOOD_SUGAR:
                itemViewModel = cardList.get(position);
                // data must hold the CardBaseEntity subclass matching the type, because the inner
                // switch casts it without checking.
                CardBaseEntity cardBaseEntity = (CardBaseEntity) itemViewModel.data;
                TaskViewHolder taskViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.main_listitem_task, null);
                    taskViewHolder = new TaskViewHolder();
                    taskViewHolder.iv_task_portrait = (ImageView) convertView.findViewById(R.id.iv_mainlist_task_portrait);
                    taskViewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_mainlist_task_nickname);
                    taskViewHolder.tv_task_word_top = (TextView)convertView.findViewById(R.id.tv_task_word_top);
                    taskViewHolder.tv_task_word_center = (TextView)convertView.findViewById(R.id.tv_task_word_center);
                    taskViewHolder.tv_task_word_bottom = (TextView)convertView.findViewById(R.id.tv_task_word_bottom);
                    taskViewHolder.ll_cardCenter =(LinearLayout)convertView.findViewById(R.id.ll_card_center);
                    taskViewHolder.iv_task_icon = (ImageView) convertView.findViewById(R.id.iv_task_icon);
                    taskViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    taskViewHolder.iv_comment_like = (ImageView) convertView.findViewById(R.id.iv_comment_like);
                    taskViewHolder.ll_praise_comment = (LinearLayout) convertView.findViewById(R.id.ll_praise_comment);
                    taskViewHolder.ll_divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
                    taskViewHolder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    taskViewHolder.lv_comment = (HeightExpandListView) convertView.findViewById(R.id.lv_comment);
                    taskViewHolder.ll_main_item_end = (LinearLayout)convertView.findViewById(R.id.ll_main_item_end);
                    convertView.setTag(taskViewHolder);
                } else {
                    taskViewHolder = (TaskViewHolder) convertView.getTag();
                }
                ImageLoader.getInstance().displayImage(cardBaseEntity.headImgUrl, taskViewHolder.iv_task_portrait, options);
                taskViewHolder.tv_nickName.setText(cardBaseEntity.getShowName());
                // HTML fragments that each abnormal-value branch below reassigns and wraps around
                // the number.
                String titlePrefix = "";
                String titleSuffix = "";
                // 先在此声明，下面各类型分别赋值
                long missionId = -1;
                // Steps pass their recordDate, while blood pressure and blood sugar pass a record
                // ID. The value is stored untyped in the task card tag.
                Object recodeIdOrDate = null;
                // 以资源 id 作为 img 标签的 src 加载图片
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The img src written below is a drawable resource ID converted to decimal
                        // text, so it parses back to an int here.
                        int drawableId = Integer.parseInt(source);
                        Drawable drawable = context.getResources().getDrawable(drawableId);
                        // Html needs explicit bounds to lay the image out inline. A drawable left
                        // at its default empty bounds would take no space.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };
                switch (type){
                    case CardBaseEntity.STEP_RECORD:
                        CardStepRecordEntity cardStepRecordEntity = (CardStepRecordEntity) cardBaseEntity;
                        // Step cards show steps walked, the target and a completion percentage
                        // that getProgress computes. This branch never hides the bottom line,
                        // unlike the two branches that follow.
                        missionId = cardStepRecordEntity.cardContentObject.missionId;
                        recodeIdOrDate = cardStepRecordEntity.cardContentObject.recordDate;
                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_step);
                        taskViewHolder.tv_task_word_top.setText("已走 "+cardStepRecordEntity.cardContentObject.stepCount + " 步");
                        taskViewHolder.tv_task_word_center.setText("目标 "+cardStepRecordEntity.cardContentObject.targetStepCount+" 步");
                        taskViewHolder.tv_task_word_bottom.setText("完成度："+cardStepRecordEntity.cardContentObject.getProgress()+"%");
                        break;
                    case CardBaseEntity.BLOOD_PRESSURE:
                        CardBloodPressureEntity bloodPressureEntity = (CardBloodPressureEntity) cardBaseEntity;
                        // Diastolic value v, when abnormal, becomes HTML: label in one color, v in
                        // a highlight color, " mmHg " in the label color, then the warning icon
                        // resolved by imageGetter. When normal it is plain text.
                        if (!LogicUtil.isBloodPressDBPNormal(bloodPressureEntity.cardContentObject.DBPNumber)) {
                            titlePrefix = "<font color=\"#ff5f5e\">";
                            titleSuffix = "</font><font color=\"#4f575f\"> mmHg </font><img src='" + R.mipmap.icon_value_abnormal + "'/>";
                            taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">舒张压 </font>"+titlePrefix+bloodPressureEntity.cardContentObject.DBPNumber+titleSuffix,imageGetter,null));
                        }
                        else{
                            taskViewHolder.tv_task_word_top.setText("舒张压 "+bloodPressureEntity.cardContentObject.DBPNumber + " mmHg");
                        }
                        // Systolic goes through the same steps as diastolic, but uses its own
                        // normal check and writes to the center line.
                        if (!LogicUtil.isBloodPressSBPNormal(bloodPressureEntity.cardContentObject.SBPNumber)) {
                            titlePrefix = "<font color=\"#ff5f5e\">";
                            titleSuffix = "</font><font color=\"#4f575f\"> mmHg </font><img src='" + R.mipmap.icon_value_abnormal + "'/>";
                            taskViewHolder.tv_task_word_center.setText(Html.fromHtml("<font color=\"#4f575f\">收缩压 </font>"+titlePrefix+bloodPressureEntity.cardContentObject.SBPNumber+titleSuffix,imageGetter,null));
                        }
                        else{
                            taskViewHolder.tv_task_word_center.setText("收缩压 "+bloodPressureEntity.cardContentObject.SBPNumber + " mmHg");
                        }
                        // Progress arrives as preformatted text. A blank or whitespace-only value
                        // makes the bottom line INVISIBLE, which keeps its space in the layout,
                        // instead of GONE.
                        String progresss = bloodPressureEntity.cardContentObject.progress;
                        missionId  = bloodPressureEntity.cardContentObject.missionId;
                        recodeIdOrDate = bloodPressureEntity.cardContentObject.BPRecordId;
                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_bp);

                        if(StringUtil.isTrimEmpty(progresss)){
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.INVISIBLE);
                        }
                        else{
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.VISIBLE);
                            taskViewHolder.tv_task_word_bottom.setText("完成度："+progresss);
                        }
                        break;
                    case CardBaseEntity.BLOOD_SUGAR:
                        CardBloodSugarEntity bloodSugarEntity = (CardBloodSugarEntity) cardBaseEntity;
                        // Each BGType value selects a center label and its own normal-range check.
                        // These are separate ifs, so a BGType matching none of the three constants
                        // leaves the top and center text untouched by this bind.
                        if(bloodSugarEntity.cardContentObject.BGType==CardBloodSugarEntity.TYPE_FASTING){
                            taskViewHolder.tv_task_word_center.setText("空腹");
                            if(!LogicUtil.isBloodSugarEmptyNormal(bloodSugarEntity.cardContentObject.BGNumber)){
                                titlePrefix = "<font color=\"#ff5f5e\">";
                                titleSuffix = "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>";
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font>"+titlePrefix+bloodSugarEntity.cardContentObject.BGNumber+titleSuffix,imageGetter,null));
                            }
                            else{
                                taskViewHolder.tv_task_word_top.setText("血糖 "+bloodSugarEntity.cardContentObject.BGNumber+" mmol/L");
                            }
                        }
                        if(bloodSugarEntity.cardContentObject.BGType==CardBloodSugarEntity.TYPE_AFTER_MEAL){
                            taskViewHolder.tv_task_word_center.setText("餐后2小时");
                            if(!LogicUtil.isBloodSugarAfterMealNormal(bloodSugarEntity.cardContentObject.BGNumber)){
                                titlePrefix = "<font color=\"#ff5f5e\">";
                                titleSuffix = "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>";
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font>"+titlePrefix+bloodSugarEntity.cardContentObject.BGNumber+titleSuffix,imageGetter,null));
                            }else{
                                taskViewHolder.tv_task_word_top.setText("血糖 "+bloodSugarEntity.cardContentObject.BGNumber+" mmol/L");
                            }
                        }
                        if(bloodSugarEntity.cardContentObject.BGType==CardBloodSugarEntity.TYPE_RANDOM){
                            taskViewHolder.tv_task_word_center.setText("随机");
                            if(!LogicUtil.isBloodSugarRandomNormal(bloodSugarEntity.cardContentObject.BGNumber)){
                                titlePrefix = "<font color=\"#ff5f5e\">";
                                titleSuffix = "</font><font color=\"#4f575f\"> mmol/L </font><img src='" + R.mipmap.icon_value_abnormal + "'/>";
                                taskViewHolder.tv_task_word_top.setText(Html.fromHtml("<font color=\"#4f575f\">血糖 </font>"+titlePrefix+bloodSugarEntity.cardContentObject.BGNumber+titleSuffix,imageGetter,null));
                            }
                            else{
                                taskViewHolder.tv_task_word_top.setText("血糖 "+bloodSugarEntity.cardContentObject.BGNumber+" mmol/L");
                            }
                        }
                        String progress1 = bloodSugarEntity.cardContentObject.progress;
                        missionId = bloodSugarEntity.cardContentObject.missionId;
                        recodeIdOrDate = bloodSugarEntity.cardContentObject.BGRecordId;
                        taskViewHolder.iv_task_icon.setImageResource(R.mipmap.icon_record_bs);

                        // Follows the same visibility rule as blood-pressure progress: blank text
                        // hides the bottom line but keeps its space.
                        if(StringUtil.isTrimEmpty(progress1)){
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.INVISIBLE);
                        }
                        else{
                            taskViewHolder.tv_task_word_bottom.setVisibility(View.VISIBLE);
                            taskViewHolder.tv_task_word_bottom.setText("完成度："+progress1);
                        }
                        break;
                }
                // Only the hour and minute of createTime are shown, and DateFormat returns an
                // empty string when parsing fails.
                taskViewHolder.tv_time.setText(DateFormat(cardBaseEntity.createTime));
                // The combined like/comment box is hidden first. The two calls below make it
                // VISIBLE again only if the card has at least one like or comment, so this line
                // must stay before them.
                taskViewHolder.ll_praise_comment.setVisibility(View.GONE);
                // Both builders set ll_divider with the same rule, shown only when there are both
                // likes and comments, so calling them in either order leaves the same result.
                createLikeList(taskViewHolder.ll_divider,taskViewHolder.ll_praise_comment, taskViewHolder.ll_praise, cardBaseEntity);
                createCommentList(taskViewHolder.ll_divider,taskViewHolder.ll_praise_comment, taskViewHolder.lv_comment, cardBaseEntity);
                long finalMissionId = missionId;
                final Object finalRecodeIdOrDate = recodeIdOrDate;
                // missionId is boxed to Long and cardType to Integer inside the tag array that
                // buttonClickHandler reads.
                addTaskListener(taskViewHolder.ll_cardCenter, cardBaseEntity.ownerId, finalMissionId, cardBaseEntity.cardType,finalRecodeIdOrDate);
                taskViewHolder.ll_cardCenter.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on a task card always requests a share for this adapter
                        // position, and returning true consumes the press.
                        clickManager.longClick(position, FLAG_SHARE);
                        return true;
                    }
                });
                // Overwrites the button's tag on each bind, so a recycled row's button always
                // refers to the card now shown.
                addSNSListener(taskViewHolder.ll_divider, taskViewHolder.iv_comment_like, taskViewHolder.ll_praise_comment, taskViewHolder.ll_praise, taskViewHolder.lv_comment, cardBaseEntity);
                // Hides the row's trailing end view only for the last item in cardList.
                ShowOrHideEnd(taskViewHolder.ll_main_item_end, position);
                break;
            case CardBaseEntity.UGC_INFO:
                itemViewModel = cardList.get(position);
                // Declared final so the click listeners below can capture this row's post.
                final CardUGCEntity cardUGCEntity = (CardUGCEntity) itemViewModel.data;
                UgcViewHolder ugcViewHolder;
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
                    ugcViewHolder.ll_divider = (LinearLayout)convertView.findViewById(R.id.ll_divider);
                    ugcViewHolder.ll_ugc_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    ugcViewHolder.lv_comment = (HeightExpandListView) convertView.findViewById(R.id.lv_comment);
                    ugcViewHolder.ll_main_item_end = (LinearLayout)convertView.findViewById(R.id.ll_main_item_end);
                    convertView.setTag(ugcViewHolder);
                } else {
                    ugcViewHolder = (UgcViewHolder) convertView.getTag();
                }
                ImageLoader.getInstance().displayImage(cardUGCEntity.headImgUrl, ugcViewHolder.iv_ugc_portrait, options);
                ugcViewHolder.tv_ugc_nickname.setText(cardUGCEntity.getShowName());
                // TextUtils.isEmpty treats both null and "" as empty, and either case hides the
                // text view.
                if (TextUtils.isEmpty(cardUGCEntity.cardContentObject.content)) {
                    ugcViewHolder.tv_ugc_content.setVisibility(View.GONE);
                } else {
                    ugcViewHolder.tv_ugc_content.setVisibility(View.VISIBLE);
                    String content = cardUGCEntity.cardContentObject.content;
                    ugcViewHolder.tv_ugc_content.setText(content);
                    ugcViewHolder.tv_ugc_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The delete request goes out only when FamilyManager reports the post
                            // owner as the current user. The press is consumed either way.
                            if(FamilyManager.shareInstance().judgeUserId(cardUGCEntity.ownerId)==FamilyManager.USERID_MYSELF){
                                clickManager.longClick(position,FLAG_DELETE);
                            }
                            return true;
                        }
                    });
                }
                // imageListSet must not be null. An empty set hides the grid.
                if (!cardUGCEntity.cardContentObject.imageListSet.isEmpty()) {
                    ugcViewHolder.gv_ugc_imgs.setVisibility(View.VISIBLE);
                    // Each cell gets a third of the screen width minus the grid's horizontal
                    // padding, using integer division. For example, a 1080 px screen with 30 px
                    // padding on each side gives (1080 - 60) / 3 = 340 px.
                    int img_width = (ScreenUtils.getScreenWidth(context) - ugcViewHolder.gv_ugc_imgs.getPaddingLeft() - ugcViewHolder.gv_ugc_imgs.getPaddingRight()) / 3;
                    int img_padding = 3;
                    // A new grid adapter is created on every bind, so a reused row never shows an
                    // earlier post's images.
                    UGCImgAdapter gv_adapter = new UGCImgAdapter(context, cardUGCEntity.cardContentObject.imageListSet, img_width, img_padding);
                    ugcViewHolder.gv_ugc_imgs.setAdapter(gv_adapter);
                    ugcViewHolder.gv_ugc_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ShowImgActivity.class);
                            // Here position is the tapped image's index in the grid. The viewer
                            // receives it together with the whole image list.
                            intent.putExtra("currentItem", position);
                            // The cast requires the runtime list to be Serializable; otherwise it
                            // throws ClassCastException.
                            intent.putExtra("img_list", (Serializable) cardUGCEntity.cardContentObject.imageListSet);
                            context.startActivity(intent);
                        }
                    });
                    ugcViewHolder.gv_ugc_imgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int gv_position, long id) {
                            if(FamilyManager.shareInstance().judgeUserId(cardUGCEntity.ownerId)==FamilyManager.USERID_MYSELF){
                                clickManager.longClick(position,FLAG_DELETE);
                            }
                            return true;
                        }
                    });
                } else {
                    ugcViewHolder.gv_ugc_imgs.setVisibility(View.GONE);
                }
                ugcViewHolder.tv_ugc_time.setText(DateFormat(cardUGCEntity.createTime));
                ugcViewHolder.ll_praiseandecomment.setVisibility(View.GONE);
                createLikeList(ugcViewHolder.ll_divider,ugcViewHolder.ll_praiseandecomment, ugcViewHolder.ll_ugc_praise, cardUGCEntity);
                createCommentList(ugcViewHolder.ll_divider,ugcViewHolder.ll_praiseandecomment, ugcViewHolder.lv_comment, cardUGCEntity);
                addSNSListener(ugcViewHolder.ll_divider,ugcViewHolder.iv_ugc_comment, ugcViewHolder.ll_praiseandecomment, ugcViewHolder.ll_ugc_praise, ugcViewHolder.lv_comment, cardUGCEntity);
                ShowOrHideEnd(ugcViewHolder.ll_main_item_end,position);
                break;
            default:
                // Any other type gets an empty placeholder View that holds no holder tag.
                convertView = new View(context);
                break;
        }
        return convertView;
    }

    /**
     * Compares against the current cardList size, so the end view hides only on the last row.
     */
    private  void ShowOrHideEnd(View view,int position){
        if(position==(cardList.size()-1)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给列表项点赞，评论按钮添加监听器
     * @param ll_divider
     * @param SNSButton
     * @param ll_praise_comment
     * @param ll_like
     * @param listView
     * @param cardBaseEntity
     */
    private void addSNSListener(final LinearLayout ll_divider,final View SNSButton, final LinearLayout ll_praise_comment, LinearLayout ll_like, ListView listView, final CardBaseEntity cardBaseEntity) {
        // Called by the click handler with the card's new like list. It flips isMyLike (1 becomes
        // 0, any other value becomes 1), stores the list, rebuilds the names, and hides the box
        // when the card has neither likes nor comments, because createLikeList never hides that
        // box itself.
        OnSimpleCallbackListener<List<CardLike>> likeClickCallback = new OnSimpleCallbackListener<List<CardLike>>() {
            @Override
            public void execute(List<CardLike> cardLikeList) {
                cardBaseEntity.isMyLike = cardBaseEntity.isMyLike == 1? 0:1;
                cardBaseEntity.likeList = cardLikeList;
                createLikeList(ll_divider,ll_praise_comment, ll_like, cardBaseEntity);
                if(!cardBaseEntity.hasComment()&&!cardBaseEntity.hasLike()){
                    ll_praise_comment.setVisibility(View.GONE);
                }
            }
        };
        OnSimpleCallbackListener<List<CardComment>> commentClickCallback = new OnSimpleCallbackListener<List<CardComment>>() {
            @Override
            public void execute(List<CardComment> cardComments) {
                // Stores the new comments and rebuilds the comment section through the same path
                // used at bind time.
                cardBaseEntity.commentList = cardComments;
                createCommentList(ll_divider,ll_praise_comment, listView, cardBaseEntity);
            }
        };
        // The handler must read the tag in exactly this order: entity, like callback, comment
        // callback.
        Object[] tags = new Object[]{cardBaseEntity, likeClickCallback, commentClickCallback};
        SNSButton.setTag(tags);
        SNSButton.setOnClickListener(buttonClickHandler);
    }
    /**
     * 为任务卡片点击添加监听
     * @param ll_task
     * @param ownerId
     * @param missionId
     * @param cardType
     * @param recordIdOrDate
     */
    private void addTaskListener(LinearLayout ll_task, String ownerId,long missionId,int cardType, Object recordIdOrDate) {
        // The order is ownerId, missionId, cardType, recordIdOrDate, and buttonClickHandler must
        // unpack the tag in the same order.
        Object[] tags = new Object[]{ownerId,missionId,cardType,recordIdOrDate};
        ll_task.setTag(tags);
        ll_task.setOnClickListener(buttonClickHandler);
    }
    /**
     * 生成评论
     * @param ll_divider
     * @param ll_praise_comment
     * @param listView
     * @param cardBaseEntity
     */
    public void createCommentList(final LinearLayout ll_divider,final LinearLayout ll_praise_comment,ListView listView, final CardBaseEntity cardBaseEntity) {
        // No comments hides the list and the divider but leaves ll_praise_comment unchanged, so
        // the likes section can keep the box visible.
        if (!cardBaseEntity.hasComment()) {
            listView.setVisibility(View.GONE);
            ll_divider.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            ll_praise_comment.setVisibility(View.VISIBLE);
            if(cardBaseEntity.hasComment()&&cardBaseEntity.hasLike()){
                ll_divider.setVisibility(View.VISIBLE);
            }
            else{
                ll_divider.setVisibility(View.GONE);
            }
            // A new CommentAdapter is created on every call, so the list always reflects the
            // current commentList.
            CommentAdapter adapter = new CommentAdapter(context, cardBaseEntity.commentList);
            listView.setAdapter(adapter);
            // After the comment action finishes, the receiver calls back with the new list. That
            // reruns this method on the same views and rebuilds the adapter and listener.
            OnSimpleCallbackListener<List<CardComment>> commentClickCallback = new OnSimpleCallbackListener<List<CardComment>>() {
                @Override
                public void execute(List<CardComment> cardComments) {
                    cardBaseEntity.commentList = cardComments;
                    createCommentList(ll_divider,ll_praise_comment, listView, cardBaseEntity);
                }

            };

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any comment row triggers the same request with the card's ID; the tapped row
                    // index is not passed on.
                    clickManager.commentItemClick(cardBaseEntity.cardId, commentClickCallback);
                }
            });

        }
    }

    /**
     * 生成点赞列表
     * @param ll_divider
     * @param ll_praise_comment
     * @param layout
     * @param cardBaseEntity
     */
    public void createLikeList(final LinearLayout ll_divider,final LinearLayout ll_praise_comment,LinearLayout layout, CardBaseEntity cardBaseEntity) {
        // The first child is kept and every later one is removed, so rebinding a recycled row or
        // rebuilding after a like does not add the names twice.
        if(layout.getChildCount()>1){
            layout.removeViews(1, layout.getChildCount() - 1);
        }
            // No likes hides the name row and divider. As with comments, the outer box's
            // visibility is left to the other builder and the callers.
            if (!cardBaseEntity.hasLike()) {
                layout.setVisibility(View.GONE);
                ll_divider.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            ll_praise_comment.setVisibility(View.VISIBLE);
                if(cardBaseEntity.hasLike()&&cardBaseEntity.hasComment()){
                    ll_divider.setVisibility(View.VISIBLE);
                }
                else{
                    ll_divider.setVisibility(View.GONE);
                }
                // With more than four likes only the first four names are shown, and the fourth
                // carries a suffix saying others agree. For example, likes A–F show "A", ",B",
                // ",C", ",D" plus the suffix. Exactly four likes falls to the else branch and
                // shows all four without the suffix.
                if (cardBaseEntity.likeList.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(context.getResources().getColor(R.color.main_list_nickname));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                        if (i == 0) {
                            tv.setText(cardBaseEntity.likeList.get(i).getShowName());
                        } else if (i <= 2) {
                            tv.setText(","+cardBaseEntity.likeList.get(i).getShowName());
                        } else {
                            tv.setText(","+cardBaseEntity.likeList.get(i).getShowName() + "等人觉得很赞");
                        }
                        layout.addView(tv);
                    }
                } else {
                    // Four or fewer likes: each name after the first is prefixed with a comma.
                    for (int i = 0; i < cardBaseEntity.likeList.size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(context.getResources().getColor(R.color.main_list_nickname));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                        if (i == 0) {
                            tv.setText(cardBaseEntity.likeList.get(i).getShowName());
                        } else {
                            tv.setText(","+cardBaseEntity.likeList.get(i).getShowName());
                        }
                        layout.addView(tv);
                    }
                }
            }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and keeps only the hour and minute, so a time part of 08:30:15
     * becomes "08:30". If parsing fails, the exception is swallowed and the result is "".
     */
    private String DateFormat(String str_date) {
        String time = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(str_date);
            time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
        }
        return time;
    }

    /**
     * Implemented by the screen that owns the feed. The adapter calls it but never handles these
     * actions itself.
     */
    public interface ClickManager {
        /**
         * Gets the card ID and a callback, which should be called with the card's full new comment
         * list.
         */
        void commentItemClick(long cardId,OnSimpleCallbackListener<List<CardComment>> commentClickCallback);
        /**
         * position is the feed row index and flag is FLAG_SHARE or FLAG_DELETE.
         */
        void longClick(int position,int flag);
    }

    /**
     * Each holder keeps the views looked up once when a row is inflated and is stored in that
     * row's tag, so reuse skips findViewById.
     */
    private static class TimeViewHolder{
        TextView tv_mainlist_time;
    }

    private static class TaskViewHolder{
        ImageView iv_task_portrait;
        TextView tv_nickName;
        TextView tv_task_word_top;
        TextView tv_task_word_center;
        TextView tv_task_word_bottom;
        LinearLayout ll_cardCenter;
        ImageView iv_task_icon;
        TextView tv_time;
        ImageView iv_comment_like;
        LinearLayout ll_praise_comment;
        LinearLayout ll_praise;
        HeightExpandListView lv_comment;
        LinearLayout ll_main_item_end;
        LinearLayout ll_divider;
    }
    private static class UgcViewHolder {
        ImageView iv_ugc_portrait;
        TextView tv_ugc_nickname;
        TextView tv_ugc_content;
        GridView gv_ugc_imgs;
        TextView tv_ugc_time;
        ImageView iv_ugc_comment;
        LinearLayout ll_praiseandecomment;
        LinearLayout ll_ugc_praise;
        LinearLayout ll_divider;
        HeightExpandListView lv_comment;
        LinearLayout ll_main_item_end;
    }
    private static class NoMeasureViewHolder{
        ImageView iv_task_portrait;
        TextView tv_task_name;
        ImageView iv_task_icon;
        TextView tv_nickname;
        TextView tv_time;
        ImageView iv_comment;
        LinearLayout ll_praise_comment;
        LinearLayout ll_praise;
        HeightExpandListView lv_comment;
        LinearLayout ll_nomeasure_cardcenter;
        LinearLayout ll_main_item_end;
    }
    private static class BloodSugarViewHolder{
        ImageView  iv_task_portrait;
        TextView tv_nickanme;
        TextView tv_blood_sugar_status;
        TextView tv_time;
        TextView tv_blood_sugar_num;
        ImageView iv_comment;
        LinearLayout ll_comment_praise;
        LinearLayout ll_bloodsugar_cardcenter;
        LinearLayout ll_praise;
        HeightExpandListView lv_comment;
        LinearLayout ll_main_item_end;
    }
    private static class BloodPressureViewHolder{
        ImageView iv_task_portrait;
        TextView tv_nickanme;
        TextView tv_dbp;
        TextView tv_time;
        TextView tv_sbp;
        ImageView iv_comment;
        LinearLayout ll_commentandparise;
        LinearLayout ll_bloodpressure_cardcenter;
        LinearLayout ll_praise;
        HeightExpandListView lv_comment;
        LinearLayout ll_main_item_end;
    }
    private static class StepViewHolder{
        ImageView iv_task_portrait;
        TextView tv_nickanme;
        TextView tv_time;
        ImageView iv_comment;
        LinearLayout ll_praise_comment;
        LinearLayout ll_praise;
        HeightExpandListView lv_comment;
        LinearLayout ll_step_cardcenter;
        TextView tv_walk_num;
        TextView tv_target;
        LinearLayout ll_main_item_end;
    }
}
