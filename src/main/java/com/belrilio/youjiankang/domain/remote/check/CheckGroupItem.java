/*
 * Named check group with its items, which it can turn into a list of item names.
 */
package com.belrilio.youjiankang.domain.remote.check;

import java.util.ArrayList;
import java.util.List;

public class CheckGroupItem {
    public String checkGroupName;  //检查组名称
    public List<CheckItem> checkItemList;

    public CheckGroupItem() {
    }

    /**
     * Requires a non-null checkItemList; an empty list gives an empty result, unlike
     * SpecialCheckGroup, which returns null.
     */
    public List<String> getCheckIndexStrList() {
        List<String> checkIndexStrList = new ArrayList<>();
        for (CheckItem item : checkItemList) {
            checkIndexStrList.add(item.checkItemName);
        }
        return checkIndexStrList;
    }
}
