package com.belrilio.youjiankang.util.upyun.utils;

import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.upyun.listener.SignatureListener;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;
import com.belrilio.youjiankang.util.upyun.listener.UpProgressListener;

import java.io.File;
import java.util.List;

/**
 * Image uploads to UpYun. The type picks the bucket: 1 head image, 2 UGC picture, 3 report photo,
 * 4 ID card photo. The reply's "url" field is the path of the stored file in that bucket.
 */
public class UpYunUtils {
    private static final String FORM_SECRET = "YOUR_FORM_API_SECRET";

    /**
     * UpYun replaces the placeholders: a dated folder and a random name with the file's suffix.
     */
    private static final String SAVE_KEY = "/{year}{mon}{day}/{random32}{.suffix}";

    private static final SignatureListener SIGNATURE = new SignatureListener() {
        @Override
        public String getSignature(String sign) {
            return StringUtil.encodeByMD5(sign + FORM_SECRET);
        }
    };

    /**
     * Uploads one file in the background; completeListener is called once, on the main thread.
     */
    public static void upLoadSingImg(final File file, final byte type, final UpCompleteListener completeListener,
                                     final UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormUploader.upload(file, bucket(type), SAVE_KEY, SIGNATURE, completeListener, progressListener);
            }
        }).start();
    }

    /**
     * Uploads the files one after another in the background; completeListener is called once per
     * file, in list order, on the main thread.
     */
    public static void upLoadImageList(final List<File> files, final byte type, final UpCompleteListener completeListener,
                                       final UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    FormUploader.upload(file, bucket(type), SAVE_KEY, SIGNATURE, completeListener, progressListener);
                }
            }
        }).start();
    }

    private static String bucket(byte type) {
        switch (type) {
            case 1:
                return "head-image";
            case 2:
                return "ugc-images";
            case 3:
                return "report-image";
            default: // 4
                return "idcard-image";
        }
    }
}
