/*
 * User-posted card whose content keeps image names as one comma-joined string and splits them into
 * a list on request.
 */
package com.belrilio.youjiankang.domain.remote.card;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardUGCEntity extends CardBaseEntity {
    public String cardContent;
    public UGCContent cardContentObject;

    public class UGCContent implements Serializable {
        public String content;
        public String imageList;
        public List<String> imageListSet;

        /**
         * Must run before imageListSet is read. Null, empty or the literal text "null" give a
         * mutable empty list. Otherwise split gives a fixed-size list: "a,b" yields [a, b], and a
         * trailing comma adds no empty entry.
         */
        public void imageStringToArray() {
            if (TextUtils.isEmpty(imageList)||imageList.equals("null")) {
                imageListSet = new ArrayList<>();
            } else {
                imageListSet = Arrays.asList(imageList.split(","));
            }
        }
    }
}
