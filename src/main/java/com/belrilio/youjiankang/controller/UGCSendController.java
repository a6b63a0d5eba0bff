/*
 * Posts a user-generated card, first uploading any attached images. addUGCCard turns the path list
 * into files and starts a batch upload. Each upload completion appends either a full URL or an
 * empty string to a shared list. syncImageList waits until the list is as long as the input, then
 * either reports error 444 or joins the URLs and calls submit. Without images, submit runs at once
 * with an empty image string.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CardsModel;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCSendController extends BaseController {

    CardsModel cardsModel;

    public UGCSendController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        cardsModel = new CardsModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        int what = messageEntity.What;

        switch (what){
            case WHAT_HOME_UGCSEND:
                addUGCCard(messageEntity);
                break;
        }
    }

    void addUGCCard(final MessageEntity messageEntity){
        final List<String> imagePathList = (List<String>)messageEntity.Params.get("imageList");
        // An empty list skips uploading entirely.
        if (imagePathList.size() > 0) {
            List<File> fileList = new ArrayList<File>();
            for (String imagePath : imagePathList) {
                fileList.add(new File(imagePath));
            }

            // length is the number of completions expected, captured once so that every callback
            // compares against the same count.
            final int length = imagePathList.size();
            final List<String> imageResultPathList = new ArrayList<String>();
            UpYunUtils.upLoadImageList(fileList, (byte) 2, new UpCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (isSuccess) {
                        try {
                            // A successful upload answers with JSON whose url field is appended to
                            // the server base. A reply that fails to parse counts as a failed
                            // image.
                            JSONObject jsonObject = new JSONObject(result);
                            String s = BaseApplication.server("http://ugc.images.example/") + jsonObject.getString("url");
                            imageResultPathList.add(s);
                        } catch (JSONException e) {
                            imageResultPathList.add("");
                        }
                    } else {
                        // Every outcome adds exactly one entry, which is what lets the size check
                        // in syncImageList count completions.
                        imageResultPathList.add("");
                    }

                    // Called after every completion; only the call that makes the sizes match does
                    // any work.
                    syncImageList(length, messageEntity, imageResultPathList);
                }
            }, null);
        } else {
            submit(messageEntity, "");
        }
    }

    private void syncImageList(int length, MessageEntity messageEntity, List<String> imageResultPathList) {
        // For example, with three images the first two calls see sizes 1 and 2 and return, and the
        // third sees 3 and proceeds.
        if (length == imageResultPathList.size()) {
            boolean isSuccess = true;
            for (String path : imageResultPathList) {
                if (path.equals("")) {
                    isSuccess = false;
                    break;
                }
            }

            // A single empty entry fails the whole post, and submit is not called.
            if (!isSuccess) {
                responseError(444, messageEntity);
            } else {
                // URLs are joined with commas in the order the callbacks finished, so two images
                // give "url1,url2".
                String images = TextUtils.join(",", imageResultPathList);
                this.submit(messageEntity,images);
            }
        }
    }

    void submit(final MessageEntity messageEntity, String images){
        String content = (String) messageEntity.Params.get("content");

        // isSecret is always 0 here; the message does not supply it.
        int isSecret = 0;

        // 回调参数设置
        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);
        cardsModel.addUGCCard(isSecret, content, images, callbackListener);
    }
}
