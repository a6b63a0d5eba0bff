/*
 * Fetches the main product list through CheckModel and reports it as a RequestResult.
 * dispatchRequest routes the product-list code to getCheckProductList. That method reads vid and
 * checkUnitCode from the entity's parameters, calls the model asynchronously, and passes the
 * outcome to handleResponse with the originating entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class MainProductController extends BaseController{


    private CheckModel mCheckModel;

    public MainProductController(Context context, Handler messageHandler) {
        super(context, messageHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message message) {
        MessageEntity messageEntity = MessageEntity.convertFrom(message);

        // This method does nothing for other codes.
        switch (messageEntity.What) {
            case WHAT_GET_MAIN_PRODUCT_LIST:
                getCheckProductList(messageEntity);
                break;
        }

    }

    private void getCheckProductList(final MessageEntity messageEntity) {

        String vid = (String) messageEntity.Params.get("vid");
        String checkUnitCode = (String) messageEntity.Params.get("checkUnitCode");

        // Argument order matters: checkUnitCode is passed before vid, the reverse of the order in
        // which they are read above.
        mCheckModel.getCheckProductList(checkUnitCode, vid, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                // The payload is read before the status check, so the model's array needs at least
                // three elements even when the status is not 200.
                Object pkg = arr[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = pkg;
                } else {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description) {

                // On the error path only the status code reaches the result.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        });
    }
}
