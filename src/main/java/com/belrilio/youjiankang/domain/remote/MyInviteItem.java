/*
 * One sent invitation: invitee id, phone number, message and a byte status.
 */
package com.belrilio.youjiankang.domain.remote;

public class MyInviteItem {
    public String inviteeUserId;
    public String phoneNumber;
    public String message;
    public byte status;
}
