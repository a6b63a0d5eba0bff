package com.belrilio.youjiankang.util;

import com.belrilio.youjiankang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader display presets shared by several screens.
 */
public class ImageLoaderManager {

    /**
     * Avatars: memory and disk cache, the default head picture while loading, for an empty URL and
     * on failure.
     */
    public static DisplayImageOptions getDefaultHeadDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.main_card_default_boy)
                .showImageForEmptyUri(R.mipmap.main_card_default_boy)
                .showImageOnFail(R.mipmap.main_card_default_boy)
                .build();
    }

    /**
     * Round pictures (corner radius 360 px, a circle for any picture up to 720 px wide) with the
     * given placeholder while loading, for an empty URL and on failure.
     */
    public static DisplayImageOptions getRoundDisplayOptions(int defaultImgRes) {
        return new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(defaultImgRes)
                .showImageForEmptyUri(defaultImgRes)
                .showImageOnFail(defaultImgRes)
                .build();
    }
}
