package com.belrilio.youjiankang.domain.remote;

import java.io.Serializable;

/**
 *    {
 "messageId": 0,
 "type": 0,
 "createDate": "2016-01-01 12:00:00",
 "status": 1,
 "title": "应答了您的问题",
 "referContent": "老师……一男性体检两次的检查情况（其实就是我自己及配偶的体检表，还有几张单项检查，分别是肾脏彩超,宫颈TCT（妇科液基细胞学检查）,心电图）",
 "content": "我是根据体检做的建议，需要更详细的病案，体检单或者电脑打印的体检表或者体检图片，只要体验咨询客户看到你的问题后，就可以点木马应答了。"
 }
 */
public class NoticeItem implements Serializable{
    /**
     * Serializable, so every field type must stay serializable.
     */
    public long messageId;
    public byte type; //消息类型 1.应答通知 2积分修改通知 3用户认证通知
    public String createDate;
    public byte status;  //消息状态 0新消息 1旧消息
    public String title;
    public String referContent;
    public String content;

    /**
     * Codes for type and status; both fields are bytes, so the constants are too.
     */
    public static final byte TYPE_RESPONSE = 1;
    public static final byte TYPE_POINT_CHANGE = 2;
    public static final byte TYPE_AUTH = 3;
    public static final byte STATUS_NEW = 0;
    public static final byte STATUS_OLD = 1;
}
