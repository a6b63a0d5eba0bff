/*
 * Names a check group and its check items, and can list those items' names.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.ArrayList;
import java.util.List;

public class CheckGroupItem {
    public String checkGroupName;
    public List<CheckItem> checkItemList;

    /**
     * Collects each item's checkItemName in list order. An empty list gives an empty result; a
     * null checkItemList throws NullPointerException.
     */
    public List<String> getCheckIndexStrList(){
        List<String> result = new ArrayList<>();
        for(CheckItem checkItem : checkItemList){
            result.add(checkItem.checkItemName);
        }
        return result;
    }
}
