// Stand-in for the UMeng social SDK platform enum (the SDK is not available to this build).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
