/*
 * Shows one check plan, chosen by the checkPlanId extra, and lets the user cancel it, complete it
 * by picking a report, or open its package details. onCreate binds the views, attaches two
 * adapters to lists that are changed in place, registers for the new-order broadcast and calls
 * requestData. requestData sends plan-info and package requests to CheckPlanInfoController, and
 * the replies come back through a Handler to handleMessage, which routes each one by what.
 * bindView renders the plan info, while the package is only kept for the details button. After a
 * successful return from the report chooser, fromResult limits later loads to the header and
 * status.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckGroupListAdapter;
import com.belrilio.youjiankang.adapter.CheckGroupListSpecialAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanInfoController;
import com.belrilio.youjiankang.domain.remote.HealthArchive;
import com.belrilio.youjiankang.domain.remote.check.CheckGroupItem;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.domain.remote.check.SpecialCheckGroup;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.ImageLoaderManager;
import com.belrilio.youjiankang.view.Report.PhotoReportDetailActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the three plan buttons and the report row, and as the Handler
 * callback that receives the controller's replies.
 */
public class CheckPlanActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.riv_headImg)
    ImageView riv_headImg;
    @Bind(R.id.tv_plan_name)
    TextView tv_plan_name;
    @Bind(R.id.tv_plan_date)
    TextView tv_plan_date;
    @Bind(R.id.tv_plan_content)
    TextView tv_plan_content;
    @Bind(R.id.all_checkplan_item)
    AdapterLinearLayout all_checkplan_item;
    @Bind(R.id.all_checkplan_item_special)
    AdapterLinearLayout all_checkplan_item_special;
    @Bind(R.id.tv_health_risk)
    TextView tv_health_risk;
    @Bind(R.id.btn_complete_plan)
    Button btn_complete_plan;//完成计划
    @Bind(R.id.btn_cancel_plan)
    Button btn_cancle_plan;//取消计划
    @Bind(R.id.rl_report)
    RelativeLayout rl_report;
    @Bind(R.id.tv_checkUnitName)
    TextView tv_checkUnitName;
    @Bind(R.id.tv_check_date)
    TextView tv_check_date;
    @Bind(R.id.rl_operate_btn)
    RelativeLayout rl_operate_btn;
    @Bind(R.id.tv_check_plan_flag)
    TextView tv_check_plan_flag;
    @Bind(R.id.include_info)
    View include_info;
    @Bind(R.id.include_risk)
    View include_risk;
    @Bind(R.id.include_check_group)
    View include_check_group;
    @Bind(R.id.button)
    Button button;
    @Bind(R.id.ll_special_group)
    View ll_special_group;

    /**
     * Set only by a successful package reply. It stays null until then, or for good if that
     * request fails, and is passed as is to the details screen.
     */
    private CheckPlanPackage mCheckPlanPackage;
    private CheckPlanInfoController mController;
    private long mCheckPlanId;
    private CheckGroupListSpecialAdapter mCheckGroupListSpecialAdapter;
    /**
     * Starts true, is restored from the "canBuy" key on re-creation, and turns false once a
     * FILTER_NEW_ORDER_CREATED broadcast arrives. It is forwarded to CheckPlanDetailActivity.
     */
    private boolean canBuy = true;
    private List<CheckGroupItem> mCheckGroupList = new ArrayList<CheckGroupItem>();
    private List<SpecialCheckGroup> mCheckGroupListSpecial = new ArrayList<SpecialCheckGroup>();
    private CheckGroupListAdapter mCheckGroupListAdapter;
    private CheckPlanInfo info;
    private String familyMemberUserId;
    /**
     * Once set in onActivityResult it is never reset. From then on requestData skips the package
     * request and bindView skips the group lists and the risk section.
     */
    boolean fromResult = false;

    private void initActionBar() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        // The title text reads "check plan".
        tv_title_center.setText("体检计划");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_plan);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the purchase flag written in onSaveInstanceState. On a first launch the
            // field keeps its initial value of true.
            canBuy = savedInstanceState.getBoolean("canBuy");
        }

        initActionBar();
        initView();

        // Defaults to -1 when the extra is missing, and that value is still sent as checkPlanId.
        mCheckPlanId = getIntent().getLongExtra("checkPlanId", -1);

        // The Handler takes this activity as its callback and uses the looper of the thread
        // running onCreate, so the controller's results reach handleMessage on that thread.
        mController = new CheckPlanInfoController(this, new Handler(this));

        // Both adapters hold the same list objects that bindView clears and refills. The lists
        // must therefore be changed in place, not replaced, or the adapters would keep showing the
        // old ones.
        mCheckGroupListAdapter = new CheckGroupListAdapter(CheckPlanActivity.this, mCheckGroupList);

        mCheckGroupListSpecialAdapter = new CheckGroupListSpecialAdapter(CheckPlanActivity.this, mCheckGroupListSpecial);

        all_checkplan_item.setAdapter(mCheckGroupListAdapter);

        all_checkplan_item_special.setAdapter(mCheckGroupListSpecialAdapter);

        // 注册新订单创建广播
        registerCustomReceiver(new String[]{
                "FILTER_NEW_ORDER_CREATED"
        });
        // The loading dialog is hidden by whichever reply handler runs first, so with two requests
        // pending it may close before the second reply arrives.
        showLightDialog();
        requestData();
    }

    private void initView() {
        btn_complete_plan.setOnClickListener(this);
        btn_cancle_plan.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Builds one params map with checkPlanId and sends it with each message. The package is
     * requested only on the first load, not after returning from the report chooser.
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("checkPlanId", mCheckPlanId);
        mController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_INFO, params);

        if (!fromResult) {
            mController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_ADD_PACKAGE, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Opens the package details screen, passing the cached package, which may still be
                // null, together with the current canBuy flag.
                Intent intent = new Intent(this, CheckPlanDetailActivity.class);
                intent.putExtra("from", CheckPlanDetailActivity.FROM_CHECK_PLAN);
                intent.putExtra("CheckPlanPackage", mCheckPlanPackage);
                intent.putExtra("canBuy", canBuy);
                startActivity(intent);
                break;
            case R.id.rl_report:
                // This listener is attached only in bindView when status is 1 and
                // healthArchiveList is not empty, so index 0 exists when the row is clickable.
                HealthArchive healthArchive = info.healthArchiveList.get(0);
                // archiveType 2 opens the photo report, type 1 opens the report detail with from
                // set to (byte) 2, and any other type does nothing.
                if (healthArchive.archiveType == 2) {
                    Intent intent_photo = new Intent(this, PhotoReportDetailActivity.class);
                    intent_photo.putExtra("healthArchiveId", healthArchive.healthArchiveId);
                    intent_photo.putExtra("familyMemberUserId", familyMemberUserId);
                    startActivity(intent_photo);
                } else if (healthArchive.archiveType == 1) {
                    Intent intent_detail = new Intent(this, ReportDetailActivity.class);
                    intent_detail.putExtra("healthArchiveId", healthArchive.healthArchiveId);
                    intent_detail.putExtra("familyMemberUserId", familyMemberUserId);
                    intent_detail.putExtra("from", (byte) 2);
                    startActivity(intent_detail);
                }

                break;
            case R.id.btn_cancel_plan:
                // Asks for confirmation, which reads "cancel this check plan?" with yes and no.
                // Only a confirm shows the dialog and sends the status change.
                showConfirmDialog("确定取消该体检计划？", "是", "否", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        showLightDialog();
                        Map<String, Object> params_cancel = new HashMap<>();
                        params_cancel.put("checkPlanId", mCheckPlanId);
                        // Status 2 with an empty healthArchiveIdList is the cancel request. Its
                        // reply is handled by handlerChangePlanStatus.
                        params_cancel.put("status", 2);
                        params_cancel.put("healthArchiveIdList", new ArrayList<Long>());

                        mController.sendMessage(BaseController.WHAT_CHANGE_CHECKPLAN_STATUS, params_cancel);
                    }
                });
                break;
            case R.id.btn_complete_plan:
                // Puts the current plan info in the application cache under "CheckPlanInfo" before
                // launching the report chooser. Request code 100 is the one onActivityResult
                // checks.
                BaseApplication.cache.put("CheckPlanInfo", info);
                Intent intent1 = new Intent(this, ChooseReportForPlan.class);
                intent1.putExtra("checkPlanId", mCheckPlanId);
                intent1.putExtra("familyMemberUserId", familyMemberUserId);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CHECK_PLAN_INFO:
                handlerCheckPlanInfo(msg);
                break;
            case BaseController.WHAT_GET_CHECK_PLAN_ADD_PACKAGE:
                handlerCheckPackage(msg);
                break;
            case BaseController.WHAT_CHANGE_CHECKPLAN_STATUS:
                handlerChangePlanStatus(msg);
                break;
        }
        return false;
    }

    /**
     * Only stores the package for the details button and changes no views. On failure it shows the
     * server's description.
     */
    private void handlerCheckPackage(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            mCheckPlanPackage = (CheckPlanPackage) result.Data;
        } else
            showShortToast(result.Description);
    }

    /**
     * On success it records the owner id that the report and chooser intents send as
     * familyMemberUserId, then renders the plan.
     */
    private void handlerCheckPlanInfo(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            info = (CheckPlanInfo) result.Data;
            if (info != null) {
                familyMemberUserId = info.ownerUserId;
            }

            bindView(info);
        } else
            showShortToast(result.Description);
    }

    /**
     * Fills the header, then sets the controls by status. 0 means in progress: the action buttons
     * show and the flag stays hidden. 1 is finished: the finished flag shows, and the report row
     * shows only if archives exist. 2 is cancelled. Any other status leaves those views as they
     * were.
     */
    private void bindView(final CheckPlanInfo info) {
        include_info.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(info.ownerHeadImgUrl, riv_headImg, ImageLoaderManager.getDefaultHeadDisplayOptions());
        tv_plan_date.setText("计划生成时间:" + info.planDate);
        tv_plan_content.setText("建议体检内容:" + info.getCheckGroupNames());
        tv_plan_name.setText(info.ownerDisplayName);
        switch (info.status) {
            case 0:
                rl_operate_btn.setVisibility(View.VISIBLE);
                rl_report.setVisibility(View.GONE);
                tv_check_plan_flag.setBackgroundResource(R.mipmap.bg_flag_no_order);
                tv_check_plan_flag.setText("进行中");
                tv_check_plan_flag.setVisibility(View.GONE);
                break;
            case 1:
                rl_operate_btn.setVisibility(View.GONE);
                tv_check_plan_flag.setBackgroundResource(R.mipmap.plan_finished);
                tv_check_plan_flag.setText("");
                tv_check_plan_flag.setVisibility(View.VISIBLE);
                if (info.healthArchiveList != null && info.healthArchiveList.size() != 0) {
                    rl_report.setVisibility(View.VISIBLE);
                    rl_report.setOnClickListener(this);
                    HealthArchive healthArchive = info.healthArchiveList.get(0);
                    tv_checkUnitName.setText(healthArchive.healthCompanyName);
                    tv_check_date.setText(healthArchive.healthCheckDate);
                }
                break;
            case 2:
                rl_operate_btn.setVisibility(View.GONE);
                rl_report.setVisibility(View.GONE);
                tv_check_plan_flag.setBackgroundResource(R.mipmap.bg_flag_outofdate);
                tv_check_plan_flag.setText("已取消");
                tv_check_plan_flag.setVisibility(View.VISIBLE);
                break;
        }

        // Group lists and risk are refreshed only on the first load. After a return from the
        // chooser they stay hidden, as onActivityResult left them.
        if (!fromResult) {

            mCheckGroupList.clear();
            mCheckGroupList.addAll(info.checkGroupList);


            mCheckGroupListSpecial.clear();
            mCheckGroupListSpecial.addAll(info.specialCheckGroupList);

            // The whole group section hides only when both lists are empty. If only the special
            // list is empty, just its sub-block hides; for example, 3 regular and 0 special groups
            // shows the section without ll_special_group.
            if (mCheckGroupList.isEmpty() && mCheckGroupListSpecial.isEmpty()) {
                include_check_group.setVisibility(View.GONE);
            } else {
                include_check_group.setVisibility(View.VISIBLE);

                if (mCheckGroupListSpecial.isEmpty()) {
                    ll_special_group.setVisibility(View.GONE);
                } else {
                    ll_special_group.setVisibility(View.VISIBLE);
                }
            }

            mCheckGroupListAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(info.risk)) {
                include_risk.setVisibility(View.GONE);
            } else {
                include_risk.setVisibility(View.VISIBLE);
                tv_health_risk.setText(info.risk);
            }
            mCheckGroupListSpecialAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Reached only through the cancel flow. On success it broadcasts FILTER_PLAN_CHANGE so other
     * screens can reload, shows "plan cancelled" and closes this screen.
     */
    private void handlerChangePlanStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            sendCustomBroadcast("FILTER_PLAN_CHANGE");
            showShortToast("取消计划成功");
            finishThis();
        } else
            showShortToast(result.Description);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the report chooser (code 100) reloads. It hides the info,
        // risk and group sections and sets fromResult, so bindView shows the info block again but
        // not the other two.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            fromResult = true;
            include_check_group.setVisibility(View.GONE);
            include_risk.setVisibility(View.GONE);
            include_info.setVisibility(View.GONE);
            requestData();
            showLightDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the purchase flag under the key that onCreate reads back.
        outState.putBoolean("canBuy", canBuy);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Only FILTER_NEW_ORDER_CREATED is registered in onCreate. It marks that an order now
        // exists, and the details screen receives that the next time it is opened.
        switch (filterAction) {
            case "FILTER_NEW_ORDER_CREATED":
                canBuy = false;
                break;
        }
    }
}
