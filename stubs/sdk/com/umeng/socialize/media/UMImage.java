// Stand-in for the UMeng social SDK share image (the SDK is not available to this build).
// Sharing is not rebuilt, so the image is only accepted.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
