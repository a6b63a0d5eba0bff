/*
 * Submits an identity-card certification in two stages. Every image named in the request is
 * uploaded first, and only after all uploads have reported back are the image URLs sent to the
 * account model, together with the card number, name and family member id. The count field ties
 * the asynchronous upload callbacks together: each callback increments it and calls
 * syncIdentityImg, which acts only when the count equals the number of images. A failed upload or
 * an unparseable reply leaves an empty entry, and any empty entry ends the request with error 444.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.AccountModel;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationController extends BaseController {

    /**
     * Number of upload callbacks received for the current certification. It is reset to 0 each
     * time uploadMyIdCard starts.
     */
    int count;

    private AccountModel accountModel;
    public CertificationController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        accountModel = new AccountModel(context);
    }

    /**
     * 根据message找到request type
     * @param message
     */
    @Override
    protected void dispatchRequest(Message message) {
        MessageEntity msgEn = MessageEntity.convertFrom(message);

        switch (msgEn.What)
        {
            case WHAT_CERTIFICATION:
                uploadMyIdCard(msgEn);
                break;
            default:
                break;
        }
    }

    private void uploadMyIdCard(final MessageEntity msgEn) {
        final Map<String, String> idCardImage =  (Map<String, String>)msgEn.Params.get("idCardImage");
        // Works on a copy so upload results can overwrite the local file paths without touching
        // the caller's map. Keys stay the same, and each value changes from a file path to an
        // image URL.
        final Map<String, String> params = new HashMap<String, String>();
        params.putAll(idCardImage);
        count = 0;
        // Each key gets its own upload. The key is captured so the callback writes its result back
        // under the same name.
        for (final String path : params.keySet()) {
            UpYunUtils.upLoadSingImg(new File(params.get(path)), (byte) 4, new UpCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (isSuccess) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The stored value is the server base from BaseApplication.server
                            // joined with the "url" field of the upload reply.
                            String identityResult = BaseApplication.server("http://idcard-image.example/") + jsonObject.getString("url");
                            params.put(path, identityResult);

                        } catch (JSONException e) {
                            // A reply without a readable "url" is recorded the same way as a
                            // failed upload.
                            params.put(path, "");
                        }

                    } else {
                        params.put(path, "");
                    }
                    // Counted on success and failure alike, so the final check still runs when
                    // some uploads fail.
                    count++;
                    syncIdentityImg(msgEn,params);
                }
            }, null);
        }
    }

    private void syncIdentityImg(MessageEntity msgEn, Map<String, String> idCardImage) {
        // Example: with two images, the first callback makes count 1 and nothing happens here; the
        // second makes it 2 and the request goes ahead. An empty map starts no uploads and so
        // never reaches this method.
        if (count == idCardImage.size()) {
            for (String url : idCardImage.values()) {
                // An empty value means that image failed. The whole certification is answered with
                // error 444 and nothing is sent to the account model.
                if (TextUtils.isEmpty(url)) {
                    //图片上传错误
                    responseError(444, msgEn);
                    return;
                }
            }
            String idCard = (String) msgEn.Params.get("idCard");
            String userName = (String) msgEn.Params.get("userName");
            String familyMemberUserId = (String) msgEn.Params.get("familyMemberUserId");
            OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(msgEn);
            accountModel.uploadMyIdCard(idCard,userName,familyMemberUserId,idCardImage,listener);
        }
    }
}
