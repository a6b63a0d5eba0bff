/*
 * One question with its text, comma-separated photo list, answer count, status, and owner and
 * asker ids. The getters protect callers from null content and photos.
 */
package com.belrilio.youjiankang.domain.remote;

import android.text.TextUtils;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 应答返回结构
 */
public class HealthQuestion {
    public long healthQuestionId;
    private String content;
    public String photoList;
    public boolean isNew;
    public int healthExplainCount;
    public String createTime;
    public int status;
    public String ownerUserId;
    public String questionerUserId;

    /**
     * Splits photoList on commas, so "a.jpg,b.jpg" yields two items. A null list or a single blank
     * entry gives an empty list. The result is the fixed-size list from Arrays.asList.
     */
    public List<String> getPhotos() {
        String[] arr = new String[]{};
        if (photoList != null) {
            arr = photoList.split(",");
        }
        if (arr.length == 1 && StringUtil.isTrimEmpty(arr[0])) {
            arr = new String[]{};
        }
        return Arrays.asList(arr);
    }

    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }
}
