/*
 * Answers two request codes, booking by ID card and name and fetching the list of orders made for
 * the user, by calling the matching CheckModel method and returning its outcome through the
 * inherited handleResponse. dispatchRequest converts the Message into a MessageEntity and picks
 * the handler by What; unknown codes reach the empty default. Both handlers read customerName and
 * idCardNo from Params and build a listener that turns the model's result array into a
 * RequestResult bound to the original entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class BespeakByIDNameController extends BaseController {

    private CheckModel mCheckModel;

    public BespeakByIDNameController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_BESPEAK_BY_IDCARD_NAME:
                handleBespeakByIDCard(messageEntity);
                break;
            case WHAT_FOR_ME_BESPEAK_LIST:
                handleGetForMeCheckOrderList(messageEntity);
            default:
                break;
        }
    }

    /**
     * messageEntity is final because the anonymous listener captures it, so the reply can be tied
     * to this exact request when the model calls back.
     */
    private void handleGetForMeCheckOrderList(final MessageEntity messageEntity) {
        String customerName = (String) messageEntity.Params.get("customerName");
        String idCardNo = (String) messageEntity.Params.get("idCardNo");

        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                // resultData is read as status code, message and payload; slot 0 must hold an
                // Integer for the int cast to succeed.
                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // A 200 marks the call logically successful and exposes slot 2 as Data. Any other
                // status, e.g. 403, leaves Data unset and carries the message in Description,
                // while RequestSuccess stays true because a response arrived.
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
        mCheckModel.getForMeCheckOrderList(customerName, idCardNo, onAsyncCallbackListener);
    }

    /**
     * Reads the same two parameters as the list handler and uses an identical listener; only the
     * model method called at the end differs.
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
        mCheckModel.bespeakByIDCard(customerName, idCardNo, onAsyncCallbackListener);
    }
}
