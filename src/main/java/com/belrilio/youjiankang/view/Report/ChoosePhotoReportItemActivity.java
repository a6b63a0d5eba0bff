/*
 * Lets the user pick which photos of one photo-based health report to send on for interpretation.
 * onCreate binds the views, builds the grid and title bar, then asks NewReportAnalysisController
 * for the report by healthArchiveId. The reply arrives through handleMessage, which fills the
 * shared photoItems list with every photo preselected. The confirm button joins the checked image
 * paths with commas and either returns them to the caller or opens ConsultActivity, depending on
 * the from extra. A failed load shows the server message for two seconds and then closes the
 * screen.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.SelectPhotoReportItemAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.PhotoReportInfo;
import com.belrilio.youjiankang.domain.view.PhotoItem;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.NotificationPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePhotoReportItemActivity extends BaseActivity implements Handler.Callback {


    @Bind(R.id.gv_select_photo)
    GridView gv_select_photo;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;


    /**
     * Given a Handler whose callback is this activity, so replies to its requests come back
     * through handleMessage.
     */
    NewReportAnalysisController newReportAnalysisController;

    /**
     * Chooses the confirm action: FROM_CONSULT returns a result and FROM_PHOTO_REPORT_DETAIL
     * starts ConsultActivity. Any other value, such as 0 when the extra is missing, only closes
     * the screen.
     */
    int from;

    public final static int FROM_CONSULT = 1;
    public final static int FROM_PHOTO_REPORT_DETAIL = 2;
    /**
     * Backs the grid adapter and is filled in place by the response handler, so the adapter must
     * keep this same list instance.
     */
    private List<PhotoItem> photoItems;
    private SelectPhotoReportItemAdapter adapter;

    long healthArchiveId = -1;
    String familyMemberUserId;
    /**
     * Empty until the report arrives, then copied from the response and passed on together with
     * the chosen photos.
     */
    private String checkDate = "";
    private String healthCompanyName = "";

    private NotificationPopup pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoreport_item);

        ButterKnife.bind(this);

        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        from = getIntent().getIntExtra("from", 0);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");

        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));

        // initView must run before the request so that photoItems and adapter exist when the reply
        // is handled.
        initView();

        Map<String, Object> params = new HashMap<>();
        params.put("healthArchiveId", healthArchiveId);
        // The loading dialog is hidden in handleGetPhotoReportInfoById whether the request
        // succeeds or fails.
        showLightDialog();
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETPHOTOREPORTINFOBYID, params);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETPHOTOREPORTINFOBYID:
                handleGetPhotoReportInfoById(msg);
                break;
            default:
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }


    private void initView() {
        photoItems = new ArrayList<>();
        // Three columns: the grid's usable width is split by integer division. For example, a 1080
        // px screen with 24 px padding on each side gives (1080 - 48) / 3 = 344 px per cell.
        int width = (ScreenUtils.getScreenWidth(this) - gv_select_photo.getPaddingLeft() - gv_select_photo.getPaddingRight()) / 3;

        adapter = new SelectPhotoReportItemAdapter(this, photoItems, width);
        gv_select_photo.setAdapter(adapter);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("选择解读照片");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the paths of photos that are still checked are sent. Photos start checked,
                // so this is every photo unless the user cleared some.
                List<String> checkedList = new ArrayList<>();
                for (PhotoItem photoItem : photoItems) {
                    if (photoItem.isChecked) {
                        checkedList.add(photoItem.imgPath);
                    }
                }

                // With nothing checked, the screen stays open so the user can choose again.
                if(checkedList.size() == 0)
                {
                    Toast.makeText(ChoosePhotoReportItemActivity.this, "至少选择一项!", Toast.LENGTH_SHORT).show();
                    return;
                }

                switch (from) {
                    case FROM_CONSULT: {
                        Intent intent = new Intent();
                        intent.putExtra("healthArchiveId", healthArchiveId);
                        intent.putExtra("healthCompanyName", healthCompanyName);
                        intent.putExtra("checkDate", checkDate);
                        // Paths are sent as one comma-separated string, for example [a.jpg, b.jpg]
                        // becomes "a.jpg,b.jpg".
                        intent.putExtra("photoList", TextUtils.join(",", checkedList));

                        setResult(RESULT_OK, intent);
                        break;
                    }
                    case FROM_PHOTO_REPORT_DETAIL: {
                        Intent intent = new Intent(ChoosePhotoReportItemActivity.this, ConsultActivity.class);
                        intent.putExtra("from", ConsultActivity.FROM_PHOTO_REPORT_DETAIL);
                        intent.putExtra("healthArchiveId", healthArchiveId);
                        intent.putExtra("healthCompanyName", healthCompanyName);
                        intent.putExtra("checkDate", checkDate);
                        intent.putExtra("photoList", TextUtils.join(",", checkedList));

                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
                // Runs for every from value, so the screen closes after returning the result,
                // after starting ConsultActivity, or when from matched neither case.
                finishThis();
            }
        });
    }

    public void handleGetPhotoReportInfoById(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity msgEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = msgEntity.Result;
        // Both transport success and logic success are required; anything else takes the failure
        // path below.
        if (result.RequestSuccess && result.LogicSuccess) {
            PhotoReportInfo photoReportInfo = (PhotoReportInfo) msgEntity.Result.Data;
            if (photoReportInfo != null) {
                checkDate = photoReportInfo.healthCheckDate;
                healthCompanyName = photoReportInfo.healthCompanyName;

                // Every photo is added already checked, so confirming at once sends them all.
                for (String img : photoReportInfo.getPhotos()) {
                    PhotoItem item = new PhotoItem(img);
                    item.isChecked = true;
                    photoItems.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            //请求失败则刷新上一页的报告列表
            sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
            pop = new NotificationPopup(this);
            pop.setNotification(result.Description);
            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // After 2000 ms the popup is dismissed and the screen closed, so the user sees the
            // server's message before returning.
            new Handler(ChoosePhotoReportItemActivity.this)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop.dismiss();
                            finishThis();
                        }
                    }, 2000);
        }
    }
}
