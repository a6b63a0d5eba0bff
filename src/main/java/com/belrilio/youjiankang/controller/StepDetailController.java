/*
 * Loads a family member's walking record list on top of the shared task requests. dispatchRequest
 * first lets TaskGlobalController handle its own What codes, then handles the step-list code
 * itself. handleGetList reads the member id and an optional date and direction, and picks a
 * TaskModel overload from them. It then maps the positional reply into a RequestResult.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.util.StringUtil;

public class StepDetailController extends TaskGlobalController {
    public StepDetailController(Context context, Handler responseHandler) {
        super(context, responseHandler);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // Calling the parent first keeps the mission-status and mission-info requests working
        // here, since both switches see every message.
        super.dispatchRequest(msg);

        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        int what = messageEntity.What;

        switch (what) {
            case WHAT_STEP_GETSTEPLIST:
                this.handleGetList(messageEntity);

                break;
        }
    }

    void handleGetList(final MessageEntity messageEntity) {
        // toString accepts a value of any type for the id, but a missing key makes get return null
        // and this line throw.
        String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();

        // Defaults are no date and direction -1; the direction is only sent when a date is.
        String recordDate = null;
        int recordDirection = -1;

        if(messageEntity.Params.containsKey("recordDate"))
            recordDate = (String) messageEntity.Params.get("recordDate");
        if(messageEntity.Params.containsKey("recordDirection"))
            recordDirection = (int) messageEntity.Params.get("recordDirection");

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                int code = (int) resultData[0];
                String msg = (String) resultData[1];

                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;

                    // Data is passed through without a cast, so its type is whatever TaskModel
                    // puts at index 2.
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                StepDetailController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int c, String m) {
                // Only the error code reaches the result; the message m is not used.
                RequestResult result = new RequestResult(c);
                StepDetailController.this.handleResponse(messageEntity, result);
            }
        };

        // When StringUtil.isTrimEmpty rejects recordDate, the overload without date and direction
        // is used, so a supplied recordDirection is ignored.
        if(!StringUtil.isTrimEmpty(recordDate))
            taskModel.getWalkingRecordList(familyMemberUserId, recordDate, recordDirection, callbackListener);
        else
            taskModel.getWalkingRecordList(familyMemberUserId, callbackListener);
    }
}
