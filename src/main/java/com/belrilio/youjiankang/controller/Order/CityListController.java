/*
 * Serves two lookups through CheckModel: the booking cities for a vid and the centers available to
 * a check-plan package, each answered through the inherited handleResponse. dispatchRequest
 * converts the Message to a MessageEntity and routes by What, ignoring other codes. Both handlers
 * build the same style of anonymous listener, which unpacks the model's status, message and
 * payload slots into a RequestResult bound to the original entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class CityListController extends BaseController {
    private CheckModel mCheckModel;

    public CityListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_GET_CITY_LIST:
                handleGetCityList(messageEntity);
                break;
            case WHAT_GET_CHECK_PLAN_CENTER_LIST:
                handleGetCheckPlanCenterList(messageEntity);
                break;
            default:
                break;
        }
    }

    /**
     * messageEntity is final so the anonymous listener can capture it and answer this same request
     * later.
     */
    private void handleGetCheckPlanCenterList(final MessageEntity messageEntity) {
        // The id must be stored as a Long; an absent key or an Integer value makes this cast throw
        // before the request is made.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                // The model reports status, message and payload in slots 0 to 2, and slot 0 must
                // be an Integer.
                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];
                Object data = resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // A 200 sets LogicSuccess and Data. Any other status, e.g. 404, keeps
                // RequestSuccess true, sets LogicSuccess false and keeps the message in
                // Description.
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
                // Failed calls carry only the status code; the message text is not passed on.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        };
        mCheckModel.getCheckPlanPackageCenterList(checkPlanPackageId, onAsyncCallbackListener);
    }

    private void handleGetCityList(final MessageEntity messageEntity) {
        // vid is the sole key here; the listener below maps results exactly as in the
        // package-center handler.
        String vid = (String) messageEntity.Params.get("vid");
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
        mCheckModel.getBespeakCityList(vid, onAsyncCallbackListener);
    }
}
