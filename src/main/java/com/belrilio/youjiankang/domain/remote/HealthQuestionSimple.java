/*
 * A lighter question record with text, photos, creation time, and the owner and asker ids.
 */
package com.belrilio.youjiankang.domain.remote;

import android.text.TextUtils;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class HealthQuestionSimple {
    public String createTime;
    private String content;
    public String photoList;
    public String questionerUserId;
    public String ownerUserId;

    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Unlike HealthQuestion.getPhotos, this returns null when photoList is null or empty. A single
     * blank entry such as " " gives an empty list; otherwise it returns the comma-split parts.
     */
    public List<String> getPhotos() {
        List<String> stringList = null;
        if(!TextUtils.isEmpty(photoList)) {
            String[] arr = photoList.split(",");
            if (arr.length == 1 && StringUtil.isTrimEmpty(arr[0])) {
                arr = new String[]{};
            }
            stringList = Arrays.asList(arr);
        }
        return stringList;
    }
}
