/*
 * Screen for creating a photo-based medical record: the user enters an institution, picks an exam
 * date and adds up to six images, then saves. Chosen image paths collect in img_paths ahead of a
 * trailing empty placeholder, which the grid shows as its add cell; camera and album results
 * arrive through onActivityResult. Saving posts a map to PhotoReportController, and the reply
 * returns to handleMessage through a Handler that uses this activity as its callback. When the
 * screen is opened from a checkup plan, a successful upload sends a second request that marks the
 * plan done, and only that request's success opens the detail screen.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.GvAddUgcImgAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanInfoController;
import com.belrilio.youjiankang.controller.health.PhotoReportController;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgAdapter;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.GetImagePopup;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.belrilio.youjiankang.view.customview.SelectDateWheelPop;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewPhotoReportActivity extends BaseActivity implements Handler.Callback
        , ChooseImgAdapter.LeftNumListener {
    /**
     * 上个界面的入口是从哪里?
     * 默认是-1
     */
    private int from;
    public static final int FROM_CHECK_PLAN = 1; // 从体检计划的界面过来
    private SelectDateWheelPop pop_select_data;
    @Bind(R.id.riv_headImg)
    RoundImageView riv_headImg;
    @Bind(R.id.tv_plan_date)
    TextView tv_plan_date;
    @Bind(R.id.tv_plan_name)
    TextView tv_plan_name;
    @Bind(R.id.tv_plan_content)
    TextView tv_plan_content;
    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.et_institution)
    EditText et_institution;
    @Bind(R.id.ll_exam_time)
    LinearLayout ll_exam_time;
    @Bind(R.id.tv_work_time)
    TextView tv_exam_time;
    @Bind(R.id.ll_select_img)
    LinearLayout ll_select_img;
    @Bind(R.id.gv_imgs)
    GridView gv_imgs;
    @Bind(R.id.iv_lock)
    ImageView iv_lock;
    @Bind(R.id.tv_save)
    TextView tv_save;

    @Bind(R.id.rl_plan_info)
    RelativeLayout rl_plan_info;

    /**
     * Sent as isSecret 1 while true. It starts true and can only be toggled when the lock icon is
     * shown, so if judgeUserId does not return 1, every upload goes out with isSecret 1.
     */
    boolean isLocked = true;

    //------------------data-----------------
    private List<String> img_paths;
    private GetImagePopup pop_select_img;
    /**
     * Camera output path restored from saved state. It is used in place of the popup's path when
     * the popup no longer exists after recreation.
     */
    private String tempPicPath;
    private GvAddUgcImgAdapter adapter;
    String familyMemberUserId;
    /**
     * How many more images the picker may add. Starts at 6, is lowered in onActivityResult and is
     * reset by RefreshLeftNum.
     */
    private int leftNum = 6;


    // 照片病例控制器  (1812)
    PhotoReportController photoReportController;
    //体检计划controller
    private CheckPlanInfoController mCheckPlanController;

    /**
     * Read from the "checkPlanId" extra, -1 when absent; sent only with the plan status update.
     */
    private long mCheckPlanId;

    // 体检计划
    private CheckPlanInfo info;

    /**
     * Id returned by a successful upload. It is kept for the plan update and then passed to the
     * detail screen.
     */
    private Long healthArchiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so that a camera result delivered after the activity was
        // recreated can still find its file.
        if (savedInstanceState != null) {
            tempPicPath = savedInstanceState.getString("tempPicPath");
        }
        setContentView(R.layout.activity_new_photoreport);
        ButterKnife.bind(this);
        //实例化照片病例控制器
        photoReportController = new PhotoReportController(this, new Handler(this));
        // Both controllers reply to the same handleMessage, which tells them apart by msg.what.
        mCheckPlanController = new CheckPlanInfoController(this, new Handler(this));
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        from = getIntent().getIntExtra("from", -1);

        mCheckPlanId = getIntent().getLongExtra("checkPlanId", -1);
        // Runs after bind and after the extras are read, because it uses both the bound views and
        // the from value.
        initView();
    }

    private void initView() {
        if (from == FROM_CHECK_PLAN) {
            rl_plan_info.setVisibility(View.VISIBLE);
            // Expects a CheckPlanInfo cached under "CheckPlanInfo" before this screen opens. On
            // any other entry path info stays null.
            info = (CheckPlanInfo) BaseApplication.cache.get("CheckPlanInfo");
            ImageLoader.getInstance().displayImage(info.ownerHeadImgUrl, riv_headImg);
            tv_plan_date.setText("计划生成时间:" + info.planDate);
            tv_plan_content.setText("建议体检内容:" + info.getCheckGroupNames());
            tv_plan_name.setText(info.ownerDisplayName);
        } else {
            rl_plan_info.setVisibility(View.GONE);
        }

        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("新建照片病例");


        ll_exam_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel opens on these fixed year, month and day values every time, not on the
                // date chosen last.
                showSelectDatePop(2014, 1, 1);
            }
        });
        // The size check counts the placeholder, so 7 entries mean six real images are already
        // chosen.
        ll_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // img_paths 末尾有一个占位项
                if (img_paths.size() >= 7)
                    Toast.makeText(NewPhotoReportActivity.this, "一次最多只能上传6张照片", Toast.LENGTH_SHORT).show();
                else showSelectImgPop();
            }
        });
        // Starts with only the empty placeholder. Images are always inserted at index 0, so the
        // placeholder stays last.
        img_paths = new ArrayList<>();
        img_paths.add("");

        // Screen width minus the grid's left padding taken twice, split into four columns. For
        // example, width 1080 with padding 20 gives (1080 - 20 - 20) / 4 = 260.
        int item_width = (ScreenUtils.getScreenWidth(this) - gv_imgs.getPaddingLeft() - gv_imgs.getPaddingLeft()) / 4;
        adapter = new GvAddUgcImgAdapter(this, this, img_paths, item_width);
        gv_imgs.setAdapter(adapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last position is the placeholder add cell. Any other position opens the
                // viewer at that index, and the list passed to the viewer still includes the
                // placeholder.
                if (position == img_paths.size() - 1) {
                    if (img_paths.size() >= 7)
                        Toast.makeText(NewPhotoReportActivity.this, "一次最多可以添加6张照片", Toast.LENGTH_SHORT).show();
                    else showSelectImgPop();
                } else {
                    Intent intent = new Intent(NewPhotoReportActivity.this, ShowImgActivity.class);
                    intent.putExtra("currentItem", position);
                    intent.putExtra("img_list", (Serializable) img_paths);
                    startActivity(intent);
                }
            }
        });


        // The lock toggle is offered only when judgeUserId returns 1. Otherwise the icon stays as
        // laid out and isLocked keeps its initial true.
        int result = FamilyManager.shareInstance().judgeUserId(familyMemberUserId);
        if (result == 1) {
            iv_lock.setVisibility(View.VISIBLE);
            iv_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLocked = !isLocked;
                    if (isLocked) {
                        iv_lock.setImageResource(R.mipmap.lock_private);
                    } else {
                        iv_lock.setImageResource(R.mipmap.lock_public);
                    }
                }
            });
        }


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_institution.getText().toString().trim();
                String time = tv_exam_time.getText().toString();
                // Checks run in order (institution, then date, then at least one image, then at
                // most six), and only the first failure is reported.
                if (StringUtil.isEmpty(name))
                    Toast.makeText(NewPhotoReportActivity.this, "体检机构或医院不能为空", Toast.LENGTH_SHORT).show();
                else if (StringUtil.isEmpty(time))
                    Toast.makeText(NewPhotoReportActivity.this, "体检时间不能为空", Toast.LENGTH_SHORT).show();
                else if (img_paths.size() <= 1)
                    Toast.makeText(NewPhotoReportActivity.this, "至少选择一张照片", Toast.LENGTH_SHORT).show();
                else if (img_paths.size() > 7) {
                    // Reached only with eight or more entries, that is, more than six images plus
                    // the placeholder.
                    Toast.makeText(NewPhotoReportActivity.this, "至多上传6张照片", Toast.LENGTH_SHORT).show();
                } else {
                    // Reformats the wheel's unpadded date. Month 3 and day 7 come out as 03 and
                    // 07. If parsing fails, time is sent unchanged.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date d = dateFormat.parse(time);
                        time = dateFormat.format(d);
                    } catch (Exception e) {
                    }

                    // 去掉末尾的占位项
                    List<String> img_url_list = null;
                    // A view without the trailing placeholder. For example, [b, a, ""] gives [b,
                    // a].
                    img_url_list = img_paths.subList(0, img_paths.size() - 1);
                    Map<String, Object> data = new HashMap<>();
                    data.put("familyMemberUserId", familyMemberUserId);
                    data.put("photoList", img_url_list);
                    data.put("healthCheckDate", time);
                    data.put("healthCompanyName", name);
                    // Private is sent as 1 and public as 0.
                    data.put("isSecret", isLocked ? 1 : 0);
                    // The dialog stays up until handleUploadReport hides it when the controller's
                    // reply arrives.
                    showLightDialog(false);
                    photoReportController.sendMessage(BaseController.WHAT_HEALTH_UPLOADPHOTOCASE, data);

                }

            }
        });
    }

    private void showSelectImgPop() {
        // The popup is built once and reused, so the path it holds survives later opens.
        if (pop_select_img == null)
            pop_select_img = new GetImagePopup(this, GetImagePopup.SingleOrMulti.multi);
        // Caps how many images the popup lets the user pick this time.
        pop_select_img.setLeftNum(leftNum);
        pop_select_img.showAtLocation(this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(this, 0.7f);
    }

    private void showSelectDatePop(int y, int m, int d) {
        if (pop_select_data == null)
            pop_select_data = new SelectDateWheelPop(this, 2009, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    /**
                     * 体检时间必须大于体检计划时间
                     */
                    String dateStr = pop_select_data.getSelectYear() + "-" + pop_select_data.getSelectMonth() + "-" + pop_select_data.getSelectDay();
                    // dateStr is not zero-padded. The formatter's default lenient parsing still
                    // reads it, so the comparison works.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    try {
                        // When info is null (not opened from a plan), this throws, the catch
                        // swallows it, and the date is accepted without a check.
                        Date date1 = simpleDateFormat.parse(info.planDate);
                        Date date2 = simpleDateFormat.parse(dateStr);
                        // Rejects the date only when the plan date is later. A date on the same
                        // day as the plan compares as 0 and is accepted.
                        if (date1.compareTo(date2) == 1) {
                            Toast.makeText(NewPhotoReportActivity.this, "体检时间需大于体检计划时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {

                    }

                    tv_exam_time.setText(dateStr);
                }
            });
        // Called on every open, so each open resets the wheel to the passed default.
        pop_select_data.setDefaultDate(y, m, d);
        pop_select_data.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(this, 0.7f);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the live popup's path and falls back to the restored one, so the path survives
        // more than one recreation.
        outState.putString("tempPicPath", pop_select_img != null ? pop_select_img.getTempPicPath() : tempPicPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed so the popup is not left attached when the activity goes into the background.
        if (pop_select_img != null && pop_select_img.isShowing())
            pop_select_img.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, and the grid is not refreshed.
        if (resultCode == RESULT_OK) {
            List<String> temp_list = null;
            switch (requestCode) {
                case GetImagePopup.REQUEST_CAMERA:
                    // Code 100 delivers one image at the popup's temp path (or the one saved with
                    // the instance state after recreation), which is also handed to the media
                    // scanner. Code 101 delivers a list under "img_list".
                    String picPath = pop_select_img != null ? pop_select_img.getTempPicPath() : tempPicPath;
                    MediaScannerConnection.scanFile(this, new String[]{picPath}, null, null);
                    // Inserted at the front so the placeholder stays last.
                    img_paths.add(0, picPath);
                    leftNum--;
                    break;
                case GetImagePopup.REQUEST_ALBUM:
                    // Each path is inserted at index 0, which reverses the batch. Picking [a, b]
                    // yields [b, a, ""] when the list held only the placeholder.
                    temp_list = data.getStringArrayListExtra("img_list");
                    for (String str : temp_list)
                        img_paths.add(0, str);
                    leftNum -= temp_list.size();
                    break;
            }
            // Refreshes the grid once after either case. The adapter was built with img_paths, so
            // it sees the new entries.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_UPLOADPHOTOCASE:
                handleUploadReport(msg);
                break;
            case BaseController.WHAT_CHANGE_CHECKPLAN_STATUS:
                handlerChangePlanStatus(msg);
                break;
            default:
        }
        // Returning false leaves the message unmarked as handled for the Handler.
        return false;
    }

    private void handleUploadReport(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // Success needs both the request and its logic to succeed. Otherwise the server's
        // Description is shown and the screen stays open.
        if (result.RequestSuccess && result.LogicSuccess) {
            Toast.makeText(this, "添加成功！", Toast.LENGTH_SHORT).show();
            sendCustomBroadcast("FILTER_ADD_NEW_REPORT");
            // result.Data is cast to Long; anything else there would throw at this cast.
            healthArchiveId = (Long) result.Data;
            // 添加成功的话   按体检计划完成任务!
            if (from == FROM_CHECK_PLAN) {
                // Marks the plan with status 1 and links the new record's id as a one-item list.
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                map.put("checkPlanId", mCheckPlanId);
                List<Long> list = new ArrayList<Long>();
                list.add(healthArchiveId);
                map.put("healthArchiveIdList", list);
                mCheckPlanController.sendMessage(BaseController.WHAT_CHANGE_CHECKPLAN_STATUS, map);
                // The dialog stays up until handlerChangePlanStatus receives the second reply.
                showLightDialog();
            } else {
                finishThis();
            }

        } else
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
    }

    private void handlerChangePlanStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            sendCustomBroadcast("FILTER_PLAN_CHANGE");
            Intent intent = new Intent(this, PhotoReportDetailForPlanActivity.class);
            intent.putExtra("healthArchiveId", healthArchiveId);
            // The detail screen gets the plan owner's user id from info, not the
            // familyMemberUserId extra.
            intent.putExtra("familyMemberUserId", info.ownerUserId);
            startActivity(intent);
            // Closed so that going back does not return to the filled-in form.
            finish();
        } else
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void RefreshLeftNum(int usedNum) {
        // Derived from the adapter's count. For example, usedNum 3 leaves 4.
        this.leftNum = 7 - usedNum;
    }
}
