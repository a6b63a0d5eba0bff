/*
 * Turns a WHAT_GET_ADDITION_LIST request into a CheckModel lookup of addition items and reports
 * the outcome through the inherited handleResponse. dispatchRequest converts the Message to a
 * MessageEntity and ignores every other What code. The handler reads three string parameters and
 * gives the model a listener that maps its result array into a RequestResult for the same entity,
 * so the reply stays matched to the request.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class AdditionListController extends BaseController {
    private CheckModel mCheckModel;
    public AdditionListController(Context context, Handler responseHandler){
        super(context, responseHandler);
        mCheckModel = new CheckModel(context);
    }
    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What){
            case WHAT_GET_ADDITION_LIST:
                getAdditionItemList(messageEntity);
                break;
            default:
                break;
        }
    }
    private void getAdditionItemList(final MessageEntity messageEntity){
        String vid = (String) messageEntity.Params.get("vid");
        String checkUnitCode = (String) messageEntity.Params.get("checkUnitCode");
        String checkProductCode = (String) messageEntity.Params.get("checkProductCode");
        // The model takes checkProductCode, checkUnitCode and vid in that order, the reverse of
        // how they are read above; all three are Strings, so swapping them would still compile.
        mCheckModel.getAdditionItemList(checkProductCode,checkUnitCode,vid,new OnAsyncCallbackListener<Object[]>(){

            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];
                Object data = resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // Only status 200 sets LogicSuccess and Data. Any other code, such as 500, keeps
                // RequestSuccess true but stores the server message in Description instead.
                if(statusCode==200){
                    result.LogicSuccess = true;
                    result.Data = data;
                }else{
                    result.LogicSuccess  = false;
                    result.Description = message;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int statusCode, String responseData) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity,result);
            }
        });
    }
}
