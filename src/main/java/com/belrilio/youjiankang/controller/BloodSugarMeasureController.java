/*
 * Sends one new blood-sugar measurement to the task model and reports the server's answer back
 * through handleResponse. The measurement's type and value come from the message parameters. Only
 * WHAT_BLOODSUGAR_UPDATERECORD is acted on, and any other code is ignored without a response.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

public class BloodSugarMeasureController extends BaseController {

    /**
     * Created in the constructor, so each controller instance has its own TaskModel.
     */
    TaskModel taskModel;

    public BloodSugarMeasureController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        taskModel = new TaskModel(context);
    }

    /**
     * 根据message找到request type
     *
     * @param message
     */
    @Override
    protected void dispatchRequest(Message message) {
        MessageEntity msgEn = MessageEntity.convertFrom(message);

        switch (msgEn.What) {
            case WHAT_BLOODSUGAR_UPDATERECORD:
                upload(msgEn);
                break;
            default:
                break;
        }
    }

    public void upload(MessageEntity messageEntity) {

        // The casts expect a boxed Integer and a boxed Float. A Double value or a missing key
        // throws here, before the upload starts.
        final int type = (int) messageEntity.Params.get("type");
        final float bloodSugarValue = (float) messageEntity.Params.get("bloodSugarValue");

        OnAsyncCallbackListener<Object[]> listener = new OnAsyncCallbackListener<Object[]>() {

            // Keeps the request message in the listener so the reply is matched to the request
            // that started it.
            final MessageEntity msgEn = messageEntity;

            @Override
            public void onSuccess(Object[] resultData) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                // On success the array holds the status code, the message and, at index 2, the
                // payload. Only code 200 passes the payload on as Data, and other codes pass the
                // message up as Description.
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        };

        // The listener is the only path back to the caller, and it is called once with either
        // onSuccess or onError.
        taskModel.uploadBloodSugarRecode(type, bloodSugarValue, listener);
    }
}
