/*
 * Uploads report photos and then registers them as a photo case. handleAddReportPhoto sends every
 * local file listed in Params "photoList" to UpYunUtils. Each completion callback appends one
 * entry to a shared result list: a full URL on success or an empty string on failure.
 * syncImageList waits until that list is as long as the input, then either reports 444 if any
 * entry is empty, or swaps the URLs into Params and calls handleUploadPhotoCase. That last step
 * sends the member id, photo URLs, check date, company name and secrecy flag to
 * healthModel.uploadPhotoCase and maps the reply into a RequestResult for handleResponse.
 */
package com.belrilio.youjiankang.controller.health;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoReportController extends ReportGlobalController {

    HealthModel healthModel;

    public PhotoReportController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);

        final MessageEntity entity = MessageEntity.convertFrom(msg);

        switch (entity.What) {
            case WHAT_HEALTH_UPLOADPHOTOCASE:
                handleAddReportPhoto(entity);
                break;
        }
    }

    void handleAddReportPhoto(final MessageEntity entity) {
        /*
         * 保存到又拍云后再做网络操作
         */
        List<File> fileList = new ArrayList<File>();
        // photoList must hold local file paths. It is read once to build File objects, and its
        // size fixes how many callbacks are awaited.
        final List<String> imagePathList = (List<String>) entity.Params.get("photoList");

        for (String path : imagePathList) {
            fileList.add(new File(path));
        }

        final int length = imagePathList.size();
        // Shared across all callbacks; its size is the counter that syncImageList compares against
        // length.
        final List<String> imageResultPathList = new ArrayList<String>();

        UpYunUtils.upLoadImageList(fileList, (byte) 3, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A successful upload yields the base address from BaseApplication.server
                        // joined with the "url" field of the reply JSON.
                        String url = BaseApplication.server("http://report.image.example/") + jsonObject.getString("url");
                        imageResultPathList.add(url);
                    } catch (JSONException e) {
                        // An empty string marks a failed image, so every callback still adds
                        // exactly one entry and the count stays in step with the files.
                        imageResultPathList.add("");
                    }
                } else {
                    imageResultPathList.add("");
                }

                // Called after every callback, but it acts only on the call where the count
                // reaches length. For example, with three photos the first two calls return at
                // once and the third proceeds.
                syncImageList(length, entity, imageResultPathList);
            }
        }, null);
    }

    private void syncImageList(int length, MessageEntity entity, List<String> imageResultPathList) {
        // Callbacks that arrive before the last one fall through without effect.
        if(length == imageResultPathList.size()) {
            /*
             * 判断列表是否被异常处理了，如果有一个不成功就不发送至服务器
             */
            boolean hasException = false;

            for (String imagePath : imageResultPathList) {
                if(imagePath.equals("")){
                    hasException = true;
                    break;
                }
            }

            if(hasException){
                // One failed image, out of any number, aborts the whole case with status 444, and
                // nothing is sent to the model.
                responseError(444, entity);
                return;
            }
            /*
             * 替换成已保存成功的图片路径
             */
            entity.Params.put("photoList",imageResultPathList);

            /*
             * 异步处理上传图片到服务器
             */
            handleUploadPhotoCase(entity);
        }
    }

    /**
     * Reads its fields from Params after photoList has been replaced with URLs, so it must run
     * only after syncImageList. isSecret is unboxed from Integer and must be present.
     */
    void handleUploadPhotoCase(final MessageEntity entity) {
        String familyMemberUserId = (String) entity.Params.get("familyMemberUserId");
        List<String> photoList = (List<String>) entity.Params.get("photoList");
        String healthCheckDate = (String) entity.Params.get("healthCheckDate");
        String healthCompanyName = (String) entity.Params.get("healthCompanyName");
        int isSecret = (int) entity.Params.get("isSecret");

        healthModel.uploadPhotoCase(familyMemberUserId, photoList, healthCheckDate, healthCompanyName, isSecret, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                // Status 200 marks logic success with rd[2] as Data; otherwise the server message
                // becomes Description.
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
        });
    }

}
