/*
 * Check group with an explanation and items of the package-level CheckItem type.
 */
package com.belrilio.youjiankang.domain.remote.check;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装特殊检查组相关字段
 */

public class SpecialCheckGroup {
    public String explain;
    public String checkGroupName;
    public List<CheckItem> checkItemList;

    public SpecialCheckGroup() {
    }

    /**
     * Returns null, not an empty list, when checkItemList is null or empty, so callers must check
     * for null. Otherwise it returns a new list of the item names in order.
     */
    public List<String> getCheckIndexStrList() {
        List<String> checkIndexStrList = null;
        if (checkItemList != null && !checkItemList.isEmpty()) {
            checkIndexStrList = new ArrayList<>();
            for (CheckItem item : checkItemList) {
                checkIndexStrList.add(item.checkItemName);
            }
        }
        return checkIndexStrList;
    }
}
