/*
 * Answers the member-task request: the family member's user id from the message parameters is
 * passed to TaskModel.getMemberMissionList, and the reply becomes a RequestResult for the same
 * message. A 200 status marks logical success and carries the model's third result element as
 * data, other statuses carry the server description, and transport errors carry only the error
 * code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

public class HealthTaskController extends BaseController {

    private TaskModel taskModel;

    public HealthTaskController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        taskModel = new TaskModel(context);
    }


    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (msg.what) {
            /** 成员任务详情 **/
            case WHAT_PERSONALINFO_GETTASKINFO:
                getTaskInfo(messageEntity);
                break;
        }
    }


    /**
     * 成员任务详情
     *
     * @param messageEntity
     */
    private void getTaskInfo(final MessageEntity messageEntity) {
        String familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");
        taskModel.getMemberMissionList(familyMemberUserId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                // resultData follows the model's positional layout: status code first, then the
                // description, then the payload.
                int statusCode = (Integer) resultData[0];
                String description = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    // The payload is stored uncast, so the receiving side must know the type the
                    // model places at index 2.
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = description;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // errMsg is dropped; only errorCode reaches the response.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity, result);
            }
        });
    }


}
