/*
 * Serializable check item with type, numeric code, name, explanation and its CheckIndex list.
 */
package com.belrilio.youjiankang.domain.remote.check;

import com.belrilio.youjiankang.domain.CheckIndex;

import java.io.Serializable;
import java.util.List;

public class CheckItem implements Serializable {
    public String checkItemType;
    public long checkItemCode;
    public String checkItemName;
    public String explain;
    public String checkItemMNCode;

    public List<CheckIndex> checkIndexList;

    public CheckItem() {
    }
}
