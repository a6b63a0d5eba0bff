/*
 * Groups the check centers of one city under its name and first character; both levels are
 * Serializable, so the whole tree can be serialized.
 */
package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;
import java.util.List;

public class CityCenter implements Serializable{

    public String cityName;
    public String firstChar;
    public List<CheckCenter> checkCenterList;

    /**
     * A non-static inner class, so each instance is tied to an enclosing CityCenter.
     */
    public class CheckCenter implements Serializable{
        public long commCheckCenterCode;
        public String name;
        public String address;
        public String phoneNumber;
        public String workTime;
        public String mnCheckCenterCode;
    }
}
