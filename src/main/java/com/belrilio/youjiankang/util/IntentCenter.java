package com.belrilio.youjiankang.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents to other apps.
 */
public class IntentCenter {

    /**
     * Opens the camera; the photo is written to the given Uri.
     */
    public static Intent getCameraIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
