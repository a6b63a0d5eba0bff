package com.belrilio.youjiankang.view.Order.AliPayTest;

/**
 * Test helper for the Alipay flow: the order-info string for an order id. The real order info
 * (signed) comes from the server (request 3501); nothing calls the test path.
 */
public class AliPayTest {

    public static String getPayInfo(long checkOrderId) {
        return "out_trade_no=\"" + checkOrderId + "\"";
    }
}
