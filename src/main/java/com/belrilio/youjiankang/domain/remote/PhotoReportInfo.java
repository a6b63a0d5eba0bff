/*
 * Photo report details: photo paths, check date, centre, and owner and uploader ids.
 */
package com.belrilio.youjiankang.domain.remote;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 "casePhotoList": "/物理检查/眼科/2016/2/12/1456502720.jpg",
 "healthCheckDate": "2016-02-11 00:00:00"
 */
public class PhotoReportInfo {
    public String casePhotoList;
    public String healthCheckDate;
    public String healthCompanyName;
    public String ownerUserId;
    public String uploaderUserId;

    /**
     * Splits casePhotoList on commas, so two paths give two items. A single blank entry gives an
     * empty list, and a null casePhotoList throws.
     */
    public List<String> getPhotos() {
        String[] arr = casePhotoList.split(",");
        if (arr.length == 1 && StringUtil.isTrimEmpty(arr[0])) {
            arr = new String[]{};
        }
        return Arrays.asList(arr);
    }
}
