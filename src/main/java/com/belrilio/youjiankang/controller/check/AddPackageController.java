/*
 * Answers two request kinds, a check plan's package and the check center list, by turning each
 * incoming Message into a MessageEntity and routing on its What code. Each handler starts an
 * asynchronous call on one of two models. Its callback packs the model's Object[] reply into a
 * RequestResult and hands it to handleResponse together with the original entity. The constructor
 * builds both models once, and every later request reuses them.
 */
package com.belrilio.youjiankang.controller.check;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;
import com.belrilio.youjiankang.model.SystemModel;

public class AddPackageController extends BaseController {

    /**
     * Built in the constructor and used only by the package request.
     */
    private CheckModel mCheckModel;

    /**
     * Built in the constructor and used only by the check center list request.
     */
    private SystemModel mSystemModel;

    public AddPackageController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        mSystemModel = new SystemModel(context);
        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        // What codes not listed here match no case, so such a message gets no reply at all.
        switch (messageEntity.What) {
            case WHAT_GET_CHECK_PLAN_ADD_PACKAGE:
                handlerCheckPackage(messageEntity);
                break;
            case WHAT_GET_CHECKCENTERS:
                handlerCheckCenterList(messageEntity);
                break;
        }
    }

    //所有线下体检体检包机构列表
    private void handlerCheckCenterList(final MessageEntity messageEntity) {
        mSystemModel.getShowCheckCenterList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                // The reply must hold a boxed Integer status in t[0], the message text in t[1] and
                // the payload in t[2]. The int cast throws if t[0] is null.
                int code = (int) t[0];
                String msg = (String) t[1];

                // RequestSuccess only says that the call came back. LogicSuccess below separates
                // status 200 from every other code, so a 500 reply still carries t[2] and the
                // message but has LogicSuccess false.
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                result.Data = t[2];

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
                // A transport failure builds the result from the code alone, and the message text
                // is dropped.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    //获取体检包
    private void handlerCheckPackage(final MessageEntity messageEntity) {
        // Params must hold a Long under checkPlanId. If the key is missing or holds an Integer,
        // this cast throws before any request is sent.
        long checkPlanId = (long) messageEntity.Params.get("checkPlanId");
        mCheckModel.getCheckPlanPackage(checkPlanId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] t) {
                int code = (int) t[0];
                String msg = (String) t[1];
                // The cast checks that the payload is a CheckPlanPackage or null; any other type
                // throws inside the callback.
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

}
