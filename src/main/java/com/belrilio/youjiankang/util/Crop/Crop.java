package com.belrilio.youjiankang.util.Crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts {@link CropImageActivity} for a picture and reads its answer. The answer comes back to
 * the activity's onActivityResult with request code {@link #REQUEST_CROP}: RESULT_OK with the
 * cropped jpg's Uri ({@link #getOutput}), {@link #RESULT_ERROR} with the cause
 * ({@link #getError}), or RESULT_CANCELED.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_WIDTH = "max_width";
    static final String EXTRA_ERROR = "error";

    /**
     * Square crop.
     */
    public static void beginCrop(Uri source, Activity activity) {
        start(source, activity, 1, 1, 0);
    }

    /**
     * Crop with the side ratio aspectX:aspectY, the output at most maxWidth px wide.
     */
    public static void beginRectangleCrop(Uri source, Activity activity, int maxWidth, int aspectX, int aspectY) {
        start(source, activity, aspectX, aspectY, maxWidth);
    }

    private static void start(Uri source, Activity activity, int aspectX, int aspectY, int maxWidth) {
        Uri output = Uri.fromFile(new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
