/*
 * Handles order creation and prepayment by calling BusinessModel and turning its callback into a
 * RequestResult that is passed to the inherited handleResponse. dispatchRequest converts the
 * Message into a MessageEntity and routes WHAT_CREATE_ORDER and WHAT_ORDER_PREPAY to their
 * handlers, ignoring other codes. Unlike the CheckModel controllers, a 200 reply here keeps the
 * server message in Description as well as the payload in Data.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.BusinessModel;

import java.util.List;

public class BusinessController extends BaseController {

    /**
     * Package-private and built once from the context; both handlers share this model.
     */
    BusinessModel businessModel;

    public BusinessController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        businessModel = new BusinessModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_CREATE_ORDER:
                handleCreateOrder(messageEntity);
                break;
            case WHAT_ORDER_PREPAY:
                handlePrePay(messageEntity);
                break;
            default:
                break;
        }
    }


    private void handleCreateOrder(final MessageEntity messageEntity) {

        // Each Params value is cast to a primitive or list type, so callers must store a Long id
        // and Float prices and discount. A missing key, or a boxed Double or Integer, makes the
        // cast throw before the order is sent.
        long checkPlanPackageId = (long) messageEntity.Params.get("checkPlanPackageId");
        String checkUserIdCard = (String) messageEntity.Params.get("checkUserIdCard");
        String checkUserName = (String) messageEntity.Params.get("checkUserName");
        // This list cast is unchecked, so the element type is not verified at this point.
        List<Long> couponIdList = (List<Long>) messageEntity.Params.get("couponIdList");
        float discount = (float) messageEntity.Params.get("discount");
        float orderPrice = (float) messageEntity.Params.get("orderPrice");
        float paymentPrice = (float) messageEntity.Params.get("paymentPrice");

        businessModel.createCheckOrder(checkPlanPackageId, checkUserIdCard, checkUserName,
                couponIdList, discount, orderPrice, paymentPrice,
                new OnAsyncCallbackListener<Object[]>() {
                    @Override
                    public void onSuccess(Object[] resultData) {
                        int statusCode = (int) resultData[0];
                        String message = (String) resultData[1];

                        RequestResult result = new RequestResult();
                        result.RequestSuccess = true;
                        result.StatusCode = statusCode;

                        // On 200 both Description and Data are filled, so callers can show the
                        // server message and use the payload together. Other codes, e.g. 400, set
                        // only Description and mark LogicSuccess false.
                        if (statusCode == 200) {
                            result.LogicSuccess = true;
                            result.Description = message;
                            result.Data = resultData[2];
                        } else {
                            result.LogicSuccess = false;
                            result.Description = message;
                        }

                        handleResponse(messageEntity, result);
                    }

                    @Override
                    public void onError(int statusCode, String responseData) {
                        RequestResult result = new RequestResult(statusCode);
                        handleResponse(messageEntity, result);
                    }
                });
    }

    private void handlePrePay(final MessageEntity messageEntity) {
        // checkOrderId must be a Long and paymentMethod an Integer in Params; both values are
        // forwarded to prePay without checks.
        long checkOrderId = (long) messageEntity.Params.get("checkOrderId");
        int paymentMethod = (int) messageEntity.Params.get("paymentMethod");


        businessModel.prePay(checkOrderId, paymentMethod, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int statusCode = (int) resultData[0];
                String message = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                // Same mapping as order creation: 200 yields the message plus the payload, and
                // anything else yields the message with LogicSuccess false.
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Description = message;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = message;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String responseData) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(messageEntity, result);
            }
        });

    }
}
