/*
 * Shows a photo-style report reached from a check plan. Besides the report's photos, check date
 * and check unit, it fills a plan header from the CheckPlanInfo held in BaseApplication.cache.
 * onCreate reads the Intent extras, builds the header and grid in initView, then requests the
 * report from NewReportAnalysisController behind a loading dialog. The reply returns through a
 * Handler whose callback is this activity, and handleMessage passes it to
 * handleGetPhotoReportInfoList. Both the title's back icon and the system back key leave through
 * AppManager's endTask.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CustomImgGridViewAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.PhotoReportInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.NotificationPopup;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：从体检计划进入的图片报告详情页（没有解读引导，图片报告信息及体检信息）
 */
public class PhotoReportDetailForPlanActivity extends BaseActivity implements Handler.Callback {
    /**
     * Taken from the newReportRead extra, default false; when true, a successful load sends
     * FILTER_REFRESH_REPORT_LIST.
     */
    private boolean isNewReportRead;//查看的是否为未读报告详情


    /*** 从哪个界面打开的这个界面 ***/
    public static final int FROM_LIST = 2;

    NewReportAnalysisController newReportAnalysisController;
    private CustomImgGridViewAdapter adapter;//显示图片报告的adapter
    /**
     * The same list instance is given to the adapter and passed to ShowImgActivity; replies append
     * to it and then notify the adapter.
     */
    private List<String> imgPaths;
    private NotificationPopup pop;

    /**
     * Set to -1 if the Intent lacks the extra; it is sent as the request key either way.
     */
    long healthArchiveId;
    String familyMemberUserId;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_check_date)
    TextView tv_check_date;//体检时间
    @Bind(R.id.tv_check_unit)
    TextView tv_check_unit;//体检机构

    @Bind(R.id.gv_imgs)
    GridView gv_imgs;

    @Bind(R.id.riv_headImg)
    RoundImageView riv_headImg;
    @Bind(R.id.tv_plan_date)
    TextView tv_plan_date;
    @Bind(R.id.tv_plan_name)
    TextView tv_plan_name;
    @Bind(R.id.tv_plan_content)
    TextView tv_plan_content;

    int img_width;//adapter中每个像素块的大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_photoreport_detail);
        ButterKnife.bind(this);

        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        isNewReportRead = getIntent().getBooleanExtra("newReportRead", false);

        // Created on the main thread, so replies are handled on its looper and can update the
        // views.
        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));

        initView();

        // 发起请求
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("healthArchiveId", healthArchiveId);
        showLightDialog();
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTINFOBYID, map);
    }

    private void initView() {
        // The back icon ends the page through AppManager's endTask; onBackPressed clicks this
        // view, so both exits share this path.
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束此页
                AppManager.getAppManager().endTask();
            }
        });
        tv_title_center.setText("照片病例");

        // The CheckPlanInfo must already be in BaseApplication.cache under this key before this
        // screen opens, because its fields are read at once to fill the header.
        CheckPlanInfo checkPlanInfo = (CheckPlanInfo) BaseApplication.cache.get("CheckPlanInfo");
        ImageLoader.getInstance().displayImage(checkPlanInfo.ownerHeadImgUrl,riv_headImg);
        tv_plan_date.setText("计划生成时间:" + checkPlanInfo.planDate);
        tv_plan_content.setText("建议体检内容:" + checkPlanInfo.getCheckGroupNames());
        tv_plan_name.setText(checkPlanInfo.ownerDisplayName);

        imgPaths = new ArrayList<String>();
        // Each grid cell is a quarter of the screen width less the grid's left and right padding,
        // using integer division: 720 px with 16 px padding per side gives (720 - 32) / 4 = 172
        // px.
        img_width = (ScreenUtils.getScreenWidth(this) - gv_imgs.getPaddingRight() - gv_imgs.getPaddingLeft()) / 4;
        adapter = new CustomImgGridViewAdapter(this, imgPaths, img_width);
        gv_imgs.setAdapter(adapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoReportDetailForPlanActivity.this, ShowImgActivity.class);
                intent.putExtra("currentItem", position);
                // The cast holds because imgPaths is the ArrayList made above; the viewer opens at
                // the tapped position.
                intent.putExtra("img_list", (Serializable) imgPaths);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETPHOTOREPORTINFOBYID:
                handleGetPhotoReportInfoList(msg);
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing on a
        // plain Handler; other what codes are ignored.
        return false;
    }

    /**
     * 查询照片报告结果
     *
     * @param msg
     */
    public void handleGetPhotoReportInfoList(Message msg) {
        // A transport failure goes to showShortToast. A logic failure broadcasts a list refresh
        // regardless of the unread flag and shows a popup that closes after 2000 ms, taking the
        // page with it. Success appends the photos and labels the check date and unit.
        // hideLightDialog runs on every path.
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult request = result.Result;
        if (request.RequestSuccess) {
            if (request.LogicSuccess) {
                if (isNewReportRead) {
                    sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
                }

                PhotoReportInfo photoReportInfo = (PhotoReportInfo) result.Result.Data;
                // A null report leaves the grid and labels as they are.
                if (photoReportInfo != null) {
                    List<String> picList= photoReportInfo.getPhotos();
                    for(String photo: picList){
                        imgPaths.add(photo);
                    }
                    adapter.notifyDataSetChanged();

                    tv_check_date.setText("体检时间:"+photoReportInfo.healthCheckDate);
                    tv_check_unit.setText("体检机构:" + photoReportInfo.healthCompanyName);

                }
            } else {
                sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
                pop = new NotificationPopup(PhotoReportDetailForPlanActivity.this);
                pop.setNotification(request.Description);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //延迟2s后取消
                new Handler(this).postDelayed(new Runnable() {
                    // Runs on the main thread after 2000 ms; this path ends the page with
                    // finishThis, not endTask.
                    public void run() {
                        pop.dismiss();
                        finishThis();
                    }
                }, 2000);
            }
        } else {
            showShortToast(request.Description);
        }
        hideLightDialog();
    }

    /**
     * Routes the system back key through the title icon's listener, so back also calls endTask
     * instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        iv_title_left.performClick();
    }
}
