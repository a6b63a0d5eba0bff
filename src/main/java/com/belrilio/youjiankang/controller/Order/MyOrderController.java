/*
 * Handles three order-related requests. The user's own order list goes through BusinessModel, and
 * two requests keyed by name and ID card go through CheckModel. Both models are built in the
 * constructor and kept for the controller's lifetime. dispatchRequest converts the Message and
 * routes it by code, and every handler ends by handing the original MessageEntity and a
 * RequestResult to handleResponse. Logical success is judged only from status 200 in the model's
 * result array.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.BusinessModel;
import com.belrilio.youjiankang.model.CheckModel;

import java.util.List;

public class MyOrderController extends BaseController {

    /**
     * Backs only the order-list request.
     */
    private BusinessModel businessModel;
    /**
     * Backs the two requests keyed by customer name and ID card number.
     */
    private CheckModel checkModel;

    public MyOrderController(Context context, Handler messageHandler) {
        super(context, messageHandler);

        businessModel = new BusinessModel(context);
        checkModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message message) {
        MessageEntity messageEntity = MessageEntity.convertFrom(message);

        // This method does nothing for codes other than these three.
        switch (messageEntity.What) {
            case WHAT_MY_ORDER_LIST:
                getMyCheckOrderList(messageEntity);
                break;

            case WHAT_BESPEAK_BY_IDCARD_NAME:
                handleBespeakByIDCard(messageEntity);
                break;

            case WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(messageEntity);
                break;
        }
    }

    /**
     * 获取为我预约的订单列表
     * @param messageEntity
     */
    private void handleGetForMeCheckOrderList(final MessageEntity messageEntity) {
        // Both values are cast to String; a missing key yields null, which is passed to the model
        // as it is.
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");

        checkModel.getForMeCheckOrderList(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // On 200 the third array element becomes Data; on any other status only the
                // description is kept.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = arr[2];

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }

    /**
     * 按身份证预约
     * @param messageEntity
     */
    private void handleBespeakByIDCard(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");
        // Uses the same parameter keys as the list handler above; the two handlers differ only in
        // which model method they call.
        checkModel.bespeakByIDCard(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int)arr[0];
                String description = (String)arr[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // For example, status 409 keeps the description and drops arr[2].
                if(statusCode == 200){
                    requestResult.LogicSuccess = true;
                    requestResult.Data = arr[2];
                }else{
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }

    /**
     * 获取我的预约订单列表
     *
     * @param messageEntity
     */
    private void getMyCheckOrderList(final MessageEntity messageEntity) {
        businessModel.getMyCheckOrderList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];
                // The cast to List<OrderInfo> is unchecked at runtime, so a wrong element type
                // surfaces only where the list's items are later read, not here.
                List<OrderInfo> lstOrderInfo = (List<OrderInfo>) resultData[2];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = lstOrderInfo;

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                // On the error path only the status code is kept.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }

}
