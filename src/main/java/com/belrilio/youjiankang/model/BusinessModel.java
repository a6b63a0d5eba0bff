/*
 * Calls the order endpoints of the business server. Each method fills a parameter map and sends it
 * through httpPost, so the request carries the login token and the sign. The JSON reply is turned
 * into an Object[] that starts with the integer code and the msg string. Missing or malformed
 * fields never reach onError; the array still arrives with defaults such as id -1, an empty
 * string, a null OrderInfo or an empty list. Only transport failures and a missing token go to
 * onError. The checkOrderId returned by createCheckOrder is the key that the other order calls
 * take.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.order.OrderInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessModel extends BaseModel {
  public BusinessModel(Context context) {
  }

  public void createCheckOrder(long checkPlanPackageId,
                               String checkUserIdCard,
                               String checkUserName,
                               List<Long> couponIdList,
                               float discount,
                               float orderPrice,
                               float paymentPrice,
                               final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    // Numeric arguments reach the server as strings after BaseModel's conversion; for example
    // discount 0.9f becomes "0.9" and checkPlanPackageId 42 becomes "42".
    params.put("checkPlanPackageId", checkPlanPackageId);
    params.put("checkUserIdCard", checkUserIdCard);
    params.put("checkUserName", checkUserName);

    // couponIdList is sent only when non-empty. Its Long elements are replaced in place by encoded
    // strings, so the caller must pass a modifiable list and should not rely on its contents
    // afterwards.
    if (couponIdList != null && couponIdList.size() > 0) {
      params.put("couponIdList", couponIdList);
    }

    params.put("discount", discount);
    params.put("orderPrice", orderPrice);
    params.put("paymentPrice", paymentPrice);

    httpPost(BUSINESS_SERVER, "createCheckOrder", params, new OnAsyncCallbackListener<JSONObject>() {
      @Override
      public void onSuccess(JSONObject resultData) {
        int resultCode = -1;
        String msg = "";
        long checkOrderId = -1;

        try {
          resultCode = resultData.getInt("code");
          msg = resultData.getString("msg");

          JSONObject data = resultData.getJSONObject("data");

          // The result is {code, msg, checkOrderId}. A missing data object or id leaves
          // checkOrderId at -1, while a code and msg already read are kept.
          checkOrderId = data.getLong("checkOrderId");
        } catch (Exception ex) {
        }

        Object[] result = {resultCode, msg, checkOrderId};
        callbackListener.onSuccess(result);
      }

      @Override
      public void onError(int errorNo, String errorMsg) {
        callbackListener.onError(errorNo, errorMsg);
      }
    });
  }

  public void prePay(long checkOrderId, int paymentMethod, final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    // paymentMethod is sent in its string form, like every number passed through httpPost.
    params.put("checkOrderId", checkOrderId);
    params.put("paymentMethod", paymentMethod);

    httpPost(BUSINESS_SERVER, "prePay", params, new OnAsyncCallbackListener<JSONObject>() {
      @Override
      public void onSuccess(JSONObject resultData) {
        int resultCode = -1;
        String msg = "";
        String payParams = "";

        try {
          resultCode = resultData.getInt("code");
          msg = resultData.getString("msg");

          JSONObject data = resultData.getJSONObject("data");

          // The result is {code, msg, payParams}, where payParams is the raw string from data and
          // stays empty if it is absent.
          payParams = data.getString("payParams");
        } catch (Exception ex) {
        }

        Object[] result = {resultCode, msg, payParams};
        callbackListener.onSuccess(result);
      }

      @Override
      public void onError(int errorNo, String errorMsg) {
        callbackListener.onError(errorNo, errorMsg);
      }
    });
  }

  public void getMyCheckOrderList(final OnAsyncCallbackListener<Object[]> callbackListener) {
    // Sends only the token and the sign, since no parameter map is given.
    httpPost(BUSINESS_SERVER, "getMyCheckOrderList", new OnAsyncCallbackListener<JSONObject>() {
      @Override
      public void onSuccess(JSONObject resultData) {
        int resultCode = -1;
        String msg = "";
        List<OrderInfo> orderInfoList;

        try {
          resultCode = resultData.getInt("code");
          msg = resultData.getString("msg");

          JSONObject data = resultData.getJSONObject("data");

          // getString yields the array as JSON text, which Gson then parses; the TypeToken
          // supplies the generic List<OrderInfo> type that a plain class literal cannot express.
          String infoString = data.getString("checkOrderList");

          Type type = new TypeToken<List<OrderInfo>>() {
          }.getType();
          Gson gson = new Gson();

          orderInfoList = gson.fromJson(infoString, type);
        } catch (Exception ex) {
          // Any parsing failure produces an empty list, so callers can iterate the third element
          // without first checking for an exception path.
          orderInfoList = new ArrayList<OrderInfo>();
        }

        Object[] result = {resultCode, msg, orderInfoList};
        callbackListener.onSuccess(result);
      }

      @Override
      public void onError(int errorNo, String errorMsg) {
        callbackListener.onError(errorNo, errorMsg);
      }
    });
  }

  public void getCheckOrderDetails(long checkOrderId, final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    params.put("checkOrderId", checkOrderId);

    httpPost(BUSINESS_SERVER, "getCheckOrderDetails", params, new OnAsyncCallbackListener<JSONObject>() {
      @Override
      public void onSuccess(JSONObject resultData) {
        int resultCode = -1;
        String msg = "";
        OrderInfo orderInfo = null;

        try {
          resultCode = resultData.getInt("code");
          msg = resultData.getString("msg");

          // The whole data object is parsed into one OrderInfo. On failure it stays null, so
          // callers must check the third element.
          String dataJson = resultData.getString("data");

          Gson gson = new Gson();
          orderInfo = gson.fromJson(dataJson, OrderInfo.class);
        } catch (Exception ex) {
        }

        Object[] result = {resultCode, msg, orderInfo};
        callbackListener.onSuccess(result);
      }

      @Override
      public void onError(int errorNo, String errorMsg) {
        callbackListener.onError(errorNo, errorMsg);
      }
    });
  }

  public void cancelCheckOrder(long checkOrderId, final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    params.put("checkOrderId", checkOrderId);

    // The reply carries only code and msg, so the shared simple handler produces {code, msg}.
    OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
    httpPost(BUSINESS_SERVER, "cancelCheckOrder", params, onAsyncCallbackListener);
  }

  public void requestCheckOrderRefund(long checkOrderId, String refundReason, final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    params.put("checkOrderId", checkOrderId);
    // The free-text reason is URL-encoded before sending, as every string value is, for example a
    // space becomes '+'.
    params.put("refundReason", refundReason);

    OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
    // Like cancelCheckOrder, the result is just {code, msg}.
    httpPost(BUSINESS_SERVER, "requestCheckOrderRefund", params, onAsyncCallbackListener);
  }

  public void requestCheckOrderInvoice(String address, long checkOrderId, String name, String phoneNumber, String title,
                                       final OnAsyncCallbackListener<Object[]> callbackListener) {
    Map<String, Object> params = new HashMap<>();

    // All five fields are sorted, signed and sent as encoded strings, whatever order they are put
    // in here.
    params.put("address", address);
    params.put("checkOrderId", checkOrderId);
    params.put("name", name);
    params.put("phoneNumber", phoneNumber);
    params.put("title", title);

    httpPost(BUSINESS_SERVER, "requestCheckOrderInvoice", params, new OnAsyncCallbackListener<JSONObject>() {
      @Override
      public void onSuccess(JSONObject resultData) {
        int resultCode = -1;
        String msg = "";
        long checkOrderInvoiceId = -1;

        try {
          resultCode = resultData.getInt("code");
          msg = resultData.getString("msg");

          JSONObject data = resultData.getJSONObject("data");

          // The result is {code, msg, checkOrderInvoiceId}, with the id left at -1 when data or
          // the field is missing.
          checkOrderInvoiceId = data.getLong("checkOrderInvoiceId");
        } catch (Exception ex) {
        }

        Object[] result = {resultCode, msg, checkOrderInvoiceId};
        callbackListener.onSuccess(result);
      }

      @Override
      public void onError(int errorNo, String errorMsg) {
        callbackListener.onError(errorNo, errorMsg);
      }
    });
  }
}
