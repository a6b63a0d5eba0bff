/*
 * Caches server-supplied key-value lists in memory, grouped by a numeric category, with
 * EnumCategory naming the known categories. The enum overloads just pass code() to the int
 * versions, so EnumCategory.Job and the int 4 address the same entry.
 */
package com.belrilio.youjiankang.manager;

import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemBaseKeyValueManager
{
    //region 单例

    public static SystemBaseKeyValueManager shareInstance()
    {
        return currentInstance;
    }

    private static SystemBaseKeyValueManager currentInstance;

    static
    {
        currentInstance = new SystemBaseKeyValueManager();
    }

    private SystemBaseKeyValueManager()
    {
        super();
        systemBaseMap = new HashMap<>();
    }

    //endregion

    //region 数据
    public enum EnumCategory
    {
        FamilyRelation(1, "家庭关系"),
        ExamOrg(2, "体检机构"),
        UserTag(3, "用户标签"),
        Job(4, "职业"),
        City(5, "城市");

        private EnumCategory(int code, String name)
        {
            _code = code;
            _name = name;
        }

        private int _code;

        public int code()
        {
            return _code;
        }

        private String _name;
    }

    private Map<Integer, List<SystemKeyValueEntity>> systemBaseMap = null;


    public void setData(EnumCategory enumCategory, List<SystemKeyValueEntity> data)
    {
        setData(enumCategory.code(), data);
    }

    public void setData(int category, List<SystemKeyValueEntity> data)
    {
        // Replaces any earlier list for the category; nothing is persisted, so the data lasts only
        // as long as the process.
        systemBaseMap.put(category, data);
    }

    public List<SystemKeyValueEntity> getData(EnumCategory enumCategory)
    {
        return getData(enumCategory.code());
    }

    public List<SystemKeyValueEntity> getData(int category)
    {
        // Returns null for a category that was never set.
        return systemBaseMap.get(category);
    }


    //endregion
}
