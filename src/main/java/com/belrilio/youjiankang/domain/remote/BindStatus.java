/*
 * Three flags telling whether the QQ, Weibo and Weixin accounts are bound.
 */
package com.belrilio.youjiankang.domain.remote;

public class BindStatus {
    public boolean isQQBinded;
    public boolean isWeiboBinded;
    public boolean isWeixinBinded;
}
