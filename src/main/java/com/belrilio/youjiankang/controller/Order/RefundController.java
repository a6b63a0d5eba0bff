/*
 * Submits a refund request for an order. BusinessController's dispatch runs first. The refund code
 * then reads checkOrderId and refundReason and passes them to the inherited businessModel, with a
 * listener that rebuildSimpleCallbackHandler builds from the same entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

public class RefundController extends BusinessController {
    public RefundController(Context context, Handler messageHandler) {
        super(context, messageHandler);
    }

    @Override
    protected void dispatchRequest(Message message) {
        super.dispatchRequest(message);

        MessageEntity messageEntity = MessageEntity.convertFrom(message);
        switch (messageEntity.What){
            //发起退款
            case WHAT_ORDER_REFUND:
                requestCheckOrderRefund(messageEntity);
                break;
        }
    }

    /**
     * 发起退款
     * @param messageEntity
     */
    private void requestCheckOrderRefund(MessageEntity messageEntity) {
        // Must be stored as a Long; a missing key throws a NullPointerException and an Integer
        // throws a ClassCastException.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");
        // A missing reason is passed to the model as null.
        String refundReason = (String) messageEntity.Params.get("refundReason");

        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

        businessModel.requestCheckOrderRefund(checkOrderId, refundReason, callbackListener);
    }
}
