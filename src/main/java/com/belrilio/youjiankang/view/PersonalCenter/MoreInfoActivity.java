/*
 * Shows and edits a profile whose user id arrives in the intent extra "familyMemberUserId". The
 * signed-in user gets editable rows, a family member gets read-only values plus an editable
 * remark, relationship and an unbind action, and a case-3 id returns before any request. Edits
 * come from wheel popups, a date popup, the image popup with cropping, or SetUserInfoActivity
 * through onActivityResult, and are sent as a parameter map through MoreInfoController while
 * showLightDialog is up. The controller answers on the Handler built over this activity,
 * handleMessage dispatches by what, and each handler hides the dialog and either updates its row
 * from the result's params or toasts the failure description. Shared fields such as popItemList,
 * currentPopFlag, the dictionary lists and codes, and year/month/day tie the click listeners to
 * these handlers.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.MoreInfoController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.Crop.Crop;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Certification.CertificationNoticeActivity;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.GetImagePopup;
import com.belrilio.youjiankang.view.customview.SelectDateWheelPop;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so the Handler passed to MoreInfoController delivers results to
 * handleMessage on the thread that created it, the main thread in onCreate.
 */
public class MoreInfoActivity extends BaseActivity
        implements Handler.Callback{

    /**
     * Result of FamilyManager.judgeUserId for the intent's user id: initView treats 1 as the
     * signed-in user, 2 as a family member and 3 as a friend, and any other value only triggers
     * the job dictionary request.
     */
    private int member_flag;
    @Bind(R.id.ll_set_phoneNum)
    LinearLayout ll_set_phoneNum;
    @Bind(R.id.ll_set_portrait)
    LinearLayout ll_set_portrait;
    @Bind(R.id.ll_set_height)
    LinearLayout ll_set_height;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.ll_set_weight)
    LinearLayout ll_set_weight;
    @Bind(R.id.tv_weight)
    TextView tv_weight;


    @Bind(R.id.ll_set_marriage)
    LinearLayout ll_set_marriage;
    @Bind(R.id.ll_set_bearing)
    LinearLayout ll_set_bearing;
    @Bind(R.id.tv_marriage)
    TextView tv_marriage;
    @Bind(R.id.tv_bearing)
    TextView tv_bearing;
    @Bind(R.id.iv_marriage_right)
    ImageView iv_marriage_right;
    @Bind(R.id.iv_bearing_right)
    ImageView iv_bearing_right;

    /**
     * Created in onCreate after ButterKnife.bind; every edit and dictionary request goes through
     * its sendMessage with a what code and a parameter map.
     */
    MoreInfoController moreInfoController;
    @Bind(R.id.iv_portrait)
    ImageView iv_portrait;
    @Bind(R.id.tv_phoneNum)
    TextView tv_phoneNum;

    /**
     * Built lazily on the first portrait tap and kept afterwards, so its temp picture path is
     * still there when the camera result returns.
     */
    private GetImagePopup pop_setPortrait;
    /**
     * Set only from saved instance state; used for the camera result when no popup exists because
     * the activity was recreated.
     */
    private String tempPicPath;
    /**
     * Only one wheel popup exists at a time; showSinglePop replaces it whenever a different list
     * type is requested.
     */
    private SingleWheelPopup pop_selectItem;
    /**
     * Created on the first age tap and reused; its confirm listener reads the chosen date back
     * from this same instance.
     */
    private SelectDateWheelPop pop_birthday;
    @Bind(R.id.iv_portrait_right)
    ImageView iv_portrait_right;
    @Bind(R.id.iv_phoneNum_right)
    ImageView iv_phoneNum_right;

    /**
     * Tell apart which list popItemList and pop_selectItem currently hold; each list type only
     * needs a value distinct from the others.
     */
    private final int POP_FLAG_SEX = 1;
    private final int POP_FLAG_JOB = 2;
    private final int POP_FLAG_MARRIAGE = 3;
    private final int POP_FLAG_BEARING = 4;
    private final int POP_FLAG_RELATIONSHIP = 5;
    /**
     * Starts at 0, which matches no flag, so the first tap on any list builds its items and its
     * popup.
     */
    private int currentPopFlag;


    @Bind(R.id.ll_set_nickname)
    LinearLayout ll_set_nickname;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.iv_nickname_right)
    ImageView iv_nickname_right;
    @Bind(R.id.tv_relationship)
    TextView tv_relationship;
    @Bind(R.id.tv_release_bind)
    TextView tv_release_bind;
    @Bind(R.id.ll_set_sex)
    LinearLayout ll_set_sex;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.iv_age_right)
    ImageView iv_age_right;
    @Bind(R.id.iv_height_right)
    ImageView iv_height_right;
    @Bind(R.id.iv_weight_right)
    ImageView iv_weight_right;
    @Bind(R.id.iv_certification_right)
    ImageView iv_certification_right;
    @Bind(R.id.iv_waist_right)
    ImageView iv_waist_right;
    @Bind(R.id.iv_sex_right)
    ImageView iv_sex_right;
    /**
     * Sent as the flag param so handleUpdateAliasAndRelationship knows which of the two fields the
     * shared request changed.
     */
    private final int FLAG_ALIAS = 1;
    private final int FLAG_RELATIONSHIP = 2;

    @Bind(R.id.ll_set_job)
    LinearLayout ll_set_job;
    @Bind(R.id.tv_job)
    TextView tv_job;
    @Bind(R.id.ll_set_age)
    LinearLayout ll_set_age;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.ll_set_waist)
    LinearLayout ll_set_waist;
    @Bind(R.id.tv_waist)
    TextView tv_waist;
    @Bind(R.id.ll_set_certification)
    LinearLayout ll_set_certification;
    @Bind(R.id.tv_certification)
    TextView tv_certification;
    @Bind(R.id.tv_remark)
    TextView tv_remark;
    @Bind(R.id.iv_job_right)
    ImageView iv_job_right;

    @Bind(R.id.ll_update_remark)
    LinearLayout ll_update_remark;
    @Bind(R.id.ll_update_relationship)
    LinearLayout ll_update_relationship;

    private String userId;
    /**
     * Shared item list for all single-choice popups; it is cleared and refilled only when a
     * different list type is opened, so reopening the same type keeps its items.
     */
    private List<String> popItemList = new ArrayList<String>();
    /**
     * Birth date parts that convertFromBirthToAge overwrites on each successful parse and that the
     * birthday popup uses as its starting date.
     */
    private int year = 1990, month = 1, day = 1;
    /**
     * -1 means no job code known yet; it is matched against dictionary codes both when the job
     * list arrives and when the job popup picks its default row.
     */
    private int currentJobCode = -1;
    /**
     * Null until the Job dictionary response arrives; the job confirm listener indexes into it
     * with the wheel's selected index.
     */
    private List<SystemKeyValueEntity> jobList;
    /**
     * -1 until a family member is bound; only bindOthersData and the relationship update handler
     * set it.
     */
    private int currentRelationshipCode = -1;
    private List<SystemKeyValueEntity> relationshipList;
    private DisplayImageOptions options;

    /**
     * Request codes for startActivityForResult; they share one switch in onActivityResult with the
     * GetImagePopup and Crop codes, which compiles only while all case values are distinct.
     */
    public static final int REQUEST_CODE_NICKNAME = 1;
    public static final int REQUEST_CODE_HEIGHT = 2;
    public static final int REQUEST_CODE_WEIGHT = 3;
    public static final int REQUEST_CODE_REMARK = 4;
    public static final int REQUEST_CODE_WAISTLINE = 5;
    public static final int REQUEST_CODE_PHONENUM = 6;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout so that a camera result delivered to a recreated activity
        // still finds the photo path.
        if (savedInstanceState != null) {
            tempPicPath = savedInstanceState.getString("tempPicPath");
        }
        setContentView(R.layout.activity_moreinfo);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        moreInfoController = new MoreInfoController(this, new Handler(this));
        // Avatars are drawn with rounded corners of radius 360 and cached in memory and on disk;
        // the default picture shows while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();

        userId=getIntent().getStringExtra("familyMemberUserId");
        // Decides the mode of the whole page, so it must be computed before initView.
        member_flag=FamilyManager.shareInstance().judgeUserId(userId);

        // 初始化Title
        initTitle();
        // Runs after userId and member_flag are set, since it branches on them.
        initView();
        // The matching broadcast is handled in onReceiveBroadcast, which switches the
        // certification row to pending.
        registerCustomReceiver("FILTER_CERTIFICATION_MOREINFO");
    }

    private void initView() {
        // Friends return here before any request, so no dialog is shown; the user and family
        // members fall through to the job dictionary request, and family members also fetch
        // relationships.
        switch (member_flag){

            case 1://自己
                bindMySelfData();
            break;
            case 2://家庭成员
                Map<String, Object> params = new HashMap<>();
                params.put("category", SystemBaseKeyValueManager.EnumCategory.FamilyRelation.code());
                // The response is handled in getSystemKeyValueList, which labels tv_relationship
                // by matching currentRelationshipCode, the code bindOthersData sets from the
                // member.
                moreInfoController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, params);
                bindOthersData(userId);
            break;
            case 3://好友
                return;

        }
        //其他人和自己都要有的数据请求
        Map<String, Object> params = new HashMap<>();
        params.put("category", SystemBaseKeyValueManager.EnumCategory.Job.code());
        moreInfoController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, params);
        // One loading dialog covers the dictionary requests; each dictionary response calls
        // hideLightDialog.
        showLightDialog();

    }

    /**
     * Fills the page from the locally stored UserInfo and wires every edit row. The listeners
     * capture this UserInfo object, so the unchanged checks in later taps compare against its
     * fields.
     */
    private void bindMySelfData(){
        //关于自己的处理
        //关于自己不需要显示的
        ll_update_relationship.setVisibility(View.GONE);//关系
        ll_update_remark.setVisibility(View.GONE);//备注
        tv_release_bind.setVisibility(View.GONE);//解除绑定
        //关于自己的UserInfo的获取填充
        final UserInfo currentUserInfo=UserInfoManager.shareInstance().getUserInfo();
        currentJobCode=currentUserInfo.jobDictionaryCode;//拿回本地数据中的职业编码，用于之后与SystemDictionary的职业编码做对比，以显示
        if (!TextUtils.isEmpty(currentUserInfo.headImgUrl)) {
            ImageLoader.getInstance().displayImage(currentUserInfo.headImgUrl, iv_portrait, options);
        }
        if (!TextUtils.isEmpty(currentUserInfo.phoneNumber)) {
            tv_phoneNum.setText(currentUserInfo.phoneNumber);
        }
        if (!TextUtils.isEmpty(currentUserInfo.nickName)) {
            tv_nickname.setText(currentUserInfo.nickName);
        }
        // Sex 0 shows female and 1 shows male; any other value leaves the label as laid out.
        if (currentUserInfo.sex == 0) {
            tv_sex.setText("女");
        }
        if (1 == currentUserInfo.sex) {
            tv_sex.setText("男");
        }
        // convertFromBirthToAge also stores the parsed date in year, month and day, which later
        // seed the birthday picker.
        if (!TextUtils.isEmpty(currentUserInfo.birthday)) {
            tv_age.setText(convertFromBirthToAge(currentUserInfo.birthday) + "岁");
        }
        tv_height.setText(currentUserInfo.height + "cm");
        tv_weight.setText(currentUserInfo.weight + "kg");
        tv_waist.setText(currentUserInfo.waistline + "cm");
        tv_marriage.setText(currentUserInfo.hasMarried ? "是" : "否");
        tv_bearing.setText(currentUserInfo.hasGivenBirth ? "是" : "否");
        // Status 1 offers the certification flow; 2 shows pending and hides the arrow; 3 also
        // hides the sex and age arrows, because those rows are locked below; other values leave
        // the row as laid out.
        switch (currentUserInfo.idCardCertificateStatus){
            case 1://未认证
                tv_certification.setText("未认证");
                tv_certification.setTextColor(0xFF84909D);
                //设置跳转按钮，进入身份证验证界面
                ll_set_certification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this activity as the start of the certification task; onDestroy
                        // clears the mark only if it still points here.
                        AppManager.getAppManager().setTaskStartActivity(MoreInfoActivity.this);
                        Intent intent=new Intent(MoreInfoActivity.this,CertificationNoticeActivity.class);
                        // An empty member id together with FROM_MORE_INFO starts certification for
                        // the signed-in user.
                        intent.putExtra("familyMemberUserId","");
                        intent.putExtra("from",CertificationNoticeActivity.FROM_MORE_INFO);
                        startActivity(intent);
                    }
                });
                break;
            case 2://审核中
                tv_certification.setText("审核中");
                tv_certification.setTextColor(0xFF81BBF2);
                iv_certification_right.setVisibility(View.GONE);
                break;
            case 3://认证成功（此时不允许修改）
                iv_age_right.setVisibility(View.GONE);
                iv_sex_right.setVisibility(View.GONE);
                tv_certification.setText("已认证");
                tv_certification.setTextColor(0xFFFCBB47);
                iv_certification_right.setVisibility(View.GONE);
                break;
        }

        ll_set_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置头像
                if (pop_setPortrait == null) {
                    pop_setPortrait = new GetImagePopup(MoreInfoActivity.this,
                    GetImagePopup.SingleOrMulti.single);
                }
                pop_setPortrait.showAtLocation(MoreInfoActivity.this.getWindow().
                        getDecorView(), Gravity.BOTTOM, 0, 0);
                //设置弹出后屏幕变暗
                ScreenUtils.setWindowBrightness(MoreInfoActivity.this, 0.7f);
            }
        });
        ll_set_phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新手机号
                Intent intent=new Intent(MoreInfoActivity.this,UpdatePhoneNumActivity.class);
                // Nothing is sent from here; on RESULT_OK, onActivityResult reloads the number
                // from UserInfoManager.
                startActivityForResult(intent,REQUEST_CODE_PHONENUM);
            }
        });

        ll_set_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is passed as the starting text; the edited value comes back
                // under REQUEST_CODE_NICKNAME.
                setUserInfo("昵称",tv_nickname.getText().toString(),REQUEST_CODE_NICKNAME);
            }
        });
        ll_set_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked once the status is 3 (certified), matching the arrow hidden above.
                if (currentUserInfo.idCardCertificateStatus!=3) {
                    //修改性别
                    if (currentPopFlag != POP_FLAG_SEX) {
                        // The item order fixes the mapping: index 0 is female (sex 0) and index 1
                        // is male (sex 1).
                        popItemList.clear();
                        popItemList.add("女");
                        popItemList.add("男");
                    }
                    showSinglePop(POP_FLAG_SEX, new SingleWheelPopup.OnConfirmListener() {
                        @Override
                        public void OnConfirm() {
                            // The wheel index is sent as sex, and it equals the code derived from
                            // the text because of the item order above; nothing is sent when the
                            // value is unchanged.
                            int sex = pop_selectItem.getSelectedItem().equals("女") ? 0 : 1;
                            if (currentUserInfo.sex != sex) {
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("sex", pop_selectItem.getSelectedIndex());
                                moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_SEX, params);
                                showLightDialog();
                            }
                        }
                    },currentUserInfo.sex);
                }
            }
        });
        ll_set_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when the list is reused or no code matches; only a fresh build searches
                // for the current job.
                int defaultIndex=0;
                if(currentPopFlag!=POP_FLAG_JOB){
                    popItemList.clear();
                    // If the dictionary has not arrived, popItemList ends up empty, showSinglePop
                    // shows nothing and currentPopFlag stays unchanged, so the next tap rebuilds
                    // the list.
                    if(jobList!=null&&jobList.size()>0) {
                        for (int i = 0; i < jobList.size(); i++) {
                            popItemList.add(jobList.get(i).content);
                            if(currentJobCode==jobList.get(i).code) {
                                defaultIndex=i;
                            }
                        }
                    }

                }
                //职业
                showSinglePop(POP_FLAG_JOB, new SingleWheelPopup.OnConfirmListener() {
                    @Override
                    public void OnConfirm() {
                        // The wheel index maps straight into jobList, because popItemList was
                        // filled from it in the same order.
                        if(currentJobCode!=jobList.get(pop_selectItem.getSelectedIndex()).code){
                            Map<String,Object> params=new HashMap<String,Object>();
                            params.put("jobDictionaryCode",jobList.get(pop_selectItem.getSelectedIndex()).code);
                            params.put("jobName",pop_selectItem.getSelectedItem());
                            moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_JOB,params);
                            showLightDialog();
                        }
                    }
                },defaultIndex);
            }
        });

        ll_set_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //年龄
            if(currentUserInfo.idCardCertificateStatus!=3) {
                // Built once with its listener tied to this instance; later taps only reset the
                // default date and show it.
                if (pop_birthday == null) {
                    pop_birthday = new SelectDateWheelPop(MoreInfoActivity.this,
                            new SingleWheelPopup.OnConfirmListener() {
                                @Override
                                public void OnConfirm() {
                                    String day = pop_birthday.getSelectDay();
                                    String month = pop_birthday.getSelectMonth();
                                    String year = pop_birthday.getSelectYear();
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    // Sent as year-month-day, the format that
                                    // convertFromBirthToAge splits on '-'.
                                    params.put("birthday", year + "-" + month + "-" + day);
                                    showLightDialog();
                                    moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_AGE, params);
                                }
                            });
                }
                // year, month and day hold the last parsed birthday, so the picker opens on it.
                pop_birthday.setDefaultDate(year, month, day);
                pop_birthday.showAtLocation(MoreInfoActivity.this.getWindow().
                        getDecorView(), Gravity.BOTTOM, 0, 0);
                //设置弹出后屏幕变暗
                ScreenUtils.setWindowBrightness(MoreInfoActivity.this, 0.7f);
            }
            }
        });



        ll_set_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新身高
                setUserInfo("身高",UserInfoManager.shareInstance().getUserInfo().height+"",REQUEST_CODE_HEIGHT);
            }
        });
        ll_set_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新体重
                setUserInfo("体重",UserInfoManager.shareInstance().getUserInfo().weight+"",REQUEST_CODE_WEIGHT);
            }
        });
        ll_set_waist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新腰围
                setUserInfo("腰围",UserInfoManager.shareInstance().getUserInfo().waistline+"",REQUEST_CODE_WAISTLINE);
            }
        });
        ll_set_marriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否已婚
                if(currentPopFlag!=POP_FLAG_MARRIAGE){
                    // Index 0 is yes, so index 0 means true both for the hasMarried param and for
                    // the default row.
                    popItemList.clear();
                    popItemList.add("是");
                    popItemList.add("否");
                }
                showSinglePop(POP_FLAG_MARRIAGE, new SingleWheelPopup.OnConfirmListener() {
                    @Override
                    public void OnConfirm() {
                        // Sends only when the choice differs from the stored flag; for example,
                        // stored true with index 1 chosen gives true != false, so a request goes
                        // out.
                        if(currentUserInfo.hasMarried!=(pop_selectItem.getSelectedIndex()==0)){
                            showLightDialog();
                            Map<String,Object>params=new HashMap<String,Object>();
                            params.put("hasMarried",pop_selectItem.getSelectedIndex()==0);
                            moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_MARRIAGE,params);
                        }
                    }
                },currentUserInfo.hasMarried?0:1);
            }
        });
        ll_set_bearing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否已育
                if(currentPopFlag!=POP_FLAG_BEARING){
                    popItemList.clear();
                    popItemList.add("是");
                    popItemList.add("否");
                }
                showSinglePop(POP_FLAG_BEARING, new SingleWheelPopup.OnConfirmListener() {
                    @Override
                    public void OnConfirm() {
                        // Same yes/no mapping as for marriage: index 0 means hasGivenBirth is
                        // true.
                        if(currentUserInfo.hasGivenBirth!=(pop_selectItem.getSelectedIndex()==0)){
                            showLightDialog();
                            Map<String,Object>params=new HashMap<String,Object>();
                            params.put("hasGivenBirth",pop_selectItem.getSelectedIndex()==0);
                            moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_BEARING, params);
                        }
                    }
                },currentUserInfo.hasGivenBirth?0:1);
            }
        });

    }

    /**
     * Shows the wheel for popItemList, and shows nothing for an empty list. A new popup with the
     * given default is built only when none exists or the flag changed, so defaultIndex is ignored
     * when the same list type is reopened and the existing popup is shown as it is.
     */
    private void showSinglePop(int flag, SingleWheelPopup.OnConfirmListener onConfirmListener,int defaultIndex) {
        if (popItemList != null && popItemList.size() > 0) {
            if (pop_selectItem == null || currentPopFlag != flag) {
                pop_selectItem = new SingleWheelPopup(MoreInfoActivity.this, popItemList, onConfirmListener);
                currentPopFlag = flag;
                pop_selectItem.setSelectedItem(defaultIndex);
            }
            pop_selectItem.showAtLocation(MoreInfoActivity.this.
                    getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            //设置弹出后屏幕变暗
            ScreenUtils.setWindowBrightness(MoreInfoActivity.this, 0.7f);
        }
    }

    /**
     * Counts whole years from the given date to today. The year difference is reduced by one when
     * the birth month is later, or the month is the same and the day is later; for example, birth
     * month 6 day 15 with today month 6 day 10 gives a day difference of -5, so one is subtracted,
     * while today day 15 subtracts nothing.
     */
    private int getAge(int year, int month, int day) {
        int now_year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare it with month values 1 to 12.
        int now_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int now_day = Calendar.getInstance().get(Calendar.DATE);
        int age = now_year - year;
        if ((now_month - month) <= 0) {
            if (now_month - month == 0) {
                if (now_day - day < 0)
                    age--;
            } else
                age--;
        }
        return age;
    }

    /**
     * Read-only view of a family member: every edit arrow is hidden and no listeners are set on
     * the profile rows, so tapping them does nothing. If no member is found for the id, only the
     * arrows are hidden.
     */
    private void bindOthersData(String UserId) {
        iv_portrait_right.setVisibility(View.GONE);
        iv_phoneNum_right.setVisibility(View.GONE);
        iv_nickname_right.setVisibility(View.GONE);
        iv_age_right.setVisibility(View.GONE);
        iv_sex_right.setVisibility(View.GONE);
        iv_weight_right.setVisibility(View.GONE);
        iv_height_right.setVisibility(View.GONE);
        iv_job_right.setVisibility(View.GONE);
        iv_waist_right.setVisibility(View.GONE);
        iv_marriage_right.setVisibility(View.GONE);
        iv_bearing_right.setVisibility(View.GONE);
        //关于家属的处理
        final FamilyMember member=FamilyManager.shareInstance().getFamilyMemberByUserId(UserId);

        if(member!=null){
            // Both codes are kept for the dictionary responses, which turn them into labels for
            // tv_relationship and tv_job.
            currentRelationshipCode=member.relationshipDictionaryCode;
            currentJobCode=member.jobDictionaryCode;
            if (!TextUtils.isEmpty(member.headImgUrl)) {
                ImageLoader.getInstance().displayImage(member.headImgUrl, iv_portrait, options);
            }
            if (!TextUtils.isEmpty(member.phoneNumber)) {
                tv_phoneNum.setText(member.phoneNumber);
            }
            if (!TextUtils.isEmpty(member.nickName)) {
                tv_nickname.setText(member.nickName);
            }
            if (member.sex == 0) {
                tv_sex.setText("女");
            }
            if (1 == member.sex) {
                tv_sex.setText("男");
            }
            if (!TextUtils.isEmpty(member.birthday)) {
                tv_age.setText(convertFromBirthToAge(member.birthday) + "岁");
            }
            tv_height.setText(member.height + "cm");
            tv_weight.setText(member.weight + "kg");
            tv_waist.setText(member.waistline + "cm");
            tv_marriage.setText(member.hasMarried ? "是" : "否");
            tv_bearing.setText(member.hasGivenBirth ? "是" : "否");
            tv_remark.setText(member.alias);
            // Certification is only offered to the signed-in user, so the row is hidden for
            // members.
            ll_set_certification.setVisibility(View.GONE);

            ll_update_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更改备注
                    setUserInfo("备注",member.alias,REQUEST_CODE_REMARK);
                }
            });

            ll_update_relationship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更改关系
                    int currentIndex=0;
                    // currentIndex stays 0 when the list is reused; relationshipList is null until
                    // the FamilyRelation dictionary arrives, which leaves the list empty and the
                    // popup unshown.
                    if (currentPopFlag != POP_FLAG_RELATIONSHIP ) {
                        popItemList.clear();
                        if (relationshipList != null) {
                            for (int i=0;i<relationshipList.size();i++){
                                popItemList.add(relationshipList.get(i).content);
                                if(relationshipList.get(i).code==currentRelationshipCode){
                                    currentIndex=i;
                                }
                            }
                        }
                    }
                    showSinglePop(POP_FLAG_RELATIONSHIP, new SingleWheelPopup.OnConfirmListener() {
                        @Override
                        public void OnConfirm() {
                            // Compares against the member object captured at bind time; the
                            // request carries the unchanged alias and FLAG_RELATIONSHIP, so the
                            // handler refreshes only the relationship label.
                            if(member.relationshipDictionaryCode!=relationshipList.get(pop_selectItem.getSelectedIndex()).code) {
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("familyMemberUserId", member.familyMemberUserId);
                                params.put("alias", member.alias);
                                params.put("relationshipDictionaryCode", relationshipList.get(pop_selectItem.getSelectedIndex()).code);
                                params.put("relationshipName", pop_selectItem.getSelectedItem());
                                params.put("flag", FLAG_RELATIONSHIP);
                                showLightDialog();
                                moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_ALIASANDRELATION, params);
                            }
                        }
                            },currentIndex);
                    }
            });

            tv_release_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //解绑
            showLightDialog();
                    Map<String,Object>params=new HashMap<String,Object>();
                    // Uses the page's userId; on success, handleDismiss broadcasts the family
                    // change and opens MainActivity.
                    params.put("familyMemberUserId",userId);
            moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_DISMISS,params);
                }
            });

        }

    }

    /**
     * Opens SetUserInfoActivity with the row title and current value; the edited text returns to
     * onActivityResult under the extra "updateInfo" with the same request code, which is also
     * passed as an extra.
     */
    private void setUserInfo(String title, String info, int requestCode) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the live popup's path; without a popup it saves again the path restored in
        // onCreate, so the path survives more than one recreation.
        outState.putString("tempPicPath", pop_setPortrait != null ? pop_setPortrait.getTempPicPath() : tempPicPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Popups are dismissed on pause so that none stays attached to the window while the
        // activity is in the background.
        if (pop_setPortrait != null && pop_setPortrait.isShowing()) {
            pop_setPortrait.dismiss();
        }
        if (pop_selectItem != null && pop_selectItem.isShowing()) {
            pop_selectItem.dismiss();
        }
        if (pop_birthday != null && pop_birthday.isShowing()) {
            pop_birthday.dismiss();
        }
    }

    private void initTitle() {
        setTitle("成员信息");
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title's left icon closes the page through finishThis.
                finishThis();
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each what code matches the one its request was sent with; codes not listed are ignored.
        switch (msg.what) {
            case BaseController.WHAT_MOREINFO_DISMISS://UnbindFamilyMember
                handleDismiss(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_NICKNAME://UpdateNickname
                handleUpdateNickname(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_HEADIMAGE://UpdateHeadImg
                handleUpdateHeadImg(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_SEX://UpdateSex
                handleUpdateSex(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_AGE://UpdateAge
                handleUpdateAge(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_HEIGHT://UpdateHeight
                handleUpdateHeight(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_WEIGHT://UpdateWeight
                handleUpdateWeight(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_ALIASANDRELATION://UpdateRemark & Relationship
                handleUpdateAliasAndRelationship(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_JOB://UpdateJob
                handleUpdateJob(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_MARRIAGE://Marriage
                handleMarriage(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_BEARING://Bearing
                handleBearing(msg);
                break;
            case BaseController.WHAT_MOREINFO_UPDATE_WAIST://Waistline
                handleWaist(msg);
                break;
            case BaseController.WHAT_GLOBAL_GETBASEDICTIONARY://GetSystemBaseKeyValue
                getSystemKeyValueList(msg);
                break;
        }

        // Returning false lets the Handler's own handleMessage run too, which does nothing for the
        // plain Handler created in onCreate.
        return false;
    }



    /**
     * Reads waistline back as a Float, the type that onActivityResult put into the request params;
     * any other boxed type would fail the cast.
     */
    private void handleWaist(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            float waistline=(float)(result.Params.get("waistline"));
            tv_waist.setText(waistline+"cm");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleBearing(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // Unboxes the Boolean that the bearing confirm listener put into the params.
            boolean hasGivenBirth=(boolean)(result.Params.get("hasGivenBirth"));
            tv_bearing.setText(hasGivenBirth?"是":"否");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleMarriage(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            boolean hasMarried=(boolean)(result.Params.get("hasMarried"));
            tv_marriage.setText(hasMarried?"是":"否");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    /**
     * One request type updates both alias and relationship, and the flag param says which label to
     * refresh. Alias changes also broadcast FILTER_USER_NICKNAME_CHANGE; relationship changes
     * update currentRelationshipCode, so a later rebuild of the relationship list selects the new
     * row.
     */
    private void handleUpdateAliasAndRelationship(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {

            int flag = (int) (result.Params.get("flag"));
            switch (flag){
                case FLAG_ALIAS:
                    String alias=(String)(result.Params.get("alias"));
                    if (!TextUtils.isEmpty(alias)) {
                        tv_remark.setText(alias);
                    }
                    sendCustomBroadcast("FILTER_USER_NICKNAME_CHANGE");
                    break;
                case FLAG_RELATIONSHIP:
                    String relationshipName=(String)(result.Params.get("relationshipName"));
                    int relationshipCode=(int)(result.Params.get("relationshipDictionaryCode"));
                    if (!TextUtils.isEmpty(relationshipName)) {
                        tv_relationship.setText(relationshipName);
                    }
                    currentRelationshipCode=relationshipCode;
                    break;
            }
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleUpdateJob(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            String jobName=(String)(result.Params.get("jobName"));
            // Updating currentJobCode keeps the next unchanged check and default row in line with
            // the new choice, even when jobName is empty.
            currentJobCode=(int)(result.Params.get("jobDictionaryCode"));
            if (!TextUtils.isEmpty(jobName)) {
                tv_job.setText(jobName);
            }
        } else {
            showShortToast(requestResult.Description);
        }
    }

    /**
     * Handles both dictionary requests, and the category param says which list arrived. Each list
     * is stored for the popups and scanned for the current code to set its label; when no code
     * matches, the label keeps its previous text.
     */
    private void getSystemKeyValueList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;
        // The category is unboxed before the success check, so it must be present in the params
        // even for failed results.
        int code=(int)(result.Params.get("category"));

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            if (code == SystemBaseKeyValueManager.EnumCategory.Job.code()) {
                jobList = (List<SystemKeyValueEntity>) requestResult.Data;
                if(jobList!=null&&jobList.size()>0){
                    for(SystemKeyValueEntity keyValueEntity:jobList){
                        if(keyValueEntity.code==currentJobCode){
                            tv_job.setText(keyValueEntity.content);
                        }
                    }
                }
            }
            if (code == SystemBaseKeyValueManager.EnumCategory.FamilyRelation.code()) {
                relationshipList = (List<SystemKeyValueEntity>) requestResult.Data;
                if(relationshipList!=null&&relationshipList.size()>0){
                    for(SystemKeyValueEntity keyValueEntity:relationshipList){
                        if(keyValueEntity.code==currentRelationshipCode){
                            tv_relationship.setText(keyValueEntity.content);
                        }
                    }
                }
            }
        } else {
            showShortToast(requestResult.Description);
        }
    }

    void handleUpdateNickname(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            String nickName=(String)(result.Params.get("nickName"));
            if (!TextUtils.isEmpty(nickName)) {
                tv_nickname.setText(nickName);
            }
            sendCustomBroadcast("FILTER_USER_NICKNAME_CHANGE");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    void handleUpdateSex(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The sex param is the wheel index sent by the sex listener, so 0 shows female.
            tv_sex.setText(((int)(result.Params.get("sex")) == 0) ? "女" : "男");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    void handleUpdateAge(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // Parsing the returned birthday also moves year, month and day to the new date, so the
            // next picker opening starts there.
            String age = result.Params.get("birthday").toString();
            convertFromBirthToAge(age);
            tv_age.setText(convertFromBirthToAge(age) + "岁");
        } else {
            showShortToast(requestResult.Description);
        }
    }

    /**
     * Splits "year-month-day" and, only when there are exactly three parts, parses each into the
     * fields. A parse failure is swallowed and keeps whatever was set before it; for example, a
     * non-numeric month updates year only and keeps month and day. Any other shape leaves the
     * fields unchanged, so the age comes from the previous date.
     */
    private int convertFromBirthToAge(String birthStr) {
        String[] birth = birthStr.split("-");
        if (birth.length == 3)
            try {
                year = Integer.parseInt(birth[0]);
                month = Integer.parseInt(birth[1]);
                day = Integer.parseInt(birth[2]);
            } catch (Exception e) {
            }
        int age = getAge(year, month, day);
        return age;
    }

        void handleUpdateHeight(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // toString on the stored Float gives its float form; for example, 170f shows as
            // "170.0cm".
            String height = result.Params.get("height").toString();
            tv_height.setText(height + "cm");
        } else {
            Toast.makeText(MoreInfoActivity.this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handleUpdateWeight(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            String weight = result.Params.get("weight").toString();
            tv_weight.setText(weight + "kg");
        } else {
            Toast.makeText(MoreInfoActivity.this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handleUpdateHeadImg(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            String headImg = result.Params.get("headImagePath").toString();
            sendCustomBroadcast("FILTER_USER_HEAD_CHANGE");
            ImageLoader.getInstance().displayImage("file://" + headImg, iv_portrait,
                    options);
        } else {
            Toast.makeText(MoreInfoActivity.this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handleDismiss (Message msg){
        hideLightDialog();
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = result.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // On success the member is gone, so listeners of FILTER_Family_CHANGE are told and
            // MainActivity is started.
            Toast.makeText(MoreInfoActivity.this, "解绑成功!", Toast.LENGTH_SHORT).show();
            sendCustomBroadcast("FILTER_Family_CHANGE");
            Intent intent = new Intent(MoreInfoActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(MoreInfoActivity.this, requestResult.Description, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, change nothing; a crop failure
        // arrives as result code 404 and is handled after the switch.
        if(resultCode==RESULT_OK) {

            // Each edit screen's result becomes a server request here; labels change only when the
            // matching handler in handleMessage sees success.
            switch (requestCode) {
                case REQUEST_CODE_PHONENUM://更新手机号
                    tv_phoneNum.setText(UserInfoManager.shareInstance().getUserInfo().phoneNumber);
                    break;
                case REQUEST_CODE_WAISTLINE:
                    if(data!=null&&data.getStringExtra("updateInfo")!=null) {
                        String waist = data.getStringExtra("updateInfo");
                        //Server request
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The returned text must parse as a float; it is sent as a Float, which
                        // handleWaist casts back.
                        params.put("waistline", Float.parseFloat(waist));
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_WAIST, params);
                    }
                    break;
                case REQUEST_CODE_REMARK://更改备注
                    if(data!=null&&data.getStringExtra("updateInfo")!=null) {
                        String alias = data.getStringExtra("updateInfo");
                        //Server request
                        final FamilyMember member=FamilyManager.shareInstance().getFamilyMemberByUserId(userId);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("familyMemberUserId", member.familyMemberUserId);
                        params.put("alias", alias);
                        params.put("flag", FLAG_ALIAS);
                        params.put("relationshipDictionaryCode", member.relationshipDictionaryCode);
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_ALIASANDRELATION, params);
                    }
                    break;
                case REQUEST_CODE_HEIGHT:
                    if(data!=null&&data.getStringExtra("updateInfo")!=null){
                        String height=data.getStringExtra("updateInfo");
                        //Server request
                        Map<String,Object>params=new HashMap<String,Object>();
                        // Sent as a Float; handleUpdateHeight shows it through toString, so the
                        // label shows the float form.
                        params.put("height",Float.parseFloat(height));
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_HEIGHT, params);
                    }
                    break;
                case REQUEST_CODE_WEIGHT:
                    if(data!=null&&data.getStringExtra("updateInfo")!=null){
                        String weight=data.getStringExtra("updateInfo");
                        //Server request
                        Map<String,Object>params=new HashMap<String,Object>();
                        params.put("weight",Float.parseFloat(weight));
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_WEIGHT, params);
                    }
                    break;
                case REQUEST_CODE_NICKNAME:
                    if(data!=null&&data.getStringExtra("updateInfo")!=null){
                        String nickName=data.getStringExtra("updateInfo");
                        //Server request
                        Map<String,Object>params=new HashMap<String,Object>();
                        // The nickname is sent as entered; handleUpdateNickname shows it only if
                        // it is non-empty.
                        params.put("nickName",nickName);
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_NICKNAME, params);
                    }
                    break;
                case GetImagePopup.REQUEST_CAMERA://拍摄照片后回调这里，开始裁剪

                    // Uses the temp path kept by the portrait popup, or the path saved with the
                    // instance state if the page was recreated while the camera was in front.
                    Uri source = Uri.fromFile(new File(pop_setPortrait != null ? pop_setPortrait
                            .getTempPicPath() : tempPicPath));
                    Crop.beginCrop(source, MoreInfoActivity.this);
                    break;
                case GetImagePopup.REQUEST_ALBUM: //选择照片结束后开始裁剪

                    // The album screen returns the chosen file under "selectedPath", which starts
                    // the same crop flow as the camera.
                    String temp_path = data.getStringExtra("selectedPath");
                    Uri source1 = Uri.fromFile(new File(temp_path));
                    Crop.beginCrop(source1, MoreInfoActivity.this);
                    break;
                case Crop.REQUEST_CROP:// 裁剪结束
                    // The crop output URI is resolved to a file path; an empty path sends nothing
                    // and shows no dialog.
                    Uri uri = Crop.getOutput(data);
                    String temp_path_crop = FileUtil.getImageAbsolutePath(this,
                            uri);
                    if (!TextUtils.isEmpty(temp_path_crop)) {
                        Map<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("headImagePath", temp_path_crop);
                        showLightDialog();
                        moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_UPDATE_HEADIMAGE, paramMap);

                    }
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR) {// 裁剪出错
            // Crop reports its failure through the result intent, and the error message is shown
            // as it is.
            Toast.makeText(this, Crop.getError(data).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // Only the certification broadcast registered in onCreate is acted on, and only when the
        // page shows the signed-in user; disabling the row stops a second submission while review
        // is pending.
        if(intent.getAction().equals("FILTER_CERTIFICATION_MOREINFO")){
            if(FamilyManager.shareInstance().judgeUserId(userId)==FamilyManager.USERID_MYSELF) {//只有识别自己时才做
                tv_certification.setText("审核中");
                tv_certification.setTextColor(0xFF81BBF2);
                iv_certification_right.setVisibility(View.GONE);
                ll_set_certification.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the task start mark only if this activity set it, leaving any other activity's
        // mark alone.
        if(AppManager.getAppManager().getTaskStartActivity()==this){
            AppManager.getAppManager().setTaskStartActivity(null);
        }
    }
}
