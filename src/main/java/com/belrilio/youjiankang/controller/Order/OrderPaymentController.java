/*
 * Loads an order's details through the inherited businessModel. After BusinessController's own
 * dispatch runs, the message is converted, and the order-detail code sends checkOrderId to the
 * model. The async result becomes a RequestResult, which is passed to handleResponse with the
 * original entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

public class OrderPaymentController extends BusinessController {

    public OrderPaymentController(Context context, Handler messageHandler) {
        super(context, messageHandler);

    }

    @Override
    protected void dispatchRequest(Message message) {
        // Runs before this class's switch for every message, so a code the parent also handles is
        // processed twice.
        super.dispatchRequest(message);

        MessageEntity messageEntity = MessageEntity.convertFrom(message);
        switch (messageEntity.What) {
            case WHAT_GET_ORDER_DETAIL:
                getOrderDetail(messageEntity);
                break;
        }
    }

    /**
     * 获取订单详情
     *
     * @param messageEntity
     */
    private void getOrderDetail(final MessageEntity messageEntity) {
        // Must be stored as a boxed Long; otherwise the unboxing cast throws.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");

        businessModel.getCheckOrderDetails(checkOrderId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String des = (String) resultData[1];
                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // The description is kept on success too, as in OrderDetailController.
                    requestResult.Description = des;
                    requestResult.Data = resultData[2];

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = des;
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
}
