/*
 * Builds one page of a set of home cards, either a family member's health summary or, at the index
 * just past the last card, a page with an invite button. getInstance stores the card list and
 * index as arguments. onCreateView reads them back, fills the views, and stores emptiness flags,
 * ids and the three mission objects in fields. onClick and the add-task popup use those fields to
 * choose which screen to open and what extras to pass. For the current user's card, record
 * broadcasts raise a mission's actual count and redraw its row without reloading the card.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.HealthCardList;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.FastBlur;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Check.CheckPlanActivity;
import com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity;
import com.belrilio.youjiankang.view.Home.InviteOthersActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportAuthActivity;
import com.belrilio.youjiankang.view.Report.NewPhotoReportActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.MainShowTaskPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * The fragment is its own click listener, so one onClick switch serves the avatar, the abnormal
 * text, the three task rows, the add-task text and the three summary items. The fields read there
 * are only set on the card branch of onCreateView.
 */
public class CardFragment extends BaseFragment implements View.OnClickListener {

    private HealthCardList mHealthCardList;
    private List<HealthCardList.HealthCard> mHealthCards;
    /**
     * Index into mHealthCards. A value equal to the list size, or 0 when the list is null, selects
     * the invite page.
     */
    private int position;
    /**
     * Shared image loader options: memory and disk caching, EXIF orientation honoured, and RGB_565
     * to use two bytes per pixel. The same default avatar drawable is shown while loading, for an
     * empty URL and on failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
            considerExifParams(true).resetViewBeforeLoading(true).
            bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnLoading(R.mipmap.main_card_default_boy).
                    showImageForEmptyUri(R.mipmap.main_card_default_boy).
                    showImageOnFail(R.mipmap.main_card_default_boy).build();

    /**
     * The list and index go into arguments rather than fields, so a fragment re-created by the
     * framework gets them back. putSerializable requires HealthCardList to be Serializable.
     */
    public static CardFragment getInstance(HealthCardList healthCardList, int index) {
        Bundle args = new Bundle();
        args.putSerializable("HealthCardList", healthCardList);
        args.putInt("position", index);
        CardFragment instance = new CardFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts true and is cleared by showTaskInfo whenever a mission type is missing or inactive.
     * After the three calls in onCreateView, it decides whether the add-task text is shown.
     */
    private boolean isAllActive = true;
    private long healthArchiveId = -1;//档案id
    /**
     * Set in onCreateView from the card data; onClick reads them to choose between a create flow
     * and a history screen. They default to true, so on the invite page they stay true.
     */
    private boolean isReportEmpty = true,isPhotoEmpty = true,isPlanEmpty = true,isTaskEmpty = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        Bundle args = getArguments();
        // args is dereferenced without a null check, so the fragment has to be created through
        // getInstance.
        mHealthCardList = (HealthCardList)args.getSerializable("HealthCardList");
        mHealthCards = mHealthCardList == null ? null : mHealthCardList.healthCardList;
        position = args.getInt("position");

        // Example: with three cards, positions 0 to 2 show cards and position 3 shows the invite
        // page. With a null list, position 0 is the invite page.
        if (position == (mHealthCards == null ? 0 : mHealthCards.size())) {
            //添加更多的page
            root = inflater.inflate(R.layout.page_health_card_invite,null,false);
            Button inviteBtn = (Button)root.findViewById(R.id.btn_invite);
            inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InviteOthersActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Reached when position differs from the list size. The get call below then needs a
            // non-null list and a position from 0 to size minus 1.
            root = inflater.inflate(R.layout.page_health_card,container,false);
            RelativeLayout reportItem = (RelativeLayout)root.findViewById(R.id.rl_report_item);
            RelativeLayout photoItem = (RelativeLayout)root.findViewById(R.id.rl_photo_item);
            RelativeLayout planItem = (RelativeLayout)root.findViewById(R.id.rl_plan_item);
            final ImageView iv_bg = (ImageView)root.findViewById(R.id.iv_blur_bg);
            final ImageView iv_headImg = (ImageView)root.findViewById(R.id.iv_headImg);
            TextView nickNameTV = (TextView)root.findViewById(R.id.tv_nickName);
            TextView reportUpdateTimeTV = (TextView)root.findViewById(R.id.tv_report_update_time);
            TextView planUpdateTimeTV = (TextView)root.findViewById(R.id.tv_plan_update_time);
            TextView photoReportUpdateTimeTV = (TextView)root.findViewById(R.id.tv_photoreport_update_time);
            TextView planContentTV = (TextView)root.findViewById(R.id.tv_plan_content);
            TextView abnormalTV = (TextView)root.findViewById(R.id.tv_abnormal);
            LinearLayout ll_report_count = (LinearLayout)root.findViewById(R.id.ll_report_count);
            LinearLayout ll_photo_count = (LinearLayout)root.findViewById(R.id.ll_photo_count);
            TextView tv_report_count = (TextView)root.findViewById(R.id.tv_report_count);
            TextView tv_photo_count = (TextView)root.findViewById(R.id.tv_photo_count);
            TextView tv_bmiInfo = (TextView) root.findViewById(R.id.tv_bmiInfo);
            tv_add_report = (TextView)root.findViewById(R.id.tv_add_report);
            tv_add_photo = (TextView)root.findViewById(R.id.tv_add_photo);
            tv_add_plan = (TextView) root.findViewById(R.id.tv_add_plan);

            // The task rows and texts are kept in fields because showTaskInfo, called again from
            // onReceiveBroadcast, updates them after this method returns.
            ll_step_task = (LinearLayout)root.findViewById(R.id.ll_step_task);
            ll_step_task.setOnClickListener(this);
            ll_bp_task = (LinearLayout)root.findViewById(R.id.ll_bp_task);
            ll_bp_task.setOnClickListener(this);
            ll_bs_task = (LinearLayout)root.findViewById(R.id.ll_bs_task);
            ll_bs_task.setOnClickListener(this);

            tv_add_task = (TextView) root.findViewById(R.id.tv_add_task);
            tv_add_task.setOnClickListener(this);
            tv_step = (TextView) root.findViewById(R.id.tv_step);
            tv_step_record = (TextView) root.findViewById(R.id.tv_step_record);
            tv_bp = (TextView) root.findViewById(R.id.tv_bp);
            tv_bp_record = (TextView) root.findViewById(R.id.tv_bp_record);
            tv_bs = (TextView) root.findViewById(R.id.tv_bs);
            tv_bs_record = (TextView) root.findViewById(R.id.tv_bs_record);

            HealthCardList.HealthCard healthCard = mHealthCards.get(position);
            // healthArchiveId stays -1 unless set here, and the abnormal-text click opens the
            // report detail only when it differs from -1.
            healthArchiveId = healthCard.healthArchiveId;

            nickNameTV.setText(FamilyManager.shareInstance().getMemberShowNameWithMe(healthCard.userId));
            if (TextUtils.isEmpty(healthCard.bmiInfo)) {
                tv_bmiInfo.setVisibility(View.GONE);
            } else {
                tv_bmiInfo.setVisibility(View.VISIBLE);
                tv_bmiInfo.setText(healthCard.bmiInfo);
            }
            // The listener is attached only when there is abnormal text to show, and cleared
            // otherwise.
            if (TextUtils.isEmpty(healthCard.abnormal)) {
                abnormalTV.setVisibility(View.GONE);
                abnormalTV.setOnClickListener(null);
            } else {
                abnormalTV.setVisibility(View.VISIBLE);
                abnormalTV.setText(healthCard.abnormal);
                abnormalTV.setOnClickListener(CardFragment.this);
            }

            // A section counts as empty when the date is blank or the count is zero. For example,
            // a date with reportCount 0 still shows the add prompt, and isReportEmpty makes
            // onClick start a new report instead of opening the history page.
            if (TextUtils.isEmpty(healthCard.reportLastUpdateDate) || healthCard.reportCount == 0) {
                isReportEmpty = true;
                tv_add_report.setVisibility(View.VISIBLE);
                reportUpdateTimeTV.setVisibility(View.GONE);
                tv_report_count.setVisibility(View.GONE);
            } else {
                isReportEmpty = false;
                tv_add_report.setVisibility(View.GONE);
                reportUpdateTimeTV.setVisibility(View.VISIBLE);
                // The update_time string takes the date as its format argument and is then parsed
                // as HTML, so the resource may carry markup.
                reportUpdateTimeTV.setText(Html.fromHtml(getString(R.string.update_time,healthCard.reportLastUpdateDate)));
                ll_report_count.setVisibility(View.VISIBLE);
                tv_report_count.setText(healthCard.reportCount + "");
            }


            // Same rule for photo cases. isPhotoEmpty routes onClick either to
            // NewPhotoReportActivity or to page 1 of the member info screen.
            if (TextUtils.isEmpty(healthCard.photoCaseLastUpdateDate) || healthCard.photoCaseCount == 0) {
                isPhotoEmpty = true;
                photoReportUpdateTimeTV.setVisibility(View.GONE);
                tv_photo_count.setVisibility(View.GONE);
                tv_add_photo.setVisibility(View.VISIBLE);
            } else {
                isPhotoEmpty = false;
                tv_add_photo.setVisibility(View.GONE);
                photoReportUpdateTimeTV.setVisibility(View.VISIBLE);
                ll_photo_count.setVisibility(View.VISIBLE);
                photoReportUpdateTimeTV.setText(Html.fromHtml(getString(R.string.update_time, healthCard.photoCaseLastUpdateDate)));
                tv_photo_count.setText(healthCard.photoCaseCount + "");
            }


            // The plan needs both a date and content. The plan id is stored as a Long tag only in
            // the non-empty case, which is the only case in which onClick reads and unboxes it.
            if (TextUtils.isEmpty(healthCard.checkPlanLastUpdateDate) || TextUtils.isEmpty(healthCard.checkPlanContent)) {
                isPlanEmpty = true;
                planUpdateTimeTV.setVisibility(View.GONE);
                planContentTV.setVisibility(View.GONE);
                tv_add_plan.setVisibility(View.VISIBLE);
            } else {
                isPlanEmpty = false;
                planUpdateTimeTV.setVisibility(View.VISIBLE);
                planContentTV.setVisibility(View.VISIBLE);
                tv_add_plan.setVisibility(View.GONE);
                planUpdateTimeTV.setText(Html.fromHtml(getString(R.string.update_time,healthCard.checkPlanLastUpdateDate)));
                planContentTV.setText(healthCard.checkPlanContent);
                planItem.setTag(Long.valueOf(healthCard.checkPlanId));
            }

            reportItem.setOnClickListener(this);
            photoItem.setOnClickListener(this);
            planItem.setOnClickListener(this);
            // Copied into fields for onClick. The last customer name and phone decide whether the
            // report flow opens the authorization screen, and familyMemberUserId is passed to
            // every screen launched from this card.
            lastParamCustomerName = healthCard.lastParamCustomerName;
            lastParamPhoneNumber = healthCard.lastParamPhoneNumber;
            familyMemberUserId = healthCard.userId;
            // Only the current user's card registers for the blood pressure and blood sugar record
            // actions that onReceiveBroadcast handles.
            if(FamilyManager.shareInstance().judgeUserId(healthCard.userId) == FamilyManager.USERID_MYSELF){
                registerCustomReceiver(new String[]{"FILTER_BLOOD_PRESSURE_RECORD", "FILTER_BLOOD_SUGAR_RECORD"});
            }
            iv_headImg.setOnClickListener(this);
            // Loads the avatar into iv_headImg and reuses the loaded bitmap for the blurred
            // background. A failed load or a null bitmap falls back to the green background
            // colour.
            ImageLoader.getInstance().displayImage(FamilyManager.shareInstance().getHeadImageUrl(healthCard.userId),iv_headImg,options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    iv_bg.setBackgroundResource(R.color.main_color_green);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(bitmap == null){
                        iv_bg.setBackgroundResource(R.color.main_color_green);
                    }else {
                        blur(bitmap,iv_bg);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            //设置健康任务
            getTaskData(healthCard.missionList);
            // Order matters here. getTaskData fills the three mission fields first, then each
            // showTaskInfo call may clear isAllActive, which is read right after. Example: an
            // active step mission with no blood pressure or sugar mission hides two rows, clears
            // isAllActive and shows the add-task text.
            showTaskInfo(1);
            showTaskInfo(2);
            showTaskInfo(3);
            if(isAllActive){
                tv_add_task.setVisibility(View.GONE);
            }else{
                tv_add_task.setVisibility(View.VISIBLE);
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is drawn at full size and every other page at 95% scale.
        if (position == 0) {
            //布局放大
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);

        } else {
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
        }
    }

    /**
     * Crops the centre of the avatar, halves each side, blurs the result with radius 2, and sets
     * it as the image of the given background view.
     */
    private void blur(Bitmap bkg, ImageView view) {
        float radius = 2;
        // The x offset is derived from the width and the y offset from the height, matching the
        // crop width and height.
        int h1 = (int) ((bkg.getWidth() - bkg.getWidth() / Math.sqrt(2)) / 2);
        int h2 = (int) ((bkg.getHeight() - bkg.getHeight() / Math.sqrt(2)) / 2);
        // Example: a 200x100 bitmap gives a crop of 141x70 at offsets 29 and 14. That is the
        // central 1/sqrt(2) of each side, about half the area, and offset plus size stays inside
        // the bitmap on both axes.
        Bitmap overlay = Bitmap.createBitmap(bkg, h1, h2, (int) (bkg.getWidth() / Math.sqrt(2)), (int) (bkg.getHeight() / Math.sqrt(2)));
        Matrix m = new Matrix();
        // Halving each side leaves a quarter of the pixels for the blur to process; the 141x70
        // crop becomes about 70x35.
        m.postScale(0.5f, 0.5f);
        overlay = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(), m, true);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setImageBitmap(overlay);
    }

    /**
     * Counts a new record locally without reloading the card. Only an existing, active mission is
     * incremented, then its row is redrawn. Example: a blood sugar mission showing 1/3 becomes
     * 2/3.
     */
    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        if("FILTER_BLOOD_SUGAR_RECORD".equals(filterAction)){
            if(myBsTaskInfo != null && myBsTaskInfo.isActive == 1){
                myBsTaskInfo.actualCount++;
                showTaskInfo(3);
            }
        }else if("FILTER_BLOOD_PRESSURE_RECORD".equals(filterAction)){
            if(myBpTaskInfo != null && myBpTaskInfo.isActive == 1){
                myBpTaskInfo.actualCount++;
                showTaskInfo(2);
            }
        }
    }



    /**
     * Set on the card branch of onCreateView, and read by onClick and the popup callbacks.
     */
    private String lastParamCustomerName;
    private String lastParamPhoneNumber;
    private String familyMemberUserId;
    private TextView tv_add_report,tv_add_photo,tv_add_plan;
    private LinearLayout ll_step_task,ll_bs_task,ll_bp_task;
    private TextView tv_add_task,tv_step,tv_step_record,tv_bp,tv_bp_record,tv_bs,tv_bs_record;
    /**
     * One mission per type, filled by getTaskData. Each is null when the card's mission list has
     * no entry of that type.
     */
    private HealthCardList.HealthCard.Mission myStepTaskInfo,myBsTaskInfo,myBpTaskInfo;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_headImg:
                Intent intent = new Intent(getActivity(), MemberHealthInfoActivity.class);
                // familyMemberUserId is sent as an empty string when it identifies the current
                // user, and as the id otherwise. Every launch in this method and in the popup
                // follows the same rule.
                intent.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                startActivity(intent);
                break;
            case R.id.tv_abnormal://异常跳转到报告详情
                if(healthArchiveId != -1){
                    Intent intent1 = new Intent(getActivity(), ReportDetailActivity.class);
                    intent1.putExtra("healthArchiveId", healthArchiveId);
                    // Put as a byte extra, so the receiving side has to read it with the byte
                    // getter. The report branch below puts from as an int instead.
                    intent1.putExtra("from", (byte)2);
                    intent1.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_step_task:
                // Each task row opens its detail screen only when a mission of that type exists,
                // passing that mission's id.
                if(myStepTaskInfo != null){
                    Intent intent2 = new Intent(getActivity(), StepDetailActivity.class);
                    intent2.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    intent2.putExtra("missionId",myStepTaskInfo.missionId);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_bp_task:
                if(myBpTaskInfo != null) {
                    Intent intent2 = new Intent(getActivity(), BloodPressureDetailActivity.class);
                    intent2.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    intent2.putExtra("missionId",myBpTaskInfo.missionId);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_bs_task:
                if(myBsTaskInfo != null) {
                    Intent intent2 = new Intent(getActivity(), BloodSugarDetailActivity.class);
                    intent2.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    intent2.putExtra("missionId",myBsTaskInfo.missionId);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_add_task:
                showAddTaskPop();
                break;
            case R.id.rl_report_item:
                if (isReportEmpty) {
                    // The current activity is handed to AppManager before the create flow starts.
                    // The plan branch below does the same.
                    AppManager.getAppManager().setTaskStartActivity(getActivity());
                    Intent intent1;
                    // The authorization screen is chosen when the card's last phone number equals
                    // the member's phone from FamilyManager. A null last phone number always leads
                    // to the plain new-report screen.
                    if(lastParamPhoneNumber != null && lastParamPhoneNumber.equals(FamilyManager.shareInstance().getMemberPhone(familyMemberUserId))){
                        intent1 = new Intent(getActivity(), NewExamReportAuthActivity.class);
                        intent1.putExtra("lastParamCustomerName", lastParamCustomerName);
                        intent1.putExtra("lastParamPhoneNumber", lastParamPhoneNumber);
                        intent1.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                        intent1.putExtra("from", 2);
                    }else{
                        intent1 = new Intent(getActivity(), NewExamReportActivity.class);
                        intent1.putExtra("from", 2);
                        intent1.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    }
                    startActivity(intent1);
                } else {
                    // A non-empty report section opens the member info screen at page index 0; the
                    // photo section uses index 1.
                    Intent intent1 = new Intent(getActivity(), MemberHealthInfoActivity.class);
                    intent1.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF ? "" : familyMemberUserId);
                    intent1.putExtra("pageIndex", 0);
                    startActivity(intent1);
                }

                break;
            case R.id.rl_photo_item:
                if (isPhotoEmpty) {
                    Intent intent1 = new Intent(getActivity(), NewPhotoReportActivity.class);
                    intent1.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF ? "" : familyMemberUserId);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), MemberHealthInfoActivity.class);
                    intent1.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF ? "" : familyMemberUserId);
                    intent1.putExtra("pageIndex", 1);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_plan_item:
                if (isPlanEmpty) {
                    AppManager.getAppManager().setTaskStartActivity(getActivity());
                    Intent intent1 = new Intent(getActivity(), NewCheckPlanStartActivity.class);
                    intent1.putExtra("from", NewCheckPlanStartActivity.FROM_HEALTH_CARD);
                    intent1.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                    startActivity(intent1);
                } else {
                    // The tag was set to a Long only when isPlanEmpty became false, so this
                    // unboxing depends on that pairing in onCreateView.
                    long checkPlanId = (Long) view.getTag();
                    Intent intent1 = new Intent(getActivity(), CheckPlanActivity.class);
                    intent1.putExtra("checkPlanId", checkPlanId);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Created on the first add-task click and reused afterwards; setActive is applied again on
     * every show.
     */
    MainShowTaskPopup showTaskPopup;
    private void showAddTaskPop() {
        if(showTaskPopup == null){
            showTaskPopup = new MainShowTaskPopup(getActivity(), new MainShowTaskPopup.TaskPopupListener() {
                @Override
                public void onStepClickListener() {
                    // Each callback opens its detail screen with from set to 1, but only for a
                    // mission that exists and has isActive 0.
                    if(myStepTaskInfo != null && myStepTaskInfo.isActive == 0){
                        Intent intent = new Intent(getActivity(), StepDetailActivity.class);
                        intent.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(CardFragment.this.familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                        intent.putExtra("missionId",myStepTaskInfo.missionId);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                }

                @Override
                public void onBloodPressureClickListener() {
                    if(myBpTaskInfo != null && myBpTaskInfo.isActive == 0){
                        Intent intent = new Intent(getActivity(), BloodPressureDetailActivity.class);
                        intent.putExtra("familyMemberUserId",FamilyManager.shareInstance().judgeUserId(CardFragment.this.familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                        intent.putExtra("missionId",myBpTaskInfo.missionId);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                }

                @Override
                public void onBloodSugarClickListener() {
                    if(myBsTaskInfo != null && myBsTaskInfo.isActive == 0){
                        Intent intent = new Intent(getActivity(),BloodSugarDetailActivity.class);
                        intent.putExtra("familyMemberUserId", FamilyManager.shareInstance().judgeUserId(CardFragment.this.familyMemberUserId)==FamilyManager.USERID_MYSELF?"":familyMemberUserId);
                        intent.putExtra("missionId",myBsTaskInfo.missionId);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                }
            });
        }
        // A type is passed as active when its mission is missing or already active, so only an
        // existing inactive mission is passed false. Example: a step mission with isActive 0 gives
        // setActive(1, false).
        showTaskPopup.setActive(1,myStepTaskInfo == null||myStepTaskInfo.isActive == 1);
        showTaskPopup.setActive(2,myBpTaskInfo == null||myBpTaskInfo.isActive == 1);
        showTaskPopup.setActive(3,myBsTaskInfo == null||myBsTaskInfo.isActive == 1);
        // Shows the popup at the bottom of the activity's decor view, then passes 0.7 to
        // ScreenUtils.setWindowBrightness.
        showTaskPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(getActivity(),0.7f);
    }

    /**
     * Sorts missions into the three fields by missionType: 1 step, 2 blood pressure, 3 blood
     * sugar. Other types are ignored, and a later mission of the same type replaces an earlier
     * one. A null or empty list leaves all three fields unchanged.
     */
    private void getTaskData(List<HealthCardList.HealthCard.Mission> myTaskInfoList){
        if(myTaskInfoList != null && myTaskInfoList.size() > 0){
            for(HealthCardList.HealthCard.Mission taskInfo:myTaskInfoList){
                switch (taskInfo.missionType){
                    case 1:
                        myStepTaskInfo = taskInfo;
                        break;
                    case 2:
                        myBpTaskInfo = taskInfo;
                        break;
                    case 3:
                        myBsTaskInfo = taskInfo;
                        break;
                }
            }
        }
    }

    /**
     * Draws one task row. An active mission shows its target and actual counts; anything else
     * hides the row and clears isAllActive, which nothing sets back to true. The step row shows
     * target and walked steps, while the other two show actual/target, such as 2/3.
     */
    private void showTaskInfo(int missionType) {
        switch (missionType){
            case 1:
                if(myStepTaskInfo != null && myStepTaskInfo.isActive == 1){
                    ll_step_task.setVisibility(View.VISIBLE);
                    tv_step.setText("走路"+myStepTaskInfo.targetCount+"步");
                    tv_step_record.setText("已走"+myStepTaskInfo.actualCount+"步");
                }else{
                    ll_step_task.setVisibility(View.GONE);
                    isAllActive = false;
                }
                break;
            case 2:
                if(myBpTaskInfo != null && myBpTaskInfo.isActive == 1){
                    ll_bp_task.setVisibility(View.VISIBLE);
                    tv_bp.setText("记录血压");
                    tv_bp_record.setText(myBpTaskInfo.actualCount+"/"+myBpTaskInfo.targetCount);
                }else{
                    ll_bp_task.setVisibility(View.GONE);
                    isAllActive = false;
                }
                break;
            case 3:
                if(myBsTaskInfo != null && myBsTaskInfo.isActive == 1){
                    ll_bs_task.setVisibility(View.VISIBLE);
                    tv_bs.setText("记录血糖");
                    tv_bs_record.setText(myBsTaskInfo.actualCount+"/"+myBsTaskInfo.targetCount);
                }else{
                    ll_bs_task.setVisibility(View.GONE);
                    isAllActive = false;
                }
                break;
        }
    }

}
