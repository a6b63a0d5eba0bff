/*
 * Plain holder for an event: user, time, id, int type and display name.
 */
package com.belrilio.youjiankang.domain.remote.check;

/**
 * 封装事件实体
 */
public class CheckEvent {
    public String userId;
    public String time;
    public String eventPrimeId;
    public int type;
    public String eventOwnerDisplayName;
}
