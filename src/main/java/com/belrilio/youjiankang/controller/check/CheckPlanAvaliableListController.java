/*
 * Answers the check-plan member list request by loading the user's family member list from
 * CheckModel. dispatchRequest converts the Message to a MessageEntity and ignores any other What
 * code. The callback turns the reply array into a RequestResult and hands it to the inherited
 * handleResponse.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class CheckPlanAvaliableListController extends BaseController {

    private CheckModel mCheckModel;

    public CheckPlanAvaliableListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_GET_CHECK_PLAN_MEMBER_LIST:
                handlerCheckPlanMemberList(messageEntity);
                break;
        }
    }

    private void handlerCheckPlanMemberList(final MessageEntity messageEntity) {
        mCheckModel.getMyFamilyMemberList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                // The reply array is read by position: status code, then message, then payload.
                int code = (int)arr[0];
                String msg = (String)arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    // The payload is read only on status 200, so a failed reply places no type
                    // requirement on it.
                    result.Data = arr[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // Network or transport errors keep just the code.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
