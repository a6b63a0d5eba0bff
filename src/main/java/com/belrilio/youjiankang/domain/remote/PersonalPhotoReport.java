/*
 * A photo-based report on an archive, with owner, uploader, check date, centre and permission
 * flags. Each of its helpers splits the comma-separated casePhotoList.
 */
package com.belrilio.youjiankang.domain.remote;

import com.belrilio.youjiankang.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class PersonalPhotoReport {

    public long healthArchiveId;
    public String ownerUserId;
    public String uploaderUserId;
    public String healthCheckDate;
    public String healthCompanyName;
    public String casePhotoList;
    public String createTime;
    public int isAuthorized;
    public int isOwnerRead;
    public boolean canDelete;
    public boolean canSecret;
    public int isSecret;

    /**
     * A single blank entry gives an empty list. casePhotoList must not be null, or split throws.
     */
    public List<String> getPhotos() {
        String[] arr = casePhotoList.split(",");
        if (arr.length == 1 && StringUtil.isTrimEmpty(arr[0])) {
            arr = new String[]{};
        }
        return Arrays.asList(arr);
    }

    /**
     * Returns the first split entry, which is "" for an empty string. The "" fallback also covers
     * input made only of commas, which splits to no elements.
     */
    public String getShowImg(){
        String[] arr = casePhotoList.split(",");
        return arr.length > 0 ? arr[0] : "";
    }

    /**
     * Counts the raw split entries without the blank check in getPhotos: "a,b" gives 2, and an
     * empty string gives 1.
     */
    public int getImgCount(){
        String[] arr = casePhotoList.split(",");
        return arr.length;
    }
}
