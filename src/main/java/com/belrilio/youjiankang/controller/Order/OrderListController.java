/*
 * Fetches the current user's bespeak list. dispatchRequest turns the Message into a MessageEntity
 * and acts only on the list What code, calling CheckModel with no parameters. The asynchronous
 * reply array is mapped onto a RequestResult and sent back through the inherited handleResponse
 * with the original entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class OrderListController extends BaseController {

    private CheckModel mCheckModel;

    public OrderListController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_GET_MY_BESPEAK_LIST: {
                getMyBespeakList(messageEntity);
                break;
            }
        }
    }

    private void getMyBespeakList(final MessageEntity messageEntity) {
        mCheckModel.getMyBespeakList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int code = (int)arr[0];
                String msg = (String)arr[1];
                // Kept as a plain Object with no cast, so any payload type passes through to the
                // caller.
                Object myBespeakListList = arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                // Status 200 means logic success and carries the payload; any other code carries
                // the server message instead.
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = myBespeakListList;
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the error code is kept; the message is not stored.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });

    }
}
