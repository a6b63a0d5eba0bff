/*
 * Fetches the family member list for a check plan screen. dispatchRequest converts the Message and
 * routes only WHAT_GET_CHECK_PLAN_MEMBER_LIST to a handler, which asks the shared CheckModel for
 * the list and turns its asynchronous reply into a RequestResult for handleResponse.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

/**
 * 适用体检的家庭成员
 */
public class CheckPlanAvailableListController extends BaseController {

    private CheckModel mCheckModel;

    public CheckPlanAvailableListController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_GET_CHECK_PLAN_MEMBER_LIST:
                // Any other What code is ignored without a reply.
                handlerCheckPlanMemberList(messageEntity);
                break;
        }
    }

    private void handlerCheckPlanMemberList(final MessageEntity messageEntity) {
        // The call takes no parameters from the message entity, so nothing in Params is read.
        mCheckModel.getMyFamilyMemberList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                // Data is set only on status 200 and Description only on other codes. A listener
                // must check LogicSuccess before reading either one.
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = t[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String message) {
                // Only the error code goes into the result; the message argument is not kept.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
