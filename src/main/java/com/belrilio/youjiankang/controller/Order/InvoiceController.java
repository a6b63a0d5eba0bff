/*
 * Turns an invoice request message into a call on the business model and passes the outcome back
 * through the base controller. dispatchRequest converts the Android Message into a MessageEntity
 * and picks the handler by message code. handleInvoiceMsg reads the form fields from the entity's
 * parameter map and sends them to the model with an async listener. The listener folds the model's
 * result array into a RequestResult and hands it to handleResponse together with the original
 * entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.BusinessModel;

public class InvoiceController extends BaseController {
    /**
     * Created once in the constructor and shared by every request this controller dispatches.
     */
    private BusinessModel businessModel; //订单相关的请求消息都转到这里处理

    public InvoiceController(Context context, Handler messageHandler){
        super(context, messageHandler);

        businessModel = new BusinessModel(context);
    }

    @Override
    protected void dispatchRequest(Message message) {
        MessageEntity messageEntity = MessageEntity.convertFrom(message);

        // Switches on the raw Message code rather than the converted entity's code; this method
        // does nothing for any other code.
        switch (message.what){
            case WHAT_GET_INVOICE:
                handleInvoiceMsg(messageEntity);
                break;

            default:
                break;
        }
    }

    /**
     * 申请发票
     * @param messageEntity
     */
    private void handleInvoiceMsg(final MessageEntity messageEntity) {
        String address = (String) messageEntity.Params.get("address");
        // The cast unboxes a Long, so the caller must store checkOrderId as a long; a missing key
        // gives a NullPointerException and an Integer gives a ClassCastException.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");
        String name = (String) messageEntity.Params.get("name");
        String phoneNumber = (String) messageEntity.Params.get("phoneNumber");
        String title = (String) messageEntity.Params.get("title");

        businessModel.requestCheckOrderInvoice(address, checkOrderId, name, phoneNumber, title, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                // Expected layout of the result array: index 0 is a boxed int status, index 1 the
                // description, and index 2 the payload, which is read only on status 200.
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // Only 200 counts as logical success: {200, d, p} gives LogicSuccess true with
                // Data p, while {500, d, p} gives LogicSuccess false with Description d and drops
                // p; RequestSuccess is true in both cases.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = resultData[2];

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                // On the error path only the status code goes into the result; the description
                // argument is not forwarded.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }

}
