/*
 * Fetches the check units for a city through CheckModel when a WHAT_GET_CHANNEL_LIST request
 * arrives, and hands the outcome to the inherited handleResponse. dispatchRequest converts the
 * Message into a MessageEntity and ignores other codes. The handler reads vid and cityCode, and
 * its listener maps the model's status, message and payload into a RequestResult for the same
 * entity.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class ChannelListController extends BaseController {
    private CheckModel mCheckModel;

    public ChannelListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_GET_CHANNEL_LIST:
                handleGetChannelList(messageEntity);
                break;
            default:
                break;
        }
    }

    private void handleGetChannelList(final MessageEntity messageEntity) {
        String vid = (String) messageEntity.Params.get("vid");
        String cityCode = (String) messageEntity.Params.get("cityCode");


        OnAsyncCallbackListener<Object[]> onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] resultData) {

                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];
                // Slot 2 is read even when the status is not 200, but it is only stored in Data on
                // success.
                Object data = resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // For example, status 200 yields LogicSuccess true with the payload in Data, while
                // status 500 yields LogicSuccess false with the message in Description.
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
        // cityCode comes first and vid second, the opposite of the order in which they are read.
        mCheckModel.getCheckUnitsByCityCode(cityCode, vid, onAsyncCallbackListener);
    }
}
