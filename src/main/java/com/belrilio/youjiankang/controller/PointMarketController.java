/*
 * Fetches redirect information from PointModel.getDuibaInfo for the redirect parameter of a
 * WHAT_GET_DUIBA_INFO message. The model's payload is returned untyped in a RequestResult via
 * handleResponse. Non-200 statuses carry the server message, and transport errors carry only the
 * code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.PointModel;

public class PointMarketController extends BaseController {
    PointModel pointModel;

    public PointMarketController(Context context, Handler handler) {
        super(context, handler);
        pointModel = new PointModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What){
            case WHAT_GET_DUIBA_INFO:
                handleGetDuiBaInfo(messageEntity);
                break;
        }
    }

    void handleGetDuiBaInfo(final MessageEntity messageEntity){
        // The cast lets a missing redirect through as null, which is handed to the model
        // unchanged; a non-String value throws ClassCastException.
        String redirect = (String) messageEntity.Params.get("redirect");
        pointModel.getDuibaInfo(redirect, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode=(int) data[0];
                String msg = (String) data[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    // Payload passed through without a cast; the receiver must know its type.
                    result.Data = data[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }



            @Override
            public void onError(int errorCode, String message) {
                // Only the error code reaches the result; the message is dropped.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }

}
