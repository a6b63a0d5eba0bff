/*
 * Lets a user look up bookable health checks by name and ID card number. A click on the confirm
 * button checks both inputs, then sends two requests with the same parameters through one batch:
 * the ID-card-and-name lookup and the list of existing bookings. Replies come back on the main
 * thread through handleMessage, where each handler appends its items to one shared list before the
 * message goes to the batch. The batch listener then either offers the check-center list when
 * nothing matched, or opens the result list with the name and ID card.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.BespeakByIDNameController;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.ExaminationGuide.CheckCityActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过身份证、姓名预约
 */
public class BespeakByIdNameActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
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
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    /**
     * Built with a Handler that calls back into this activity, so every controller reply arrives
     * in handleMessage.
     */
    private BespeakByIDNameController mController;
    /**
     * name and idCard hold the trimmed values that last passed validation. requireData sends them,
     * and endRequest forwards them as extras.
     */
    private String name;
    private String idCard;
    /**
     * Replaced on every confirmed click. handleMessage uses it, so replies must only arrive after
     * requireData has set it.
     */
    private BatchRequest batchRequest;
    /**
     * Shared by both reply handlers, so the results of the two requests end up merged. It is
     * cleared in beforeRequest and sent whole as the "list" extra.
     */
    private ArrayList<QueryBespeakInfo> queryBespeakInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak_idcard_name);
        ButterKnife.bind(this);

        mController = new BespeakByIDNameController(BespeakByIdNameActivity.this, new Handler(this));
        mSureBtn.setOnClickListener(this);
        mCheckCenterListBtn.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
        tv_title_center.setText("体检预约");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each reply is added to the shared list first and only then handed to the batch, so
        // anything the batch triggers already sees that reply's items. Returning false lets the
        // Handler run its own handleMessage as well.
        switch (msg.what) {
            case BaseController.WHAT_BESPEAK_BY_IDCARD_NAME:
                handleLoginByIdCard(msg);
                batchRequest.pushResponse(msg);
                break;
            case BaseController.WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(msg);
                batchRequest.pushResponse(msg);
                break;
        }
        return false;
    }

    /**
     * 处理消息后台返回查看当前登录用户已有体检预约列表
     */
    private void handleGetForMeCheckOrderList(Message msg) {
        // Appends the existing bookings on success; a null or empty list adds nothing. On failure
        // a toast shows the server description, except for status code 400, which stays silent.
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            ArrayList<QueryBespeakInfo> info = (ArrayList<QueryBespeakInfo>) requestResult.Data;
            if (info != null && info.size() > 0) {
                queryBespeakInfoList.addAll(info);
            }
        } else {
            if (requestResult.StatusCode != 400)
                showShortToast(requestResult.Description);
        }
    }

    /**
     * 处理消息 通过姓名和身份证登录
     */
    private void handleLoginByIdCard(Message msg) {
        // Same handling as the booking list: successful items go into the shared list, so matches
        // from both requests appear together. Failures other than status 400 show the description.
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            ArrayList<QueryBespeakInfo> info = (ArrayList<QueryBespeakInfo>) requestResult.Data;
            if (info != null && info.size() > 0) {
                queryBespeakInfoList.addAll(info);
            }
        } else {
            if (requestResult.StatusCode != 400)
                showShortToast(requestResult.Description);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and each break leaves the switch early, so the request is only
        // made when all of them pass. For example, a name of only spaces trims to empty and stops
        // at the first toast.
        switch (v.getId()) {
            case R.id.btn_sure:
                name = mNameET.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    showShortToast("请填写姓名");
                    break;
                }
                idCard = mIdCardET.getText().toString().trim();
                if (StringUtil.isEmpty(idCard)) {
                    showShortToast("请填写身份证号码");
                    break;
                }

                // The format check comes after the empty check, so an empty field gets the fill-in
                // message rather than the invalid-number one.
                if (!IDCardUtils.isIDCardRight(idCard)) {
                    showShortToast("身份证号码不正确");
                    break;
                }

                requireData();
                break;

            case R.id.tv_click_to_checkCenterList:
                Intent intent = new Intent(BespeakByIdNameActivity.this, CheckCityActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_title_left:
                finishThis();
                break;
        }
    }

    /**
     * 通过姓名和身份证查找订单和已有代预约的列表
     */
    private void requireData() {
        // Both requests get this same map of customer name and ID card number.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("customerName", name);
        params.put("idCardNo", idCard);

        batchRequest = new BatchRequest(new OnBatchRequestListener() {

            @Override
            public void beforeRequest() {
                // Clearing here drops the previous click's results; otherwise the list would keep
                // growing across lookups.
                showLightDialog();

                // 每次点击清空数据
                queryBespeakInfoList.clear();
            }

            @Override
            public void endRequest() {
                hideLightDialog();

                // An empty merged list means neither request added any item, which includes the
                // case where both failed.
                if (queryBespeakInfoList.isEmpty()) {
                    showConfirmDialog("该身份证号和姓名暂时没有匹配可预约的体检内容，你可以尝试使用电话预约。",
                            new CustomDialog.OnDialogListener() {
                                @Override
                                public void OnDialogConfirmListener() {
                                    // 进入体检中心列表预约
                                    mCheckCenterListBtn.performClick();
                                }
                            });
                } else {
                    // Passes the merged results with the validated ID card and name, and marks the
                    // origin with BespeakBaseActivity.FROM_MAIN_BESPEAK.
                    Intent intent = new Intent(BespeakByIdNameActivity.this, QueryBespeakListActivity.class);
                    intent.putExtra("list", queryBespeakInfoList);
                    intent.putExtra("idCard", idCard);//身份证号
                    intent.putExtra("name", name);
                    intent.putExtra("from", BespeakBaseActivity.FROM_MAIN_BESPEAK);
                    startActivity(intent);
                }
            }

            @Override
            public void receiveNotify(BaseController.MessageEntity messageEntity) {

            }
        });
        /*************************************************************
         * 体检列表添加请求
         *************************************************************/
        batchRequest.pushRequest(mController, BaseController.WHAT_BESPEAK_BY_IDCARD_NAME, params);

        /*************************************************************
         * 已有的订单列表添加请求
         *************************************************************/
        batchRequest.pushRequest(mController, BaseController.WHAT_FOR_ME_BESPEAK_LIST, params);
        // Sends the batch only after both requests are queued on it.
        batchRequest.request();
    }

}
