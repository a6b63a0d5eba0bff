/*
 * Shows one booking in detail, either a package booking (type 1) or a store booking (type 2),
 * chosen by the "type" intent extra. onCreate sends one fetch through BespeakDetailController, and
 * the reply arrives in handleMessage. handleMessage stores the data in checkPlanBespeakInfo or
 * bespeakInfo and binds it to the views. The booking's bespeakStatus sets the status label and
 * which bottom buttons show, and onClick reads that same status to decide what the left button
 * does, so the bind and click switches must stay in step. Cancelling, incoming broadcasts and the
 * rebooking lookup update that status or open other screens.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BespeakDetailLLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.BespeakDetailController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanBespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Check.CheckPlanDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;
import com.belrilio.youjiankang.view.customview.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的预约详情页
 */
public class MyBespeakDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener{
    //套餐预约
    public static final int TYPE_CHECK_PLAN_BESPEAK = 1;

    //门店预约
    public static final int TYPE_BESPEAK = 2;

    @Bind(R.id.iv_title_left) ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center) TextView tvTitleCenter;             //标题
    @Bind(R.id.tv_name) TextView tvName;                            //姓名
    @Bind(R.id.tv_sex) TextView tvSex;                              //性别
    @Bind(R.id.tv_bespeak_status) TextView tvBespeakStatus;         //预约状态
    @Bind(R.id.ll_package) LinearLayout llPackage;                  //套餐整个部分
    @Bind(R.id.tv_package_name) TextView tvPackageName;             //套餐名称
    @Bind(R.id.tv_bespeak_price) TextView tvBespeakPrice;           //预约金额
    @Bind(R.id.iv_price_arrow) ImageView ivPriceArrow;              //进入套餐详情的箭头
    @Bind(R.id.tv_bespeak_date) TextView tvBespeakDate;             //预约日期
    @Bind(R.id.tv_exam_center) TextView tvExamCenter;               //体检中心
    @Bind(R.id.tv_exam_address) TextView tvExamAddress;             //体检地址
    @Bind(R.id.tv_contact_phone) TextView tvContactPhone;           //联系电话
    @Bind(R.id.tv_work_time) TextView tvWorkTime;                   //工作时间
    @Bind(R.id.iv_exam_content) ImageView ivExamContent;            //体检内容收起展开按钮
    @Bind(R.id.rl_checkContent) RelativeLayout rlCheckContent;      //体检内容标题部分
    @Bind(R.id.tv_exam_content) TextView tvExamContent;             //体检内容详情
    @Bind(R.id.rl_addition) RelativeLayout rlAddition;              //加项表头
    @Bind(R.id.iv_addition) ImageView ivAddition;                   //加项收起展开按钮
    @Bind(R.id.all_addition) AdapterLinearLayout allAddition;       //加项列表
    @Bind(R.id.ll_bottom) LinearLayout llBottom;                    //底部布局
    @Bind(R.id.tv_bottom_left) TextView tvBottomLeft;               //底部左边按钮文字
    @Bind(R.id.tv_bottom_right) TextView tvBottomRight;             //底部右边按钮文字

    private boolean isExamContentOpen = true;       //体检内容条目是否展开
    private boolean isAdditionOpen = true;          //加项条目是否展开

    /**
     * Sends requests keyed by BaseController WHAT_ codes. The replies come back to handleMessage
     * through the Handler built in onCreate.
     */
    private BespeakDetailController mController;
    private CheckPlanBespeakInfo checkPlanBespeakInfo;          //套餐预约
    private BespeakInfo bespeakInfo;                            //门店预约
    private BespeakDetailLLAdapter aAdditionAdapter;            //加项数据适配器
    private int type;                                           //1是套餐预约，2是门店预约
    /**
     * Created only in ReBespeak. handleMessage forwards the two list replies to it.
     */
    private BatchRequest batchRequest;
    /**
     * Accumulator shared by both list handlers. It is cleared when a batch starts and passed whole
     * to the list screen when the batch ends.
     */
    private ArrayList<QueryBespeakInfo> queryBespeakInfoList = new ArrayList<>();

    /**
     * Order matters here. The layout must be inflated and ButterKnife bound before initView
     * touches the fields, and the controller must exist before any request is sent. With a type
     * other than 1 or 2, such as the default -1 when no extra is given, no request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bespeak_detail);
        ButterKnife.bind(this);

        // Subscribes to the two actions handled in onReceiveBroadcast. Both handlers write into
        // the booking object loaded by the fetch.
        registerCustomReceiver(new String[]{"FILTER_ORDER_STATUS_BESPEAK", "FILTER_BESPEAK_DATE_CHANGE"});
        initView();
        type = getIntent().getIntExtra("type", -1);
        // The Handler takes this activity as its callback, so controller replies run handleMessage
        // on the thread that created it, which here is the main thread.
        mController = new BespeakDetailController(this, new Handler(this));
        showLightDialog();

        Map<String, Object> params = new HashMap<>();
        switch (type) {
            case TYPE_CHECK_PLAN_BESPEAK:
                long checkPlanPackageId = getIntent().getLongExtra("checkPlanPackageId", -1);
                // A missing extra reads as -1, and then no request is sent.
                if (checkPlanPackageId != -1) {
                    params.put("checkPlanPackageId", checkPlanPackageId);
                    mController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_BESPEAK, params);
                }
                break;
            case TYPE_BESPEAK:
                // Store bookings are keyed by the "vid" string. A missing extra puts null into
                // params.
                params.put("vid", getIntent().getStringExtra("vid"));
                mController.sendMessage(BaseController.WHAT_GET_BESPEAK_INFO, params);
                break;
        }
    }

    private void initView() {
        ivTitleLeft.setOnClickListener(this);
        tvTitleCenter.setText("预约详情");
    }

    /**
     * Routes each controller reply by its what code. In this class the two list codes are sent
     * only by the batch started in ReBespeak. Each list reply is merged into queryBespeakInfoList
     * first and only then handed to batchRequest, so the list already holds it when the batch
     * receives the response.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_BESPEAK_INFO:
                handlerBespeakInfo(msg);
                break;
            case BaseController.WHAT_GET_CHECK_PLAN_BESPEAK:
                handlerCheckPlanBespeakInfo(msg);
                break;
            case BaseController.WHAT_CANCEL_BESPEAK:
                handleCancelBespeak(msg);
                break;
            case BaseController.WHAT_CANCEL_CHECK_PLAN_BESPEAK:
                handleCancelCheckPlanBespeak(msg);
                break;
            case BaseController.WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(msg);
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_BESPEAK_BY_IDCARD_NAME:
                handleLoginByIdCard(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * On success the cancel is applied locally and no refetch is made. Status becomes 5
     * (cancelled), the canceled broadcast is sent, and the rebind swaps the bottom bar to the
     * single rebook button. On failure the server's Description is shown as a toast.
     */
    private void handleCancelCheckPlanBespeak(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            checkPlanBespeakInfo.bespeakStatus = 5;
            sendCustomBroadcast("FILTER_BESPEAK_CANCELED");
            bindCheckPlanBespeakStatus();
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * 用于获取当前用户预约单集合
     * @param msg
     */
    private void handleGetForMeCheckOrderList(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Successful replies append rather than replace, because this handler and
            // handleLoginByIdCard feed the same list within one batch. A null or empty Data adds
            // nothing.
            ArrayList<QueryBespeakInfo> list = (ArrayList<QueryBespeakInfo>) result.Data;
            if (list != null && list.size() > 0) {
                queryBespeakInfoList.addAll(list);
            }
        } else {
            // A failed reply with StatusCode 400 is dropped without a toast, and any other failure
            // shows Description. In both cases nothing is added to the list.
            if (result.StatusCode != 400) {
                showShortToast(result.Description);
            }
        }
    }

    /**
     * 按身份证查询预约单集合
     * @param msg
     */
    private void handleLoginByIdCard(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Same merge rules as handleGetForMeCheckOrderList: append to the shared list, skip
            // null or empty data, and show a toast only for failures other than 400.
            ArrayList<QueryBespeakInfo> list = (ArrayList<QueryBespeakInfo>) result.Data;
            if (list != null && list.size() > 0) {
                queryBespeakInfoList.addAll(list);
            }
        } else {
            if (result.StatusCode != 400) {
                showShortToast(result.Description);
            }
        }
    }

    /**
     * Store-booking counterpart of handleCancelCheckPlanBespeak. On success it sets status 5 and
     * rebinds, which shows the rebook button.
     */
    private void handleCancelBespeak(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            bespeakInfo.bespeakStatus = 5;
            sendCustomBroadcast("FILTER_BESPEAK_CANCELED");
            bindBespeakStatus();
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Stores the fetched package booking and binds it. The loading dialog is hidden on both
     * success and failure.
     */
    private void handlerCheckPlanBespeakInfo(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            checkPlanBespeakInfo = (CheckPlanBespeakInfo) result.Data;
            bindCheckPlanBespeakInfo();
        } else {
            showShortToast(result.Description);
        }
    }

    /**
     * Stores the fetched store booking and binds it. The loading dialog is hidden on both
     * outcomes.
     */
    private void handlerBespeakInfo(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            bespeakInfo = (BespeakInfo) result.Data;
            bindBespeakInfo();
        }else {
            showShortToast(result.Description);
        }
    }

    /**
     * 门店数据
     */
    private void bindBespeakInfo() {
        // A null booking leaves the screen unfilled. Because the listeners are set inside this
        // block, the addition toggle and the left button then stay unwired.
        if (bespeakInfo != null) {
            tvName.setText(bespeakInfo.customerName);
            // A sex of 0 shows the female label. A sex of 1, or any other value, shows the male
            // label.
            tvSex.setText(bespeakInfo.sex == 0 ? "女" : "男");
            // Store bookings never fill tvBespeakPrice. The date is shown as received, without the
            // 10-character cut used for package bookings.
            tvPackageName.setText(bespeakInfo.checkProductName);
            tvBespeakDate.setText(bespeakInfo.bespeakDate);
            tvExamCenter.setText(bespeakInfo.checkUnitName);
            tvExamAddress.setText(bespeakInfo.checkUnitAddress);
            tvContactPhone.setText(bespeakInfo.checkUnitPhoneNumber);
            tvWorkTime.setText(bespeakInfo.checkUnitWorkTime);

            //隐藏体检内容
            rlCheckContent.setVisibility(View.GONE);
            tvExamContent.setVisibility(View.GONE);

            //隐藏套餐箭头
            ivPriceArrow.setVisibility(View.GONE);

            //绑定预约状态
            bindBespeakStatus();

            //绑定加项信息
            aAdditionAdapter = new BespeakDetailLLAdapter(this,bespeakInfo);
            allAddition.setAdapter(aAdditionAdapter);

            // The addition header and list show only when the adapter built from the booking has
            // at least one row. For example, 0 rows hides both, while 2 rows shows both.
            if(aAdditionAdapter.getCount() == 0){
                rlAddition.setVisibility(View.GONE);
                allAddition.setVisibility(View.GONE);
            }else{
                rlAddition.setVisibility(View.VISIBLE);
                allAddition.setVisibility(View.VISIBLE);
            }
            // Only the addition toggle and the left button are wired for store bookings.
            // llPackage, tvBottomRight and the exam-content arrow get no listener, so tapping the
            // package row does nothing.
            ivAddition.setOnClickListener(this);
            tvBottomLeft.setOnClickListener(this);
        }
    }

    /**
     * 套餐预约数据
     */
    private void bindCheckPlanBespeakInfo() {
        // Precondition: checkPlanBespeakInfo is non-null. handlerCheckPlanBespeakInfo calls this
        // method right after assigning it from a successful reply.
        tvName.setText(checkPlanBespeakInfo.checkUserName);
        tvSex.setText(checkPlanBespeakInfo.sex == 0 ? "女" : "男");
        tvPackageName.setText(checkPlanBespeakInfo.packageName);
        // The price is shown as the currency sign followed by packagePrice's default string form.
        tvBespeakPrice.setText("￥" + checkPlanBespeakInfo.packagePrice);
        // Keeps only the first 10 characters of the date. A 19-character value is cut to 10, a
        // 7-character value is shown whole, and null shows empty text.
        String strBespeakDate = checkPlanBespeakInfo.bespeakDate != null ?
                (checkPlanBespeakInfo.bespeakDate.length() >= 10 ?
                        checkPlanBespeakInfo.bespeakDate.substring(0, 10) : checkPlanBespeakInfo.bespeakDate) : "";
        tvBespeakDate.setText(strBespeakDate);
        tvExamCenter.setText(checkPlanBespeakInfo.checkCenterName);
        tvExamAddress.setText(checkPlanBespeakInfo.checkCenterAddress);
        tvContactPhone.setText(checkPlanBespeakInfo.checkCenterPhoneNumber);
        tvWorkTime.setText(checkPlanBespeakInfo.checkCenterWorkTime);

        // TextUtils.isEmpty is true for both null and "", so the content title and body show only
        // when there is real text. The text is set only in that case.
        if (TextUtils.isEmpty(checkPlanBespeakInfo.getPackageContent())) {
            rlCheckContent.setVisibility(View.GONE);
            tvExamContent.setVisibility(View.GONE);
        }else {
            rlCheckContent.setVisibility(View.VISIBLE);
            tvExamContent.setVisibility(View.VISIBLE);
            tvExamContent.setText(checkPlanBespeakInfo.getPackageContent());
        }
        bindCheckPlanBespeakStatus();

        //绑定加项信息
        aAdditionAdapter = new BespeakDetailLLAdapter(this, checkPlanBespeakInfo);
        allAddition.setAdapter(aAdditionAdapter);

        if(aAdditionAdapter.getCount() == 0){
            rlAddition.setVisibility(View.GONE);
            allAddition.setVisibility(View.GONE);
        }else{
            rlAddition.setVisibility(View.VISIBLE);
            allAddition.setVisibility(View.VISIBLE);
        }

        //加事件
        llPackage.setOnClickListener(this);
        ivAddition.setOnClickListener(this);
        tvBottomLeft.setOnClickListener(this);
        tvBottomRight.setOnClickListener(this);
        ivExamContent.setOnClickListener(this);
    }

    /**
     * 门店预约状态
     */
    private void bindBespeakStatus() {
        // Maps the store booking status to a label, its background and the bottom bar. onClick's
        // TYPE_BESPEAK branch acts on 3, 4 and 5, which are the only values that show the left
        // button. A value outside 0 to 5 changes nothing and leaves the previous state on screen.
        switch (bespeakInfo.bespeakStatus) {
            case 0 :    //未预约
                tvBespeakStatus.setText("未预约");
                tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                llBottom.setVisibility(View.GONE);
                break;
            case 1 :    //已预约
            // Statuses 1 and 2 share the booked label, with no bottom bar.
            case 2 :
                tvBespeakStatus.setText("已预约");
                tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                llBottom.setVisibility(View.GONE);
                break;
            case 3 :     //预约中
                tvBespeakStatus.setText("预约中");
                tvBespeakStatus.setBackgroundResource(R.mipmap.status_blue);
                // In progress: the left button becomes a red cancel button, and the right one is
                // hidden.
                llBottom.setVisibility(View.VISIBLE);
                tvBottomLeft.setVisibility(View.VISIBLE);
                tvBottomRight.setVisibility(View.GONE);
                tvBottomLeft.setText("取消预约");
                tvBottomLeft.setTextColor(getResources().getColor(R.color.main_color_red));
                tvBottomLeft.setBackgroundResource(R.drawable.bg_red_line);
                break;
            case 4 :    //预约成功
                tvBespeakStatus.setText("已预约");
                tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                llBottom.setVisibility(View.VISIBLE);
                tvBottomLeft.setVisibility(View.VISIBLE);
                tvBottomRight.setVisibility(View.GONE);
                // Booked: the left button becomes a green phone-consult button instead of a cancel
                // button.
                tvBottomLeft.setText("电话咨询");
                tvBottomLeft.setTextColor(getResources().getColor(R.color.main_color_green));
                tvBottomLeft.setBackgroundResource(R.drawable.bg_green_line);
                break;
            case 5 :    //已取消
                tvBespeakStatus.setText("已取消");
                tvBespeakStatus.setBackgroundResource(R.mipmap.status_gray);
                llBottom.setVisibility(View.VISIBLE);
                tvBottomLeft.setVisibility(View.VISIBLE);
                tvBottomRight.setVisibility(View.GONE);
                // Cancelled: the left button offers rebooking, which onClick routes to ReBespeak.
                tvBottomLeft.setText("重新预约");
                tvBottomLeft.setTextColor(getResources().getColor(R.color.main_color_green));
                tvBottomLeft.setBackgroundResource(R.drawable.bg_green_line);
                break;
        }
    }

    /**
     * 套餐预约状态
     */
    private void bindCheckPlanBespeakStatus() {
        // Package bookings use a different mapping from store bookings. A value outside 0 to 6
        // changes nothing.
        if (checkPlanBespeakInfo != null) {
            switch (checkPlanBespeakInfo.bespeakStatus) {
                case 0 :    //未预约
                    tvBespeakStatus.setText("未预约");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                    llBottom.setVisibility(View.GONE);
                    break;
                case 1 :    //已预约
                case 2 :
                    tvBespeakStatus.setText("已预约");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                    llBottom.setVisibility(View.GONE);
                    break;
                case 3 :    //预约中
                    tvBespeakStatus.setText("预约中");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_blue);
                    // Unlike the store case, status 3 hides the bottom bar, so an in-progress
                    // package booking has no action.
                    llBottom.setVisibility(View.GONE);
                    break;
                case 4 :    //预约成功
                    tvBespeakStatus.setText("已预约");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_green);
                    llBottom.setVisibility(View.VISIBLE);
                    tvBottomLeft.setVisibility(View.VISIBLE);
                    // Status 4 is the only state that shows both buttons: cancel on the left and
                    // change date on the right.
                    tvBottomRight.setVisibility(View.VISIBLE);
                    tvBottomLeft.setText("取消预约");
                    tvBottomLeft.setTextColor(getResources().getColor(R.color.main_color_red));
                    tvBottomLeft.setBackgroundResource(R.drawable.bg_red_line);
                    tvBottomRight.setText("预约改期");
                    tvBottomRight.setTextColor(getResources().getColor(R.color.textColor_default));
                    tvBottomRight.setBackgroundResource(R.drawable.bg_gray_line);
                    break;
                case 5 :    //已取消
                    tvBespeakStatus.setText("已取消");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.VISIBLE);
                    tvBottomLeft.setVisibility(View.VISIBLE);
                    tvBottomRight.setVisibility(View.GONE);
                    tvBottomLeft.setText("重新预约");
                    tvBottomLeft.setTextColor(getResources().getColor(R.color.main_color_green));
                    tvBottomLeft.setBackgroundResource(R.drawable.bg_green_line);
                    break;
                // Status 6 reads as cancelled but hides the bar, so no rebook is offered, unlike
                // status 5.
                case 6 :    //显示为已取消，不可重新预约
                    tvBespeakStatus.setText("已取消");
                    tvBespeakStatus.setBackgroundResource(R.mipmap.status_gray);
                    llBottom.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        switch (intent.getAction()) {
            case "FILTER_BESPEAK_DATE_CHANGE" :
                // The new date is shown as received, without the 10-character cut that
                // bindCheckPlanBespeakInfo applies.
                checkPlanBespeakInfo.bespeakDate = intent.getStringExtra("BespeakDate");
                tvBespeakDate.setText(checkPlanBespeakInfo.bespeakDate);
                break;
            case "FILTER_ORDER_STATUS_BESPEAK" :
                // A status broadcast moves the shown booking to 3 (in progress) and rebinds it.
                // For a store booking this shows the cancel button; for a package booking it hides
                // the bottom bar.
                switch (type) {
                    case TYPE_CHECK_PLAN_BESPEAK:
                        checkPlanBespeakInfo.bespeakStatus = 3;
                        bindCheckPlanBespeakStatus();
                        break;
                    case TYPE_BESPEAK:
                        bespeakInfo.bespeakStatus = 3;
                        bindBespeakStatus();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.ll_package:
                if (checkPlanBespeakInfo != null) {
                    Intent intent = new Intent(MyBespeakDetailActivity.this, CheckPlanDetailActivity.class);
                    intent.putExtra("checkPlanId", checkPlanBespeakInfo.checkPlanId);
                    intent.putExtra("from", CheckPlanDetailActivity.FROM_BESPEAK_DETAIL);
                    startActivity(intent);
                }
                break;
            case R.id.iv_exam_content :
                // Both toggles start open, so the first tap collapses: the flag goes false, the
                // down arrow shows and the content hides. The next tap restores it. Visibility
                // follows the flag and is never read back from the view.
                if (isExamContentOpen) {
                    isExamContentOpen = false;
                    ivExamContent.setImageResource(R.mipmap.arrow_todown_gray);
                    tvExamContent.setVisibility(View.GONE);
                } else {
                    isExamContentOpen = true;
                    ivExamContent.setImageResource(R.mipmap.arrow_toup_gray);
                    tvExamContent.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle for the addition list, kept separately in isAdditionOpen.
            case R.id.iv_addition :
                if (isAdditionOpen) {
                    isAdditionOpen = false;
                    ivAddition.setImageResource(R.mipmap.arrow_todown_gray);
                    allAddition.setVisibility(View.GONE);
                } else {
                    isAdditionOpen = true;
                    ivAddition.setImageResource(R.mipmap.arrow_toup_gray);
                    allAddition.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_bottom_left:
                // The action follows the same status the bind methods used to label the button.
                // For package bookings, 4 cancels and 5 rebooks. For store bookings, 3 cancels, 4
                // calls the store and 5 rebooks. Any other status does nothing.
                switch (type) {
                    case TYPE_CHECK_PLAN_BESPEAK:
                        switch (checkPlanBespeakInfo.bespeakStatus) {
                            case 4 :
                                CancelBespeakCheckPlan();
                                break;
                            case 5 :
                                ReBespeak();
                                break;
                        }
                        break;
                    case TYPE_BESPEAK:
                        switch (bespeakInfo.bespeakStatus) {
                            case 3 :
                                CancelBespeak();
                                break;
                            case 4 :
                                PhoneConsult();
                                break;
                            case 5 :
                                ReBespeak();
                                break;
                        }
                        break;
                }
                break;
            case R.id.tv_bottom_right:
                // Reachable only for a package booking with status 4, because that is the only
                // state that both wires and shows the right button.
                modifyCheckPlanBespeakDate();
                break;
        }
    }

    /**
     * 改变体检日期
     */
    private void modifyCheckPlanBespeakDate() {
        // Passes type 1, the package-booking value, and the whole booking object to the date
        // screen. In this class a new date comes back only through the FILTER_BESPEAK_DATE_CHANGE
        // broadcast.
        Intent i = new Intent(this, BespeakDateActivity.class);
        i.putExtra("from", BespeakBaseActivity.FROM_CHANGE_DATE);
        i.putExtra("type", 1);
        i.putExtra("CheckPlanBespeakInfo", checkPlanBespeakInfo);
        // Registers this activity with AppManager as the task's start activity before leaving.
        // ReBespeak does the same before opening the list screen.
        AppManager.getAppManager().setTaskStartActivity(this);
        startActivity(i);
    }

    /**
     * 取消套餐预约
     */
    private void CancelBespeakCheckPlan() {
        // Nothing is sent until the user confirms. The request is keyed by checkPlanPackageId, and
        // its reply returns as WHAT_CANCEL_CHECK_PLAN_BESPEAK.
        showConfirmDialog("你确定要取消本次体检预约吗？", new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("checkPlanPackageId", checkPlanBespeakInfo.checkPlanPackageId);
                mController.sendMessage(BaseController.WHAT_CANCEL_CHECK_PLAN_BESPEAK, params);
            }
        });
    }

    /**
     * 门店预约电话咨询
     */
    private void PhoneConsult() {
        // If the phone number is blank or only whitespace, the tap does nothing and no dialog
        // appears.
        if (!StringUtil.isTrimEmpty(bespeakInfo.checkUnitPhoneNumber)) {
            showConfirmDialog("如果你需要对预约进行改期，可以电话咨询门店。", new CustomDialog.OnDialogListener() {
                @Override
                public void OnDialogConfirmListener() {
                    // ACTION_CALL places the call directly instead of opening the dialer. On
                    // Android this needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bespeakInfo.checkUnitPhoneNumber));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 取消门店预约
     */
    private void CancelBespeak() {
        // Nothing is sent until the user confirms. The cancel is keyed by the booking's vid, and
        // the reply is handled in handleCancelBespeak.
        showConfirmDialog("你确定要取消本次体检预约吗？", new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("vid", bespeakInfo.vid);
                mController.sendMessage(BaseController.WHAT_CANCEL_BESPEAK, params);
            }
        });
    }

    /**
     * Before rebooking, looks up the person's existing bookings by name and ID number, both taken
     * from whichever booking type is shown. If either value is empty, nothing happens.
     */
    private void ReBespeak() {
        String customerName = null;
        String idCardNo = null;
        switch (type) {
            case TYPE_BESPEAK :
                customerName = bespeakInfo.customerName;
                idCardNo = bespeakInfo.idCardNumber;
                break;
            case TYPE_CHECK_PLAN_BESPEAK :
                customerName = checkPlanBespeakInfo.checkUserName;
                idCardNo = checkPlanBespeakInfo.checkUserIdCard;
                break;
        }
        if (!StringUtil.isEmpty(customerName) && !StringUtil.isEmpty(idCardNo)) {
            Map<String, Object> params = new HashMap<>();
            params.put("customerName", customerName);
            params.put("idCardNo", idCardNo);

            // customerName and idCardNo are reassigned in the switch, so they are not effectively
            // final. These final copies let the anonymous listener capture them.
            final String finalCustomerName = customerName;
            final String finalIdCardNo = idCardNo;
            // A new BatchRequest replaces any previous one. handleMessage forwards the two list
            // replies to this instance.
            batchRequest = new BatchRequest(new OnBatchRequestListener() {
                @Override
                public void beforeRequest() {
                    showLightDialog();
                    // The shared list is cleared at the start of each batch, so results from an
                    // earlier rebook attempt are not carried over.
                    queryBespeakInfoList.clear();
                }

                @Override
                public void receiveNotify(BaseController.MessageEntity message) {

                }

                @Override
                public void endRequest() {
                    hideLightDialog();

                    // The list screen opens only when the two lookups together returned at least
                    // one booking. With none, the dialog simply closes.
                    if (queryBespeakInfoList.size() > 0) {
                        Intent i = new Intent(MyBespeakDetailActivity.this, QueryBespeakListActivity.class);
                        i.putExtra("list", queryBespeakInfoList);
                        i.putExtra("idCard", finalIdCardNo);
                        i.putExtra("name", finalCustomerName);
                        i.putExtra("from", BespeakBaseActivity.FROM_DETAIL);
                        AppManager.getAppManager().setTaskStartActivity(MyBespeakDetailActivity.this);
                        startActivity(i);
                    }
                }
            });
            //预约集合不为空时跳转到预约列表
            batchRequest.pushRequest(mController, BaseController.WHAT_BESPEAK_BY_IDCARD_NAME, params);
            // Both lookups use the same name and ID params. Their replies land in
            // handleLoginByIdCard and handleGetForMeCheckOrderList, which each append to
            // queryBespeakInfoList.
            batchRequest.pushRequest(mController, BaseController.WHAT_FOR_ME_BESPEAK_LIST, params);
            batchRequest.request();
        }
    }
}
