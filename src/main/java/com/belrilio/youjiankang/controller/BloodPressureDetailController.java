/*
 * Serves the blood-pressure detail screen on the base class's worker thread. WHAT_HOME_DING
 * forwards a mission id to taskModel.ding. WHAT_BLOODPRESSURE_GETBLOODRECORDLIST fetches a
 * member's blood-pressure records and chooses a TaskModel overload by whether a record id was
 * given. Both results reach the caller's handler through handleResponse under the request's own
 * what code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.util.List;

public class BloodPressureDetailController extends TaskGlobalController {


    public BloodPressureDetailController(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // Lets TaskGlobalController see the message before the codes below are checked.
        super.dispatchRequest(msg);
        BaseController.MessageEntity messageEntity = BaseController.MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_HOME_DING:
                handelDing(messageEntity);
                break;
            case WHAT_BLOODPRESSURE_GETBLOODRECORDLIST:
                handleGetList(messageEntity);
                break;
            default:
                break;
        }
    }

    private void handelDing(MessageEntity messageEntity) {

        // missionId must be stored as a Long. The simple callback reports success with an empty
        // Object[] as Data.
        long missionId = (long) messageEntity.Params.get("missionId");
        OnAsyncCallbackListener<Object[]> simpleCallbackHandler = rebuildSimpleCallbackHandler(messageEntity);
        taskModel.ding(missionId, simpleCallbackHandler);
    }

    /**
     * 获取血压记录列表
     *
     * @param messageEntity messageEntity
     */
    void handleGetList(final MessageEntity messageEntity) {

        // toString accepts any id type, but a missing key throws NullPointerException.
        String familyMemerUserId = messageEntity.Params.get("familyMemberUserId").toString();
        // A value of -1 selects the two-argument call below. Any other id also requires an Integer
        // recordDirection param.
        long missionBloodPressureRecordId = (long) messageEntity.Params.get("missionBloodPressureRecordId");

        OnAsyncCallbackListener<Object[]> simpleCallbackHandler = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;

                int statusCode = (int) result[0];
                String desc = (String) result[1];

                requestResult.StatusCode = statusCode;

                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // On status 200 the model's third result element is passed on unchanged as the
                    // record list.
                    List<BloodPressureRecordInfo> bloodPressureRecordInfos = (List<BloodPressureRecordInfo>) result[2];
                    requestResult.Data = bloodPressureRecordInfos;
                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = desc;
                }

                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int errorCode, String error) {
                // Same as responseError: the error code becomes StatusCode and picks a Description
                // through prepareDescription, while RequestSuccess stays false.
                RequestResult requestResult = new RequestResult(errorCode);
                handleResponse(messageEntity, requestResult);
            }
        };

        // For example, id 57 with recordDirection 1 calls the three-argument overload, while id -1
        // never reads recordDirection.
        if (missionBloodPressureRecordId != -1) {
            int recodeDirection = (int) messageEntity.Params.get("recordDirection");
            taskModel.getBloodPressureRecordList(familyMemerUserId, missionBloodPressureRecordId, recodeDirection, simpleCallbackHandler);
        } else {
            taskModel.getBloodPressureRecordList(familyMemerUserId, simpleCallbackHandler);
        }
    }
}
