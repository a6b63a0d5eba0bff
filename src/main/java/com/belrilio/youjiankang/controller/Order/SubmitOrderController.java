/*
 * Handles three appointment requests through one CheckModel: loading a form by vid, submitting a
 * filled BespeakInfo, and booking a check-plan package. dispatchRequest converts the Message and
 * routes it by code. The first two handlers build the RequestResult from the model's result array
 * themselves, while the package booking uses a listener built by rebuildSimpleCallbackHandler. The
 * model is final and created in the constructor, so every request uses the same instance.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CheckModel;

public class SubmitOrderController extends BaseController {

    private final CheckModel mCheckModel;

    public SubmitOrderController(Context context, Handler handler) {
        super(context, handler);

        mCheckModel = new CheckModel(context);
    }

    @Override
    protected void dispatchRequest(Message message) {

        MessageEntity messageEntity = MessageEntity.convertFrom(message);
        // This method does nothing for codes other than these three.
        switch (messageEntity.What) {

            case WHAT_GET_BESPEAK_INFO: //获取预约单
                handlerGetOrderInfo(messageEntity);
                break;

            case WHAT_SUBMIT_BESPEAK_LOGIN_INFO: //提交预约单
                handlerOrderInfo(messageEntity);
                break;

            case WHAT_SUBMIT_BESPEAK_CHECK_INFO: //套餐预约
                handlerSubmitCheckBespeak(messageEntity);
                break;
        }
    }

    /**
     * 提交套餐预约
     * @param messageEntity
     */
    private void handlerSubmitCheckBespeak(final MessageEntity messageEntity) {
        String bespeakDate = (String) messageEntity.Params.get("bespeakDate");
        // Both id fields use unboxing casts, so the caller must store Long values; an Integer
        // throws a ClassCastException and a missing key throws a NullPointerException.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");
        String checkUserIdCard = (String) messageEntity.Params.get("checkUserIdCard");
        String checkUserName = (String) messageEntity.Params.get("checkUserName");
        long commCheckCenterCode = (long) messageEntity.Params.get("commCheckCenterCode");
        String phoneNumber = (String) messageEntity.Params.get("phoneNumber");
        // The listener comes from the base class and is built from this entity, so no result
        // conversion is written here.
        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

        mCheckModel.bespeakCheckPlanPackage(bespeakDate, checkPlanPackageId, checkUserIdCard, checkUserName,
                commCheckCenterCode, phoneNumber, callbackListener);
    }

    /**
     * 提交预约单
     *
     * @param messageEntity
     */
    private void handlerOrderInfo(final MessageEntity messageEntity) {
        // The caller must store a BespeakInfo under this key; a missing key passes null to the
        // model.
        BespeakInfo info = (BespeakInfo) messageEntity.Params.get("bespeakInfo");

        mCheckModel.submitOrderInfo(info, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {

                int statuCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult requestResult = new RequestResult();

                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statuCode;

                // Success carries no Data because arr[2] is never read, so the reply holds only
                // the status and, on failure, the description.
                if (statuCode == 200) {

                    requestResult.LogicSuccess = true;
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

    /**
     * 获取预约单
     *
     * @param messageEntity
     */
    private void handlerGetOrderInfo(final MessageEntity messageEntity) {
        // vid is the only input; a missing key passes null to the model.
        String vid = (String) messageEntity.Params.get("vid");

        mCheckModel.getBespeakInfo(vid, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // On 200 the payload in arr[2] becomes Data; on any other status only the
                // description is kept.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    requestResult.Data = arr[2];

                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int statusCode, String description) {
                // On the error path only the status code is carried.
                RequestResult requestResult = new RequestResult(statusCode);
                handleResponse(messageEntity, requestResult);
            }
        });
    }
}
