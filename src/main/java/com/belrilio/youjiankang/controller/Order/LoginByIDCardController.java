/*
 * Identifies a customer by name and ID card number. dispatchRequest unpacks the incoming Message
 * into a MessageEntity and, for the ID-card What code only, asks CheckModel to log in; other codes
 * are ignored. The asynchronous reply is wrapped in a RequestResult and passed to the inherited
 * handleResponse together with the same entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class LoginByIDCardController extends BaseController {

    private CheckModel mCheckModel;

    public LoginByIDCardController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_BESPEAK_BY_IDCARD_NAME:
                handlerLoginByIDCard(messageEntity);
                break;
        }
    }

    private void handlerLoginByIDCard(final MessageEntity messageEntity) {
        // Both parameters are cast to String; an absent key passes null on to the model.
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");
        mCheckModel.loginByIDCard(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int code = (int)arr[0];
                String msg = (String)arr[1];
                // This cast runs before the status check, so the third element must be an Object
                // array or null even when the login fails.
                Object[] data = (Object[])arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                // Only status 200 counts as logic success; any other code keeps the server message
                // as the description and attaches no data.
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = data;
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failure: the result is built from the error code alone and the message
                // is dropped.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
