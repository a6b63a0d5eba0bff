/*
 * Serves the task requests shared by several screens, and StepDetailController extends it to reuse
 * taskModel and this dispatch. Changing a mission's active state replies through the base class's
 * generic handler. Fetching mission info uses its own callback so the MissionInfo payload can be
 * returned as Data.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.MissionInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

/**
 * 任务功能公用类
 */
public class TaskGlobalController extends BaseController {

    /**
     * Package-private so that StepDetailController calls this same TaskModel instance.
     */
    TaskModel taskModel;

    public TaskGlobalController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        taskModel = new TaskModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        int what = messageEntity.What;

        switch (what) {
            case WHAT_TASK_CHANGEACTIVESTATUS:

                handleChangeActiveStatus(messageEntity);

                break;
            case WHAT_TASK_GETMISSIONINFO:

                handleGetMissionInfo(messageEntity);

                break;
            default:
                break;
        }
    }

    /**
     * 改变任务状态
     */
    void handleChangeActiveStatus(final MessageEntity messageEntity){
        // missionId must be boxed as a Long. An Integer value, which autoboxing an int gives,
        // makes this cast throw ClassCastException.
        long missionId = (long)messageEntity.Params.get("missionId");
        int isActive = (int)messageEntity.Params.get("isActive");
        String familyMemberUserId = (String)messageEntity.Params.get("familyMemberUserId");

        // 回调参数设置
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);

        // The member id is passed before the active flag, which is the reverse of the order they
        // are read above.
        taskModel.saveMissionActive(missionId,familyMemberUserId,isActive, listener);
    }

    void handleGetMissionInfo(final MessageEntity messageEntity){
        long missionId = (long) messageEntity.Params.get("missionId");

        taskModel.getMissionInfo(missionId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                // rd holds the code at index 0 and the message at 1. Index 2 is read and cast only
                // when the code is 200, so a non-200 reply may carry anything there.
                int code = (int) rd[0];
                String msg = (String) rd[1];

                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;

                    MissionInfo missionInfo = (MissionInfo)rd[2];

                    result.Data = missionInfo;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                TaskGlobalController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int c, String m) {
                // Only the error code reaches the result; the message m is not used.
                RequestResult result = new RequestResult(c);
                TaskGlobalController.this.handleResponse(messageEntity, result);
            }
        });
    }
}
