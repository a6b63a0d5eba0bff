/*
 * Serves six request codes: booking by ID card and name, reading and cancelling a booking by vid,
 * listing orders made for the user, and reading or cancelling a check-plan package booking.
 * dispatchRequest converts each Message into a MessageEntity and routes on What to one handler per
 * code. Each handler reads its inputs from Params, calls one method on the shared CheckModel and
 * reports through the inherited handleResponse, keyed to the original entity so replies match
 * requests. The query handlers build inline listeners that unpack the model's status, message and
 * payload slots, while the two cancel handlers take their listener from the inherited
 * rebuildSimpleCallbackHandler.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class BespeakDetailController extends BaseController {

    /**
     * Final and created once from the context, so every handler in this controller talks to the
     * same model instance.
     */
    private final CheckModel mCheckModel;

    public BespeakDetailController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // Each listed What code maps to exactly one handler; codes not listed reach the empty
        // default and produce no response.
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_BESPEAK_BY_IDCARD_NAME:
                handleBespeakByIDCard(messageEntity);
                break;
            case WHAT_GET_BESPEAK_INFO:
                handlerGetBespeakInfo(messageEntity);
                break;
            case WHAT_CANCEL_BESPEAK:
                handleCancelBespeak(messageEntity);
                break;
            case WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(messageEntity);
                break;
            case WHAT_GET_CHECK_PLAN_BESPEAK:
                handlerGetCheckPlanBespeakInfo(messageEntity);
                break;
            case WHAT_CANCEL_CHECK_PLAN_BESPEAK:
                handleCancelCheckPlanBespeak(messageEntity);
            default:
                break;
        }
    }

    /**
     * messageEntity need not be final here because no anonymous class captures it; the inherited
     * rebuildSimpleCallbackHandler supplies the listener and defines how the reply is mapped.
     */
    private void handleCancelCheckPlanBespeak(MessageEntity messageEntity) {
        // The (long) cast unboxes a Long, so if checkPlanPackageId is absent or stored as an
        // Integer, the cast throws before any request is sent.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");

        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = rebuildSimpleCallbackHandler(messageEntity);
        mCheckModel.cancelBespeakCheckPlanPackage(checkPlanPackageId,onAsyncCallbackListener);
    }

    private void handleGetForMeCheckOrderList(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");

        // The listener is anonymous so it can capture messageEntity, which is why the parameter is
        // final; the reply is matched to this exact entity.
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // Only 200 puts slot 2 into Data. Another status, such as 404, keeps
                // RequestSuccess true, leaves LogicSuccess false and moves the server message into
                // Description.
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = message;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String message) {
                // A failed call carries only the status code forward; the message argument is
                // dropped.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        };
        mCheckModel.getForMeCheckOrderList(customerName, idCardNo, onAsyncCallbackListener);
    }

    /**
     * Same parameters and listener shape as handleGetForMeCheckOrderList; only the model call
     * differs.
     */
    private void handleBespeakByIDCard(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");

        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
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
        // customerName and idCardNo are passed exactly as read, with no checks, so empty or null
        // values reach the model unchanged.
        mCheckModel.bespeakByIDCard(customerName, idCardNo, onAsyncCallbackListener);
    }

    /**
     * Cancels by vid through cancelBespeakGroupPackage, sharing the inherited simple listener with
     * the check-plan cancel path.
     */
    private void handleCancelBespeak(MessageEntity messageEntity) {
        String vid = (String) messageEntity.Params.get("vid");

        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = rebuildSimpleCallbackHandler(messageEntity);
        mCheckModel.cancelBespeakGroupPackage(vid, onAsyncCallbackListener);
    }

    private void handlerGetCheckPlanBespeakInfo(final MessageEntity messageEntity) {
        // Same unboxing rule as the check-plan cancel handler: the id must be stored as a Long, or
        // the cast throws.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                // resultData is expected as an Integer status, a String message and a payload; any
                // other layout makes these casts fail inside the callback.
                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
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

        mCheckModel.getCheckPlanPackageBespeakDetails(checkPlanPackageId, onAsyncCallbackListener);
    }

    private void handlerSubmitInfo(final MessageEntity messageEntity) {
        BespeakInfo bespeakInfo = (BespeakInfo) messageEntity.Params.get("bespeakInfo");

        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200) {
                    result.LogicSuccess = true;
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
        mCheckModel.submitOrderInfo(bespeakInfo, onAsyncCallbackListener);
    }

    private void handlerGetBespeakInfo(final MessageEntity messageEntity) {
        // vid is the single key passed to getBespeakInfo; the listener below maps the reply the
        // same way as the other query handlers.
        String vid = (String) messageEntity.Params.get("vid");
        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // Same 200 rule as the other inline listeners: success carries resultData[2] as
                // Data, and any other status carries the message as Description.
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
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
        mCheckModel.getBespeakInfo(vid, onAsyncCallbackListener);
    }
}
