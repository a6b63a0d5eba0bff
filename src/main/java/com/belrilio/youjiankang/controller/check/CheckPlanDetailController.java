/*
 * Loads a check plan's package and the list of check centers for a detail screen. A Message
 * becomes a MessageEntity, and its What code picks one of two handlers. Each handler calls
 * SystemModel or CheckModel asynchronously and turns the Object[] reply into a RequestResult. The
 * result goes back through handleResponse along with the entity that started the request, so the
 * receiver can match the reply to its request.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;
import com.belrilio.youjiankang.model.SystemModel;

/**
 * 机构详细信息
 */

public class CheckPlanDetailController extends BaseController {

    /**
     * Serves the package request and is created once per controller.
     */
    private CheckModel mCheckModel;

    /**
     * Serves the check center request and is created once per controller.
     */
    private SystemModel mSystemModel;


    public CheckPlanDetailController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        mSystemModel = new SystemModel(context);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        // The switch has no default, so an unknown What code produces no response.
        switch (messageEntity.What) {
            case WHAT_GET_CHECK_PLAN_ADD_PACKAGE:
                handlerCheckPackage(messageEntity);
                break;
            case WHAT_GET_CHECKCENTERS:
                handlerCheckCenterList(messageEntity);
                break;
        }
    }

    //所有线下体检体检包机构列表
    private void handlerCheckCenterList(final MessageEntity messageEntity) {
        mSystemModel.getShowCheckCenterList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                // t[0] is unboxed to an int, so the model must supply a non-null Integer there;
                // t[1] is expected to be a String.
                int code = (int) t[0];
                String msg = (String) t[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                // The payload is stored whether or not the status is 200, so a failed logical
                // reply can still carry data.
                result.Data = t[2];

                // Only exactly 200 counts as a logical success; every other status, including
                // other 2xx codes, sets LogicSuccess false.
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
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    //获取体检包
    private void handlerCheckPackage(final MessageEntity messageEntity) {
        // The entity's Params must map checkPlanId to a Long, because casting an Object to long
        // unboxes it. An Integer or null here throws.
        long checkPlanId = (long) messageEntity.Params.get("checkPlanId");
        mCheckModel.getCheckPlanPackage(checkPlanId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];
                CheckPlanPackage checkPlanPackage = (CheckPlanPackage) t[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                result.Data = checkPlanPackage;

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
                // On a transport error only the code reaches the result.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
