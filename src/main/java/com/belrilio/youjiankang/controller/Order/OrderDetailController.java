/*
 * Serves order detail, order cancellation and the two ID-card-based requests. It extends
 * BusinessController, whose dispatch runs first on every message and which provides the inherited
 * businessModel and rebuildSimpleCallbackHandler. This class adds its own CheckModel for the
 * ID-card requests. Detail lookup and cancellation go to businessModel, while the two ID-card
 * requests go to checkModel. Cancellation uses the parent-built callback instead of a listener
 * written here; the other paths end in handleResponse with the original MessageEntity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class OrderDetailController extends BusinessController {

    /**
     * Used only by the two requests keyed by name and ID card; detail and cancel use the inherited
     * businessModel.
     */
    private CheckModel checkModel;

    public OrderDetailController(Context context, Handler messageHandler) {
        super(context, messageHandler);

        checkModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message message) {
        // The parent's dispatch runs before this switch on every message, so any code the parent
        // also handles is processed by both.
        super.dispatchRequest(message);

        // A fresh MessageEntity is converted here, separate from anything the parent built.
        MessageEntity messageEntity = MessageEntity.convertFrom(message);

        switch (messageEntity.What) {
            case WHAT_GET_ORDER_DETAIL:
                handleOrderDetail(messageEntity);
                break;

            case WHAT_CANCEL_ORDER:
                cancelOrder(messageEntity);
                break;

            case WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(messageEntity);
                break;

            case WHAT_BESPEAK_BY_IDCARD_NAME:
                handleBespeakByIDCard(messageEntity);
                break;
        }
    }

    /**
     * 查询订单详情
     *
     * @param messageEntity
     */
    private void handleOrderDetail(final MessageEntity messageEntity) {
        // Unboxing cast: checkOrderId must be stored as a Long; a missing key gives a
        // NullPointerException and an Integer gives a ClassCastException.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");

        businessModel.getCheckOrderDetails(checkOrderId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];
                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // Unlike the other handlers, this one keeps the description on success as well
                    // as on failure.
                    requestResult.Description = description;
                    requestResult.Data = resultData[2];

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                // On the error path only the status code is carried.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });

    }

    /**
     * 取消订单
     *
     * @param messageEntity
     */
    private void cancelOrder(MessageEntity messageEntity) {
        // The same Long requirement applies as in handleOrderDetail.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");

        // The listener is built by the parent from this same entity, so no result conversion is
        // written in this class for cancellation.
        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

        businessModel.cancelCheckOrder(checkOrderId, callbackListener);
    }


    /**
     * 按身份证预约
     * @param messageEntity
     */
    private void handleBespeakByIDCard(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");
        // Uses the same keys and conversion as MyOrderController's handler of the same name.
        checkModel.bespeakByIDCard(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // For example, {200, d, p} gives Data p, while any other status keeps d as
                // Description.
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
     * 获取为我预约的订单列表
     * @param messageEntity
     */
    private void handleGetForMeCheckOrderList(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");

        // Uses the same parameters and conversion as in MyOrderController; arr[2] becomes Data
        // only on status 200.
        checkModel.getForMeCheckOrderList(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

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
                // On the error path the description is not forwarded.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }
}
