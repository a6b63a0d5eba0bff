/*
 * Shows one check-plan package: its name, price, base items, add-on packages, single items,
 * applicable cities and a buy bar. The "from" extra decides where the package comes from. From the
 * plan page it arrives as a parcelable extra and is bound at once. From an order or bespeak detail
 * only an id arrives, the controller fetches the package, and handleMessage passes the reply on to
 * bindData. Every entry also requests check centers, whose reply fills the city list and closes
 * the loading dialog; a new-order broadcast later hides the buy bar.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.AddPackageALLAdapter;
import com.belrilio.youjiankang.adapter.AddPackageCityALLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.check.CheckPlanDetailController;
import com.belrilio.youjiankang.domain.remote.CheckUnits;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.view.Order.NewOrderActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the Handler callback given to the controller, so the replies to both requests
 * come back through handleMessage on the main thread.
 */
public class CheckPlanDetailActivity extends BaseActivity implements Handler.Callback {
    /** 从体检页面进入 (带CheckPlanPackage参数) **/
    public static final int FROM_CHECK_PLAN = 1;
    /** 从体检订单详情进入 **/
    public static final int FROM_ORDER_DETAIL = 2;
    /** 从体检预约单详情进入 **/
    public static final int FROM_BESPEAK_DETAIL = 3;

    private CheckPlanDetailController mController;
    /**
     * Set either from the intent extra or from the fetch reply, and null until one of them
     * arrives; bindData has a separate branch for the null case.
     */
    private CheckPlanPackage mCheckPlanPackage;

    @Bind(R.id.iv_title_left) ImageView iv_title_left;
    @Bind(R.id.iv_headImg) ImageView ivHeadImg;            //主图
    @Bind(R.id.tv_title) TextView tvTitle;                  //标题
    @Bind(R.id.tv_price) TextView tvPrice;                  //价格
    @Bind(R.id.item_title) RelativeLayout itemTitle;        //标题
    @Bind(R.id.tv_pkg_explain) TextView tvPkgExplain;       //描述
    @Bind(R.id.tv_check_items) TextView tvCheckItems;       //基础检查项目
    @Bind(R.id.all_addition) AdapterLinearLayout allAddition;
    @Bind(R.id.tv_single_item) TextView tvSingleItem;       //加项
    @Bind(R.id.all_city) AdapterLinearLayout allCity;       //适用城市
    @Bind(R.id.ll_addPackage) LinearLayout llAddPackage;    // 加项
    @Bind(R.id.ll_city) LinearLayout llCity;                // 适用城市

    @Bind(R.id.ll_buy) LinearLayout llBuy;
    @Bind(R.id.bt_buy) Button btBuy;

    /**
     * Only gates buying when the package's own canBuy flag is 1; with the other flag values it is
     * ignored.
     */
    private boolean canBuy;        //外界传入参数

    /** 页面来源 **/
    private int from;
    /** 体检计划id **/
    private long checkPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpackage_detail);
        ButterKnife.bind(this);
        initView();
        mController = new CheckPlanDetailController(this, new Handler(this));

        // A missing extra yields -1 and falls to the default case, so no package is loaded and
        // only the check-center request runs.
        from = getIntent().getIntExtra("from", -1);
        switch (from) {
            case FROM_ORDER_DETAIL:
            case FROM_BESPEAK_DETAIL:
                // -1 marks a missing id; the fetch is then skipped and the package views keep
                // whatever the layout defines.
                checkPlanId = getIntent().getLongExtra("checkPlanId", -1);
                if (checkPlanId != -1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("checkPlanId", checkPlanId);
                    mController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_ADD_PACKAGE, params);
                }
                break;

            case FROM_CHECK_PLAN:
                mCheckPlanPackage = getIntent().getParcelableExtra("CheckPlanPackage");
                canBuy = getIntent().getBooleanExtra("canBuy", false);

                // The new-order receiver is registered only on this path, which is also the only
                // path on which the buy bar can become visible.
                registerCustomReceiver(new String[]{"FILTER_NEW_ORDER_CREATED"});
                // Binds immediately because the package came with the intent; the other two paths
                // reach bindData later through handlerCheckPackage.
                bindData();
                break;

            default:
                break;
        }

        // Shown on every path but hidden only in handlerCheckCenters, so it tracks the
        // check-center request; the package fetch's reply does not close it.
        showLightDialog();
        mController.sendMessage(BaseController.WHAT_GET_CHECKCENTERS);
    }

    private void initView() {
        setTitle("套餐项目详情");
        ivHeadImg.setImageResource(R.mipmap.check_plan_icon);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    private void bindData() {
        // Covers an intent without the parcelable extra: price is blanked, items show a
        // placeholder, add-ons are hidden, and title and buy bar are left untouched.
        if (mCheckPlanPackage == null) {
            tvPrice.setText("");
            tvCheckItems.setText("暂无明细");
            llAddPackage.setVisibility(View.GONE);

        } else
        {
            tvTitle.setText(mCheckPlanPackage.packageName);
            tvPrice.setText(mCheckPlanPackage.retailPrice);
            tvCheckItems.setText(mCheckPlanPackage.getCheckItemNames());
            // The tap opens the item list only when the package has at least one check item; with
            // an empty or null list the tap does nothing.
            tvCheckItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckPlanPackage.checkItemList != null && mCheckPlanPackage.checkItemList.size() > 0)
                    {
                        Intent intent = new Intent(CheckPlanDetailActivity.this, CheckPackageItemsActivity.class);
                        intent.putExtra("CheckItems", mCheckPlanPackage.checkItemList);
                        startActivity(intent);
                    }
                }
            });

            if (mCheckPlanPackage.addPackageList == null || mCheckPlanPackage.addPackageList.isEmpty())
            {
                llAddPackage.setVisibility(View.GONE);
            } else {
                llAddPackage.setVisibility(View.VISIBLE);
                allAddition.setAdapter(new AddPackageALLAdapter(this, mCheckPlanPackage.addPackageList));
            }

            tvSingleItem.setText(mCheckPlanPackage.getSingleCheckItemNames());

            // Only the plan-page entry can show the buy bar; order and bespeak entries always hide
            // it.
            switch (from) {
                case FROM_CHECK_PLAN:
                    // Handles the package flag values 0, 1 and 100; any other value leaves llBuy
                    // as the layout has it.
                    switch (mCheckPlanPackage.canBuy) {
                        case 0:
                            llBuy.setVisibility(View.GONE);
                            break;

                        case 1:
                            // Both flags must agree: package flag 1 with intent canBuy true shows
                            // an enabled button, while package flag 1 with canBuy false hides the
                            // bar.
                            if (canBuy)
                            {
                                llBuy.setVisibility(View.VISIBLE);
                                btBuy.setText("购买套餐");
                                btBuy.setEnabled(true);
                                btBuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(CheckPlanDetailActivity.this, NewOrderActivity.class);
                                            intent.putExtra("checkPlanPackageId", mCheckPlanPackage.packageId);
                                        intent.putExtra("packageName", mCheckPlanPackage.packageName);
                                        // The order carries preferentialPrice, while the screen's
                                        // price text shows retailPrice.
                                        intent.putExtra("orderPrice", mCheckPlanPackage.preferentialPrice);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                llBuy.setVisibility(View.GONE);
                            }
                            break;
                        // Value 100 shows the bar with a disabled button and a coming-soon label,
                        // and no click listener is attached.
                        case 100://即将开放
                            llBuy.setVisibility(View.VISIBLE);
                            btBuy.setText("购买套餐(即将开放)");
                            btBuy.setEnabled(false);
                            break;
                    }

                    break;

                case FROM_BESPEAK_DETAIL:
                    llBuy.setVisibility(View.GONE);
                    break;

                case FROM_ORDER_DETAIL:
                    llBuy.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CHECK_PLAN_ADD_PACKAGE:
                handlerCheckPackage(msg);
                break;

            case BaseController.WHAT_GET_CHECKCENTERS:
                handlerCheckCenters(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void handlerCheckPackage(Message msg) {
        // msg.obj is cast to MessageObjectEntity, and its Result carries the success flags, the
        // data and a description.
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        // Needs both request-level and logic-level success; otherwise the reply's Description is
        // shown as a toast and the views are left as they were.
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The fetched package replaces any earlier one and all package views are rebound.
            mCheckPlanPackage = (CheckPlanPackage)requestResult.Data;
            bindData();
        }
        else
        {
            showShortToast(requestResult.Description);
        }
    }

    private void handlerCheckCenters(Message msg)
    {
        // Hidden before the result is checked, so the dialog closes on failure as well as on
        // success.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            CheckUnits checkUnits = (CheckUnits)requestResult.Data;
            // Null data leaves the city row as the layout defines it, with no toast.
            if (checkUnits != null)
            {
                if (checkUnits.areaList != null && !checkUnits.areaList.isEmpty())
                {
                    llCity.setVisibility(View.VISIBLE);
                    allCity.setAdapter(new AddPackageCityALLAdapter(this, checkUnits.areaList));

                } else {
                    llCity.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            showShortToast(requestResult.Description);
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Runs after the base class has handled the broadcast; only the new-order action is acted
        // on here.
        switch (filterAction) {
            case "FILTER_NEW_ORDER_CREATED":
                // 生成订单后隐藏底部购买栏
                llBuy.setVisibility(View.GONE);
                break;
        }
    }

}
