/*
 * Uploads one blood-pressure reading. dispatchRequest, on the base class's worker thread, handles
 * only WHAT_BLOODPRESSURE_UPDATERECORD. upload passes SBPValue and DBPValue to TaskModel with a
 * callback that turns the model's result into a RequestResult for handleResponse.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

public class BloodPressureMeasureController extends BaseController {

    /**
     * A TaskModel of its own, built from the same context, since this class extends BaseController
     * directly.
     */
    TaskModel taskModel;

    /**
     * Instantiates a new Blood pressure measure controller.
     *
     * @param context         the context
     * @param responseHandler the response handler
     */
    public BloodPressureMeasureController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        taskModel = new TaskModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {

        // There is no super call because BaseController.dispatchRequest is abstract, so any code
        // other than the one below is ignored.
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_BLOODPRESSURE_UPDATERECORD:
                upload(messageEntity);
                break;
        }
    }

    public void upload(MessageEntity messageEntity) {

        // Both values must be boxed Integers in Params. A Long or a missing key makes the cast or
        // the unboxing throw on the worker thread.
        int SBPValue = (int) messageEntity.Params.get("SBPValue");
        int DBPValue = (int) messageEntity.Params.get("DBPValue");

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;

                int statusCode = (int) result[0];
                String desc = (String) result[1];

                requestResult.StatusCode = statusCode;

                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // Unlike rebuildSimpleCallbackHandler, this passes the model's third element
                    // on as Data, so the receiver gets whatever the upload returned.
                    requestResult.Data = result[2];
                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = desc;
                }

                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int errorCode, String error) {
                // Matches responseError: the error code sets StatusCode and Description, and a 600
                // here can still be intercepted by filterResponse.
                RequestResult requestResult = new RequestResult(errorCode);
                handleResponse(messageEntity, requestResult);
            }
        };

        taskModel.uploadBloodPresureRecord(SBPValue, DBPValue, callbackListener);
    }
}
