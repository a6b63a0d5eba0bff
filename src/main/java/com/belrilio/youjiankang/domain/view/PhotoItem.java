package com.belrilio.youjiankang.domain.view;

/**
 * A photo in the photo-report picker and whether it is checked.
 */
public class PhotoItem {
    public String imgPath;
    public boolean isChecked;

    public PhotoItem(String imgPath) {
        this.imgPath = imgPath;
    }
}
