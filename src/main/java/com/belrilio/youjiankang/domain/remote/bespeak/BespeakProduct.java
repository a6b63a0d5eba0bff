package com.belrilio.youjiankang.domain.remote.bespeak;

//预约套餐产品
public class BespeakProduct {
    /**
     * Price and discount arrive as Strings, so parse them before calculating.
     */
    public String salePrice;//产品特惠价
    public String name;//产品名称
    public String code;//产品code
    public String addtionItemDiscount;//加项折扣（拼接好）
    public String type;//类型
    /**
     * 类型
     * 1：主项
     * 2：源子项
     * 3：自复加
     * 4:虚拟
     * 5：主子项
     */
}
