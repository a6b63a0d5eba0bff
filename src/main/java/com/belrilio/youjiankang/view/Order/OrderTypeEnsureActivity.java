/*
 * Shows the main check product for the visit held in the cached OrderInfo and decides which screen
 * comes next. onCreate requests the main product list with vid and checkUnitCode, and
 * handlerMainProductList copies the first returned product into the OrderInfo before enabling the
 * next button. Clicking next requests the addition list for that product; handlerAdditionList
 * opens AdditionListActivity when additions exist and OrderDateActivity when there are none. Both
 * replies come back through handleMessage, which routes by message.what, and each handler closes
 * the progress dialog opened before its request.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.AdditionListController;
import com.belrilio.youjiankang.controller.Order.MainProductController;
import com.belrilio.youjiankang.domain.remote.Addition;
import com.belrilio.youjiankang.domain.remote.CheckProduct;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTypeEnsureActivity extends OrderBaseActivity implements Handler.Callback {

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

    private List<CheckProduct> mCheckProducts = new ArrayList<CheckProduct>();

    /**
     * Read from the application cache when the activity object is constructed, before onCreate
     * runs. onCreate and both handlers dereference it, so an OrderInfo must already be stored
     * under this key when the activity starts.
     */
    OrderInfo info = (OrderInfo)BaseApplication.cache.get("OrderInfo");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type_ensure);
        ButterKnife.bind(this);

        // Stays disabled until a successful, non-empty main product reply has set
        // info.checkProductCode, which the click handler sends.
        mNextStepBtn.setEnabled(false);

        // Each controller is given a Handler whose callback is this activity, so its results come
        // back to handleMessage.
        mController = new MainProductController(this, new Handler(this));

        Map<String, Object> params = new HashMap<>();
        params.put("vid", info.vid);
        params.put("checkUnitCode", info.checkUnitCode);
        mController.sendMessage(BaseController.WHAT_GET_MAIN_PRODUCT_LIST, params);

        mAdditionController = new AdditionListController(this, new Handler(this));
        showDialog();

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("vid", info.vid);
                params.put("checkUnitCode", info.checkUnitCode);
                params.put("checkProductCode", info.checkProductCode);
                mAdditionController.sendMessage(BaseController.WHAT_GET_ADDITION_LIST, params);
                showDialog();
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

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case BaseController.WHAT_GET_MAIN_PRODUCT_LIST:
                handlerMainProductList(message);
                break;
            case BaseController.WHAT_GET_ADDITION_LIST:
                handlerAdditionList(message);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    private void handlerMainProductList(Message message) {
        hideDialog();
        BaseController.MessageObjectEntity msgObject = (BaseController.MessageObjectEntity)message.obj;
        BaseController.RequestResult result = msgObject.Result;
        if(result.RequestSuccess && result.LogicSuccess){
            mCheckProducts.clear();
            mCheckProducts.addAll((ArrayList<CheckProduct>)result.Data);
            // An empty list returns with the labels unchanged and the next button still disabled.
            if (mCheckProducts.isEmpty()) {
                return;
            }
            // Only the first product is used; any further entries stay in mCheckProducts but are
            // not shown.
            CheckProduct product = mCheckProducts.get(0);
            mTypeTV.setText(product.type);
            mNameTV.setText(product.name);

            // These values are written into the OrderInfo taken from the cache, so they are what
            // the next button's request reads.
            info.checkProductCode = product.code;
            info.checkProductName = product.name;
            info.additionItemDiscount = product.additionItemDiscount;

            mNextStepBtn.setEnabled(true);
        }
        else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlerAdditionList(Message message) {
        hideDialog();
        BaseController.MessageObjectEntity msgObject = (BaseController.MessageObjectEntity)message.obj;
        BaseController.RequestResult result = msgObject.Result;
        if(result.RequestSuccess && result.LogicSuccess){
            ArrayList<Addition> additions = (ArrayList<Addition>)result.Data;
            // The addition list is reset to empty on every successful reply, so pressing next
            // again does not keep whatever an earlier pass stored there.
            info.additionItemList = new ArrayList<>();
            // When this product has no additions, the addition screen is skipped and the flow goes
            // straight to OrderDateActivity. Otherwise the list is passed as the "Additions"
            // extra.
            if (additions.size() == 0) {
                Intent intent = new Intent(this, OrderDateActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, AdditionListActivity.class);
                intent.putExtra("Additions", additions);
                startActivity(intent);
            }
        }
        else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }

    }
}
