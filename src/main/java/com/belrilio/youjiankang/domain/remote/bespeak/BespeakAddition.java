/*
 * Plain holder for one booking add-on, with its price kept as text.
 */
package com.belrilio.youjiankang.domain.remote.bespeak;

public class BespeakAddition {
    public String price;//预约加项价格
    public String description;//预约加项描述
    public String code;//预约加项编码
    public String name;//预约加项名称
}
