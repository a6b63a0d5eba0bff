/*
 * Collects an ID card number and a name, checks them locally, and asks LoginByIDCardController for
 * bookable examination items that match the pair. The click handler validates the input, shows a
 * progress dialog and sends a request map. The controller answers through a Handler that has this
 * activity as its callback, so the reply reaches handleMessage and then handlerLoginByIdCard. On a
 * non-empty result, the ID and name are written into the OrderInfo that onCreate placed in
 * BaseApplication.cache, and OrderListActivity is opened with the item list.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.LoginByIDCardController;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.domain.remote.OrderItem;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.view.ExaminationGuide.CheckDateActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginByIdCard extends BaseActivity implements Handler.Callback,View.OnClickListener{

    private LoginByIDCardController mController;

    //region Views
    @Bind(R.id.btn_sure)
    Button mSureBtn;
    @Bind(R.id.tv_click_to_checkCenterList)
    TextView mCheckCenterListBtn;
    @Bind(R.id.et_idCard)
    EditText mIdCardET;
    @Bind(R.id.et_name)
    EditText mNameET;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_idcard);

        ButterKnife.bind(this);
        mController = new LoginByIDCardController(this, new Handler(this));
        mSureBtn.setOnClickListener(this);
        mCheckCenterListBtn.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
        tv_title_center.setText("体检预约");
        // A fresh OrderInfo replaces whatever was cached under "OrderInfo" each time this screen
        // is created; OrderDateActivity later reads it from the cache, so it must exist before
        // that screen starts.
        OrderInfo info = new OrderInfo();
        BaseApplication.cache.put("OrderInfo", info);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_BESPEAK_BY_IDCARD_NAME:
                handlerLoginByIdCard(msg);
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    /**
     * 身份证登记后的情况
     * @param msg
     */
    private void handlerLoginByIdCard(Message msg) {
        // The dialog opened before the request is closed first, whatever the outcome.
        hideDialog();
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = obj.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess){
            // Data is expected to be an Object array: index 0 holds the OrderItem list, index 1
            // the ID card number and index 2 the name.
            Object[] objs = (Object[])requestResult.Data;
            ArrayList<OrderItem> list = (ArrayList<OrderItem>)objs[0];
            if (list!=null && !list.isEmpty()) {
                String idCardNum = (String)objs[1];
                String name = (String)objs[2];
                OrderInfo info= (OrderInfo) BaseApplication.cache.get("OrderInfo");
                info.idCardNumber = idCardNum;
                info.customerName = name;
                Intent intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("list",list);
                startActivity(intent);
            }else {
                // A successful request with a null or empty list shows a notice instead of
                // navigating, and the confirm dialog gets no listener.
                showConfirmDialog("该身份证号和姓名暂时没有匹配可预约的体检内容。", null);
            }
        }else {
            // Both a request failure and a logic failure end here, showing the result's
            // Description as a toast.
            Toast.makeText(this, requestResult.Description,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.btn_sure:
                // Checks run in this order: empty ID, then the IDCardUtils format check, then
                // empty name. The first failure shows a toast, and break skips the request.
                String idcard = mIdCardET.getText().toString();
                if (TextUtils.isEmpty(idcard)){
                    Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!IDCardUtils.isIDCardRight(idcard)){
                    Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                String name = mNameET.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    break;
                }

                showDialog();

                // The controller receives these keys, customerName and idCardNo, for
                // WHAT_BESPEAK_BY_IDCARD_NAME; the dialog shown just above is hidden in
                // handlerLoginByIdCard.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("customerName", name);
                map.put("idCardNo", idcard);
                mController.sendMessage(BaseController.WHAT_BESPEAK_BY_IDCARD_NAME, map);
                break;
            case R.id.tv_click_to_checkCenterList:
                Intent intentcheck = new Intent(this,CheckDateActivity.class);
                startActivity(intentcheck);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishThis();
    }
}
