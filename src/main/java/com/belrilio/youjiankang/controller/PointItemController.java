/*
 * Loads the point item list from PointModel on WHAT_POINTSCENTER_GETPOINTITEMLIST and hands a
 * RequestResult to handleResponse. A 200 status carries the list, other statuses carry the server
 * message, and a transport error carries only its code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.PointItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.PointModel;

import java.util.List;

public class PointItemController extends BaseController {
    PointModel pointModel;

    public PointItemController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        pointModel = new PointModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        // There is no default branch, so any other What code falls through and no request is made.
        switch (messageEntity.What){
            case WHAT_POINTSCENTER_GETPOINTITEMLIST:
                handleGetPointItemList(messageEntity);
                break;

        }
    }

    void  handleGetPointItemList(final MessageEntity messageEntity){
        pointModel.getPointItemList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                // Casting data[0] to int needs an Integer there; null or another type throws
                // inside the callback, and handleResponse is then never called.
                int statusCode=(int) data[0];
                String msg = (String) data[1];
                List<PointItem> pointItemList= (List<PointItem>) data[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    // The list is only attached on 200; on other statuses Data stays unset and
                    // Description holds msg.
                    result.Data = pointItemList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String message) {
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }
}
