/*
 * Loads every check plan of one user. dispatchRequest converts the Message and sends
 * WHAT_GET_USER_CHECK_PLAN_LIST to the only handler. That handler passes the requested user id to
 * CheckModel, then wraps the asynchronous reply in a RequestResult for handleResponse.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

/**
 * 用户的所有体检
 */
public class CheckPlanUserListController extends BaseController {

    /**
     * Created once in the constructor and reused by every request this controller handles.
     */
    private CheckModel mCheckModel;

    public CheckPlanUserListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        // Only one What code is handled, and all others are dropped without a response.
        switch (messageEntity.What) {
            case WHAT_GET_USER_CHECK_PLAN_LIST:
                handlerUserCheckPlanList(messageEntity);
                break;
        }
    }

    private void handlerUserCheckPlanList(final MessageEntity messageEntity) {
        // Casting null to String succeeds, so a missing familyMemberUserId key passes null on to
        // the model.
        String familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");
        mCheckModel.getUserCheckPlanList(familyMemberUserId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                // The list payload is attached before the status check, so it is present on both
                // the 200 and the non-200 paths.
                result.Data = t[2];

                // A status of 200 sets LogicSuccess; any other code keeps the server message as
                // the description with LogicSuccess false.
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Description = msg;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String message) {
                // Transport errors carry only their code; the message text is not kept.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
