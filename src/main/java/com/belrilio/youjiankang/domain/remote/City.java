package com.belrilio.youjiankang.domain.remote;

/**
 * Holds city name, the city code and the first character.
 */

public class City {

    /**
     * name : 北京市
	 * code : 010
     * firstChar : B
     */
    public String name;
    /**
     * A string, so leading zeros as in 010 are kept.
     */
    public String code;
    public String firstChar;
}
