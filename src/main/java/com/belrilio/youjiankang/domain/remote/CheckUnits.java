/*
 * Nests check centers by area and then city: each area holds cities, and each city holds centers
 * with address, phone, hours and two coordinate strings. Area.getCitys flattens an area's city
 * names into one display string.
 */
package com.belrilio.youjiankang.domain.remote;

import java.util.List;

public class CheckUnits {
    public List<Area> areaList;

    public static class Area {
        public String areaName;

        public List<City> cityList;

        public static class City {
            public int cityId;
            public String cityName;

            public List<Center> centerList;

            public static class Center {
                public String centerName;
                public String address;
                public String phoneNumber;
                public String workTime;
                public String coordinateBaidu;
                public String coordinateGaode;
            }
        }
        
        /**
         * Joins the city names with "、": cities A and B give "A、B". A null or empty cityList gives
         * an empty string, and a null cityName appears as the text null.
         */
        public String getCitys(){
            if (cityList == null){
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (City city : cityList){
                stringBuilder.append(city.cityName);
                stringBuilder.append("、");
            }
            // drop the trailing separator
            return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        }
    }
}
