/*
 * Shows the user's health check report list and drives its actions. onCreate binds views, builds
 * the adapter over reportList, creates the controller with a Handler that calls back into
 * handleMessage, registers three broadcasts and loads data. A load batches a report list request
 * and a company logo request. handleMessage stores each reply and hands it to batchRequest, whose
 * endRequest calls handleReportData to join logos onto reports and reset the view. Multi-select
 * mode lasts while llShowBottomBts is visible and lets up to five reports be checked for
 * comparison. Delete and visibility changes are single requests whose row index is echoed back in
 * the reply.
 */
package com.belrilio.youjiankang.view.Report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.NewReportListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewReportListController;
import com.belrilio.youjiankang.domain.CompanyLogo;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检报告列表
 */
public class NewReportListActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;

    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;

    @Bind(R.id.lv_report)
    PullToRefreshListView lvReport;

    @Bind(R.id.tv_add_new_report)
    TextView tvAddNewReport;

    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;

    @Bind(R.id.bt_add_new_report)
    Button btAddNewReport;

    @Bind(R.id.ll_show_bottom_bts)
    LinearLayout llShowBottomBts;

    @Bind(R.id.bt_cancel)
    Button cancel;

    @Bind(R.id.bt_comparative)
    Button comparative;

    /**
     * Created on the first long press and reused for later ones. Each use sets its items again.
     */
    private AlertDialog.Builder builder;

    private NewReportListController newReportListController;
    private NewReportListAdapter newReportListAdapter;

    /**
     * Never reassigned, only cleared and refilled, so the same list given to the adapter in
     * initView keeps showing the current data.
     */
    private List<PersonalReport.PersonalReportContent> reportList = new ArrayList<>();
    /**
     * Stays null until a logo reply succeeds. A failed reply keeps the previous list.
     */
    private List<CompanyLogo> checkCompanyLogoList;

    private BatchRequest batchRequest;//用来做批量请求
    /**
     * Also set by the add and refresh broadcasts. When set, a load skips the light dialog and ends
     * the pull spinner instead, and endRequest resets it.
     */
    private boolean isRefreshing;//是否是下拉刷新

    /**
     * Filled from each successful report list reply. The add report click uses these to choose
     * between the auth screen and the new report screen.
     */
    private String lastParamCustomerName;//用户最近一次输入的名字
    private String lastParamPhoneNumber;//用户最近一次输入的电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report_list);
        // Binding must come before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);

        initView();
        // The Handler is created on the UI thread with this activity as its callback, so
        // controller replies run handleMessage there.
        newReportListController = new NewReportListController(this, new Handler(this));
        registerCustomReceiver(new String[]{"FILTER_CHANGE_REPORT_VISIBILITY", "FILTER_ADD_NEW_REPORT", "FILTER_REFRESH_REPORT_LIST"});
        requireReportData();
    }

    //请求数据
    private void requireReportData() {
        // A new BatchRequest replaces the previous one on each load, so later list and logo
        // replies are pushed to the batch of the most recent load.
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }

            @Override
            public void beforeRequest() {
                // Pull and broadcast refreshes show the list's own indicator, so only the load
                // started from onCreate shows the light dialog.
                if (!isRefreshing){
                    showLightDialog();
                }
            }

            @Override
            public void endRequest() {
                if (isRefreshing) {
                    isRefreshing = false;
                    lvReport.onRefreshComplete();
                } else {
                    hideLightDialog();
                }
                // Both replies are pushed to the batch whether or not they succeeded, so this join
                // can also run after a failed reply, using whatever data is held.
                handleReportData();
            }
        });
        Map<String,Object> params = new HashMap<>();
        params.put("familyMemberUserId","");
        // The list request carries params and the logo request carries none. Both go through the
        // same controller, so both replies arrive in handleMessage.
        batchRequest.pushRequest(newReportListController, BaseController.WHAT_HEALTH_GETREPORTLIST, params);
        batchRequest.pushRequest(newReportListController, BaseController.COMPANY_LOGO_LIST);
        batchRequest.request();
    }

    //在拿到报告列表和logo列表之后再进行操作
    private void handleReportData() {
        //每个报告去拿logo地址, 因为此时数据是完整的
        if (checkCompanyLogoList != null) {
            // Each report whose dictionary code equals a logo's code takes that logo's URL. When
            // several logos share a code, the one latest in checkCompanyLogoList wins. Reports
            // with no match keep the value they already had.
            for (CompanyLogo companyLogo : checkCompanyLogoList) {
                for (PersonalReport.PersonalReportContent personalReportContent : reportList) {
                    if (personalReportContent.healthCompanyDictionaryCode == companyLogo.checkCompanyDictionaryCode) {
                        personalReportContent.local_logoUrl = companyLogo.checkCompanyLogoUrl;
                    }
                }
            }
        }
        newReportListAdapter.closing();//刷新后所有选择都被重置了,将所有block都置为closing
        // The empty view is attached only once data has been handled, so llEmpty takes over for an
        // empty list only after a load finishes.
        if (lvReport.getEmptyView()==null){
            lvReport.setEmptyView(llEmpty);
        }
        setCheckCount();
        //设置bottom按钮的可见性
        if (reportList.size() > 0) {
            if (llShowBottomBts.getVisibility() != View.VISIBLE) {
                btAddNewReport.setVisibility(View.VISIBLE);
            }
        }else {
            btAddNewReport.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setTitle("体检报告");
        ivTitleLeft.setOnClickListener(this);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("报告对比");
        tvTitleRight.setOnClickListener(this);
        btAddNewReport.setOnClickListener(this);
        tvAddNewReport.setOnClickListener(this);
        cancel.setOnClickListener(this);
        comparative.setOnClickListener(this);

        // The adapter reports item events through this handler. Long press and click both check
        // isOpened, so their meaning changes in multi-select mode.
        NewReportListAdapter.ItemHandler itemHandler = new NewReportListAdapter.ItemHandler() {

            @Override
            public void longClick(final int position) {
                //如果不在选择状态,才可以长按
                if (!isOpened()) {
                    showLongClickDialog(position);
                }
            }

            @Override
            public void toggleVisible(int position) {
                toggleItemVisible(position);
            }

            @Override
            public void check(int position) {
                checkOneItem(position);
            }

            // Outside multi-select, a click opens the detail screen for this report's archive id,
            // passing its joined logo URL. Inside multi-select, the click toggles the check just
            // as the check callback does.
            @Override
            public void itemClick(PersonalReport.PersonalReportContent personalReportContent, int position) {
                //点击的时候,根据是否开启多选做不同的响应
                if (!isOpened()) {
                    long healthArchiveId = personalReportContent.healthArchiveId;
                    Intent intent = new Intent(NewReportListActivity.this, ReportDetailActivity.class);
                    intent.putExtra("from", (byte) 1);
                    intent.putExtra("logo", personalReportContent.local_logoUrl);
                    intent.putExtra("familyMemberUserId", "");
                    intent.putExtra("healthArchiveId", healthArchiveId);
                    startActivity(intent);
                } else {
                    checkOneItem(position);
                }

            }
        };

        newReportListAdapter = new NewReportListAdapter(this, reportList, itemHandler);

        lvReport.setOnRefreshListener(this);
        lvReport.setAdapter(newReportListAdapter);
    }

    //判断是否进行多选
    private boolean isOpened() {
        // Multi-select mode has no flag of its own; the bottom bar's visibility is the state, so
        // every path that opens or closes the mode must change it.
        return llShowBottomBts.getVisibility() == View.VISIBLE;
    }

    //长按弹窗
    private void showLongClickDialog(final int position) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        String[] items = null;
        // isSecret 0 offers hiding the report from others and 1 offers showing it. The option
        // order matches the which values below: 0 for visibility, 1 for delete, 2 for compare.
        switch (reportList.get(position).isSecret) {
            case 0:
                items = new String[]{"他人不可见", "删除", "报告对比"};
                break;
            case 1:
                items = new String[]{"他人可见", "删除", "报告对比"};
                break;
        }
        if (items != null) {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            toggleItemVisible(position);
                            break;
                        case 1:
                            showDeleteDialog(position);
                            break;
                        case 2:
                            showSelectReportList(position);
                            break;
                    }
                }
            });
        }
        builder.show();
    }

    //询问是否要删除此报告
    private void showDeleteDialog(final int position) {
        showConfirmDialog(getResources().getString(R.string.confirm_delete), new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                // The light dialog opened here is closed by handleDelete when the reply arrives.
                showLightDialog();
                deleteItem(position);
            }
        });
    }

    //更改他人可见属性
    private void toggleItemVisible(final int position) {
        //若isSecret为0,则提醒用户
        if (reportList.get(position).isSecret == (byte) 0) {
            showConfirmDialog(getResources().getString(R.string.private_notification), new CustomDialog.OnDialogListener() {
                @Override
                public void OnDialogConfirmListener() {
                    // Both branches show the light dialog before sending, and handleSetSecret
                    // closes it when the reply arrives.
                    showLightDialog();
                    setSecret(position);
                }
            });
        } else {//若isSecret为1,则更改,不提醒用户
            showLightDialog();
            setSecret(position);

        }
    }

    //出现多选操作栏
    private void showSelectReportList(int position) {
        // Comparison needs at least two reports. While selecting, pull-to-refresh is disabled and
        // the title and add buttons are hidden; closeSelectReportList undoes each of these.
        if (newReportListAdapter.getCount() > 1) {
            lvReport.setMode(PullToRefreshBase.Mode.DISABLED);
            llShowBottomBts.setVisibility(View.VISIBLE);//打开布局
            btAddNewReport.setVisibility(View.INVISIBLE);//隐藏"添加新报告"
            newReportListAdapter.opening();//将状态置为opening
            tvTitleRight.setVisibility(View.INVISIBLE);
            // The title button passes -1, so nothing is preselected. A long press passes its row,
            // so that report starts checked.
            if (position > -1) {
                checkOneItem(position);
            }
        } else {
            showShortToast("至少有两份报告才能对比,请添加新的报告。");
        }
    }

    //选择/取消选择某一项
    private void checkOneItem(int position) {
        //判断,若当前不是选中状态并当前选中的item数已达到5,则提示,而不是选中,否则选中/取消选中
        if (!newReportListAdapter.getCheck(position) && newReportListAdapter.getCheckCount() == 5) {
            //最多可选择5个item
            showShortToast("最多只能选择5份报告");
        } else {
            // Unchecking is always allowed, even at the limit. With five checked, tapping a
            // checked row drops the count to four, while tapping an unchecked row only shows the
            // toast.
            newReportListAdapter.check(position);//选中/取消选中
            setCheckCount();
        }
    }

    //更改选中item数及其按钮颜色
    private void setCheckCount() {
        // The label shows the count through the start_comparative format. The button is green and
        // clickable from two checks up; at zero or one it is gray and ignores taps, so the compare
        // click only comes with at least two checked.
        int checkCount = newReportListAdapter.getCheckCount();
        comparative.setText(String.format(getString(R.string.start_comparative), checkCount));
        if (checkCount > 1) {
            comparative.setTextColor(getResources().getColor(R.color.white));
            comparative.setBackgroundResource(R.drawable.bg_green_corner);
            comparative.setClickable(true);
        } else {
            comparative.setTextColor(getResources().getColor(R.color.evaluate_text_gray));
            comparative.setBackgroundResource(R.drawable.bg_gray_round_rectangle);
            comparative.setClickable(false);
        }
    }

    //收起
    private void closeSelectReportList() {
        // Restores the pull-from-start refresh that showSelectReportList disabled.
        lvReport.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tvTitleRight.setVisibility(View.VISIBLE);//右上角的"报告对比"显示
        btAddNewReport.setVisibility(View.VISIBLE);//显示添加新报告的按钮
        llShowBottomBts.setVisibility(View.GONE);//隐藏底部的两个按钮
        newReportListAdapter.closing();//将状态置为closing


        // closing resets the selections, so the label and button return to their unchecked look.
        setCheckCount();
    }

    //更改体检报告的可见属性
    private void setSecret(final int position) {
        Map<String,Object> params = new HashMap<>();
        // The reply finds the row by this index when it arrives, not by archive id.
        params.put("position", position);
        // Sends the opposite of the current value: 0 sends 1, and any other value sends 0. The
        // local isSecret is not changed here; handleSetSecret flips it after a successful reply.
        params.put("isSecret", (reportList.get(position).isSecret == (byte) 0 ? 1 : 0));
        params.put("healthArchiveId", reportList.get(position).healthArchiveId);
        newReportListController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
    }

    //删除某个体检报告
    private void deleteItem(int position) {
        Map<String,Object> params = new HashMap<>();
        // As in setSecret, the reply finds the row to remove by this echoed index.
        params.put("position", position);
        params.put("healthArchiveId", reportList.get(position).healthArchiveId);
        newReportListController.sendMessage(BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                // Back first leaves multi-select mode; only a press outside that mode closes the
                // screen.
                if (llShowBottomBts.getVisibility() == View.VISIBLE) {
                    closeSelectReportList();
                } else {
                    finishThis();
                }
                break;
            case R.id.tv_title_right:
                showSelectReportList(-1);
                break;
            case R.id.bt_cancel:
                closeSelectReportList();
                break;
            case R.id.bt_add_new_report:
            case R.id.tv_add_new_report:
                AppManager.getAppManager().setTaskStartActivity(this);
                Intent intent;
                // When the phone from the last report query equals the phone FamilyManager returns
                // for this member, the auth screen opens prefilled with the last name and phone. A
                // null last phone always takes the new report path.
                if (lastParamPhoneNumber != null && lastParamPhoneNumber.equals(FamilyManager.shareInstance().getMemberPhone(""))){
                    intent = new Intent(this, NewExamReportAuthActivity.class);
                    intent.putExtra("lastParamCustomerName", lastParamCustomerName);
                    intent.putExtra("lastParamPhoneNumber", lastParamPhoneNumber);
                }else {
                    intent = new Intent(this,NewExamReportActivity.class);
                    intent.putExtra("from", NewExamReportActivity.FROM_REPORT_LIST);
                }
                intent.putExtra("familyMemberUserId","");
                startActivity(intent);
                break;
            case R.id.bt_comparative:
                // The adapter supplies the checked reports' archive ids. Selection mode is closed
                // after the trend screen is started, so returning shows the normal list.
                long[] healthArchiveIdArrays = newReportListAdapter.getCheckIdArray();
                Intent comparativeIntent = new Intent(this,ReportTrendActivity.class);
                comparativeIntent.putExtra("healthArchiveIdArray",healthArchiveIdArrays);
                startActivity(comparativeIntent);
                closeSelectReportList();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks this load as a pull refresh, so the spinner is ended instead of the light dialog.
        isRefreshing = true;
        requireReportData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only list and logo replies are pushed to batchRequest, each after being stored, so
        // handleReportData sees it if that reply completes the batch. Delete and visibility
        // replies are handled on their own.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTLIST:
                handleReportList(msg);
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_HEALTH_DELETEHEALTHARCHIVE:
                handleDelete(msg);
                break;
            case BaseController.WHAT_HEALTH_SETARCHIVESECRET:
                handleSetSecret(msg);
                break;
            case BaseController.COMPANY_LOGO_LIST:
                handleLogoList(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    private void handleLogoList(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // On failure the field is left as it was, so a later join uses the logos from the last
        // successful reply, or none.
        if (result.RequestSuccess && result.LogicSuccess) {
            checkCompanyLogoList = (List<CompanyLogo>) result.Data;
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleSetSecret(Message msg) {
        // Hidden before the result check, so the dialog also closes on failure.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            int position = (int) messageObjectEntity.Params.get("position");
            // Flips 0 to 1 and 1 to 0; other values are left unchanged.
            switch (reportList.get(position).isSecret) {
                case (byte) 0:
                    reportList.get(position).isSecret = (byte) 1;
                    break;
                case (byte) 1:
                    reportList.get(position).isSecret = (byte) 0;
                    break;
            }
            newReportListAdapter.notifyDataSetChanged();
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleDelete(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // The index is unboxed to int, so remove takes the index overload and drops that row
            // rather than searching for an object.
            int position = (int) messageObjectEntity.Params.get("position");
            reportList.remove(position);
            newReportListAdapter.notifyDataSetChanged();
        } else {
            showShortToast(result.Description);
        }
        // The add button's visibility is recomputed even when the delete failed.
        if (reportList.size() > 0) {
            btAddNewReport.setVisibility(View.VISIBLE);
        } else {
            btAddNewReport.setVisibility(View.GONE);
        }
    }

    private void handleReportList(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // On failure only a toast is shown; the existing list and the last name and phone are
        // kept.
        if (result.RequestSuccess && result.LogicSuccess) {
            PersonalReport personalReport = (PersonalReport) result.Data;
            if (personalReport != null) {
                lastParamCustomerName = personalReport.lastParamCustomerName;
                lastParamPhoneNumber = personalReport.lastParamPhoneNumber;
                // A missing list in a successful reply leaves the previous items in place, while
                // the last name and phone are still updated.
                if (personalReport.reportList != null) {
                    reportList.clear();
                    reportList.addAll(personalReport.reportList);
                }
            }
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        switch (filterAction) {
            case "FILTER_CHANGE_REPORT_VISIBILITY":
                // -1 marks a missing extra for either value. The update runs only when both are
                // present, and it changes only the first report with that archive id.
                byte isSecret = intent.getByteExtra("isSecret",(byte)-1);
                long healthArchiveId = intent.getLongExtra("healthArchiveId",-1);
                if (isSecret != -1 && healthArchiveId != -1){
                    for (PersonalReport.PersonalReportContent personalReportContent : reportList){
                        if (personalReportContent.healthArchiveId == healthArchiveId){
                            personalReportContent.isSecret = isSecret;
                            newReportListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case "FILTER_ADD_NEW_REPORT":
            case "FILTER_REFRESH_REPORT_LIST":
                // Added or refreshed reports reload the whole list as a refresh, so no light
                // dialog is shown and endRequest ends the pull spinner.
                isRefreshing = true;
                requireReportData();
                break;
        }
    }
}
