/*
 * Serves two schedule lookups through CheckModel: a date list for a check unit and vid, and the
 * schedule of a check center for a check-plan package, each reported through the inherited
 * handleResponse. dispatchRequest converts the Message to a MessageEntity and routes by What. With
 * no default branch, any other code matches nothing and sends no reply. Both handlers share the
 * same listener pattern, mapping status, message and payload into a RequestResult for the
 * originating entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class DateListController extends BaseController {
    private CheckModel mCheckModel;

    public DateListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_GET_ORDER_DATE_LIST:
                handleGetDateList(messageEntity);
                break;
            case WHAT_CHECK_CENTER_SCHEDULE:
                handleCheckCenterSchedule(messageEntity);
                break;
        }
    }

    private void handleCheckCenterSchedule(final MessageEntity messageEntity) {
        // Both ids are cast from Params to long, so each must be stored as a Long; a missing key
        // or an Integer value throws here.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");
        long commCheckCenterCode = (long) messageEntity.Params.get("commCheckCenterCode");
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];
                // Slot 2 is read for every reply but stored only when the status is 200.
                Object data = resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // For example, status 200 stores the schedule payload in Data, while status 500
                // stores the server message in Description and leaves LogicSuccess false;
                // RequestSuccess is true in both cases.
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = data;
                } else {
                    result.LogicSuccess = false;
                    result.Description = message;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String message) {
                // Transport errors keep only the status code.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        };
        mCheckModel.getMNCheckCenterSchedule(checkPlanPackageId, commCheckCenterCode, onAsyncCallbackListener);
    }

    /**
     * messageEntity is final because the listener below captures it to reply to this request.
     */
    private void handleGetDateList(final MessageEntity messageEntity) {
        String vid = (String) messageEntity.Params.get("vid");
        String checkUnitCode = (String) messageEntity.Params.get("checkUnitCode");
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];
                Object data = resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = data;
                } else {
                    result.LogicSuccess = false;
                    result.Description = message;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String message) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        };
        // checkUnitCode is passed first and vid second, the reverse of the read order above.
        mCheckModel.getCheckUnitSchedule(checkUnitCode, vid, onAsyncCallbackListener);
    }
}
