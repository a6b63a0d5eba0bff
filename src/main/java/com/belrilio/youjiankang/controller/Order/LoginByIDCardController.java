package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.OrderItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

import java.util.ArrayList;

/**
 * Handles request 3100, a login by customer name and ID card number, and passes the outcome to
 * handleResponse.
 */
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
            case 3100:
                handlerLoginByIDCard(messageEntity);
                break;
        }
    }

    private void handlerLoginByIDCard(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");
        mCheckModel.bespeakByIDCard(customerName, idCardNo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                // The model's reply array is [status code, message, list of QueryBespeakInfo].
                // LoginByIdCard takes Data as [list of OrderItem (same field names), ID card
                // number, name].
                int code = (int)arr[0];
                String msg = (String)arr[1];
                Object[] data = {new Gson().fromJson(new Gson().toJson(arr[2]), new TypeToken<ArrayList<OrderItem>>(){}.getType()), idCardNo, customerName};

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                // Only status 200 counts as logic success. Any other code carries the server
                // message as Description and no Data.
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
                // A failed request is reported with its code only, and the error message is
                // dropped here.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
