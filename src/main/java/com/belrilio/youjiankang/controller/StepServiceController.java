/*
 * Uploads one day's step count. dispatchRequest routes the step-save code to handleSave, which
 * reads the date and count from the message and passes them to TaskModel with the base class's
 * generic reply handler.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

public class StepServiceController extends BaseController {
    TaskModel taskModel;

    public StepServiceController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        taskModel = new TaskModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        int what = messageEntity.What;

        switch (what) {
            case WHAT_STEP_SAVE:
                this.handleSave(messageEntity);

                break;
        }
    }

    void handleSave(final MessageEntity messageEntity) {

        // The date is read through toString, so any value type works, but a missing key throws.
        String date = messageEntity.Params.get("date").toString();

        // stepCount must be boxed as an Integer for this cast to succeed.
        int stepCount = (int) messageEntity.Params.get("stepCount");

        // 回调参数设置
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);
        taskModel.uploadWalkingRecordList(date, stepCount, listener);
    }
}
