package com.belrilio.youjiankang.util.upyun.listener;

/**
 * Callback mapping the form API sign string to its signature result.
 */
public interface SignatureListener {
    /**
     * 获取签名回调接口。
     *
     * @param sign 表单API签名
     * @return 签名结果
     */
    String getSignature(String sign);
}
