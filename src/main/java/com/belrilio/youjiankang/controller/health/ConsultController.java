/*
 * Handles consultation requests that arrive through a Handler. dispatchRequest first lets
 * ReportGlobalController process the message, then converts it to a MessageEntity and routes it by
 * its What code to one of five handlers. Each handler builds an OnAsyncCallbackListener and calls
 * the matching healthModel method. The listener turns the three-element reply array (status code,
 * message, payload) into a RequestResult, which handleResponse delivers for the same entity.
 * Asking with content type 3 takes a detour: the content is treated as a local file path and
 * uploaded through UpYunUtils, and only the resulting remote URL is passed to
 * healthModel.healthAsk.
 */
package com.belrilio.youjiankang.controller.health;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultController extends ReportGlobalController {
    public ConsultController(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // The superclass sees every message before the switch, including codes that none of the
        // cases below match.
        super.dispatchRequest(msg);

        final MessageEntity entity = MessageEntity.convertFrom(msg);
        switch (entity.What) {
            //咨询
            case WHAT_HEALTH_ASK:
                handleHealthAsk(entity);
                break;
            //获取反馈列表
            case WHAT_HEALTH_GET_CHAT_LIST:
                handleGetChatList(entity);
                break;
            //获取医助信息
            case WHAT_HEALTH_GET_DOC_INFO:
                handleGetDocInfo(entity);
                break;
            //检测是否需要评价
            case WHAT_HEALTH_NEED_EVALUATE:
                handleCheckNeedEvaluation(entity);
                break;
            //检测是否需要提示
            case WHAT_HEALTH_NEED_HINT:
                handleCheckNeedHint(entity);
                break;
            // Unknown codes are ignored here, so this method produces no response for them.
            default:
                break;
        }
    }

    /**
     * Asks the model whether a hint should be shown. Status 200 marks logic success and passes
     * rd[2] through unchanged as Data; any other status keeps the server message as Description.
     */
    private void handleCheckNeedHint(final MessageEntity entity) {
        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                // rd must hold an Integer status code at index 0 and a String message at index 1;
                // any other types make these casts throw ClassCastException inside the callback.
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    // Index 2 is read only on status 200, so a failed reply need not carry a
                    // payload.
                    result.Data = rd[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                // On a transport failure only the status code is carried into the result; msg is
                // not used.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        healthModel.checkNeedHint(callbackListener);
    }

    /**
     * Maps the reply the same way as handleCheckNeedHint, but against
     * healthModel.checkNeedEvaluation.
     */
    private void handleCheckNeedEvaluation(final MessageEntity entity) {
        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = rd[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        healthModel.checkNeedEvaluation(callbackListener);
    }

    /**
     * Maps the reply the same way for healthModel.getDocInfo; the payload is forwarded without
     * conversion.
     */
    private void handleGetDocInfo(final MessageEntity entity) {
        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = rd[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        healthModel.getDocInfo(callbackListener);
    }

    /**
     * Fetches a page of the chat list. dataDirection and lastHealthChatId must be present in
     * Params as Integer and Long, because the unboxing casts throw NullPointerException on a
     * missing key.
     */
    private void handleGetChatList(final MessageEntity entity) {
        int dataDirection = (int)entity.Params.get("dataDirection");
        long lastHealthChatId = (long)entity.Params.get("lastHealthChatId");

        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    // Unlike the other handlers, a successful payload is cast to List and
                    // converted by ConsultChat.convertConsultChatList before it reaches the
                    // caller.
                    result.Data = ConsultChat.convertConsultChatList((List)rd[2]);
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        healthModel.getHealthChatList(dataDirection, lastHealthChatId, callbackListener);
    }

    /**
     * Sends a question. content, contentType and tag are read before the listener is built, so the
     * same listener serves both the direct path and the upload path.
     */
    private void handleHealthAsk(final MessageEntity entity) {
        String content = (String)entity.Params.get("content");
        final int contentType = (int)entity.Params.get("contentType");
        long tag = (long)entity.Params.get("tag");

        final OnAsyncCallbackListener<Object[]> listener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = rd[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        // For type 3 the content is a local file path rather than text, and the file must be
        // uploaded first. For example, contentType 3 with a path goes to uploadImg, while any
        // other type sends content to healthAsk as it is.
        if(contentType == 3){
            uploadImg(entity,content,contentType,tag,listener);
        }else {
            healthModel.healthAsk(content, contentType, tag, listener);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(final MessageEntity entity, String content, final int contentType, final long tag, final OnAsyncCallbackListener<Object[]> listener) {
        // Uploads the file at content. On success it reads the "url" field from the upload reply
        // JSON, prefixes it with the base address from BaseApplication.server, and asks with that
        // URL under the original contentType and tag.
        UpYunUtils.upLoadSingImg(new File(content), (byte) 3, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String url = BaseApplication.server("http://report.image.example/") + jsonObject.getString("url");
                        healthModel.healthAsk(url, contentType, tag, listener);
                    } catch (JSONException e) {
                        // If the reply has no parsable "url" field, the request ends with status
                        // 444 and healthAsk is never called, so listener never fires.
                        responseError(444, entity);
                        return;
                    }
                } else {
                    // A failed upload ends the same way, with 444 reported for the entity.
                    responseError(444, entity);
                    return;
                }
            }
        }, null);
    }

}
