/*
 * Plain holder that pairs an integer code with its text content.
 */
package com.belrilio.youjiankang.domain.remote;

public class SystemKeyValueEntity {
    public int code;
    public String content;
}
