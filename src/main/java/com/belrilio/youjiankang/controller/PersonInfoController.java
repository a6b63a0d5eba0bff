/*
 * Fetches one family member's mission list through TaskModel when a WHAT_PERSONALINFO_GETTASKINFO
 * message arrives, and reports a RequestResult through handleResponse. Status 200 gives the task
 * list as Data. Other statuses give the server message as Description, and transport errors give
 * only the error code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

import java.util.List;

public class PersonInfoController extends BaseController {
    TaskModel taskModel;

    public PersonInfoController(Context context, Handler handler) {
        super(context,handler);
        taskModel = new TaskModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_PERSONALINFO_GETTASKINFO:
                getPersonalTaskInfo(messageEntity);
                break;
            default:
                break;
        }
    }

    private void getPersonalTaskInfo(final MessageEntity messageEntity) {
        // toString accepts any stored type for the id, but it throws NullPointerException if
        // familyMemberUserId is absent from Params.
        String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();
        taskModel.getMemberMissionList(familyMemberUserId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String msg = (String) resultData[1];
                // Unchecked cast: element types are only checked where FamilyTaskInfo.TaskInfo
                // entries are later read.
                List<FamilyTaskInfo.TaskInfo> taskInfoList = (List<FamilyTaskInfo.TaskInfo>) resultData[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = taskInfoList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int errorCode, String message) {
                // The error message is not carried into the result, only the code.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity, result);
            }
        });
    }
}
