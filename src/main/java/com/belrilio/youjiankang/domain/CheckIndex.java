package com.belrilio.youjiankang.domain;

import java.io.Serializable;

/**
 * 检测指标
 */
public class CheckIndex implements Serializable{

    /**
     * 检测指标ID
     */
    public long checkIndexCode;

    /**
     * 检测指标名称
     */
    public String checkIndexName;

    /**
     * 检测指标Code
     */
    public String checkIndexMNCode;

    /**
     * 是否一键解读
     * 1-是，0-否
     */
    public byte canExplain;
}
