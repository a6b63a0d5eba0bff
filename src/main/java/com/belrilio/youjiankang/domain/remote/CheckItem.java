/*
 * Serializable data holder for one check item: its name, codes, type and explanation, plus the
 * CheckIndex entries that belong to it.
 */
package com.belrilio.youjiankang.domain.remote;

import com.belrilio.youjiankang.domain.CheckIndex;

import java.io.Serializable;
import java.util.List;

public class CheckItem implements Serializable{
    public String checkItemName;
    public long checkItemCode;
    public String checkItemMNCode;
    public String checkItemType;
    public String explain;

    public List<CheckIndex> checkIndexList;
}
