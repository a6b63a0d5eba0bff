package com.belrilio.youjiankang.domain.remote;

/**
 * Every field is a String, numeric ones like credits and timestamp included.
 */
public class DuiBaInfo {

    /**
     * appKey : YOUR_APP_KEY
     * credits : 100
     * redirect : http://baidu.com
     * sign : YOUR_SIGN
     * timestamp : 1456421773438
     * uid : 1
     */

    public String appKey;
    public String credits;
    public String redirect;
    public String sign;
    public String timestamp;
    public String uid;
}
