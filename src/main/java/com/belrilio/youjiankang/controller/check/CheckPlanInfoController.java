/*
 * Handles three check plan requests: reading the plan's info, reading its package, and changing
 * its status for a list of health archives. dispatchRequest converts the Message and chooses the
 * handler by What. Each handler reads its inputs from Params, calls the one CheckModel
 * asynchronously, and turns the Object[] reply into a RequestResult for handleResponse. In every
 * reply t[0] is the status, t[1] the message and t[2] the payload, and only status 200 sets
 * LogicSuccess.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

import java.util.ArrayList;

public class CheckPlanInfoController extends BaseController {

    /**
     * Final and assigned once in the constructor, so all three handlers share the same model.
     */
    private final CheckModel mCheckModel;

    public CheckPlanInfoController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        // What codes other than these three reach no handler and produce no response.
        switch (messageEntity.What) {
            case WHAT_GET_CHECK_PLAN_INFO:
                handlerCheckPlanInfo(messageEntity);
                break;
            case WHAT_GET_CHECK_PLAN_ADD_PACKAGE:
                handlerCheckPackage(messageEntity);
                break;
            case WHAT_CHANGE_CHECKPLAN_STATUS:
                changeCheckPlanStatus(messageEntity);
                break;
        }
    }

    private void handlerCheckPlanInfo(final MessageEntity messageEntity) {
        // checkPlanId must be stored as a Long; a missing key throws on unboxing before the
        // request starts.
        long checkPlanId = (long) messageEntity.Params.get("checkPlanId");

        mCheckModel.getCheckPlanInfo(checkPlanId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];
                // The payload must be a CheckPlanInfo or null, otherwise the cast throws inside
                // the callback.
                CheckPlanInfo checkPlanInfo = (CheckPlanInfo) t[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                // Data is filled even when the status is not 200, so it may hold a partial or null
                // object on a logical failure.
                result.Data = checkPlanInfo;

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

    private void handlerCheckPackage(final MessageEntity messageEntity) {
        // This reads the same checkPlanId key as the info request, so one Params map can drive
        // both calls.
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
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * Params needs three entries: checkPlanId as a Long, status as an Integer and
     * healthArchiveIdList as an ArrayList of Long. A missing checkPlanId or status throws on
     * unboxing.
     */
    private void changeCheckPlanStatus(final MessageEntity messageEntity) {
        long checkPlanId = (long) messageEntity.Params.get("checkPlanId");
        int status = (int) messageEntity.Params.get("status");
        // This cast is unchecked, so a list holding other element types passes here and fails only
        // where a Long is read. The variable is final because the callback below reuses it.
        final ArrayList<Long> healthArchiveIdList = (ArrayList<Long>) messageEntity.Params.get("healthArchiveIdList");

        mCheckModel.changeCheckPlanState(healthArchiveIdList, checkPlanId, status, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                // This reply's t[2] is never read, and only t[0] and t[1] decide the result.
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Description = msg;
                    // On success Data is the id list that was sent, not data from the server. The
                    // receiver therefore knows which archives the new status was requested for,
                    // for example [3, 7] with status 2.
                    result.Data = healthArchiveIdList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String message) {
                // A transport failure sets only the code and leaves Data empty, so the id list is
                // not returned.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
