/*
 * Shows one photo-style health report. onCreate reads the archive id, member id and unread flag
 * from the Intent, builds the grid and buttons in initView, then asks NewReportAnalysisController
 * for the report behind a loading dialog. The reply comes back through a Handler whose callback is
 * this activity, so handleMessage hands it to handleGetPhotoReportInfoList, which appends the
 * photo URLs to the list the grid adapter holds and fills in the date and institution. Tapping a
 * photo opens ShowImgActivity at that position, and the analysis button opens
 * ChoosePhotoReportItemActivity with the same ids.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CustomImgGridViewAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.PhotoReportInfo;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.NotificationPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：专家解读查看图片格式报告的界面
 */
public class PhotoReportDetailActivity extends BaseActivity implements Handler.Callback {

    /**
     * Taken from the newReportRead extra, false when absent; when true, a successful load
     * broadcasts FILTER_REFRESH_REPORT_LIST.
     */
    private boolean isNewReportRead;//查看的是否为未读报告详情

    /*** 从哪个界面打开的这个界面 ***/
    public static final int FROM_LIST = 2;

    NewReportAnalysisController newReportAnalysisController;
    private CustomImgGridViewAdapter adapter;//显示图片报告的adapter
    /**
     * The same list instance is handed to the adapter and to ShowImgActivity; each reply appends
     * to it and then calls notifyDataSetChanged.
     */
    private List<String> imgPaths;
    private NotificationPopup pop;

    /**
     * Set to -1 when the Intent has no healthArchiveId extra; that value is still sent in the
     * request and forwarded to the item chooser.
     */
    long healthArchiveId;
    String familyMemberUserId;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_time)
    TextView tv_time;//体检时间
    @Bind(R.id.tv_institution)
    TextView tv_institution;//体检机构
    @Bind(R.id.gv_imgs)
    GridView gv_imgs;
    @Bind(R.id.tv_report_analysis)
    TextView tv_report_analysis;

    int img_width;//adapter中每个像素块的大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoreport_detail);
        ButterKnife.bind(this);

        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        isNewReportRead = getIntent().getBooleanExtra("newReportRead", false);

        // Handler(this) is created on the main thread, so handleMessage runs on that thread's
        // looper and may update the views directly.
        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));

        // initView has to run before the request goes out, since the reply handler writes into
        // imgPaths and adapter, which initView creates.
        initView();

        // 发起请求
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("healthArchiveId", healthArchiveId);
        showLightDialog();
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTINFOBYID, map);
    }

    private void initView() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束此页
                finishThis();
            }
        });
        tv_title_center.setText("照片病例");

        imgPaths = new ArrayList<String>();
        // A quarter of the full screen width less the grid's horizontal padding, using integer
        // division: a 1080 px screen with 20 px padding on each side gives (1080 - 20 - 20) / 4 =
        // 260 px per image.
        img_width = (ScreenUtils.getScreenWidth(this) - gv_imgs.getPaddingRight() - gv_imgs.getPaddingLeft()) / 4;
        adapter = new CustomImgGridViewAdapter(this, imgPaths, img_width);
        gv_imgs.setAdapter(adapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoReportDetailActivity.this, ShowImgActivity.class);
                intent.putExtra("currentItem", position);
                // The cast holds because imgPaths is the ArrayList built above; the viewer gets
                // the whole list and starts at the tapped position.
                intent.putExtra("img_list", (Serializable) imgPaths);
                startActivity(intent);
            }
        });

        // 去解读
        tv_report_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseItem = new Intent(PhotoReportDetailActivity.this, ChoosePhotoReportItemActivity.class);
                chooseItem.putExtra("healthArchiveId", healthArchiveId);
                chooseItem.putExtra("familyMemberUserId", familyMemberUserId);
                chooseItem.putExtra("from",FROM_LIST);

                startActivity(chooseItem);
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
        // Returning false lets the Handler's own handleMessage run as well, which does nothing on
        // the plain Handler from onCreate; other what codes are ignored.
        return false;
    }

    /**
     * 查询照片报告结果
     *
     * @param msg
     */
    public void handleGetPhotoReportInfoList(Message msg) {
        // There are three outcomes. A transport failure shows a toast. A logic failure broadcasts
        // a list refresh whatever the unread flag and shows a popup, then closes the page. Success
        // fills the view. hideLightDialog at the end runs on every path and closes the dialog
        // opened in onCreate.
        BaseController.MessageObjectEntity result = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult request = result.Result;
        if (request.RequestSuccess) {
            if (request.LogicSuccess) {
                if (isNewReportRead) {
                    sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
                }

                PhotoReportInfo photoReportInfo = (PhotoReportInfo) result.Result.Data;
                // A null report leaves the grid empty and the labels unchanged, though the dialog
                // is still hidden below.
                if (photoReportInfo != null) {
                    List<String> picList= photoReportInfo.getPhotos();
                    for(String photo: picList){
                        imgPaths.add(photo);
                    }
                    adapter.notifyDataSetChanged();

                    tv_time.setText(photoReportInfo.healthCheckDate);
                    tv_institution.setText(photoReportInfo.healthCompanyName);

                }
            } else {
                sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
                pop = new NotificationPopup(PhotoReportDetailActivity.this);
                pop.setNotification(request.Description);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //延迟2s后取消
                new Handler(this).postDelayed(new Runnable() {
                    // Runs on the main thread after 2000 ms, dismissing the popup held in pop and
                    // then ending the page.
                    public void run() {
                        pop.dismiss();
                        finishThis();
                    }
                }, 2000);
            }
        } else {
            Toast.makeText(this, request.Description, Toast.LENGTH_SHORT).show();
        }
        hideLightDialog();
    }

}
