/*
 * Serves two list requests through a single CheckModel created in the constructor. dispatchRequest
 * converts the Message into a MessageEntity and picks a handler by code. Each handler calls the
 * model with no parameters, converts the returned array into a RequestResult, and passes it to
 * handleResponse with the original entity. The two handlers differ only in which model method they
 * call.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class MyBespeakListController extends BaseController {

    private CheckModel mCheckModel; //处理预约相关的逻辑

    public MyBespeakListController(Context context, Handler messageHandler) {
        super(context, messageHandler);
        mCheckModel = new CheckModel(context);

    }

    @Override
    protected void dispatchRequest(Message message) {
        BaseController.MessageEntity messageEntity = BaseController.MessageEntity.convertFrom(message);

        // This method does nothing for codes other than these two.
        switch (messageEntity.What) {
            case WHAT_GET_MY_BESPEAK_LIST:
                getMyBespeakList(messageEntity);
                break;

            case WHAT_GET_CHECK_PLAN_BESPEAK_LIST:
                getMyCheckPlanPackageBespeakList(messageEntity);
                break;
        }
    }

    /**
     * 获取套餐类预约列表
     * @param messageEntity
     */
    private void getMyCheckPlanPackageBespeakList(final MessageEntity messageEntity) {

        // Nothing is read from the entity's parameters; the model call takes only the listener.
        mCheckModel.getMyCheckPlanPackageBespeakList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                // arr[2] is read whatever the status, so the model's array must have at least
                // three elements.
                Object checkResults = arr[2];
                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // For example, status 200 puts arr[2] into Data, while status 401 leaves Data
                // unset and copies the description instead.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = checkResults;
                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                // On the error path the description argument is not carried into the result.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }


    /**
     * Applies the same conversion as the package list above, using the other model method.
     */
    private void getMyBespeakList(final MessageEntity messageEntity) {

        mCheckModel.getMyBespeakList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                // The same three-element requirement applies as above.
                Object checkResults = arr[2];
                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = checkResults;
                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }
}
