/*
 * Pages through the point record list. On WHAT_POINTSCENTER_GETPOINTRECORDLIST it reads
 * lastPointRecordId and calls one of two PointModel.getPointRecordList overloads: the one without
 * an id for the first page, the one taking the id otherwise. Both callbacks map the outcome
 * identically. A 200 status yields the PointRecord list as Data, another status yields the server
 * message, and a transport error yields only its code. All results go to handleResponse with the
 * original MessageEntity.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.PointRecord;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.PointModel;

import java.util.List;

public class PointRecordController extends BaseController {
    PointModel pointModel;

    public PointRecordController(Context context, Handler handler) {
        super(context, handler);
        pointModel = new PointModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_POINTSCENTER_GETPOINTRECORDLIST:
                handleGetPointRecordList(messageEntity);
                break;

        }
    }

    void handleGetPointRecordList(final MessageEntity messageEntity) {
        // Params must hold a Long under lastPointRecordId; a missing key or an Integer value
        // throws before either request starts.
        long lastPointRecordId = (long) messageEntity.Params.get("lastPointRecordId");
        // -1 requests the first page
        if (lastPointRecordId == -1) {
            pointModel.getPointRecordList(new OnAsyncCallbackListener<Object[]>() {
                @Override
                public void onSuccess(Object[] data) {
                    int statusCode = (int) data[0];
                    String msg = (String) data[1];
                    List<PointRecord> pointRecordList = (List<PointRecord>) data[2];
                    RequestResult result = new RequestResult();
                    result.RequestSuccess = true;
                    result.StatusCode = statusCode;
                    // Only exactly 200 is logical success; RequestSuccess is true for any status
                    // because the call itself returned.
                    if (statusCode == 200) {
                        result.LogicSuccess = true;
                        result.Data = pointRecordList;
                    } else {
                        result.LogicSuccess = false;
                        result.Description = msg;
                    }
                    handleResponse(messageEntity, result);
                }


                @Override
                public void onError(int errorCode, String message) {
                    // The message text is not kept; the result holds only errorCode.
                    RequestResult result = new RequestResult(errorCode);
                    handleResponse(messageEntity, result);
                }
            });
        } else {
            // Any value other than -1 takes this path, e.g. 57, and so do 0 and other negative
            // values; the id is passed through to the model unchanged.
            pointModel.getPointRecordList(lastPointRecordId, new OnAsyncCallbackListener<Object[]>() {
                @Override
                public void onSuccess(Object[] data) {
                    int statusCode = (int) data[0];
                    String msg = (String) data[1];
                    List<PointRecord> pointRecordList = (List<PointRecord>) data[2];
                    RequestResult result = new RequestResult();
                    result.RequestSuccess = true;
                    result.StatusCode = statusCode;
                    if (statusCode == 200) {
                        result.LogicSuccess = true;
                        result.Data = pointRecordList;
                    } else {
                        result.LogicSuccess = false;
                        result.Description = msg;
                    }
                    handleResponse(messageEntity, result);
                }


                @Override
                public void onError(int errorCode, String message) {
                    // As on the first page, only errorCode is kept.
                    RequestResult result = new RequestResult(errorCode);
                    handleResponse(messageEntity, result);
                }
            });
        }
    }
}
