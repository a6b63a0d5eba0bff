// Stand-in for the Baidu location SDK result (the SDK is not available to this build).
// The stand-in client hands out a GPS or network fix with its city, or a failed result
// (TypeServerError, no city).
package com.baidu.location;

public class BDLocation {

    /** Failure type; the app's ChooseCityActivity compares with the literal 167. */
    public static final int TypeServerError = 167;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
