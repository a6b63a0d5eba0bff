/*
 * Shows the main check product for the check unit already chosen and, on the next step, fetches
 * that product's add-on items before moving on. onCreate asks MainProductController for the
 * products using vid and checkUnitCode from the inherited bespeakInfo. Both controllers get a
 * Handler built on this activity, so their replies arrive in handleMessage on the main thread. The
 * first product returned is displayed and copied into bespeakInfo, and only then is the next
 * button enabled. The next button requests the add-ons, and the reply picks either the date screen
 * or the add-on screen.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.AdditionListController;
import com.belrilio.youjiankang.controller.Order.MainProductController;
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;
import com.belrilio.youjiankang.domain.remote.check.CheckProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BespeakTypeEnsureActivity extends BespeakBaseActivity implements Handler.Callback {

    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.tv_product_type)
    TextView mTypeTV;
    @Bind(R.id.tv_product_name)
    TextView mNameTV;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;


    private MainProductController mController;
    private AdditionListController mAdditionController;
    private List<CheckProduct> mCheckProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type_ensure);
        ButterKnife.bind(this);

        // Stays disabled until handlerMainProductList has stored a product code in bespeakInfo.
        // This stops the add-on request from going out with a stale or missing checkProductCode.
        mNextStepBtn.setEnabled(false);

        /* 请求主产品信息 */
        mController = new MainProductController(this, new Handler(this));
        Map<String, Object> params = new HashMap<>();
        params.put("vid", bespeakInfo.vid);
        params.put("checkUnitCode", bespeakInfo.checkUnitCode);
        mController.sendMessage(BaseController.WHAT_GET_MAIN_PRODUCT_LIST, params);

        // Created here but used only from the next-step click. Its reply is routed to
        // handlerAdditionList.
        mAdditionController = new AdditionListController(this, new Handler(this));

        // The loading dialog is hidden in handlerMainProductList on both success and failure.
        showLightDialog();

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkProductCode here is the value written by handlerMainProductList from the
                // first main product.
                Map<String, Object> params = new HashMap<>();
                params.put("vid", bespeakInfo.vid);
                params.put("checkUnitCode", bespeakInfo.checkUnitCode);
                params.put("checkProductCode", bespeakInfo.checkProductCode);
                mAdditionController.sendMessage(BaseController.WHAT_GET_ADDITION_LIST, params);
                // Each click sends a new request and shows the dialog again. handlerAdditionList
                // hides it when the reply arrives.
                showLightDialog();
            }
        });

        tv_title_center.setText("体检预约");

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });

        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    /**
     * Sends each reply to its handler by request code and ignores any other code. Returning false
     * means the Handler still runs its own handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_MAIN_PRODUCT_LIST:
                handlerMainProductList(msg);
                break;
            case BaseController.WHAT_GET_ADDITION_LIST:
                handlerAdditionList(msg);
                break;
        }
        return false;
    }

    /**
     * The request is treated as successful only when it both reached the server and passed the
     * server's logic check. Otherwise the server's description is shown as a toast and the button
     * stays disabled.
     */
    private void handlerMainProductList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            mCheckProducts.clear();
            mCheckProducts.addAll((ArrayList<CheckProduct>) requestResult.Data);
            // With no products, the labels keep their layout text, bespeakInfo is untouched and
            // the next button remains disabled.
            if (mCheckProducts.isEmpty()) {
                return;
            }

            // Only the first product is used; any further entries are kept in mCheckProducts but
            // never shown.
            CheckProduct cp = mCheckProducts.get(0);
            mTypeTV.setText(cp.type);
            mNameTV.setText(cp.name);

            bespeakInfo.checkProductCode = cp.code;
            bespeakInfo.checkProductName = cp.name;
            bespeakInfo.additionItemDiscount = cp.additionItemDiscount;

            mNextStepBtn.setEnabled(true);
        } else {
            showShortToast(requestResult.Description);
        }
    }

    /**
     * On success this resets bespeakInfo.additionItemList to a new empty list before either next
     * screen starts. This means a previous selection does not carry over.
     */
    private void handlerAdditionList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            ArrayList<Addition> additions = (ArrayList<Addition>) requestResult.Data;

            bespeakInfo.additionItemList = new ArrayList<>();
            // No add-ons skips the add-on screen and goes straight to choosing a date. Otherwise
            // the list is passed as the "Additions" extra.
            if (additions.size() == 0) {
                Intent intent = new Intent(this, BespeakDateActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AdditionListActivity.class);
                intent.putExtra("Additions", additions);
                startActivity(intent);
            }
        } else {
            showShortToast(requestResult.Description);
        }
    }

}
