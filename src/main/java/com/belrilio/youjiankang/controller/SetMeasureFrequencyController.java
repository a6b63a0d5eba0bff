/*
 * Saves a new target count for a member's mission. WHAT_CHANGE_TARGET_COUNT messages go to
 * changeTargetCount, which reads three parameters and calls TaskModel.saveMissionTargetCount. The
 * callback comes from rebuildSimpleCallbackHandler, so the mapping of the outcome into a response
 * is left to that inherited helper.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

public class SetMeasureFrequencyController extends BaseController {
    TaskModel taskModel;

    public SetMeasureFrequencyController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        taskModel = new TaskModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_CHANGE_TARGET_COUNT:
                changeTargetCount(messageEntity);
                break;
            default:
                break;
        }
    }

    public void changeTargetCount(MessageEntity messageEntity) {
        // missionId must be stored as a Long and targetCount as an Integer, or unboxing throws
        // ClassCastException, or NullPointerException if absent; familyMemberUserId goes through
        // toString, so any non-null type works.
        long missionId = (long) messageEntity.Params.get("missionId");
        String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();
        int targetCount = (int) messageEntity.Params.get("targetCount");
        // The helper builds the callback from this MessageEntity, so the save's outcome is
        // reported against the request that asked for it.
        OnAsyncCallbackListener<Object[]> Listener = rebuildSimpleCallbackHandler(messageEntity);
        taskModel.saveMissionTargetCount(missionId, familyMemberUserId, targetCount, Listener);
    }
}
