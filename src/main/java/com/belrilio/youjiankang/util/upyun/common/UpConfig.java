package com.belrilio.youjiankang.util.upyun.common;

/**
 * 
 * UpYun配置信息
 * 
 */
public class UpConfig {
    /**
     * 表单上传域名
     */
    public static final String FORM_HOST = "http://v0.api.upyun.com";
    /**
     * 分块上传域名
     */
    public static final String BLOCK_HOST = "http://m0.api.upyun.com";
    /**
     * 空间名称（Bucket）
     */
    public static String BUCKET;
    /**
     * 分块大小（byte）
     */
    public static int BLOCK_SIZE = 512 * 1000;
    /**
     * 开启分块的文件大小边界值（byte）
     */
    public static long FILE_BOUND = 4 * 1024 * 1024;
    /**
     * 分块上传最大并发数
     */
    public static int CONCURRENCY = 2;
    /**
     * 表单 API 过期时间
     */
    public static long EXPIRATION = 60 * 30;
    /**
     * 每个分块请求失败的重试次数
     */
    public static final int RETRY_TIME = 2;
    /**
     * 建立连接超时时间（sec）
     */
    public static int CONNECT_TIMEOUT = 15;
    /**
     * 接收响应超时时间（sec）
     */
    public static int READ_TIMEOUT = 30;
    /**
     * 写入缓冲区超时时间（sec）
     */
    public static int WRITE_TIMEOUT = 30;
}
