/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.belrilio.youjiankang;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.belrilio.youjiankang.permission.JPUSH_MESSAGE";
    }
}
