/*
 * Plain holder for a message entry: its id, category code, count and source id.
 */
package com.belrilio.youjiankang.domain.remote;

public class YJKMessage {

    public long messageId;
    public int categoryCode;
    public int count;
    public String sourceId;
}
