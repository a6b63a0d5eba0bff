package com.belrilio.youjiankang.util;

/**
 * Image URL helpers.
 */
public class ImageUtil {

    /**
     * URL of a thumbnail (300 px wide) of an image stored on UpYun, made by UpYun's URL image
     * processing; an empty or non-http string comes back unchanged.
     */
    public static String GetUpYunThumbnail(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return url + "!/fw/300";
    }
}
