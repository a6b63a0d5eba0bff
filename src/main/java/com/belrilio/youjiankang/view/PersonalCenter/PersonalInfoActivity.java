/*
 * Shows one family member's profile and task list, and routes to their reports and task details.
 * onCreate reads the member's user id from the intent, fills the portrait and name from
 * FamilyManager in initView, and requests the task list in requireData. The reply reaches
 * handleMessage and is bound to the ListView by bindTaskList. Three broadcasts keep the screen
 * current: a task change requests the list again, and a head-image or nickname change reruns
 * initView. OnClick and the list item listener start other screens, each passing the same user id.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.PersonalTaskListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.PersonInfoController;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.Report.PhotoReportListActivity;
import com.belrilio.youjiankang.view.Report.ReportListActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodPressureDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.BloodSugarDetailActivity;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity implements Handler.Callback {

    /**
     * Intent extra key the caller sets to the member's user id; getStringExtra gives null when it
     * is absent.
     */
    public static final String INTENT_KEY_USERID = "userId";

    private PersonInfoController personInfoController;

    @Bind(R.id.lv_personalTaskList)
    ListView lv_personalTaskList;
    @Bind(R.id.iv_personal_portrait)
    ImageView iv_personal_portrait;
    @Bind(R.id.tv_personal_name)
    TextView tv_personal_name;
    @Bind(R.id.ll_exam_report)
    LinearLayout ll_exam_report;
    @Bind(R.id.ll_photo_desease)
    LinearLayout ll_photo_desease;

    private String userId;
    private List<FamilyTaskInfo.TaskInfo> taskInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        ButterKnife.bind(this);
        personInfoController = new PersonInfoController(this, new Handler(this));
        // Read before initView and requireData, which both use userId.
        userId = getIntent().getStringExtra(INTENT_KEY_USERID);
        initView();
        requireData();
        // These action names must match the ones checked in onReceiveBroadcast.
        registerCustomReceiver(new String[]{"FILTER_TASKINFO_CHANGE", "FILTER_USERHEAD_CHANGE", "FILTER_USERNICKNAME_CHANGE"});
    }

    private void initView() {
        String imgUrl = FamilyManager.shareInstance().getHeadImageUrl(userId);
        // Sex 0 picks the girl default and any other value the boy default. It is set as the
        // background, so an image loaded below draws over it.
        iv_personal_portrait.setBackgroundResource(FamilyManager.shareInstance().getMemberSexById(userId) == 0 ? R.mipmap.about_default_girl : R.mipmap.about_default_boy);
        // With no head image URL, the default background is the only picture.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, iv_personal_portrait);
        }
        String name = FamilyManager.shareInstance().getMemberShowName(userId);
        tv_personal_name.setText(name);
    }

    private void requireData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("familyMemberUserId", userId);
        // The dialog opened here is closed in handleMessage after the reply is handled, whether or
        // not the request succeeded.
        showDialog();
        personInfoController.sendMessage(BaseController.WHAT_PERSONALINFO_GETTASKINFO, params);
    }

    /**
     * Routes clicks by view id; the title-bar ids are not bound fields in this class. The photo
     * report screen gets the id under "userId", the other screens under "familyMemberUserId".
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.iv_title_right:
                Intent intent = new Intent(PersonalInfoActivity.this, MoreInfoActivity.class);
                intent.putExtra("familyMemberUserId", userId);
                startActivity(intent);
                break;
            case R.id.ll_exam_report:
                Intent intent_getReport = new Intent(PersonalInfoActivity.this, ReportListActivity.class);
                intent_getReport.putExtra("familyMemberUserId", userId);
                startActivity(intent_getReport);
                break;
            case R.id.ll_photo_desease:
                Intent intent_getPhotoReport=new Intent(PersonalInfoActivity.this, PhotoReportListActivity.class);
                intent_getPhotoReport.putExtra("userId",userId);
                startActivity(intent_getPhotoReport);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case BaseController.WHAT_PERSONALINFO_GETTASKINFO:
                handleTaskList(message);
                hideDialog();
                break;
            default:
                break;
        }
        return false;
    }

    private void handleTaskList(Message message) {
        BaseController.MessageObjectEntity msgObject = (BaseController.MessageObjectEntity) message.obj;
        BaseController.RequestResult result = msgObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            taskInfoList = (List<FamilyTaskInfo.TaskInfo>) result.Data;
            // A successful reply with no data becomes an empty list, so the adapter and the item
            // listener always get a non-null list.
            if (taskInfoList == null) {
                taskInfoList = new ArrayList<>();
            }
            bindTaskList(taskInfoList);
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds a new adapter and listener, so a reload after FILTER_TASKINFO_CHANGE
     * replaces the previous list outright.
     */
    private void bindTaskList(final List<FamilyTaskInfo.TaskInfo> taskInfoList) {
        PersonalTaskListAdapter adapter = new PersonalTaskListAdapter(this, taskInfoList);
        lv_personalTaskList.setAdapter(adapter);
        lv_personalTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the list passed to this call, which shadows the field, so a position always
                // indexes the same list the adapter was built from.
                FamilyTaskInfo.TaskInfo taskInfo = taskInfoList.get(position);
                Intent intent = new Intent();
                intent.putExtra("familyMemberUserId", userId);
                intent.putExtra("missionId", taskInfo.missionId);
                // missionType picks the detail screen: 1 for steps, 2 for blood pressure, 3 for
                // blood sugar. All three get the same user id and missionId extras.
                switch (taskInfo.missionType) {
                    case 1:
                        intent.setClass(PersonalInfoActivity.this, StepDetailActivity.class);
                        break;
                    case 2:
                        intent.setClass(PersonalInfoActivity.this, BloodPressureDetailActivity.class);
                        break;
                    case 3:
                        intent.setClass(PersonalInfoActivity.this, BloodSugarDetailActivity.class);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        if ("FILTER_TASKINFO_CHANGE".equals(filterAction)) {
            requireData();
        }
        // Checked separately from the task action, so each broadcast triggers at most the one
        // refresh that matches it.
        if ("FILTER_USERHEAD_CHANGE".equals(filterAction) || "FILTER_USERNICKNAME_CHANGE".equals(filterAction)) {
            initView();
        }
    }
}
