package com.belrilio.youjiankang.listener;

/**
 * Result callback of the model layer: onSuccess gets the parsed reply (a JSONObject from
 * BaseModel, an Object[] {code, msg, data...} from the models), onError the HTTP or transport
 * error code and message.
 */
public interface OnAsyncCallbackListener<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
